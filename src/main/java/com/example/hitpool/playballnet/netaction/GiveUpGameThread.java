package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

/**
 * Sends a give-up-game request on a separate thread: run builds a TsStringData.GIVEUPGAME packet
 * with the flag and then the long site number, and sends it on the pool's master connection. It
 * then increments and logs the shared request counter.
 */
public class GiveUpGameThread extends Thread {

    private String flag;
    private long SiteNum;

    public GiveUpGameThread(String flag, long siteNum) {
        super();
        this.flag = flag;
        SiteNum = siteNum;
    }

    @Override
    public void run() {
        // No target Runnable exists, so this call has no effect.
        super.run();
        giveUpGame();
    }

    private void giveUpGame() {
        Packet pack = new Packet(TsStringData.GIVEUPGAME);
        pack.enter(flag);
        pack.enter(SiteNum);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppPlyGiveUpGame");
    }

}
