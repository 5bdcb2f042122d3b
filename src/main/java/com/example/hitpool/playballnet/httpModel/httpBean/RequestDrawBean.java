/*
 * Plain holder for the draw response with a string ret and an int luckyNo; luckyNo reads 0 until
 * it is set.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

/**
 * 抽签(draw)的返回：ret为抽到的签号
 */
public class RequestDrawBean {

    private String ret;
    private int luckyNo;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getLuckyNo() {
        return luckyNo;
    }

    public void setLuckyNo(int luckyNo) {
        this.luckyNo = luckyNo;
    }
}
