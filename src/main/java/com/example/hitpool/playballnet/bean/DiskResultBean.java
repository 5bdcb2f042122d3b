/*
 * Serializable record of one game's outcome: the over flag, game id, winner type, each side's
 * score and integral change, who caused the last pot, which side broke, and each side's
 * ladder-point change and pre-change grade. The A and B fields form mirrored pairs. Their getters
 * and setters store any value given without checks, and toString prints every instance field.
 */
package com.example.hitpool.playballnet.bean;

import java.io.Serializable;

/**
 * 当局结果</br>
 * isOver:是否结束，1：结束，0：没结束<br>
 * gameNo:本场唯一标识<br>
 * winnerType:获胜类型0:黄方赢;1:蓝方赢;2:和局,4逃跑获胜<br>
 * aScore:当局a积分<br>
 * aAddIntergral：当局a增加的积分<br>
 * bScore:当局b积分<br>
 * bAddIntergral:当局b增加的积分<br>
 * operPlyId:玩家ID,如果最后一杆是玩家造成掉袋，operPlyId是玩家id，'backend'-系统脚本控制掉袋<br>
 * ballservice:黄方开球为0，蓝方为1<br>
 * aAddGradePoint:当局A增加的天梯分<br>
 * bAddGradePoint:当局B增加的天梯分<br>
 * aGradeName:A没变化前的天梯名<br>
 * aIntergralGrade:A变化前的天梯级别<br>
 * bGradeName:B没变化前的天梯名<br>
 * bIntergralGrade:B变化前的天梯级别
 */

public class DiskResultBean implements Serializable {
    /**
     * Final constant holding the class's simple name; the static getter below returns this same
     * string, so both give identical text.
     */
    public static final String diskResultBean = "DiskResultBean";

    /**
     * Kept as an int rather than a boolean, so any value besides the documented 1 and 0 is stored
     * and returned unchanged.
     */
    private int isOver;
    private String gameNo;
    /**
     * No check ties the stored value to the documented codes 0, 1, 2 and 4; any int is accepted,
     * including 3.
     */
    private int winnerType;
    private int aScore;
    private int aAddIntergral;
    private int bScore;
    private int bAddIntergral;
    /**
     * Holds either a player id or the 'backend' marker. A caller that compares it with a player's
     * id therefore has to allow for the non-player case.
     */
    private String operPlyId;
    /**
     * Declared as a byte, so setBallservice takes a byte argument and an int value from a caller
     * must be cast first.
     */
    private byte ballservice;
    private int aAddGradePoint;
    private int bAddGradePoint;
    private String aGradeName;
    private String aIntergralGrade;
    private String bGradeName;
    private String bIntergralGrade;

    public static String getDiskResultBean() {
        return diskResultBean;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getGameNo() {
        return gameNo;
    }

    public void setGameNo(String gameNo) {
        this.gameNo = gameNo;
    }

    public int getWinnerType() {
        return winnerType;
    }

    public void setWinnerType(int winnerType) {
        this.winnerType = winnerType;
    }

    /**
     * Accessor names keep the lowercase a or b prefix right after get or set (getaScore,
     * setbScore), matching the field names letter for letter.
     */
    public int getaScore() {
        return aScore;
    }

    public void setaScore(int aScore) {
        this.aScore = aScore;
    }

    public int getaAddIntergral() {
        return aAddIntergral;
    }

    public void setaAddIntergral(int aAddIntergral) {
        this.aAddIntergral = aAddIntergral;
    }

    public int getbScore() {
        return bScore;
    }

    public void setbScore(int bScore) {
        this.bScore = bScore;
    }

    public int getbAddIntergral() {
        return bAddIntergral;
    }

    public void setbAddIntergral(int bAddIntergral) {
        this.bAddIntergral = bAddIntergral;
    }


    public String getOperPlyId() {
        return operPlyId;
    }

    public void setOperPlyId(String operPlyId) {
        this.operPlyId = operPlyId;
    }

    public byte getBallservice() {
        return ballservice;
    }

    public void setBallservice(byte ballservice) {
        this.ballservice = ballservice;
    }

    public int getaAddGradePoint() {
        return aAddGradePoint;
    }

    public void setaAddGradePoint(int aAddGradePoint) {
        this.aAddGradePoint = aAddGradePoint;
    }

    public int getbAddGradePoint() {
        return bAddGradePoint;
    }

    public void setbAddGradePoint(int bAddGradePoint) {
        this.bAddGradePoint = bAddGradePoint;
    }

    public String getaGradeName() {
        return aGradeName;
    }

    public void setaGradeName(String aGradeName) {
        this.aGradeName = aGradeName;
    }

    public String getaIntergralGrade() {
        return aIntergralGrade;
    }

    public void setaIntergralGrade(String aIntergralGrade) {
        this.aIntergralGrade = aIntergralGrade;
    }

    public String getbGradeName() {
        return bGradeName;
    }

    public void setbGradeName(String bGradeName) {
        this.bGradeName = bGradeName;
    }

    public String getbIntergralGrade() {
        return bIntergralGrade;
    }

    public void setbIntergralGrade(String bIntergralGrade) {
        this.bIntergralGrade = bIntergralGrade;
    }

    /**
     * Prints all fifteen instance fields but not the static constant. A null string shows inside
     * quotes, e.g. gameNo='null', and ballservice prints as a number because a byte concatenates
     * as its numeric value.
     */
    @Override
    public String toString() {
        return "DiskResultBean{" +
                "isOver=" + isOver +
                ", gameNo='" + gameNo + '\'' +
                ", winnerType=" + winnerType +
                ", aScore=" + aScore +
                ", aAddIntergral=" + aAddIntergral +
                ", bScore=" + bScore +
                ", bAddIntergral=" + bAddIntergral +
                ", operPlyId='" + operPlyId + '\'' +
                ", ballservice=" + ballservice +
                ", aAddGradePoint=" + aAddGradePoint +
                ", bAddGradePoint=" + bAddGradePoint +
                ", aGradeName='" + aGradeName + '\'' +
                ", aIntergralGrade='" + aIntergralGrade + '\'' +
                ", bGradeName='" + bGradeName + '\'' +
                ", bIntergralGrade='" + bIntergralGrade + '\'' +
                '}';
    }
}
