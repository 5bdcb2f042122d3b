/*
 * Plain holder for the lucky draw event's settings and current state. Items, dates and times stay
 * raw strings that nothing here parses, and the int fields read 0 until set.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

/**
 * 摇奖信息(getLuckyBallInfo)的返回
 */
public class RequestYjInfoBean {

    /**
     * The field comments give success here as "1" but as "0" in RequestYJBean, so the two
     * responses cannot share one success check.
     */
    private String ret;// 1成功
    private String items;// 奖项
    /**
     * startDate, endDate, startTime and endTime are kept exactly as received; their format is not
     * checked here.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private int duration;// 分钟
    private int shakeTimes;// 可摇次数
    /**
     * Whether secs or nextTime is meaningful depends on status, so a reader should branch on
     * status before reading either.
     */
    private int status;// 0/1/2带secs，3带nextTime
    /**
     * Defaults to 0 and nextTime to null when not set, so a value of 0 seconds cannot be told
     * apart from an absent one.
     */
    private int secs;
    private String nextTime;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getShakeTimes() {
        return shakeTimes;
    }

    public void setShakeTimes(int shakeTimes) {
        this.shakeTimes = shakeTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSecs() {
        return secs;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }
}
