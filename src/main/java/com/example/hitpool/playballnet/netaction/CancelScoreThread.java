/*
 * Sends a cancel-score request off the calling thread: run builds a Packet for
 * TsStringData.CANCELSCORE, adds the site id, play id and flag, and sends it on the pool's master
 * connection. It then increments the shared Mapplication.trsReqCount and logs the new count with a
 * fixed tag.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class CancelScoreThread extends Thread {

    private String flag;
    /**
     * Held as a long, so the long-typed enter call is the one chosen at compile time.
     */
    private long SiteId;
    private String PlayId;

    public CancelScoreThread(String flag, long SiteId, String PlayId) {
        super();
        this.flag = flag;
        this.SiteId = SiteId;
        this.PlayId = PlayId;
    }

    @Override
    public void run() {
        cancelScore();
    }

    private void cancelScore() {
        Packet pack = new Packet(TsStringData.CANCELSCORE);
        pack.enter(SiteId);
        pack.enter(PlayId);
        pack.enter(flag);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppPlyCancleLastFrame");
    }

}
