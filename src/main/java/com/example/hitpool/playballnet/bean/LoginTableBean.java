/*
 * Serializable holder for the state received on entering a table: table id, type and rate level,
 * video and live flags, the player type, the seated count and a two-slot player array. Fields are
 * plain state behind getters and setters with no checks, and toString prints all nine instance
 * fields.
 */
package com.example.hitpool.playballnet.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 封装进入球桌初始化信息
 *
 */
public class LoginTableBean implements Serializable {
    @Override
    public String toString() {
        return "LoginTableBean{" +
                "TableNO='" + TableNO + '\'' +
                ", TableType='" + TableType + '\'' +
                ", FeiLv='" + FeiLv + '\'' +
                ", supportVideo=" + supportVideo +
                ", supportLive=" + supportLive +
                ", isLiving=" + isLiving +
                ", PlayerType=" + PlayerType +
                ", HavePlyCount=" + HavePlyCount +
                ", playerInfo=" + Arrays.toString(playerInfo) +
                '}';
    }

    /**
     * Static and not final; holds the class's simple name.
     */
    public static String loginTableBean = "LoginTableBean";
    /**
     * 桌号ID:如C1
     */
    private String TableNO;
    /**
     * 8球等
     */
    private String TableType;
    /**
     * 费率级别
     */
    private String FeiLv;
    /**
     * 是否启用视频监控功能:1是启用，0是关闭
     */
    private int supportVideo;
    /**
     * 是否启用直播功能:1是启用，0是关闭
     */
    private int supportLive;
    /**
     * 是否正在直播:1是正在直播，0否
     */
    private int isLiving;

    /**
     * 玩家类型，0是旁观者，1是选手，2是管理员
     */
    private int PlayerType;
    /**
     * 在座的玩家数量
     */
    private int HavePlyCount;
    /**
     * 玩家信息，在PlayerInfo类中
     */
    private PlayerInfo[] playerInfo = new PlayerInfo[2];

    public String getTableNO() {
        return TableNO;
    }

    public void setTableNO(String tableNO) {
        TableNO = tableNO;
    }

    public String getTableType() {
        return TableType;
    }

    public void setTableType(String tableType) {
        TableType = tableType;
    }

    public String getFeiLv() {
        return FeiLv;
    }

    public void setFeiLv(String feiLv) {
        FeiLv = feiLv;
    }

    /**
     * The flags are ints, so a value other than the documented 1 or 0 is stored and returned as
     * given.
     */
    public int getSupportVideo() {
        return supportVideo;
    }

    public void setSupportVideo(int supportVideo) {
        this.supportVideo = supportVideo;
    }

    public int getSupportLive() {
        return supportLive;
    }

    public void setSupportLive(int supportLive) {
        this.supportLive = supportLive;
    }

    public int getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(int isLiving) {
        this.isLiving = isLiving;
    }

    public int getPlayerType() {
        return PlayerType;
    }

    public void setPlayerType(int playerType) {
        PlayerType = playerType;
    }

    public int getHavePlyCount() {
        return HavePlyCount;
    }

    public void setHavePlyCount(int havePlyCount) {
        HavePlyCount = havePlyCount;
    }

    /**
     * The accessors are plural (getPlayerInfos, setPlayerInfos) while the field is singular. The
     * getter returns the stored array itself. The setter keeps the caller's array, replacing the
     * default two null slots. Nothing keeps HavePlyCount equal to the array length or to its
     * non-null entries.
     */
    public PlayerInfo[] getPlayerInfos() {
        return playerInfo;
    }

    public void setPlayerInfos(PlayerInfo[] playerInfos) {
        this.playerInfo = playerInfos;
    }
}
