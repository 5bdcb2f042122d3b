/*
 * Submits the current frame, as the method's own comment says, on a separate thread. run builds a
 * TsStringData.DISKNUMBER packet from the six constructor values and sends it on the pool's master
 * connection. It then increments and logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class DiskNumberThread extends Thread {

	private String userId;
	private byte bOpType;
	private String SiteId;
	private String flag;
	private String  gameID;
	private int winCount;

	public DiskNumberThread(String userId, byte bOpType, String siteId, String flag, String gameID, int winCount) {
		super();
		this.userId = userId;
		this.bOpType = bOpType;
		SiteId = siteId;
		this.flag = flag;
		this.gameID = gameID;
		this.winCount = winCount;
	}

	@Override
	public void run() {
		diskNumber();
	}


	/**
	 * 确定提交当前这局
	 */
	private void diskNumber() {
		Packet pack = new Packet(TsStringData.DISKNUMBER);
		// bOpType is a byte and winCount an int, so each goes through the enter overload for its
		// own type. Changing a field's type changes which overload is used.
		pack.enter(bOpType);
		pack.enter(userId);
		pack.enter(SiteId);
		pack.enter(gameID);
		pack.enter(winCount);
		pack.enter(flag);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlySubmitFrame");
	}

}
