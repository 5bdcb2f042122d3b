/*
 * Uploads a live match score on a separate thread. run fills a TsStringData.UPLOADSCORE packet
 * with the flag, the match and table numbers, both players' scores and ids, the progress count,
 * the winner id and the game id, in that order. It sends the packet on the pool's master
 * connection, then increments and logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class UpLoadScoreThread extends Thread {

	private String flag;
	
	/**比赛编号 */
	private String gameNo;
	
	/**赛台 */
	private String tableNo;

	/**比赛，A选手实时得分*/
	private int scoreA;

	/**比赛，B选手实时得分*/
	private int scoreB;

	private String idA;
	private String idB;

	/**AB"完成进度"*/
	private int playCount;

	/**该局决胜ID*/
	private String winID;

	/**比赛id*/
	private String gameID;

	public UpLoadScoreThread(String flag, String gameNo, String tableNo,
							 int scoreA, int scoreB, String idA, String idB, int playCount, String winID, String gameID) {
		super();
		this.flag = flag;
		this.gameNo = gameNo;
		this.tableNo = tableNo;
		this.scoreA = scoreA;
		this.scoreB = scoreB;
		this.idA = idA;
		this.idB = idB;
		this.playCount = playCount;
		this.winID = winID;
		this.gameID = gameID;
	}

	@Override
	public void run() {
		// With no Runnable target, Thread.run does nothing, so only upLoad does work.
		super.run();
		upLoad();
	}

	private void upLoad() {
		Packet pack = new Packet(TsStringData.UPLOADSCORE);
		pack.enter(flag);
		pack.enter(gameNo);
		pack.enter(tableNo);
		// scoreA, scoreB and playCount are entered through the int overload. The ids and numbers
		// are entered as strings.
		pack.enter(scoreA);
		pack.enter(scoreB);
		pack.enter(idA);
		pack.enter(idB);
		pack.enter(playCount);
		pack.enter(winID);
		pack.enter(gameID);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlyUpLoadScore");
	}

}
