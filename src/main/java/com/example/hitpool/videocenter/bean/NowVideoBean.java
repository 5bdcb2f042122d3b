/*
 * Plain holder for one match summary: a new-game flag, a win count, time text, and the opponent's
 * nickname and image URL. Unlike the other beans here it does not implement Serializable, so Java
 * serialization of it would throw NotSerializableException.
 */
package com.example.hitpool.videocenter.bean;

public class NowVideoBean {

    /**
     * Starts false and changes only through setNewGame.
     */
    private boolean newGame;
    private int WinFrameCount;    //赢的局
    private String time;
    private String OtherNickName;
    private String OtherImgUrl;

    public boolean isNewGame() {
        return newGame;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public int getWinFrameCount() {
        return WinFrameCount;
    }

    public void setWinFrameCount(int winFrameCount) {
        WinFrameCount = winFrameCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOtherNickName() {
        return OtherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        OtherNickName = otherNickName;
    }

    public String getOtherImgUrl() {
        return OtherImgUrl;
    }

    public void setOtherImgUrl(String otherImgUrl) {
        OtherImgUrl = otherImgUrl;
    }

    /**
     * Prints all five fields, with the string values quoted.
     */
    @Override
    public String toString() {
        return "NowVideoBean{" +
                "newGame=" + newGame +
                ", WinFrameCount=" + WinFrameCount +
                ", time='" + time + '\'' +
                ", OtherNickName='" + OtherNickName + '\'' +
                ", OtherImgUrl='" + OtherImgUrl + '\'' +
                '}';
    }
}
