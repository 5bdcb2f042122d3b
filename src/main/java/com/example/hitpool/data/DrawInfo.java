/*
 * Holds a result string ret, a string status, an int luckyDraw and a string sStage, each with a
 * getter and setter. status and sStage stay strings, so comparisons against them need string
 * equality.
 */
package com.example.hitpool.data;

public class DrawInfo {
    private String ret;
    private String status;
    /**
     * Defaults to 0 when never set.
     */
    private int luckyDraw;
    private String sStage;

    @Override
    public String toString() {
        return "DrawInfo{" +
                "ret='" + ret + '\'' +
                ", status='" + status + '\'' +
                ", luckyDraw=" + luckyDraw +
                ", sStage='" + sStage + '\'' +
                '}';
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLuckyDraw() {
        return luckyDraw;
    }

    public void setLuckyDraw(int luckyDraw) {
        this.luckyDraw = luckyDraw;
    }

    public String getsStage() {
        return sStage;
    }

    public void setsStage(String sStage) {
        this.sStage = sStage;
    }
}
