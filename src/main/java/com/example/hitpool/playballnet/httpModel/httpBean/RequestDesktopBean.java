/*
 * Serializable description of one table's game: table, game and match identifiers, stage and round
 * names, site number, frame index, frames needed to win, a WhoIsMe integer and the list of
 * PlyListBean players. It holds values only, and each getter returns exactly what its setter
 * stored.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

import java.io.Serializable;
import java.util.List;

public class RequestDesktopBean implements Serializable
{

    /**
     * The fields WhoIsMe and PlyList start with a capital letter while their accessors are
     * getWhoIsMe and getPlyList, so anything that maps by field name rather than accessor sees the
     * capitalised names.
     */
    private int WhoIsMe;

    private String tableNo;
    private String gameNo;
    private int frameIndex;
    private String gameId;
    private String stageName;
    private String roundName;
    private int siteNo;
    private int winFrame;
    private String matchName;
    private String matchNo;
    /**
     * Null until setPlyList is called. The setter keeps the caller's list reference and the getter
     * hands that same list back, so changes made through either side show up in this bean.
     */
    private List<PlyListBean> PlyList;

    public int getWhoIsMe() {
        return WhoIsMe;
    }

    public void setWhoIsMe(int whoIsMe) {
        WhoIsMe = whoIsMe;
    }


    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getGameNo() {
        return gameNo;
    }

    public void setGameNo(String gameNo) {
        this.gameNo = gameNo;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public int getSiteNo() {
        return siteNo;
    }

    public void setSiteNo(int siteNo) {
        this.siteNo = siteNo;
    }

    public int getWinFrame() {
        return winFrame;
    }

    public void setWinFrame(int winFrame) {
        this.winFrame = winFrame;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public List<PlyListBean> getPlyList() {
        return PlyList;
    }

    public void setPlyList(List<PlyListBean> plyList) {
        PlyList = plyList;
    }

}
