/*
 * Holds one notification as a row for the xUtils database: a numeric key plus message id, title,
 * type, time and content strings, with the rest of its state taken from
 * ANotifycationBeanWangShuai.
 */
package com.example.hitpool.data;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 后台推送的通知（0x2036 type 0），存入xUtils数据库；删除/显示的标志沿用父类
 */
public class NotifycationBean extends ANotifycationBeanWangShuai {
	@Id
	private int id;
	private String msgId;
	private String stitle;
	private String stype;
	private String stime;
	private String scontent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getScontent() {
		return scontent;
	}

	public void setScontent(String scontent) {
		this.scontent = scontent;
	}
}
