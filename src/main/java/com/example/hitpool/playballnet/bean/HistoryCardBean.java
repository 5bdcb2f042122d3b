/*
 * Plain holder for a player's history card: match and versus counts with win rates, name, remark
 * and picture, ladder grade and points, room and friend rankings, and integral and match scores.
 * It does not implement Serializable. Each field has a getter and setter that store the value
 * unchanged. toString prints every field except sMatchGrade and range.
 */
package com.example.hitpool.playballnet.bean;

public class HistoryCardBean {

    /**
     * The accessors are getSMatchGrade and setSMatchGrade, with a capital S, although the field
     * starts lowercase. Code that derives property names from accessors therefore sees
     * SMatchGrade, not sMatchGrade.
     */
    private String sMatchGrade;
    private String range;
    private String ret;
    /**
     * mchTotalCount and mchCount are separate counters; nothing here keeps mchCount at or below
     * mchTotalCount.
     */
    private int    mchTotalCount;			    //比赛总局数
    private int    mchCount;                    //比赛局数
    /**
     * Rates are floats stored as given. This class neither derives them from the counts nor fixes
     * whether they are fractions or percentages.
     */
    private float  mchWinRate;				    //胜率
    /**
     * vsCount and vsWinRate are kept apart from the overall figures in totalCount, winCount and
     * winRate.
     */
    private int    vsCount;			            //对战记录
    private float  vsWinRate;			        //对战胜率
    private String          nickname;           // 昵称
    private String          remarkName;         // 备注
    private String   pic;              // 图片
    private String gradeName;       //天梯等级名
    private int gradePoint;         //积分
    private int nextLvPoint;
    /**
     * totalCount, winCount and winRate are stored independently, so winRate is never recomputed.
     * Setting winCount to 3 and totalCount to 4, for example, leaves winRate at its prior value
     * rather than 0.75.
     */
    private int totalCount;      //总局数
    /**
     * Several fields start with a capital letter (RoomRank, FriendCnt, JoinMatchTimes,
     * IntegralGrade, Integral, MatchIntegral, MatchBest), while their accessors use the usual
     * camel case, so field and property names differ in the case of the first letter.
     */
    private int    RoomRank;					//房间排名
    private int    FriendCnt;					//朋友数量
    private int    friendRank;					//朋友排名
    private int winCount;//获胜局数
    private float winRate;//获胜率
    private int JoinMatchTimes;//参与比赛次数
    private String roomName;//球房名字
    private String IntegralGrade;	 //分数等级
    private int Integral;		 //分数

    private int MatchIntegral;	 //比赛积分
    private int MatchBest;

    public String getSMatchGrade() {
        return sMatchGrade;
    }

    public void setSMatchGrade(String SMatchGrade) {
        this.sMatchGrade = SMatchGrade;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getMchTotalCount() {
        return mchTotalCount;
    }

    public void setMchTotalCount(int mchTotalCount) {
        this.mchTotalCount = mchTotalCount;
    }

    public int getMchCount() {
        return mchCount;
    }

    public void setMchCount(int mchCount) {
        this.mchCount = mchCount;
    }

    public float getMchWinRate() {
        return mchWinRate;
    }

    public void setMchWinRate(float mchWinRate) {
        this.mchWinRate = mchWinRate;
    }

    public int getVsCount() {
        return vsCount;
    }

    public void setVsCount(int vsCount) {
        this.vsCount = vsCount;
    }

    public float getVsWinRate() {
        return vsWinRate;
    }

    public void setVsWinRate(float vsWinRate) {
        this.vsWinRate = vsWinRate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradePoint() {
        return gradePoint;
    }

    public void setGradePoint(int gradePoint) {
        this.gradePoint = gradePoint;
    }

    public int getNextLvPoint() {
        return nextLvPoint;
    }

    public void setNextLvPoint(int nextLvPoint) {
        this.nextLvPoint = nextLvPoint;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRoomRank() {
        return RoomRank;
    }

    public void setRoomRank(int roomRank) {
        RoomRank = roomRank;
    }

    public int getFriendCnt() {
        return FriendCnt;
    }

    public void setFriendCnt(int friendCnt) {
        FriendCnt = friendCnt;
    }

    public int getFriendRank() {
        return friendRank;
    }

    public void setFriendRank(int friendRank) {
        this.friendRank = friendRank;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public float getWinRate() {
        return winRate;
    }

    public void setWinRate(float winRate) {
        this.winRate = winRate;
    }

    public int getJoinMatchTimes() {
        return JoinMatchTimes;
    }

    public void setJoinMatchTimes(int joinMatchTimes) {
        JoinMatchTimes = joinMatchTimes;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getIntegralGrade() {
        return IntegralGrade;
    }

    public void setIntegralGrade(String integralGrade) {
        IntegralGrade = integralGrade;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public int getMatchIntegral() {
        return MatchIntegral;
    }

    public void setMatchIntegral(int matchIntegral) {
        MatchIntegral = matchIntegral;
    }

    public int getMatchBest() {
        return MatchBest;
    }

    public void setMatchBest(int matchBest) {
        MatchBest = matchBest;
    }

    /**
     * Floats print with Java's default float formatting: a winRate of 0.5f shows as 0.5, and 1f
     * shows as 1.0.
     */
    @Override
    public String toString() {
        return "HistoryCardBean{" +
                "ret='" + ret + '\'' +
                ", mchTotalCount=" + mchTotalCount +
                ", mchCount=" + mchCount +
                ", mchWinRate=" + mchWinRate +
                ", vsCount=" + vsCount +
                ", vsWinRate=" + vsWinRate +
                ", nickname='" + nickname + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", pic='" + pic + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradePoint=" + gradePoint +
                ", nextLvPoint=" + nextLvPoint +
                ", totalCount=" + totalCount +
                ", RoomRank=" + RoomRank +
                ", FriendCnt=" + FriendCnt +
                ", friendRank=" + friendRank +
                ", winCount=" + winCount +
                ", winRate=" + winRate +
                ", JoinMatchTimes=" + JoinMatchTimes +
                ", roomName='" + roomName + '\'' +
                ", IntegralGrade='" + IntegralGrade + '\'' +
                ", Integral=" + Integral +
                ", MatchIntegral=" + MatchIntegral +
                ", MatchBest=" + MatchBest +
                '}';
    }
}
