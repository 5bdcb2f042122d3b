/*
 * Serializable record of one match as shown in a list row: table, players, score and time, plus
 * two parallel lists that describe the match's video cells. ListViewAdapter reads the header
 * fields for the row. GridViewAdapter walks GridItemBeans and GameVideoVisibilityList together by
 * index to build each cell. Getters and setters do no checking or copying.
 */
package com.example.hitpool.videocenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameVideoBean implements Serializable {

    private String TableNO;     //球桌号
    private String BallType;    //球种
    private String MeID;        //自己的  id
    private String OpponentID;  //对手id
    private int WinCount;       //赢的局
    private int LostCount;      //输的局
    private String GameNO;      //对战房间号
    /**
     * Shown as the right-hand nickname in the list row.
     */
    private String OpponentName;  //对打手名字
    /**
     * When this is empty or null, ListViewAdapter shows the default avatar instead of loading an
     * image.
     */
    private String OpponentImg;   //对手头像的 url
    /**
     * Shown as-is as the row's time text; nothing parses it.
     */
    private String GameTime;      //对战的时间
    /**
     * ListViewAdapter builds the row label from this: 0 gives the free-match text, and any other n
     * gives 2n-1 games and n wins, so 3 gives 5 games and 3 wins.
     */
    private int WinFrameCount;    //赢的局
    private int TotalFrameCount;  // 总局数
    /**
     * GridViewAdapter takes its cell count from this list and reads it by index alongside
     * GameVideoVisibilityList. Both lists must therefore be non-null, and the visibility list must
     * be at least as long, in matching order.
     */
    private ArrayList<GridItemBean> GridItemBeans;   //底层视频的 bean
    private String UrlPrefix;
    /**
     * Entry i holds the display flags for GridItemBeans entry i.
     */
    private ArrayList<GameVideoVisibility> GameVideoVisibilityList;  // 底部小view的bean

    public String getTableNO() {
        return TableNO;
    }

    public void setTableNO(String TableNO) {
        this.TableNO = TableNO;
    }

    public String getBallType() {
        return BallType;
    }

    public void setBallType(String BallType) {
        this.BallType = BallType;
    }

    public String getMeID() {
        return MeID;
    }

    public void setMeID(String MeID) {
        this.MeID = MeID;
    }

    public String getOpponentID() {
        return OpponentID;
    }

    public void setOpponentID(String OpponentID) {
        this.OpponentID = OpponentID;
    }

    public int getWinCount() {
        return WinCount;
    }

    public void setWinCount(int WinCount) {
        this.WinCount = WinCount;
    }

    public int getLostCount() {
        return LostCount;
    }

    public void setLostCount(int LostCount) {
        this.LostCount = LostCount;
    }

    public String getGameNO() {
        return GameNO;
    }

    public void setGameNO(String GameNO) {
        this.GameNO = GameNO;
    }

    public String getOpponentName() {
        return OpponentName;
    }

    public void setOpponentName(String OpponentName) {
        this.OpponentName = OpponentName;
    }

    public String getOpponentImg() {
        return OpponentImg;
    }

    public void setOpponentImg(String OpponentImg) {
        this.OpponentImg = OpponentImg;
    }

    public String getGameTime() {
        return GameTime;
    }

    public void setGameTime(String GameTime) {
        this.GameTime = GameTime;
    }

    public int getWinFrameCount() {
        return WinFrameCount;
    }

    public void setWinFrameCount(int WinFrameCount) {
        this.WinFrameCount = WinFrameCount;
    }

    public int getTotalFrameCount() {
        return TotalFrameCount;
    }

    public void setTotalFrameCount(int TotalFrameCount) {
        this.TotalFrameCount = TotalFrameCount;
    }

    public String getUrlPrefix() {
        return UrlPrefix;
    }

    public void setUrlPrefix(String UrlPrefix) {
        this.UrlPrefix = UrlPrefix;
    }

    public ArrayList<GridItemBean> getGridItemBeans() {
        return GridItemBeans;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show up
     * here.
     */
    public void setGridItemBeans(ArrayList<GridItemBean> gridItemBeans) {
        GridItemBeans = gridItemBeans;
    }

    public ArrayList<GameVideoVisibility> getGameVideoVisibilityList() {
        return GameVideoVisibilityList;
    }

    public void setGameVideoVisibilityList(ArrayList<GameVideoVisibility> gameVideoVisibilityList) {
        GameVideoVisibilityList = gameVideoVisibilityList;
    }

    @Override
    public String toString() {
        // The nested lists print through their elements' own toString, so the output includes
        // every cell.
        return "GameVideoBean{" +
                "TableNO='" + TableNO + '\'' +
                ", BallType='" + BallType + '\'' +
                ", MeID='" + MeID + '\'' +
                ", OpponentID='" + OpponentID + '\'' +
                ", WinCount=" + WinCount +
                ", LostCount=" + LostCount +
                ", GameNO='" + GameNO + '\'' +
                ", OpponentName='" + OpponentName + '\'' +
                ", OpponentImg='" + OpponentImg + '\'' +
                ", GameTime='" + GameTime + '\'' +
                ", WinFrameCount=" + WinFrameCount +
                ", TotalFrameCount=" + TotalFrameCount +
                ", UrlPrefix='" + UrlPrefix + '\'' +
                ", GridItemBeans=" + GridItemBeans +
                ", GameVideoVisibilityList=" + GameVideoVisibilityList +
                '}';
    }
}
