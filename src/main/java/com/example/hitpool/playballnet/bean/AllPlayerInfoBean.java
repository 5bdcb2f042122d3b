/*
 * Serializable holder for a table-sync snapshot: table and game identifiers, frame counters, match
 * and site labels, a WhoIsMe value and a pair of PlayerInfo entries. Every field is plain state
 * behind a getter and setter that stores the value unchanged, with no checks. toString prints only
 * the table, sync type, game number, frame index, count and players, so the site, stage,
 * competition, code and WhoIsMe values never appear in it.
 */
package com.example.hitpool.playballnet.bean;

import java.io.Serializable;
import java.util.Arrays;

public class AllPlayerInfoBean implements Serializable {
    /**
     * Arrays.toString prints each PlayerInfo through its own toString, shows null for an empty
     * slot, and prints null if the whole array was set to null.
     */
    @Override
    public String toString() {
        return "AllPlayerInfoBean{" +
                "Table='" + Table + '\'' +
                ", SycType=" + SycType +
                ", GameNO='" + GameNO + '\'' +
                ", FrameIndex=" + FrameIndex +
                ", Count=" + Count +
                ", playerInfos=" + Arrays.toString(playerInfos) +
                '}';
    }

    /**
     * Starts as a two-slot array whose entries are null until filled. setPlayerInfos keeps the
     * caller's array as is, so its length is whatever is passed. getPlayerInfos returns this same
     * array rather than a copy, so writes into it change the bean.
     */
    private PlayerInfo[] playerInfos = new PlayerInfo[2];

    private String Table;
    private int SycType;
    private String GameNO;
    private int FrameIndex;
    private int Count;
    private int WhoIsMe;
    private String StageName;    //比赛阶段 如：决赛
    private String SiteId;   //  场次ID
    private String SiteName; //  场次名称
    private int  SiteNum;   // 场号
    private int Frame;//   当前Frame盘数
    private int code;
    private String competitionNum; //赛事ID
    private String competitionName;  //赛事名称

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getStageName() {
        return StageName;
    }

    public void setStageName(String stageName) {
        StageName = stageName;
    }

    public int getSiteNum() {
        return SiteNum;
    }

    public void setSiteNum(int siteNum) {
        SiteNum = siteNum;
    }

    public int getFrame() {
        return Frame;
    }

    public void setFrame(int frame) {
        Frame = frame;
    }

    /**
     * Static and not final; its value is the class's simple name.
     */
    public static String allPlayerInfoBean = "AllPlayerInfoBean";

    public String getTable() {
        return Table;
    }

    public void setTable(String table) {
        Table = table;
    }

    public int getSycType() {
        return SycType;
    }

    public void setSycType(int sycType) {
        SycType = sycType;
    }

    public String getGameNO() {
        return GameNO;
    }

    public void setGameNO(String gameNO) {
        GameNO = gameNO;
    }

    public int getFrameIndex() {
        return FrameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        FrameIndex = frameIndex;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public PlayerInfo[] getPlayerInfos() {
        return playerInfos;
    }

    public void setPlayerInfos(PlayerInfo[] playerInfos) {
        this.playerInfos = playerInfos;
    }

    public int getWhoIsMe() {
        return WhoIsMe;
    }

    public void setWhoIsMe(int whoIsMe) {
        WhoIsMe = whoIsMe;
    }
}
