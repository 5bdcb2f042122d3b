/*
 * Serializable holder for one player's record, as carried in the player list of
 * RequestDesktopBean: identifier, player type, nickname, image reference, an integral value with
 * its name, grade point and name, frame totals and win counts. Every member is a private field
 * with a plain getter and setter. Nothing is validated or derived, so int fields read 0 and String
 * fields read null until set.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

import java.io.Serializable;

public class PlyListBean implements Serializable
{

    private String plyID;
    private int playerType;
    private String nickName;
    private String plyImg;
    /**
     * The accessor pair for this field is spelled getEIntergral and setEIntergral, with a capital
     * E, so code that finds properties by accessor name sees that spelling rather than the
     * field's.
     */
    private int eIntergral;
    private String integralName;
    private int gradePoint;
    private String gradeName;
    /**
     * Frame counters are stored exactly as given. frameWin is not checked against totalFrameCount,
     * and no rate is computed from them here.
     */
    private int totalFrameCount;
    private int frameWin;
    private int winTimes;

    public String getPlyID() {
        return plyID;
    }

    public void setPlyID(String plyID) {
        this.plyID = plyID;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPlyImg() {
        return plyImg;
    }

    public void setPlyImg(String plyImg) {
        this.plyImg = plyImg;
    }

    public int getEIntergral() {
        return eIntergral;
    }

    public void setEIntergral(int eIntergral) {
        this.eIntergral = eIntergral;
    }

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public int getGradePoint() {
        return gradePoint;
    }

    public void setGradePoint(int gradePoint) {
        this.gradePoint = gradePoint;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getTotalFrameCount() {
        return totalFrameCount;
    }

    public void setTotalFrameCount(int totalFrameCount) {
        this.totalFrameCount = totalFrameCount;
    }

    public int getFrameWin() {
        return frameWin;
    }

    public void setFrameWin(int frameWin) {
        this.frameWin = frameWin;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

}
