/*
 * Logs the user onto a table on a separate thread. run fills a TsStringData.LOGINTABLE packet with
 * the hitpool id and table number, six profile values from a HistoryCardBean, the global
 * Mapplication.range and the flag. It sends the packet on the pool's master connection, then
 * increments and logs the shared request counter.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.HistoryCardBean;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class LoginTableThread extends Thread {

    private String hitpoolID;
    private String tableNo;
    private HistoryCardBean historyCardBean;
    private String flag;

    public LoginTableThread(String hitpoolID, String tableNo, HistoryCardBean historyCardBean, String flag) {
        super();
        this.hitpoolID = hitpoolID;
        this.tableNo = tableNo;
        this.historyCardBean = historyCardBean;
        this.flag = flag;
    }


    @Override
    public void run() {
        //用户登录上桌
        Packet pack = new Packet(TsStringData.LOGINTABLE);
        pack.enter(hitpoolID);
        pack.enter(tableNo);

        // historyCardBean is dereferenced here without a check, so a null bean throws before
        // anything is sent.
        pack.enter(historyCardBean.getPic());
        pack.enter(historyCardBean.getNickname());
        pack.enter(historyCardBean.getIntegral());
        pack.enter(historyCardBean.getGradePoint());
        pack.enter(historyCardBean.getGradeName());
        pack.enter(historyCardBean.getIntegralGrade());

        // Read when the thread runs, not when it is built, so the packet carries whatever range
        // holds at send time.
        pack.enter(Mapplication.range);

        pack.enter(flag);
        ConnPool.getInstance().TrsSktConnMaster.Send(pack);
        Mapplication.trsReqCount++;
        TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount + "AppPlyTableLogin");

    }

}
