/*
 * Sends the user's chosen match number to the server on a separate thread: run builds a
 * TsStringData.CHOSEGAMEORDER packet holding the flag and then the competition number, and sends
 * it on the pool's master connection. Like the other request threads, it then increments
 * Mapplication.trsReqCount and logs that count.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class ChoseGameOrderThread extends Thread {

    private String flag;
    private String competitionNo;//用户选择的是第几场比赛

    public ChoseGameOrderThread(String flag, String competitionNo) {
        super();
        this.flag = flag;
        this.competitionNo = competitionNo;

    }

    @Override
    public void run() {
        // No Runnable target is passed to super(), so Thread.run does nothing here.
        super.run();
        choseGameOrder();
    }

    private void choseGameOrder() {
        Packet pack = new Packet(TsStringData.CHOSEGAMEORDER);
        pack.enter(flag);
        pack.enter(competitionNo);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppChoseGameOrder");
    }

}
