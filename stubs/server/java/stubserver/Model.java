/*
 * Stand-in for the app's backend (http://<host>:9815/ForAppSvc/<method>): the records it keeps.
 * Field names follow the JSON keys the app reads, so stubs/server/data.json maps onto them as it is.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Model {

    /** What data.json holds. */
    public static class Seed {
        public Map<String, String> platform;
        public Map<String, String> version;
        public List<Grade> grades;
        public List<City> cities;
        public List<Room> rooms;
        public List<Player> players;
        public List<String[]> follows;
        public List<String[]> roomMembers;
        public List<Match> matches;
        public List<SignUp> signUps;
        public List<Sched> schedules;
        public List<Result> results;
        public List<Game> games;
        public List<Msg> messages;
        public List<Award> awards;
        public List<News> news;
    }

    /** Level table: the first grade whose min is reached names the level. */
    public static class Grade {
        public String name;
        public int min;
        /** The grade's letter, the rank badge at the hall's tables (sMatchGrade). */
        public String range;
    }

    public static class City {
        public String sCityNo;
        public String sCityName;
        public String sLetters;
        public int iHot;
    }

    public static class Room {
        public String sRoomNo;
        public String sRoomName;
        public String sCityNo;
        public String sAddress;
        public int iRoomType;
        public String sTel;
        public String sOpen;
        public String sDes;
        public String sRoomImgs;
        public double latitude;
        public double longitude;
        public Map<String, Integer> services = new LinkedHashMap<String, Integer>();
        public List<Map<String, String>> imgList = new ArrayList<Map<String, String>>();
        public List<Map<String, Object>> tableList = new ArrayList<Map<String, Object>>();
    }

    public static class Player {
        public String sMemberNo;
        public String sMobile = "";
        /** Plain password in data.json only; the server keeps pwdMd5 (MD5For16). */
        public String password;
        public String pwdMd5 = "";
        public String sNickName = "";
        public String sName = "";
        public String sRemarkName = "";
        public int sSex = 1;
        public String sCityNo = "";
        public String sAddress = "";
        public String sIDCard = "";
        public String sPic = "";
        public String sSignature = "";
        public String sRoomNo = "";
        public String dRegDate = "";
        public int iGradePoint;
        public int iIntegral;
        /** Third-party accounts by iType: "1" WeChat, "2" Weibo, "3" QQ. */
        public Map<String, String> openids = new LinkedHashMap<String, String>();
        /** 人气排行榜 (1 = shown in rankings) and 推送战报. */
        public int iRank = 1;
        public int mp_hitpoolmessage = 1;
    }

    public static class Match {
        public String sMatchNo;
        public String sMatchName;
        public String sRoomNo;
        public String sSubjectNo = "";
        public String sGradeNo = "";
        public int iScale;
        public int iType;
        public String sBallTypeNo;
        public int bIsHitpool;
        public String sPic = "";
        public int iSignType;
        public String dSignBeginDate;
        public String dSignEndDate;
        public String dBeginDate;
        public String dEndDate;
        public String dDate;
        public double fMSignFee;
        public double fFSignFee;
        public double fMSignFee2;
        public double fFSignFee2;
        public double fChampionBonus;
        public double fSecondBonus;
        public double fThirdBonus;
        public String sContact = "";
        public String sDescription = "";
        /** 3 sign-up, 5 playing (draw), 9 over. */
        public int iStatus;
        public int iMatchClass;
        public int iIntegralMultiple = 1;
        /** Draw on (getDrawInfo ret 1) and its stage. */
        public boolean drawOpen;
        public String sStage = "0";
    }

    public static class SignUp {
        public String sSignNo;
        public String sMatchNo;
        public String sMemberNo;
        public String sName = "";
        public String sMobile = "";
        public String sSex = "1";
        public String sID = "";
        public int sSignType;
        /** 1 to pay, 2 paid. */
        public int iSignStatus;
        public String dSignTime = "";
        public int iPayType;
        public double fPayMoney;
        public String dPayTime = "";
        /** Draw number, 0 = not drawn yet. */
        public int orderNo;
        public int luckyDraw;
    }

    public static class Sched {
        public String sMatchNo;
        public String sStagesNo;
        public String sRoundName;
        public int iRound;
        public int iGame;
        public String AMemberNo = "";
        public String BMemberNo = "";
        public int iScoreA;
        public int iScoreB;
        public String sWinner = "";
        public int iWinType;
        public String dBeginTime = "";
        public String sTableNo = "";
        public String sReferee = "";
        public int iFrame;
    }

    public static class Result {
        public String sMatchNo;
        public String sMemberNo;
        public int iMatchRank;
        public int iAddIntegral;
        public String sPhoto = "";
    }

    /** A free game at a hall table (the journey lists). */
    public static class Game {
        public String sRoomNo;
        public String sTableNo;
        public String dBeginDate;
        public String dEndDate;
        public String sWinner;
        public String sLoser;
        public int sWinCount;
        public int sLostCount;
    }

    public static class Msg {
        public String sID;
        /** "" = every member. */
        public String memberNo = "";
        /** mch / mchAst / plf. */
        public String sType;
        public String msgId = "";
        public String sContent;
        /** data.json gives the age; the server fixes sTime at start. */
        public int ageMinutes;
        public String sTime;
    }

    public static class Award {
        public String sr_code;
        public String memberNo;
        public String roomNo;
        public String sr_Productname;
        public String sr_time;
        public int sr_status;
    }

    public static class News {
        public String Info_key;
        public String sMatchNo = "";
        public String iType = "2";
        public String Info_title;
        public String Info_deputyTitle = "";
        public String Info_imgs = "";
        public String Info_summary = "";
        public String Info_content = "";
        public String Info_publishDate;
    }

    public static class VideoShow {
        public String memberNo;
        public String day;
        public Map<String, String> params;
    }

    /** A payment order handed to WeChat (prepayId) or Alipay (out_trade_no). */
    public static class Order {
        public String id;
        public String signNo;
        public double money;
        public int payType;
        public boolean paid;
    }

    public static class Session {
        public String token;
        public String memberNo;
        public long expires;
    }

    public static class Code {
        public String code;
        public long expires;
    }
}
