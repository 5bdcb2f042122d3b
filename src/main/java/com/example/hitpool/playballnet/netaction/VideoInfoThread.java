/*
 * Requests video information for a player on a separate thread. run sends a TsStringData.VIDEOINFO
 * packet with the flag and then the player id on the pool's master connection, then increments and
 * logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class VideoInfoThread extends Thread {

	private String flag;
	private String plyId;

	public VideoInfoThread(String flag, String plyId) {
		super();
		this.flag = flag;
		this.plyId = plyId;
	}

	@Override
	public void run() {
		SendRequest();
	}

	private void SendRequest() {
		Packet pack = new Packet(TsStringData.VIDEOINFO);
		pack.enter(flag);
		pack.enter(plyId);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"VideoInfoThread");
	}

}
