/*
 * Holds one scheduled game between an A side and a B side. It has round and game markers, a table,
 * a referee, a frame count and a start time, plus a parallel set of member fields and a score for
 * each side. Every field is set and read on its own through its accessor, and nothing links the
 * scores, sWinner and iWinType to one another. Unset ints read as 0 and unset Strings as null.
 * toString lists the fields in declaration order, with A's group before B's.
 */
package com.example.hitpool.data;

/**
 * 赛事赛程
 * */
public class MatchSchedule {

    /**
     * sRoundName (string) ：轮次名称
     iRound ：所在轮标志
     iGame ：所在场标志
     sTableNo (string) ：桌号
     sReferee ：  裁判成员编号
     iFrame ：局数
     dBeginTime ： 比赛时间
     sWinner (string) ：胜者所在位置 A：球员列表A ；B：球员列表B ；Z：空
     iScoreA ： A得分
     iScoreB ： B得分
     iWinType ：赛果类型 0：非正常结束 1：正常结束
     AMemberNo (string) ：球员A编号
     AMobile (string) ：球员A手机号码
     AName (string) ： 球员A名字
     ANickName (string) ：球员A昵称
     ASex (string) ：球员A性别
     APic (string) ： 球员Apic
     BMemberNo (string) ：球员B编号
     BMobile (string) ：球员B手机号码
     BName (string) ：球员B名字
     BNickName (string) ：球员B昵称
     BSex (string) ：球员B性别
     BPic (string) ： 球员B pic
     */

    private String sRoundName;
    /**
     * iRound and iGame are plain ints, 0 until set, and nothing checks them against sRoundName.
     */
    private int iRound;
    private int iGame;
    /**
     * The A fields and the B fields mirror each other one for one, and each group ends with its
     * score. Adding a field to one side needs the same change on the other side and in toString to
     * keep them symmetric.
     */
    private String AMemberNo;
    private String AMobile;
    private String AName;
    private String ANickName;
    private String ASex;
    private String APic;
    /**
     * Scores are stored as given, with no sign check and no check against iFrame; for example,
     * scores of 3 and 1 with iFrame 2 are all kept.
     */
    private int iScoreA;
    private String BMemberNo;
    private String BMobile;
    private String BName;
    private String BNickName;
    private String BSex;
    private String BPic;
    private int iScoreB;
    /**
     * sWinner is not derived from the scores. iScoreA 3, iScoreB 1 and sWinner "B" are all kept as
     * set, so any code showing a result decides which of them it relies on.
     */
    private String sWinner;
    /**
     * iWinType is set independently of sWinner, and it reads 0 when never set, the same as an
     * explicit 0.
     */
    private int iWinType;
    /**
     * Kept as a String and never parsed, so comparing two values with compareTo orders them by
     * characters, not by instants.
     */
    private String dBeginTime;
    private String sTableNo;
    private String sReferee;
    private int iFrame;

    @Override
    public String toString() {
        return "MatchSchedule{" +
                "sRoundName='" + sRoundName + '\'' +
                ", iRound=" + iRound +
                ", iGame=" + iGame +
                ", AMemberNo='" + AMemberNo + '\'' +
                ", AMobile='" + AMobile + '\'' +
                ", AName='" + AName + '\'' +
                ", ANickName='" + ANickName + '\'' +
                ", ASex='" + ASex + '\'' +
                ", APic='" + APic + '\'' +
                ", iScoreA=" + iScoreA +
                ", BMemberNo='" + BMemberNo + '\'' +
                ", BMobile='" + BMobile + '\'' +
                ", BName='" + BName + '\'' +
                ", BNickName='" + BNickName + '\'' +
                ", BSex='" + BSex + '\'' +
                ", BPic='" + BPic + '\'' +
                ", iScoreB=" + iScoreB +
                ", sWinner='" + sWinner + '\'' +
                ", iWinType=" + iWinType +
                ", dBeginTime='" + dBeginTime + '\'' +
                ", sTableNo='" + sTableNo + '\'' +
                ", sReferee='" + sReferee + '\'' +
                ", iFrame=" + iFrame +
                '}';
    }

    public String getsRoundName() {
        return sRoundName;
    }

    public void setsRoundName(String sRoundName) {
        this.sRoundName = sRoundName;
    }

    public int getiRound() {
        return iRound;
    }

    public void setiRound(int iRound) {
        this.iRound = iRound;
    }

    public int getiGame() {
        return iGame;
    }

    public void setiGame(int iGame) {
        this.iGame = iGame;
    }

    /**
     * Because the first two letters after get are both upper case, getAMemberNo exposes the
     * JavaBeans property AMemberNo. Accessor and field names therefore agree here, as they also do
     * for getsRoundName and the other accessors with a lower-case prefix.
     */
    public String getAMemberNo() {
        return AMemberNo;
    }

    public void setAMemberNo(String AMemberNo) {
        this.AMemberNo = AMemberNo;
    }

    public String getAMobile() {
        return AMobile;
    }

    public void setAMobile(String AMobile) {
        this.AMobile = AMobile;
    }

    public String getAName() {
        return AName;
    }

    public void setAName(String AName) {
        this.AName = AName;
    }

    public String getANickName() {
        return ANickName;
    }

    public void setANickName(String ANickName) {
        this.ANickName = ANickName;
    }

    public String getASex() {
        return ASex;
    }

    public void setASex(String ASex) {
        this.ASex = ASex;
    }

    public String getAPic() {
        return APic;
    }

    public void setAPic(String APic) {
        this.APic = APic;
    }

    public int getiScoreA() {
        return iScoreA;
    }

    public void setiScoreA(int iScoreA) {
        this.iScoreA = iScoreA;
    }

    public String getBMemberNo() {
        return BMemberNo;
    }

    public void setBMemberNo(String BMemberNo) {
        this.BMemberNo = BMemberNo;
    }

    public String getBMobile() {
        return BMobile;
    }

    public void setBMobile(String BMobile) {
        this.BMobile = BMobile;
    }

    public String getBName() {
        return BName;
    }

    public void setBName(String BName) {
        this.BName = BName;
    }

    public String getBNickName() {
        return BNickName;
    }

    public void setBNickName(String BNickName) {
        this.BNickName = BNickName;
    }

    public String getBSex() {
        return BSex;
    }

    public void setBSex(String BSex) {
        this.BSex = BSex;
    }

    public String getBPic() {
        return BPic;
    }

    public void setBPic(String BPic) {
        this.BPic = BPic;
    }

    public int getiScoreB() {
        return iScoreB;
    }

    public void setiScoreB(int iScoreB) {
        this.iScoreB = iScoreB;
    }

    public String getsWinner() {
        return sWinner;
    }

    public void setsWinner(String sWinner) {
        this.sWinner = sWinner;
    }

    public int getiWinType() {
        return iWinType;
    }

    public void setiWinType(int iWinType) {
        this.iWinType = iWinType;
    }

    public String getdBeginTime() {
        return dBeginTime;
    }

    public void setdBeginTime(String dBeginTime) {
        this.dBeginTime = dBeginTime;
    }

    public String getsTableNo() {
        return sTableNo;
    }

    public void setsTableNo(String sTableNo) {
        this.sTableNo = sTableNo;
    }

    public String getsReferee() {
        return sReferee;
    }

    public void setsReferee(String sReferee) {
        this.sReferee = sReferee;
    }

    public int getiFrame() {
        return iFrame;
    }

    public void setiFrame(int iFrame) {
        this.iFrame = iFrame;
    }
}
