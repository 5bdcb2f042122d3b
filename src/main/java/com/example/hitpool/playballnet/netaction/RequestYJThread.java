/*
 * Sends a TsStringData.REQUESTYJ packet with no payload on a separate thread, then increments and
 * logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class RequestYJThread extends Thread {

	@Override
	public void run() {
		SendRequest();
	}

	/**
	 * 请求摇奖
	 */
	private void SendRequest() {
		Packet pack = new Packet(TsStringData.REQUESTYJ);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppPlyDoLuckBall");
	}

}
