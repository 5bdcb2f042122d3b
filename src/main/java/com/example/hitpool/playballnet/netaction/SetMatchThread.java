/*
 * Sends the chosen number of game frames on a separate thread: run builds a
 * TsStringData.SETMATCHNUMBER packet with the int match count and then the flag, and sends it on
 * the pool's master connection. It then increments and logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public  class SetMatchThread extends Thread {

    public int matchNum ;
    public String flag;

    public SetMatchThread(int matchNum,String flag) {
        super();
        this.matchNum = matchNum;
        this.flag = flag;
    }

    @Override
    public void run() {
        setMatchNum();
    }

    private void setMatchNum() {
        Packet pack = new Packet(TsStringData.SETMATCHNUMBER);
        // matchNum is an int, so it goes through the int overload of enter.
        pack.enter(matchNum);
        pack.enter(flag);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlySetGameFrameCount");
    }

}
