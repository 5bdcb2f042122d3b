/*
 * Serializable record of one stored game: ids, game number and URL prefix, both players' id, name
 * and image, room, time, preview image, frame tallies and per-side counts, plus table, user and
 * room ids. Accessors come first and fields follow. Each accessor stores or returns its field
 * unchanged, with no null or range checks. selIndex and lastSetUrl are marked as absent from the
 * JSON, so they carry only what local code sets and start at -1 and null.
 */
package com.example.hitpool.playballnet.bean;

import java.io.Serializable;

public class OffLineGameBean implements Serializable {
    public void setSelIndex(int _selIndex){selIndex = _selIndex;}
    public int getSelIndex(){return selIndex;}
    public void setLastSetUrl(String _lastSetUrl){lastSetUrl = _lastSetUrl;}
    public String getLastSetUrl(){return lastSetUrl;}
    public void setId(int _id){id = _id;}
    public int getId(){return id;}
    public void setGameNo(String _gameNo){gameNo = _gameNo;}
    public String getGameNo(){return gameNo;}
    public void setUrlPrefix(String _urlPrefix){urlPrefix = _urlPrefix;}
    public String getUrlPrefix(){return urlPrefix;}
    public void setMyId(String _myId) {
        myId = _myId;
    }
    public String getMyId(){return myId;}
    public void setMyName(String _myName) {
        myName = _myName;
    }
    public String getMyName(){return myName;}
    public void setMyImg(String _myImg) {
        myImg = _myImg;
    }
    public String getMyImg(){return myImg;}
    public void setOppoId(String _oppoId) {
        oppoId = _oppoId;
    }
    public String getOppoId(){return oppoId;}
    public void setOppoName(String _oppoName) {
        oppoName = _oppoName;
    }
    public String getOppoName(){return oppoName;}
    public void setOppoImg(String _oppoImg) {
        oppoImg = _oppoImg;
    }
    public String getOppoImg(){return oppoImg;}
    public void setRoomName(String _roomName) {
        roomName = _roomName;
    }
    public String getRoomName(){return roomName;}
    public void setTime(String _time) {
        time = _time;
    }
    public String getTime(){return time;}
    public void setVImg(String _vImg) {
        vImg = _vImg;
    }
    public String getVImg(){return vImg;}
    /**
     * The accessors for wFrms, tFrms and vImg capitalise the letter after get or set (getWFrms,
     * setTFrms, getVImg), so property names derived from them begin with a capital.
     */
    public void setWFrms(int _wFrms) {
        wFrms = _wFrms;
    }
    public int getWFrms(){return wFrms;}
    public void setTFrms(int _tFrms) {
        tFrms = _tFrms;
    }
    public int getTFrms(){return tFrms;}
    public void setMyCount(int _myCount) {
        myCount = _myCount;
    }
    public int getMyCount(){return myCount;}
    public void setHisCount(int _hisCount) {
        hisCount = _hisCount;
    }
    public int getHisCount(){return hisCount;}
    public void setTableNo(String _tableNo) {
        tableNo = _tableNo;
    }
    public String getTableNo(){return tableNo;}
    public void setUserId(String _userId) {
        userId = _userId;
    }
    public String getUserId(){return userId;}
    public void setRoomId(String _roomId) {
        roomId = _roomId;
    }
    public String getRoomId(){return roomId;}

    /**
     * Starts at -1 rather than 0, so a fresh bean does not read as having index 0 selected.
     */
    private int selIndex = -1;   // not available in JSON
    private String lastSetUrl; //not available in JSON
    private int id;
    private String gameNo;      //_id_xx_set
    private String urlPrefix;   // record/xxxx

    private String myId;
    private String myName;
    private String myImg;

    private String oppoId;
    private String oppoName;
    private String oppoImg;

    private String roomName;   // xx球房
    private String time;

    private String vImg;       //for room img if not video file
    /**
     * wFrms and tFrms are stored independently, e.g. 3 and 5 for three frames won out of five.
     * Nothing here keeps wFrms at or below tFrms.
     */
    private int wFrms;         // win frames
    private int tFrms;         // total frames
    private int myCount;       // for video result bar
    private int hisCount;      // for video result bar

    private String tableNo;
    /**
     * userId and myId are separate fields with separate setters, and this class does not tie the
     * two together.
     */
    private String userId;     // my user id
    private String roomId;

}
