/*
 * Sends a TsStringData.QUERYROOMYJ query that holds only the flag, on a separate thread, over the
 * pool's master connection. It then increments the shared request counter and writes the count to
 * the log.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class YJInfoThread extends Thread {

	private String flag;

	public YJInfoThread(String flag) {
		super();
		this.flag = flag;
	}

	@Override
	public void run() {
		SendRequest();
	}

	private void SendRequest() {
		Packet pack = new Packet(TsStringData.QUERYROOMYJ);
		pack.enter(flag);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"VideoInfoThread");
	}

}
