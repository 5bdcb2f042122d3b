/*
 * Asks for room information on a separate thread by sending a TsStringData.ROOMINFO packet that
 * holds only the flag over the pool's master connection. It then increments and logs the shared
 * request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class GetRoomInfoThread extends Thread {

	String flag;

	public GetRoomInfoThread(String flag) {
		super();
		this.flag = flag;
	}

	@Override
	public void run() {
		Packet pack = new Packet(TsStringData.ROOMINFO);
		pack.enter(flag);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlyGetRoomInfo");
	}

}
