/*
 * Serializable profile of one player: id, player type, name, image, integral and grade, ladder
 * points and grade name, frame totals and wins, a WinEachOther count and a room-range string.
 * Setters store values as given, except setAtRoomRange, which rewrites spaces to plus signs.
 * toString prints every field but AtRoomRange.
 */
package com.example.hitpool.playballnet.bean;

import java.io.Serializable;

/**
 * 玩家信息封装类
 *
 */
public class PlayerInfo implements Serializable {
    @Override
    public String toString() {
        return "PlayerInfo{" +
                "PlyID='" + PlyID + '\'' +
                ", PlayerType=" + PlayerType +
                ", PlyName='" + PlyName + '\'' +
                ", PlyImg='" + PlyImg + '\'' +
                ", EIntergral=" + EIntergral +
                ", IntergralGrade='" + IntergralGrade + '\'' +
                ", GradePoint=" + GradePoint +
                ", GradeName='" + GradeName + '\'' +
                ", TotalFrameCount=" + TotalFrameCount +
                ", FrameWin=" + FrameWin +
                ", WinEachOther=" + WinEachOther +
                '}';
    }

    private String PlyID;
    private int PlayerType;
    private String PlyName;
    private String PlyImg;
    private int EIntergral;
    private String IntergralGrade;
    private int GradePoint;
    private String GradeName;
    /**
     * TotalFrameCount and FrameWin are stored independently; nothing keeps FrameWin at or below
     * TotalFrameCount.
     */
    private int TotalFrameCount;
    private int FrameWin;
    private int WinEachOther;
    private String AtRoomRange;

    public String getAtRoomRange() {
        return AtRoomRange;
    }

    public void setAtRoomRange(String atRoomRange) {
          // Replaces every space with '+', so "1 5" becomes "1+5". A genuine space in the input
          // can no longer be told apart from a plus afterwards. The argument must not be null,
          // because replace is called on it directly.
          AtRoomRange = atRoomRange.replace(" ","+");//空格替换回加号
    }

    public String getPlyID() {
        return PlyID;
    }

    public void setPlyID(String plyID) {
        PlyID = plyID;
    }

    public int getPlayerType() {
        return PlayerType;
    }

    public void setPlayerType(int playerType) {
        PlayerType = playerType;
    }

    public String getPlyName() {
        return PlyName;
    }

    public void setPlyName(String plyName) {
        PlyName = plyName;
    }

    public String getPlyImg() {
        return PlyImg;
    }

    public void setPlyImg(String plyImg) {
        PlyImg = plyImg;
    }

    public int getEIntergral() {
        return EIntergral;
    }

    /**
     * The parameter has the same name as the field EIntergral, so this. is needed to assign the
     * field rather than the parameter to itself.
     */
    public void setEIntergral(int EIntergral) {
        this.EIntergral = EIntergral;
    }

    public String getIntergralGrade() {
        return IntergralGrade;
    }

    public void setIntergralGrade(String intergralGrade) {
        IntergralGrade = intergralGrade;
    }

    public int getGradePoint() {
        return GradePoint;
    }

    public void setGradePoint(int gradePoint) {
        GradePoint = gradePoint;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getTotalFrameCount() {
        return TotalFrameCount;
    }

    public void setTotalFrameCount(int totalFrameCount) {
        TotalFrameCount = totalFrameCount;
    }

    public int getFrameWin() {
        return FrameWin;
    }

    public void setFrameWin(int frameWin) {
        FrameWin = frameWin;
    }

    public int getWinEachOther() {
        return WinEachOther;
    }

    public void setWinEachOther(int winEachOther) {
        WinEachOther = winEachOther;
    }
}
