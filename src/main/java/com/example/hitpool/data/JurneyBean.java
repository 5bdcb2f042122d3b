/*
 * Holds one game record for a table: room name, table, a total, begin and end times, and for both
 * the winner and the loser a member id, nickname, picture and count. Winner fields carry a w or
 * sWin prefix and loser fields an l or sLo prefix, so the two sides are kept apart only by field
 * name and by which setter a caller uses. All fields are private, and their getters and setters
 * store and return values unchanged. toString prints every field.
 */
package com.example.hitpool.data;

public class JurneyBean
{
    /**
     * sTableNo : B
     * sTotal : 240
     * dBeginDate : 11:30
     * dEndDate : 12:45
     * sWinCount : 7
     * sLostCount : 5
     */

    private String sRoomName;
    private String sTableNo;
    /**
     * sTotal, sWinCount and sLostCount are ints despite the s prefix they share with the String
     * fields. Their getters return int, and they read as zero when never set.
     */
    private int sTotal;
    /**
     * dBeginDate and dEndDate are Strings, and the class comment's samples hold only a clock time.
     * Nothing here parses them or checks that the end comes after the begin.
     */
    private String dBeginDate;
    private String dEndDate;
    private String sWinner;
    private String wNickName;
    private String wsPic;
    private int sWinCount;
    private String sLoser;
    private String lNickName;
    private String lsPic;
    private int sLostCount;

    /**
     * Prints every field in declaration order. The three ints appear unquoted and the Strings
     * appear in single quotes, so an unset String shows as 'null'.
     */
    @Override
    public String toString() {
        return "JurneyBean{" +
                "sRoomName='" + sRoomName + '\'' +
                ", sTableNo='" + sTableNo + '\'' +
                ", sTotal=" + sTotal +
                ", dBeginDate='" + dBeginDate + '\'' +
                ", dEndDate='" + dEndDate + '\'' +
                ", sWinner='" + sWinner + '\'' +
                ", wNickName='" + wNickName + '\'' +
                ", wsPic='" + wsPic + '\'' +
                ", sWinCount=" + sWinCount +
                ", sLoser='" + sLoser + '\'' +
                ", lNickName='" + lNickName + '\'' +
                ", lsPic='" + lsPic + '\'' +
                ", sLostCount=" + sLostCount +
                '}';
    }

    public String getsRoomName() {
        return sRoomName;
    }

    public void setsRoomName(String sRoomName) {
        this.sRoomName = sRoomName;
    }

    public String getsTableNo() {
        return sTableNo;
    }

    public void setsTableNo(String sTableNo) {
        this.sTableNo = sTableNo;
    }

    public int getsTotal() {
        return sTotal;
    }

    public void setsTotal(int sTotal) {
        this.sTotal = sTotal;
    }

    public String getdBeginDate() {
        return dBeginDate;
    }

    public void setdBeginDate(String dBeginDate) {
        this.dBeginDate = dBeginDate;
    }

    public String getdEndDate() {
        return dEndDate;
    }

    public void setdEndDate(String dEndDate) {
        this.dEndDate = dEndDate;
    }

    public String getsWinner() {
        return sWinner;
    }

    public void setsWinner(String sWinner) {
        this.sWinner = sWinner;
    }

    public String getwNickName() {
        return wNickName;
    }

    public void setwNickName(String wNickName) {
        this.wNickName = wNickName;
    }

    /**
     * The accessors for wsPic and lsPic capitalise their first letter, while those for wNickName
     * and lNickName do not. Any code that finds accessors by name must use each one exactly as
     * written.
     */
    public String getWsPic() {
        return wsPic;
    }

    public void setWsPic(String wsPic) {
        this.wsPic = wsPic;
    }

    public int getsWinCount() {
        return sWinCount;
    }

    public void setsWinCount(int sWinCount) {
        this.sWinCount = sWinCount;
    }

    public String getsLoser() {
        return sLoser;
    }

    public void setsLoser(String sLoser) {
        this.sLoser = sLoser;
    }

    public String getlNickName() {
        return lNickName;
    }

    public void setlNickName(String lNickName) {
        this.lNickName = lNickName;
    }

    public String getLsPic() {
        return lsPic;
    }

    public void setLsPic(String lsPic) {
        this.lsPic = lsPic;
    }

    public int getsLostCount() {
        return sLostCount;
    }

    public void setsLostCount(int sLostCount) {
        this.sLostCount = sLostCount;
    }
}
