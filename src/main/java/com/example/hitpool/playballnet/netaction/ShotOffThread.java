/*
 * Asks the server to remove one or more players, on a separate thread. shotOffPly turns the
 * comma-separated playId into a count followed by each id. It adds the flag, sends the packet on
 * the pool's master connection, then increments and logs the shared request counter. If playId
 * starts with a comma, nothing is sent.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class ShotOffThread extends Thread {

	private String playId;

	private String flag;

	public ShotOffThread(String playId, String flag) {
		super();
		this.playId = playId;
		this.flag = flag;
	}

	@Override
	public void run() {
		shotOffPly();
	}

	private void shotOffPly() {
		Packet pack = new Packet(TsStringData.SHOTOFFPLAYER);
		// playId must be non-empty, because substring(0, 1) throws on an empty string. Input such
		// as ",a" skips the whole send.
		if(!playId.substring(0, 1).equals(",")){
			// The first character is not a comma, so any comma sits at index 1 or later and goes
			// to the split branch. With no comma, indexOf returns -1.
			if(playId.indexOf(",")>0){
				// For "a,b,c" this enters 3, then a, b and c. split drops trailing empties, so
				// "a,b," gives a count of 2. "a,,b" gives 3 with an empty middle id.
				String[] idstemp = playId.split(",");
				pack.enter(idstemp.length);
				for (int i = 0; i < idstemp.length; i++) {
					pack.enter(idstemp[i]);
				}
			}else{
				pack.enter(1);
				pack.enter(playId);
			}
			pack.enter(flag);
			ConnPool.getInstance().TrsSktConnMaster.Send(pack);
			Mapplication.trsReqCount++;
			TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlyKickPly");
		}
		
	}

}
