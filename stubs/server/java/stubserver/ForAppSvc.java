/*
 * Stand-in for the app's backend: one public method per /ForAppSvc/<method> the app calls (named as in its URLs),
 * each computing the reply the app reads (its JSON keys and the ret codes its caller handles) from the request and
 * AppServer's state. A caller's "login expired" ret is answered when its accessToken is missing, wrong or expired.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppServer.Req;
import stubserver.Model.Award;
import stubserver.Model.City;
import stubserver.Model.Game;
import stubserver.Model.Grade;
import stubserver.Model.Match;
import stubserver.Model.Msg;
import stubserver.Model.News;
import stubserver.Model.Order;
import stubserver.Model.Player;
import stubserver.Model.Result;
import stubserver.Model.Room;
import stubserver.Model.Sched;
import stubserver.Model.Session;
import stubserver.Model.SignUp;
import stubserver.Model.VideoShow;

public class ForAppSvc {

    private final AppServer s;

    ForAppSvc(AppServer s) {
        this.s = s;
    }

    private static Map<String, Object> ret(String code) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ret", code);
        return m;
    }

    // ================= start =================

    public Map<String, Object> platformSettings(Req r) {
        Map<String, Object> m = ret("0");
        m.putAll(s.seed.platform);
        return m;
    }

    public Map<String, Object> checkVersion(Req r) {
        String v = r.p("version");
        if (v.isEmpty()) return ret("2");
        String latest = s.seed.version.get("latest");
        if (compareVersion(v, latest) >= 0) return ret("0");
        Map<String, Object> m = ret("1");
        m.put("version", latest);
        m.put("url", s.seed.version.get("url"));
        return m;
    }

    public Map<String, Object> checkVersionUseable(Req r) {
        String v = r.p("version");
        if (v.isEmpty()) return ret("2");
        return ret(compareVersion(v, s.seed.version.get("minUsable")) >= 0 ? "0" : "1");
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================= sign-in and account =================

    public Map<String, Object> loginApp(Req r) {
        Player p = s.playerByPhone(r.p("account"));
        if (p == null) return ret("1");
        if (p.pwdMd5.isEmpty() || !p.pwdMd5.equalsIgnoreCase(r.p("password"))) return ret("2");
        String sent = r.p("accessToken");
        Session cur = s.sessionOf(p.sMemberNo);
        long now = System.currentTimeMillis();
        if (cur != null && !"ForceLogin".equals(sent)) {
            if (cur.expires >= now && !cur.token.equals(sent)) return ret("4"); // signed in on another device
            if (cur.expires < now && cur.token.equals(sent)) {
                s.sessions.remove(cur.token);
                return ret("6");
            }
        }
        Session ss;
        if (cur != null && cur.expires >= now && cur.token.equals(sent)) {
            ss = cur;
            ss.expires = now + s.tokenLifetimeMs;
        } else {
            ss = s.newSession(p.sMemberNo);
        }
        Map<String, Object> m = ret("0");
        m.put("sMemberNo", p.sMemberNo);
        m.put("sMobile", p.sMobile);
        m.put("accessToken", ss.token);
        m.put("gradepoint", p.iGradePoint);
        m.put("gradename", gradeName(p.iGradePoint));
        m.put("intergal", p.iIntegral);
        m.put("sPic", p.sPic);
        m.put("sNickName", p.sNickName);
        m.put("sign", AppServer.md5(p.sMemberNo + ss.token));
        return m;
    }

    public Map<String, Object> getSelfInfo(Req r) {
        String me = r.member();
        if (me == null) return ret("3");
        Player p = s.player(r.p("memberNo").isEmpty() ? me : r.p("memberNo"));
        if (p == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("sMemberNo", p.sMemberNo);
        m.put("sNickName", p.sNickName);
        m.put("sPic", p.sPic);
        m.put("sSex", p.sSex);
        m.put("sCityNo", p.sCityNo);
        m.put("sCityName", cityName(p.sCityNo));
        m.put("sAddress", p.sAddress);
        m.put("sMobile", p.sMobile);
        m.put("sName", p.sName);
        m.put("sIDCard", p.sIDCard);
        m.put("sGradeName", gradeName(p.iGradePoint));
        m.put("iGradePoint", p.iGradePoint);
        m.put("iIntegral", p.iIntegral);
        m.put("iMatchIntegral", matchIntegral(p.sMemberNo, null));
        m.put("sIntegralGrade", gradeName(p.iIntegral));
        m.put("dRegDate", p.dRegDate);
        m.put("sSignature", p.sSignature);
        m.put("sRoomNo", p.sRoomNo);
        m.put("sRoomName", roomName(p.sRoomNo));
        return m;
    }

    public Map<String, Object> loginAppForThirdPlatForm(Req r) {
        String iType = r.p("iType"), openid = r.p("openid");
        if (openid.isEmpty() || !iType.matches("[123]")) return ret("1");
        Player p = s.playerByOpenid(iType, openid);
        if (p == null) return ret("2"); // a phone must be bound first
        return thirdLoginReply(p, s.newSession(p.sMemberNo).token);
    }

    private Map<String, Object> thirdLoginReply(Player p, String token) {
        Map<String, Object> m = ret("0");
        m.put("memberNo", p.sMemberNo);
        m.put("nickname", p.sNickName);
        m.put("sPic", p.sPic);
        m.put("accessToken", token);
        m.put("intergal", p.iIntegral);
        m.put("gradepoint", p.iGradePoint);
        m.put("gradename", gradeName(p.iGradePoint));
        m.put("sMobile", p.sMobile);
        m.put("sign", AppServer.md5(p.sMemberNo + token));
        return m;
    }

    public Map<String, Object> checkMobileNo(Req r) {
        return ret(s.playerByPhone(r.p("mobileNo")) == null ? "0" : "1");
    }

    /** type 0 register (or a new phone), 1 find password, 2 change phone, 3 bind a phone to a third-party account. */
    public Map<String, Object> requestVerifyCode(Req r) {
        if (!r.p("accessToken").isEmpty() && r.member() == null) return ret("4");
        String phone = r.p("mobileNo");
        int type = r.i("type", -1);
        if (!phone.matches("1\\d{10}") || type < 0 || type > 3) return ret("3");
        boolean registered = s.playerByPhone(phone) != null;
        if ((type == 0 || type == 2) && registered) return ret("1");
        if (type == 1 && !registered) return ret("2");
        s.newSmsCode(phone, type);
        return ret("0");
    }

    public Map<String, Object> bindMobileByOpenId(Req r) {
        String phone = r.p("mobileNo"), iType = r.p("iType"), openid = r.p("openid");
        String code = s.checkSmsCode(phone, r.p("verifyCode"), 3);
        if ("expired".equals(code)) return ret("3");
        if (!"0".equals(code)) return ret("4");
        if (openid.isEmpty() || !iType.matches("[123]")) return ret("1");
        Player p = s.playerByPhone(phone);
        Player owner = s.playerByOpenid(iType, openid);
        if (p != null) {
            if (owner == p) return thirdLoginReply(p, s.newSession(p.sMemberNo).token);
            if (p.openids.containsKey(iType) || owner != null) return ret("2");
            if (!p.pwdMd5.isEmpty() && !p.pwdMd5.equalsIgnoreCase(r.p("cpwd"))) return ret("1");
        } else {
            if (owner != null) return ret("1");
            p = s.addAccount(phone, null, r.dec("nickname"));
        }
        if (p.pwdMd5.isEmpty()) p.pwdMd5 = r.p("cpwd");
        p.openids.put(iType, openid);
        return thirdLoginReply(p, s.newSession(p.sMemberNo).token);
    }

    public Map<String, Object> regForApp(Req r) {
        String phone = r.p("mobileNo");
        if (s.playerByPhone(phone) != null) return ret("4");
        String code = s.checkSmsCode(phone, r.p("verifycode"), 0);
        if ("wrong".equals(code)) return ret("1");
        if ("expired".equals(code)) return ret("2");
        String nickname = r.dec("nickname");
        if (nickname.isEmpty() || r.p("pwd").isEmpty()) return ret("3");
        Player p = s.addAccount(phone, null, nickname);
        p.pwdMd5 = r.p("pwd");
        p.sCityNo = r.p("cityno");
        p.sSex = r.i("sex", 1);
        byte[] img = decodeImage(r.p("base64img"));
        if (img != null) p.sPic = s.saveFile("Avatar/" + p.sMemberNo + "_" + (++s.counter) + ".png", img);
        Map<String, Object> m = ret("0");
        m.put("memberNo", p.sMemberNo);
        return m;
    }

    private static byte[] decodeImage(String b64) {
        if (b64.isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Map<String, Object> savePlayerAvatarImg(Req r) {
        String me = r.member();
        if (me == null) return ret("3");
        Player p = s.player(r.p("plyID"));
        if (p == null) return ret("2");
        byte[] img = decodeImage(r.p("Base64ImgData"));
        if (img == null) return ret("1");
        p.sPic = s.saveFile("Avatar/" + p.sMemberNo + "_" + (++s.counter) + ".png", img);
        Map<String, Object> m = ret("0");
        m.put("img", p.sPic);
        return m;
    }

    public Map<String, Object> getBackPwd(Req r) {
        String phone = r.p("mobileNo");
        String code = s.checkSmsCode(phone, r.p("verifycode"), 1);
        if ("wrong".equals(code)) return ret("1");
        if ("expired".equals(code)) return ret("2");
        Player p = s.playerByPhone(phone);
        if (p == null || r.p("newPwd").isEmpty()) return ret("3");
        p.pwdMd5 = r.p("newPwd");
        return ret("0");
    }

    public Map<String, Object> logOutApp(Req r) {
        Player p = s.player(r.p("memberNo"));
        if (p == null) return ret("1");
        Session ss = s.sessionOf(p.sMemberNo);
        if (ss != null) s.sessions.remove(ss.token);
        return ret("0");
    }

    public Map<String, Object> modifyPwd(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("memberNo"));
        if (p == null || r.p("newPwd").isEmpty()) return ret("2");
        if (!p.pwdMd5.equalsIgnoreCase(r.p("oldPwd"))) return ret("1");
        p.pwdMd5 = r.p("newPwd");
        return ret("0");
    }

    public Map<String, Object> getBindAccount(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("memberNo"));
        if (p == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("iBandWeixin", p.openids.containsKey("1") ? 1 : 0);
        m.put("iBandWeibo", p.openids.containsKey("2") ? 1 : 0);
        m.put("iBandQQ", p.openids.containsKey("3") ? 1 : 0);
        return m;
    }

    /** type 0: bind or change the phone (openid = phone, with an SMS code); 1/2/3: link a WeChat/Weibo/QQ account. */
    public Map<String, Object> bindThirdPlatForm(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("memberNo"));
        String type = r.p("type"), openid = r.p("openid");
        if (p == null || openid.isEmpty()) return ret("2");
        if ("0".equals(type)) {
            Player other = s.playerByPhone(openid);
            if (other != null && other != p) return ret("1");
            String code = s.checkSmsCode(openid, r.p("verifyCode"), 0, 2, 3);
            if ("expired".equals(code)) return ret("4");
            if (!"0".equals(code)) return ret("5");
            p.sMobile = openid;
            if (p.pwdMd5.isEmpty()) p.pwdMd5 = r.p("cpwd");
            return ret("0");
        }
        if (!type.matches("[123]")) return ret("2");
        Player other = s.playerByOpenid(type, openid);
        if (other != null && other != p) return ret("1");
        p.openids.put(type, openid);
        return ret("0");
    }

    /** type 1 nickname, 2 sex, 3 real name, 6 city number, 7 address (value URL-encoded). */
    public Map<String, Object> modifySelfInfo(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("sMemberInfo"));
        if (p == null) return ret("1");
        String v = r.dec("value");
        switch (r.i("type", -1)) {
            case 1:
                if (v.isEmpty()) return ret("1");
                p.sNickName = v;
                break;
            case 2:
                if (!v.matches("[01]")) return ret("1");
                p.sSex = Integer.parseInt(v);
                break;
            case 3:
                p.sName = v;
                break;
            case 6:
                if (cityName(v).isEmpty()) return ret("1");
                p.sCityNo = v;
                break;
            case 7:
                p.sAddress = v;
                break;
            default:
                return ret("1");
        }
        return ret("0");
    }

    public Map<String, Object> getMemberPrivate(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("memberNo"));
        if (p == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("iRank", p.iRank);
        m.put("mp_hitpoolmessage", p.mp_hitpoolmessage);
        return m;
    }

    public Map<String, Object> updateMemberPrivate(Req r) {
        if (r.member() == null) return ret("3");
        Player p = s.player(r.p("memberNo"));
        int type = r.i("type", -1), value = r.i("value", -1);
        if (p == null || (value != 0 && value != 1)) return ret("1");
        if (type == 1) p.iRank = value;
        else if (type == 2) p.mp_hitpoolmessage = value;
        else return ret("2");
        return ret("0");
    }

    public Map<String, Object> saveSuggestion(Req r) {
        String content = r.dec("content");
        if (content.isEmpty()) return ret("1");
        Map<String, String> sug = new LinkedHashMap<String, String>();
        sug.put("memberNo", r.p("memberNo"));
        sug.put("type", r.p("type"));
        sug.put("content", content);
        sug.put("mobileNo", r.p("mobileNo"));
        byte[] img = decodeImage(r.p("Base64ImgData"));
        sug.put("img", img == null ? "" : s.saveFile("Suggestion/" + (++s.counter) + ".png", img));
        s.suggestions.add(sug);
        return ret("0");
    }

    // ================= Mine tab and own pages =================

    public Map<String, Object> getFansAndAttensCount(Req r) {
        if (r.member() == null) return ret("2");
        String no = r.p("plyID");
        if (s.player(no) == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("fansCount", fans(no).size());
        m.put("attensCount", attens(no).size());
        return m;
    }

    private List<Msg> visibleMsgs(String memberNo) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : s.messages) {
            if (m.memberNo.isEmpty() ? !s.deletedMsgs.contains(memberNo + ">" + m.sID) : m.memberNo.equals(memberNo)) list.add(m);
        }
        Collections.sort(list, new Comparator<Msg>() {
            public int compare(Msg a, Msg b) {
                return b.sTime.compareTo(a.sTime);
            }
        });
        return list;
    }

    public Map<String, Object> getMsgCount(Req r) {
        String me = r.member();
        if (me == null) return ret("3");
        String no = r.p("memberNo");
        int n = 0;
        for (Msg m : visibleMsgs(no)) if (m.sTime.compareTo(r.p("sLastDate")) > 0) n++;
        Map<String, Object> m = ret("0");
        m.put("msgCount", n);
        return m;
    }

    public Map<String, Object> getMsgList(Req r) {
        String me = r.member();
        if (me == null) return ret("3");
        String no = r.p("memberNo");
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Msg x : page(m, visibleMsgs(no), r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sID", x.sID);
            o.put("sType", x.sType);
            o.put("msgId", x.msgId);
            o.put("sTime", x.sTime);
            o.put("sContent", x.sContent);
            list.add(o);
        }
        m.put("msgList", list);
        return m;
    }

    public Map<String, Object> deleteMsg(Req r) {
        String me = r.member();
        if (me == null) return ret("3");
        for (Msg m : visibleMsgs(me)) {
            if (!m.sID.equals(r.p("sID"))) continue;
            if (m.memberNo.isEmpty()) s.deletedMsgs.add(me + ">" + m.sID);
            else s.messages.remove(m);
            return ret("0");
        }
        return ret("1");
    }

    private List<Player> fans(String memberNo) {
        List<Player> list = new ArrayList<Player>();
        for (String f : s.follows) {
            String[] ab = f.split(">");
            if (ab[1].equals(memberNo) && s.player(ab[0]) != null) list.add(s.player(ab[0]));
        }
        return list;
    }

    private List<Player> attens(String memberNo) {
        List<Player> list = new ArrayList<Player>();
        for (String f : s.follows) {
            String[] ab = f.split(">");
            if (ab[0].equals(memberNo) && s.player(ab[1]) != null) list.add(s.player(ab[1]));
        }
        return list;
    }

    /** A player as the fans/attention/enemy rows read him, seen by viewer (iAtt = viewer follows him). */
    private Map<String, Object> playerRow(Player p, String viewer) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("sMemberNo", p.sMemberNo);
        o.put("sNickName", p.sNickName);
        o.put("sRemarkName", p.sRemarkName);
        o.put("sPic", p.sPic);
        o.put("sSex", String.valueOf(p.sSex));
        o.put("sSignature", p.sSignature);
        o.put("iIntegral", p.iIntegral);
        o.put("sGradeName", gradeName(p.iGradePoint));
        o.put("iAtt", s.follows(viewer, p.sMemberNo) ? 1 : 0);
        return o;
    }

    private Map<String, Object> playerList(Req r, List<Player> all) {
        if (r.member() == null) return ret("3");
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Player p : page(m, all, r)) list.add(playerRow(p, r.p("myNo")));
        m.put("attList", list);
        return m;
    }

    public Map<String, Object> getFansList(Req r) {
        return playerList(r, fans(r.p("memberNo")));
    }

    public Map<String, Object> getAttList(Req r) {
        return playerList(r, attens(r.p("memberNo")));
    }

    /** type 0 follow, 1 unfollow. */
    public Map<String, Object> attOrUnAttPlayer(Req r) {
        if (r.member() == null) return ret("3");
        String me = r.p("myNo"), him = r.p("memberNo");
        if (s.player(me) == null || s.player(him) == null || me.equals(him)) return ret("2");
        String key = me + ">" + him;
        int type = r.i("type", -1);
        if (type == 0) return ret(s.follows.add(key) ? "0" : "1");
        if (type == 1) return ret(s.follows.remove(key) ? "0" : "1");
        return ret("2");
    }

    public Map<String, Object> getPlayerInfo(Req r) {
        if (r.member() == null) return ret("2");
        Player p = s.player(r.p("memberNo"));
        if (p == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("sMemberNo", p.sMemberNo);
        m.put("sNickName", p.sNickName);
        m.put("sRemarkName", p.sRemarkName);
        m.put("sPic", p.sPic);
        m.put("sSex", String.valueOf(p.sSex));
        m.put("sMobile", p.sMobile);
        m.put("sName", p.sName);
        m.put("sIDCard", p.sIDCard);
        m.put("sRoomNo", p.sRoomNo);
        m.put("sRoomName", roomName(p.sRoomNo));
        m.put("sCityNo", p.sCityNo);
        m.put("sCityName", cityName(p.sCityNo));
        m.put("sAddress", p.sAddress);
        m.put("iIntegral", p.iIntegral);
        m.put("iGradePoint", p.iGradePoint);
        m.put("sGradeName", gradeName(p.iGradePoint));
        m.put("iMatchIntegral", matchIntegral(p.sMemberNo, null));
        m.put("sSignature", p.sSignature);
        m.put("iAtt", s.follows(r.p("myAccount"), p.sMemberNo) ? 1 : 0);
        m.put("sIntegralGrade", gradeName(p.iIntegral));
        m.put("iAttCount", attens(p.sMemberNo).size());
        m.put("iFansCount", fans(p.sMemberNo).size());
        return m;
    }

    /** The score card (战绩卡). Here "1" is success. */
    public Map<String, Object> getMemberDataCard(Req r) {
        if (r.member() == null) return ret("4");
        Player p = s.player(r.p("memberNo"));
        if (p == null) return ret("2");
        String no = p.sMemberNo, me = r.p("meNo");
        int total = 0, win = 0, vs = 0, vsWin = 0;
        for (Game g : s.seed.games) {
            boolean w = no.equals(g.sWinner);
            if (!w && !no.equals(g.sLoser)) continue;
            total++;
            if (w) win++;
            String other = w ? g.sLoser : g.sWinner;
            if (me.equals(no) || me.equals(other)) {
                vs++;
                if (w) vsWin++;
            }
        }
        int mch = 0, mchWin = 0;
        for (Sched g : s.seed.schedules) {
            if (g.sWinner.isEmpty() || g.AMemberNo.isEmpty() || g.BMemberNo.isEmpty()) continue;
            if (!no.equals(g.AMemberNo) && !no.equals(g.BMemberNo)) continue;
            mch++;
            if (no.equals(g.sWinner)) mchWin++;
        }
        int joined = 0, best = 0;
        for (SignUp u : s.signUps) if (u.sMemberNo.equals(no) && u.iSignStatus == 2) joined++;
        for (Result x : s.seed.results) if (x.sMemberNo.equals(no) && (best == 0 || x.iMatchRank < best)) best = x.iMatchRank;
        List<Player> friends = attens(no);
        friends.add(p);
        Map<String, Object> m = ret("1");
        m.put("sMatchGrade", gradeRange(p.iGradePoint));
        m.put("range", gradeRange(p.iGradePoint));
        m.put("mchTotalCount", mch);
        m.put("mchCount", mch);
        m.put("mchWinRate", rate(mchWin, mch));
        m.put("vsCount", vs);
        m.put("vsWinRate", rate(vsWin, vs));
        m.put("nickname", p.sNickName);
        m.put("remarkName", p.sRemarkName);
        m.put("pic", p.sPic);
        m.put("gradeName", gradeName(p.iGradePoint));
        m.put("gradePoint", p.iGradePoint);
        m.put("nextLvPoint", nextLvPoint(p.iGradePoint));
        m.put("totalCount", total);
        m.put("RoomRank", rankIn(roomPlayers(p.sRoomNo), p));
        m.put("FriendCnt", friends.size() - 1);
        m.put("friendRank", rankIn(friends, p));
        m.put("winCount", win);
        m.put("winRate", rate(win, total));
        m.put("JoinMatchTimes", joined);
        m.put("roomName", roomName(p.sRoomNo));
        m.put("IntegralGrade", gradeName(p.iIntegral));
        m.put("Integral", p.iIntegral);
        m.put("MatchIntegral", matchIntegral(no, null));
        m.put("MatchBest", best);
        return m;
    }

    private static double rate(int a, int b) {
        return b == 0 ? 0 : Math.round(a * 1000.0 / b) / 10.0;
    }

    /** 1-based place of p among the players by iGradePoint (0 if not among them). */
    private static int rankIn(List<Player> list, Player p) {
        List<Player> sorted = byGradePoint(list);
        return sorted.indexOf(p) + 1;
    }

    public Map<String, Object> getMyLotteryList(Req r) {
        if (r.member() == null) return ret("3");
        String no = r.p("memberNo"), room = r.p("roomNo");
        List<Award> all = new ArrayList<Award>();
        for (Award a : s.awards) if (a.memberNo.equals(no) && (room.isEmpty() || room.equals(a.roomNo))) all.add(a);
        Collections.sort(all, new Comparator<Award>() {
            public int compare(Award a, Award b) {
                return b.sr_time.compareTo(a.sr_time);
            }
        });
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Award a : page(m, all, r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sr_code", a.sr_code);
            o.put("sr_status", a.sr_status);
            o.put("sr_Productname", a.sr_Productname);
            o.put("sRoomName", roomName(a.roomNo));
            o.put("sr_time", a.sr_time);
            list.add(o);
        }
        m.put("lotList", list);
        return m;
    }

    public Map<String, Object> awardLotteryResult(Req r) {
        String me = r.member();
        if (me == null) return ret("4");
        for (Award a : s.awards) {
            if (!a.sr_code.equals(r.p("sr_code")) || !a.memberNo.equals(me)) continue;
            if (a.sr_status != 0) return ret("1");
            a.sr_status = 1;
            return ret("0");
        }
        return ret("2");
    }

    public Map<String, Object> getEnemyList(Req r) {
        if (r.member() == null) return ret("3");
        String no = r.p("memberNo");
        Map<String, int[]> byEnemy = new LinkedHashMap<String, int[]>(); // total, win, lost
        List<Game> games = new ArrayList<Game>(s.seed.games);
        Collections.reverse(games);
        for (Game g : games) {
            boolean w = no.equals(g.sWinner);
            if (!w && !no.equals(g.sLoser)) continue;
            String other = w ? g.sLoser : g.sWinner;
            int[] c = byEnemy.get(other);
            if (c == null) byEnemy.put(other, c = new int[3]);
            c[0]++;
            c[w ? 1 : 2]++;
        }
        List<String> enemies = new ArrayList<String>(byEnemy.keySet());
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String e : page(m, enemies, r)) {
            Player p = s.player(e);
            if (p == null) continue;
            Map<String, Object> o = playerRow(p, no);
            int[] c = byEnemy.get(e);
            o.put("totalCount", c[0]);
            o.put("winCount", c[1]);
            o.put("lostCount", c[2]);
            list.add(o);
        }
        m.put("attList", list);
        return m;
    }

    public Map<String, Object> getMyJourneyList(Req r) {
        if (r.member() == null) return ret("3");
        String me = r.p("meNo"), him = r.p("memberNo");
        List<Game> all = new ArrayList<Game>();
        for (Game g : s.seed.games) {
            if ((me.equals(g.sWinner) && him.equals(g.sLoser)) || (him.equals(g.sWinner) && me.equals(g.sLoser))) all.add(g);
        }
        Collections.sort(all, new Comparator<Game>() {
            public int compare(Game a, Game b) {
                return b.dBeginDate.compareTo(a.dBeginDate);
            }
        });
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Game g : page(m, all, r)) {
            Player w = s.player(g.sWinner), l = s.player(g.sLoser);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sRoomName", roomName(g.sRoomNo));
            o.put("sTableNo", g.sTableNo);
            o.put("sTotal", g.sWinCount + g.sLostCount);
            o.put("dBeginDate", g.dBeginDate);
            o.put("dEndDate", g.dEndDate);
            o.put("sWinner", g.sWinner);
            o.put("wNickName", w == null ? "" : w.sNickName);
            o.put("wsPic", w == null ? "" : w.sPic);
            o.put("sWinCount", g.sWinCount);
            o.put("sLoser", g.sLoser);
            o.put("lNickName", l == null ? "" : l.sNickName);
            o.put("lsPic", l == null ? "" : l.sPic);
            o.put("sLostCount", g.sLostCount);
            list.add(o);
        }
        m.put("jurList", list);
        return m;
    }

    /**
     * Match lists. type 3: a series' or a hall's matches (sSubjectNo / sRoomNo, without sMatchNo), whoever asks;
     * otherwise sMemberNo limits to the matches he signed up for, sRoomNo to a hall, sCityName to a city.
     * sSignNo is the asker's (sMeNo, else sMemberNo) sign-up number.
     */
    public Map<String, Object> getMatchList(Req r) {
        if (r.member() == null) return ret("3");
        boolean series = "3".equals(r.p("type"));
        String member = r.p("sMemberNo"), roomNo = r.p("sRoomNo"), subject = r.p("sSubjectNo");
        String city = r.dec("sCityName"), name = r.dec("sMatchName"), roomName = r.dec("sRoomName");
        String me = r.p("sMeNo").isEmpty() ? member : r.p("sMeNo");
        List<Match> all = new ArrayList<Match>();
        for (Match x : s.seed.matches) {
            if (series && !subject.isEmpty() && !subject.equals(x.sSubjectNo)) continue;
            if (series && x.sMatchNo.equals(r.p("sMatchNo"))) continue;
            if (!series && !member.isEmpty() && signUp(x.sMatchNo, member) == null) continue;
            if (!roomNo.isEmpty() && !roomNo.equals(x.sRoomNo)) continue;
            if (roomNo.isEmpty() && !roomName.isEmpty() && !roomName(x.sRoomNo).contains(roomName)) continue;
            if (!name.isEmpty() && !x.sMatchName.contains(name)) continue;
            Room room = room(x.sRoomNo);
            if (!city.isEmpty() && !sameCity(city, cityName(room == null ? "" : room.sCityNo))) continue;
            all.add(x);
        }
        Collections.sort(all, new Comparator<Match>() {
            public int compare(Match a, Match b) {
                return b.dBeginDate.compareTo(a.dBeginDate);
            }
        });
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Match x : page(m, all, r)) {
            Map<String, Object> o = matchFields(x);
            SignUp u = signUp(x.sMatchNo, me);
            o.put("sSignNo", u == null ? "" : u.sSignNo);
            list.add(o);
        }
        m.put("mchList", list);
        return m;
    }

    private static boolean sameCity(String a, String b) {
        return !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    private Map<String, Object> matchFields(Match x) {
        Room room = room(x.sRoomNo);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("sMatchNo", x.sMatchNo);
        o.put("sMatchName", x.sMatchName);
        o.put("sRoomNo", x.sRoomNo);
        o.put("sRoomName", roomName(x.sRoomNo));
        o.put("sAddress", room == null ? "" : room.sAddress);
        o.put("sSubjectNo", x.sSubjectNo);
        o.put("sGradeNo", x.sGradeNo);
        o.put("iScale", x.iScale);
        o.put("iType", x.iType);
        o.put("sBallTypeNo", x.sBallTypeNo);
        o.put("sPic", x.sPic);
        o.put("dSignBeginDate", x.dSignBeginDate);
        o.put("dSignEndDate", x.dSignEndDate);
        o.put("dBeginDate", x.dBeginDate);
        o.put("dEndDate", x.dEndDate);
        o.put("dDate", x.dDate);
        o.put("fMSignFee", x.fMSignFee);
        o.put("fFSignFee", x.fFSignFee);
        o.put("fChampionBonus", x.fChampionBonus);
        o.put("fSecondBonus", x.fSecondBonus);
        o.put("fThirdBonus", x.fThirdBonus);
        o.put("sContact", x.sContact);
        o.put("iStatus", x.iStatus);
        o.put("iMatchClass", x.iMatchClass);
        return o;
    }

    // ================= matches =================

    public Map<String, Object> getRealCityList(Req r) {
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (City c : s.seed.cities) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sCityNo", c.sCityNo);
            o.put("sLetters", c.sLetters);
            o.put("sCityName", c.sCityName);
            o.put("iHot", c.iHot);
            list.add(o);
        }
        m.put("cityList", list);
        return m;
    }

    public Map<String, Object> getMatchDetail(Req r) {
        if (r.member() == null) return ret("3");
        Match x = match(r.p("sMatchNo"));
        if (x == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.putAll(matchFields(x));
        m.put("bIsHitpool", x.bIsHitpool);
        m.put("iSignType", x.iSignType);
        m.put("fMSignFee2", x.fMSignFee2);
        m.put("fFSignFee2", x.fFSignFee2);
        m.put("sDescription", x.sDescription);
        SignUp u = signUp(x.sMatchNo, r.p("sMemberNo"));
        m.put("iSignStatus", u == null ? 0 : u.iSignStatus);
        m.put("iSignCount", paidSignUps(x.sMatchNo).size());
        return m;
    }

    /** ret 0 draw not open, 1 open; status "-1" not in the draw, "0" may draw, n = drawn number n. */
    public Map<String, Object> getDrawInfo(Req r) {
        if (r.member() == null) return ret("3");
        Match x = match(r.p("sMatchNo"));
        if (x == null) return ret("2");
        SignUp u = signUp(x.sMatchNo, r.p("sMemberNo"));
        Map<String, Object> m = ret(x.iStatus == 5 && x.drawOpen ? "1" : "0");
        m.put("status", u == null || u.iSignStatus != 2 ? "-1" : String.valueOf(u.orderNo));
        m.put("luckyDraw", u == null ? 0 : u.luckyDraw);
        m.put("sStage", x.sStage);
        return m;
    }

    String draw(String matchNo, String memberNo) {
        Match x = match(matchNo);
        SignUp u = signUp(matchNo, memberNo);
        if (x == null || x.iStatus != 5 || !x.drawOpen) return "-1";
        if (u == null || u.iSignStatus != 2) return "-3";
        if (u.orderNo > 0) return String.valueOf(u.orderNo);
        List<SignUp> paid = paidSignUps(matchNo);
        List<Integer> free = new ArrayList<Integer>();
        for (int i = 1; i <= paid.size(); i++) free.add(i);
        for (SignUp o : paid) free.remove(Integer.valueOf(o.orderNo));
        if (free.isEmpty()) return "0";
        u.orderNo = free.get(s.random.nextInt(free.size()));
        return String.valueOf(u.orderNo);
    }

    public Map<String, Object> matchSignUpInfo(Req r) {
        if (r.member() == null) return ret("3");
        Match x = match(r.p("sMatchNo"));
        SignUp u = signUp(r.p("sMatchNo"), r.p("sMemberNo"));
        if (x == null || u == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("sPlayerNo", u.sMemberNo);
        m.put("sSignNo", u.sSignNo);
        m.put("sMobile", u.sMobile);
        Player p = s.player(u.sMemberNo);
        m.put("sNickName", p == null ? "" : p.sNickName);
        m.put("sName", u.sName);
        m.put("sSex", u.sSex);
        m.put("sID", u.sID);
        m.put("bIsSeeds", false);
        m.put("sSignType", u.sSignType);
        m.put("iSignWay", 0);
        m.put("dSignTime", u.dSignTime);
        m.put("iPayType", u.iPayType);
        m.put("fPayMoney", u.fPayMoney);
        m.put("dPayTime", u.dPayTime);
        m.put("iStatus", u.iSignStatus);
        m.put("fMSignFee", x.fMSignFee);
        m.put("fFSignFee", x.fFSignFee);
        m.put("fMSignFee2", x.fMSignFee2);
        m.put("fFSignFee2", x.fFSignFee2);
        m.put("iIntegralMultiple", x.iIntegralMultiple);
        return m;
    }

    /** ret 0 ok (signUpNo), 1 already signed up, 2 not open / full, 3 no such match, 4 login expired. */
    public Map<String, Object> signMatch(Req r) {
        if (r.member() == null) return ret("4");
        Match x = match(r.p("sMatchNo"));
        String no = r.p("sMemberNo");
        if (x == null || s.player(no) == null) return ret("3");
        if (signUp(x.sMatchNo, no) != null) return ret("1");
        if (x.iStatus != 3 || x.iMatchClass != 1 || paidSignUps(x.sMatchNo).size() >= x.iScale) return ret("2");
        SignUp u = new SignUp();
        u.sSignNo = "S" + (++s.counter);
        u.sMatchNo = x.sMatchNo;
        u.sMemberNo = no;
        u.sName = r.dec("sName");
        u.sMobile = r.p("sMobile");
        u.sSex = "0".equals(r.p("sSex")) ? "0" : "1";
        u.sID = r.p("sID");
        u.sSignType = r.i("iSignType", 0);
        u.dSignTime = AppServer.time(System.currentTimeMillis());
        u.iSignStatus = fee(x, u) == 0 ? 2 : 1;
        s.signUps.add(u);
        Map<String, Object> m = ret("0");
        m.put("signUpNo", u.sSignNo);
        return m;
    }

    private static double fee(Match x, SignUp u) {
        boolean woman = "0".equals(u.sSex);
        if (u.sSignType == 1) return woman ? x.fFSignFee2 : x.fMSignFee2;
        return woman ? x.fFSignFee : x.fMSignFee;
    }

    private SignUp signUpByNo(String signNo) {
        for (SignUp u : s.signUps) if (u.sSignNo.equals(signNo)) return u;
        return null;
    }

    /** Opens a payment order for an unpaid sign-up: null when there is none or the money is not its fee. */
    private Order newOrder(Req r, String prefix, int payType) {
        SignUp u = signUpByNo(r.p("sSignNo"));
        if (u == null || !u.sMatchNo.equals(r.p("sMatchNo")) || u.iSignStatus != 1) return null;
        if (Math.abs(fee(match(u.sMatchNo), u) - r.d("fMoney")) > 0.005) return null;
        Order o = new Order();
        o.id = prefix + System.currentTimeMillis() + (++s.counter);
        o.signNo = u.sSignNo;
        o.money = r.d("fMoney");
        o.payType = payType;
        s.orders.put(o.id, o);
        return o;
    }

    private void markPaid(Order o) {
        SignUp u = signUpByNo(o.signNo);
        o.paid = true;
        u.iSignStatus = 2;
        u.iPayType = o.payType;
        u.fPayMoney = o.money;
        u.dPayTime = AppServer.time(System.currentTimeMillis());
    }

    public Map<String, Object> getWeiXinPayInfo(Req r) {
        if (r.member() == null) return ret("3");
        Order o = newOrder(r, "wx", 0);
        if (o == null) return ret("1");
        Map<String, Object> m = ret("0");
        String nonce = AppServer.md5(o.id).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        m.put("appId", "wx0000000000000000");
        m.put("partnerId", "1000000000");
        // prepayId is this stub's own order id. In WeChat Pay, prepay_id is issued by WeChat's
        // unified-order API, so the WeChat SDK has no order behind this value.
        m.put("prepayId", o.id);
        m.put("nonceStr", nonce);
        m.put("timeStamp", ts);
        m.put("packageValue", "Sign=WXPay");
        // The sign is an uppercase MD5 of the sorted parameter string with nothing appended.
        // WeChat Pay's APP signature appends "&key=" and the merchant's API key before hashing, so
        // WeChat does not accept a sign built this way.
        m.put("sign", AppServer.md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000000&prepayid="
                + o.id + "&timestamp=" + ts).toUpperCase());
        return m;
    }

    /** Called by the app after WeChat answered paid: checks the order, then the sign-up is paid. */
    public Map<String, Object> getWeiXinPayResult(Req r) {
        if (r.member() == null) return ret("3");
        Order o = s.orders.get(r.p("transactionId"));
        Map<String, Object> m;
        if (o == null || !o.signNo.equals(r.p("signNo"))) {
            m = ret("1");
            m.put("state_des", "订单不存在");
        } else if (Math.abs(o.money - r.d("fPayMoney")) > 0.005) {
            m = ret("1");
            m.put("state_des", "支付金额不符");
        } else {
            markPaid(o);
            m = ret("0");
            m.put("state_des", "支付成功");
        }
        return m;
    }

    public Map<String, Object> getAliPayInfo(Req r) {
        if (r.member() == null) return ret("3");
        Order o = newOrder(r, "ali", 1);
        if (o == null) return ret("1");
        SignUp u = signUpByNo(o.signNo);
        Map<String, Object> m = ret("0");
        m.put("partner", "2088000000000000");
        m.put("seller_id", "pay@cueapp.example");
        m.put("service", "mobile.securitypay.pay");
        m.put("_input_charset", "utf-8");
        m.put("payment_type", "1");
        m.put("notify_url", "http://payserver.example:9815/ForAppSvc/verifyAliPayResult");
        m.put("out_trade_no", o.id);
        m.put("subject", match(u.sMatchNo).sMatchName);
        m.put("body", "赛事报名费");
        m.put("total_fee", String.format("%.2f", o.money));
        m.put("sign_type", "RSA");
        // sign_type says RSA, but the sign is an MD5 hex of the order id and amount. Alipay's
        // mobile.securitypay.pay expects an RSA signature over the sorted request parameters.
        m.put("sign", AppServer.md5(o.id + o.money));
        return m;
    }

    /** aliPayResult is Alipay's answer "resultStatus={9000};memo={...};result={...}": 9000 = paid → "0". */
    public Map<String, Object> verifyAliPayResult(Req r) {
        if (r.member() == null) return ret("3");
        String res = r.dec("aliPayResult");
        int a = res.indexOf("resultStatus={"), b = a < 0 ? -1 : res.indexOf('}', a);
        String status = b < 0 ? "" : res.substring(a + 14, b);
        if ("8000".equals(status) || "6002".equals(status)) return ret(status);
        if (!"9000".equals(status)) return ret("1");
        Order o = s.orders.get(r.p("out_trade_no"));
        if (o == null || Math.abs(o.money - r.d("total_fee")) > 0.005) return ret("1");
        markPaid(o);
        return ret("0");
    }

    public Map<String, Object> matchPlyList(Req r) {
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SignUp u : page(m, paidSignUps(r.p("sMatchNo")), r)) {
            Player p = s.player(u.sMemberNo);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sSignNo", u.sSignNo);
            o.put("sMemberNo", u.sMemberNo);
            o.put("sMobile", u.sMobile);
            o.put("sPic", p == null ? "" : p.sPic);
            o.put("sSex", u.sSex);
            o.put("sNickName", p == null ? "" : p.sNickName);
            o.put("lvName", p == null ? "" : gradeName(p.iGradePoint));
            o.put("lvPoint", p == null ? 0 : p.iGradePoint);
            o.put("name", u.sName);
            list.add(o);
        }
        m.put("plyList", list);
        return m;
    }

    public Map<String, Object> getDrawResults(Req r) {
        if (r.member() == null) return ret("3");
        List<SignUp> paid = paidSignUps(r.p("sMatchNo"));
        List<SignUp> drawn = new ArrayList<SignUp>();
        for (SignUp u : paid) if (u.orderNo > 0) drawn.add(u);
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SignUp u : page(m, drawn, r)) {
            Player p = s.player(u.sMemberNo);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sMemberNo", u.sMemberNo);
            o.put("sOrderNo", String.valueOf(u.orderNo));
            o.put("sSex", u.sSex);
            o.put("sPic", p == null ? "" : p.sPic);
            o.put("sNickName", p == null ? "" : p.sNickName);
            o.put("sName", u.sName);
            o.put("lvNAME", p == null ? "" : gradeName(p.iGradePoint));
            o.put("lvPOINT", p == null ? 0 : p.iGradePoint);
            o.put("luckyDraw", u.luckyDraw);
            list.add(o);
        }
        m.put("drawList", list);
        m.put("recordCount", paid.size()); // the grid has a slot for every player in the draw
        return m;
    }

    public Map<String, Object> matchScheduleList(Req r) {
        if (r.member() == null) return ret("3");
        List<Sched> all = new ArrayList<Sched>();
        for (Sched g : s.seed.schedules) {
            if (g.sMatchNo.equals(r.p("sMatchNo")) && g.sStagesNo.equals(r.p("sStagesNo"))) all.add(g);
        }
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Sched g : page(m, all, r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sRoundName", g.sRoundName);
            o.put("iRound", g.iRound);
            o.put("iGame", g.iGame);
            side(o, "A", g.sMatchNo, g.AMemberNo);
            o.put("iScoreA", g.iScoreA);
            side(o, "B", g.sMatchNo, g.BMemberNo);
            o.put("iScoreB", g.iScoreB);
            o.put("sWinner", g.sWinner.equals(g.AMemberNo) ? "A" : g.sWinner.equals(g.BMemberNo) ? "B" : "Z"); // the winner's side
            o.put("iWinType", g.iWinType);
            o.put("dBeginTime", g.dBeginTime);
            o.put("sTableNo", g.sTableNo);
            o.put("sReferee", g.sReferee);
            o.put("iFrame", g.iFrame);
            list.add(o);
        }
        m.put("mchSchList", list);
        return m;
    }

    private void side(Map<String, Object> o, String x, String matchNo, String memberNo) {
        Player p = s.player(memberNo);
        SignUp u = signUp(matchNo, memberNo);
        o.put(x + "MemberNo", memberNo);
        o.put(x + "Mobile", u != null ? u.sMobile : p != null ? p.sMobile : "");
        o.put(x + "Name", u != null ? u.sName : p != null ? p.sName : "");
        o.put(x + "NickName", p == null ? "" : p.sNickName);
        o.put(x + "Sex", p == null ? "" : String.valueOf(p.sSex));
        o.put(x + "Pic", p == null ? "" : p.sPic);
    }

    public Map<String, Object> matchResultList(Req r) {
        if (r.member() == null) return ret("3");
        final Match x = match(r.p("sMatchNo"));
        List<Result> all = new ArrayList<Result>();
        for (Result res : s.seed.results) if (res.sMatchNo.equals(r.p("sMatchNo"))) all.add(res);
        Collections.sort(all, new Comparator<Result>() {
            public int compare(Result a, Result b) {
                return a.iMatchRank - b.iMatchRank;
            }
        });
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Result res : page(m, all, r)) {
            Player p = s.player(res.sMemberNo);
            SignUp u = signUp(res.sMatchNo, res.sMemberNo);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("sSignNo", u == null ? "" : u.sSignNo);
            o.put("sMemberNo", res.sMemberNo);
            o.put("sMobile", u == null ? "" : u.sMobile);
            o.put("sNickName", p == null ? "" : p.sNickName);
            o.put("sName", u != null ? u.sName : p != null ? p.sName : "");
            o.put("sPic", p == null ? "" : p.sPic);
            o.put("sSex", p == null ? "" : String.valueOf(p.sSex));
            o.put("sPhoto", res.sPhoto);
            o.put("iMatchRank", res.iMatchRank);
            o.put("iAddIntegral", res.iAddIntegral);
            o.put("iIntegralMultiple", x == null ? 1 : x.iIntegralMultiple);
            list.add(o);
        }
        m.put("mchRelList", list);
        return m;
    }

    /** The series ranking: match integral (iAddIntegral × the match's multiple) summed over the series' matches. */
    public Map<String, Object> subjectMatchsRankInfo(Req r) {
        if (r.member() == null) return ret("3");
        final String subject = r.p("sSubjectNo");
        List<Player> all = new ArrayList<Player>();
        for (Result res : s.seed.results) {
            Match x = match(res.sMatchNo);
            Player p = s.player(res.sMemberNo);
            if (x != null && p != null && !subject.isEmpty() && subject.equals(x.sSubjectNo) && !all.contains(p)) all.add(p);
        }
        Collections.sort(all, new Comparator<Player>() {
            public int compare(Player a, Player b) {
                return matchIntegral(b.sMemberNo, subject) - matchIntegral(a.sMemberNo, subject);
            }
        });
        Map<String, Object> m = ret("0");
        int from = Math.max(0, (Math.max(1, r.i("pageIndex", 1)) - 1) * Math.max(1, r.i("pageSize", 10)));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int rank = from;
        for (Player p : page(m, all, r)) {
            Map<String, Object> o = playerRow(p, r.p("sMemberNo"));
            o.put("Ranks", ++rank);
            o.put("iMatchIntegral", matchIntegral(p.sMemberNo, subject));
            list.add(o);
        }
        m.put("rankList", list);
        return m;
    }

    public Map<String, Object> getInformationsList(Req r) {
        if (r.member() == null) return ret("3");
        List<News> all = new ArrayList<News>();
        for (News n : s.seed.news) {
            if (n.iType.equals(r.p("iType")) && (r.p("sMatchNo").isEmpty() || n.sMatchNo.equals(r.p("sMatchNo")))) all.add(n);
        }
        Collections.sort(all, new Comparator<News>() {
            public int compare(News a, News b) {
                return b.Info_publishDate.compareTo(a.Info_publishDate);
            }
        });
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (News n : page(m, all, r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("Info_key", n.Info_key);
            o.put("Info_title", n.Info_title);
            o.put("Info_deputyTitle", n.Info_deputyTitle);
            o.put("Info_imgs", n.Info_imgs);
            o.put("Info_summary", n.Info_summary);
            o.put("Info_publishDate", n.Info_publishDate);
            list.add(o);
        }
        m.put("infoList", list);
        return m;
    }

    // ================= halls =================

    /** Halls of a city (cityName), matching sRoomName, nearest first from latitude/longitude. */
    public Map<String, Object> getRoomList(Req r) {
        if (r.member() == null) return ret("3");
        String city = r.dec("cityName"), name = r.dec("sRoomName");
        final double lat = r.d("latitude"), lon = r.d("longitude");
        final boolean located = Math.abs(lat) > 0.001 || Math.abs(lon) > 0.001;
        List<Room> all = new ArrayList<Room>();
        for (Room x : s.seed.rooms) {
            if (!city.isEmpty() && !sameCity(city, cityName(x.sCityNo))) continue;
            if (!name.isEmpty() && !x.sRoomName.contains(name)) continue;
            all.add(x);
        }
        if (located) {
            Collections.sort(all, new Comparator<Room>() {
                public int compare(Room a, Room b) {
                    return Double.compare(km(lat, lon, a), km(lat, lon, b));
                }
            });
        }
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Room x : page(m, all, r)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("Distance", located ? Math.round(km(lat, lon, x) * 100) / 100.0 : 0.0);
            o.put("bJoin", s.roomMembers.contains(x.sRoomNo + ">" + r.p("memberNo")) ? 1 : 0);
            o.put("iRoomType", x.iRoomType);
            o.put("sAddress", x.sAddress);
            o.put("sRoomImgs", x.sRoomImgs);
            o.put("sRoomName", x.sRoomName);
            o.put("sRoomNo", x.sRoomNo);
            list.add(o);
        }
        m.put("roomList", list);
        return m;
    }

    private static double km(double lat, double lon, Room x) {
        double dLat = Math.toRadians(x.latitude - lat), dLon = Math.toRadians(x.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(x.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public Map<String, Object> getRoomDetail(Req r) {
        if (r.member() == null) return ret("3");
        Room x = room(r.p("sRoomNo"));
        if (x == null) return ret("1");
        Map<String, Object> m = ret("0");
        m.put("sRoomNo", x.sRoomNo);
        m.put("sRoomName", x.sRoomName);
        m.put("sAddress", x.sAddress);
        m.put("iRoomType", x.iRoomType);
        m.put("sTel", x.sTel);
        m.put("sOpen", x.sOpen);
        m.put("sDes", x.sDes);
        m.put("iAttention", s.roomMembers.contains(x.sRoomNo + ">" + r.p("sMemberNo")) ? 1 : 0);
        m.putAll(x.services);
        m.put("imgList", x.imgList);
        m.put("tableList", x.tableList);
        return m;
    }

    private List<Player> roomPlayers(String roomNo) {
        List<Player> list = new ArrayList<Player>();
        for (String rm : s.roomMembers) {
            String[] ab = rm.split(">");
            if (ab[0].equals(roomNo) && s.player(ab[1]) != null) list.add(s.player(ab[1]));
        }
        return list;
    }

    public Map<String, Object> getRoomPlayerList(Req r) {
        if (r.member() == null) return ret("3");
        if (room(r.p("sRoomNo")) == null) return ret("1");
        Map<String, Object> m = ret("0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Player p : page(m, roomPlayers(r.p("sRoomNo")), r)) {
            Map<String, Object> o = playerRow(p, r.p("memberNo"));
            o.put("LVNAME", gradeName(p.iGradePoint));
            o.put("levelPoint", p.iGradePoint);
            list.add(o);
        }
        m.put("rPlyLis", list);
        return m;
    }

    /** option 0 join, 1 leave. ret 0 ok, 1 already so, 3 other, 4 login expired. */
    public Map<String, Object> attOrUnAttRoom(Req r) {
        if (r.member() == null) return ret("4");
        Room x = room(r.p("sRoomNo"));
        if (x == null || s.player(r.p("sMemberNo")) == null) return ret("3");
        String key = x.sRoomNo + ">" + r.p("sMemberNo");
        int option = r.i("option", -1);
        if (option == 0) return ret(s.roomMembers.add(key) ? "0" : "1");
        if (option == 1) return ret(s.roomMembers.remove(key) ? "0" : "1");
        return ret("3");
    }

    /** The hall's members by iGradePoint, without those who turned the ranking off (iRank 0). */
    public Map<String, Object> getRoomRankList(Req r) {
        if (r.member() == null) return ret("3");
        if (room(r.p("sRoomNo")) == null) return ret("1");
        List<Player> all = new ArrayList<Player>();
        for (Player p : roomPlayers(r.p("sRoomNo"))) if (p.iRank == 1) all.add(p);
        all = byGradePoint(all);
        Map<String, Object> m = ret("0");
        int rank = Math.max(0, (Math.max(1, r.i("pageIndex", 1)) - 1) * Math.max(1, r.i("pageSize", 10)));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Player p : page(m, all, r)) {
            Map<String, Object> o = playerRow(p, r.p("sMemberNo"));
            o.put("Ranks", ++rank);
            o.put("iGradePoint", p.iGradePoint);
            o.put("iMatchIntegral", matchIntegral(p.sMemberNo, null));
            list.add(o);
        }
        m.put("rRankList", list);
        return m;
    }

    // ================= video shows and logs =================

    private int showsToday(String memberNo) {
        String today = AppServer.time(System.currentTimeMillis()).substring(0, 10);
        int n = 0;
        for (VideoShow v : s.videoShows) if (v.memberNo.equals(memberNo) && v.day.equals(today)) n++;
        return n;
    }

    public Map<String, Object> prePublishVideoShow(Req r) {
        if (r.member() == null) return ret("3");
        if (s.player(r.p("memberno")) == null) return ret("2");
        return ret(showsToday(r.p("memberno")) >= s.videoShowDailyLimit ? "1" : "0");
    }

    public Map<String, Object> doPublishVideoShow(Req r) {
        if (r.member() == null) return ret("4");
        String no = r.p("memberNo");
        if (s.player(no) == null) return ret("3");
        if (r.p("vShowID").isEmpty()) return ret("1");
        if (showsToday(no) >= s.videoShowDailyLimit) return ret("2");
        VideoShow v = new VideoShow();
        v.memberNo = no;
        v.day = AppServer.time(System.currentTimeMillis()).substring(0, 10);
        v.params = new LinkedHashMap<String, String>(r.params);
        v.params.put("title", r.dec("title"));
        v.params.put("tk_city", r.dec("tk_city"));
        s.videoShows.add(v);
        return ret("0");
    }

    public Map<String, Object> doLogs(Req r) {
        return logLine("doLogs", r);
    }

    public Map<String, Object> addVideoDownLog(Req r) {
        return logLine("addVideoDownLog", r);
    }

    private Map<String, Object> logLine(String method, Req r) {
        Map<String, String> l = new LinkedHashMap<String, String>(r.params);
        l.remove("secret");
        l.remove("accessToken");
        l.put("method", method);
        s.logs.add(l);
        return ret("0");
    }

    // ================= web pages the app opens in a WebView =================

    /** /WapApp/News|Match|Video|Room?iKey=...: a tiny page, or null when there is no such item. */
    String page(String kind, String key) {
        if ("News".equals(kind)) {
            for (News n : s.seed.news) {
                if (n.Info_key.equals(key)) return html(n.Info_title, n.Info_publishDate + "<br>" + n.Info_content);
            }
        } else if ("Match".equals(kind)) {
            Match x = match(key);
            if (x != null) {
                return html(x.sMatchName, roomName(x.sRoomNo) + "<br>" + x.dBeginDate + "<br>" + x.sDescription.replace("rn", "<br>"));
            }
        } else if ("Video".equals(kind)) {
            for (VideoShow v : s.videoShows) {
                if (key.equals(v.params.get("vShowID"))) {
                    return html(v.params.get("title"), "<video src=\"" + v.params.get("vShowURL") + "\" poster=\"" + v.params.get("vShowImg")
                            + "\" controls></video>");
                }
            }
        } else if ("Room".equals(kind)) {
            Room x = room(key);
            if (x != null) return html(x.sRoomName, x.sAddress + "<br>" + x.sTel + "<br>" + x.sOpen);
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + body + "</p></body></html>";
    }

    // ================= lookups =================

    private <T> List<T> page(Map<String, Object> m, List<T> all, Req r) {
        int index = Math.max(1, r.i("pageIndex", 1)), size = Math.max(1, r.i("pageSize", 10));
        m.put("pageIndex", index);
        m.put("pageSize", size);
        m.put("recordCount", all.size());
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String gradeName(int points) {
        String name = "";
        for (Grade g : s.seed.grades) if (points >= g.min) name = g.name;
        return name;
    }

    private String gradeRange(int points) {
        String range = "";
        for (Grade g : s.seed.grades) if (points >= g.min) range = g.range;
        return range;
    }

    /** Points still needed for the next level (0 at the top). */
    private int nextLvPoint(int points) {
        for (Grade g : s.seed.grades) if (g.min > points) return g.min - points;
        return 0;
    }

    private static List<Player> byGradePoint(List<Player> list) {
        List<Player> sorted = new ArrayList<Player>(list);
        Collections.sort(sorted, new Comparator<Player>() {
            public int compare(Player a, Player b) {
                return b.iGradePoint - a.iGradePoint;
            }
        });
        return sorted;
    }

    /** Sum of iAddIntegral × multiple over the member's results (in one series when subject is given). */
    private int matchIntegral(String memberNo, String subject) {
        int sum = 0;
        for (Result res : s.seed.results) {
            Match x = match(res.sMatchNo);
            if (x == null || !res.sMemberNo.equals(memberNo) || (subject != null && !subject.equals(x.sSubjectNo))) continue;
            sum += res.iAddIntegral * x.iIntegralMultiple;
        }
        return sum;
    }

    private String cityName(String cityNo) {
        for (City c : s.seed.cities) if (c.sCityNo.equals(cityNo)) return c.sCityName;
        return "";
    }

    private Room room(String roomNo) {
        for (Room x : s.seed.rooms) if (x.sRoomNo.equals(roomNo)) return x;
        return null;
    }

    private String roomName(String roomNo) {
        Room x = room(roomNo);
        return x == null ? "" : x.sRoomName;
    }

    private Match match(String matchNo) {
        for (Match x : s.seed.matches) if (x.sMatchNo.equals(matchNo)) return x;
        return null;
    }

    private SignUp signUp(String matchNo, String memberNo) {
        for (SignUp u : s.signUps) if (u.sMatchNo.equals(matchNo) && u.sMemberNo.equals(memberNo)) return u;
        return null;
    }

    private List<SignUp> paidSignUps(String matchNo) {
        List<SignUp> list = new ArrayList<SignUp>();
        for (SignUp u : s.signUps) if (u.sMatchNo.equals(matchNo) && u.iSignStatus == 2) list.add(u);
        return list;
    }
}
