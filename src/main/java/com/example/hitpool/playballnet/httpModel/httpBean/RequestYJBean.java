/*
 * Plain holder for the result of one lucky draw: a string status code, the tries left, an int
 * outcome and the prize's name and code. The int fields read 0 until set, so an unset result never
 * equals the winning value 1 and an unset leftTimes reads as no tries left.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

/**
 * 摇奖(doLuckyBall)的返回
 */
public class RequestYJBean {

    private String ret;// 0成功 1..4失败
    private int leftTimes;// 剩余次数
    private int result;// 1中奖
    private String prName;// 奖品名称
    private String prCode;// 兑奖码

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPrName() {
        return prName;
    }

    public void setPrName(String prName) {
        this.prName = prName;
    }

    public String getPrCode() {
        return prCode;
    }

    public void setPrCode(String prCode) {
        this.prCode = prCode;
    }
}
