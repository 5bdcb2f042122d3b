/*
 * Answers a message on a separate thread: run builds a TsStringData.BACKGROUNDMESSAGE packet with
 * the message id and the ok value, and sends it on the pool's master connection. The shared
 * request counter is then incremented and logged.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class ConfirmBackThread extends Thread {

    /**
     * Public and read only when run starts, so a change made before start() is what gets sent.
     */
    public String msgId;
    public String ok;

    public ConfirmBackThread(String msgId, String ok) {
        super();
        this.msgId = msgId;
        this.ok = ok;
    }

    @Override
    public void run() {
        setMatchNum();
    }

    private void setMatchNum() {
        Packet pack = new Packet(TsStringData.BACKGROUNDMESSAGE);
        pack.enter(msgId);
        pack.enter(ok);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppConfirmBack");
    }

}
