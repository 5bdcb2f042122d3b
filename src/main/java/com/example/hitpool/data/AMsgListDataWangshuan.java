/*
 * Parsed message-list response: ret, a record count and the message entries, each entry carrying
 * its id, type, message id, time and content as strings. Gson fills the private fields by
 * reflection, so no setters are needed, and absent keys leave them null or 0.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * getMsgList的返回（Gson解析，字段名即json键）
 */
public class AMsgListDataWangshuan {
	private String ret;
	private int recordCount;
	private List<MsgListBean> msgList;

	public String getRet() {
		return ret;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public List<MsgListBean> getMsgList() {
		return msgList;
	}

	public static class MsgListBean {
		private String sID;
		private String sType;// mch赛事 plf平台 mchAst赛事助手
		private String msgId;
		private String sTime;
		private String sContent;

		public String getsID() {
			return sID;
		}

		public String getsType() {
			return sType;
		}

		public String getMsgId() {
			return msgId;
		}

		public String getsTime() {
			return sTime;
		}

		public String getsContent() {
			return sContent;
		}

		/**
		 * Concatenation prints "null" for any field Gson left unset.
		 */
		@Override
		public String toString() {
			return "MsgListBean{" + "sID='" + sID + '\'' + ", sType='" + sType + '\''
					+ ", msgId='" + msgId + '\'' + ", sTime='" + sTime + '\''
					+ ", sContent='" + sContent + '\'' + '}';
		}
	}
}
