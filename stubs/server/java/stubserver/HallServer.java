/*
 * Stand-in for the hall's table server (TRS), which commands the tables of one hall (room R001 of data.json):
 * - announces itself over UDP to 127.0.0.1:9920 as "TRS:127.0.0.1", every second while no app is connected;
 * - speaks the binary Ts protocol on TCP 127.0.0.1:9181, frames as com.example.hitpool.playballnet.net.Packet/Encoder
 *   build them (big-endian; String = int length + UTF-8); option = result flag; replies echo the request's flag string
 *   as rankNum, pushes carry a fresh one;
 * - serves http://127.0.0.1:9186/SvcMain/<method> (JSON body of strings in; a JSON document with every string value
 *   URL-encoded out, as the backend stand-in answers) and the recorded frame videos under /Video/.
 * Tables, who sits where, games, scores and the lucky draw are held here and computed from the requests; players'
 * names, avatars and grades come from the backend stand-in (AppServer; a pushed notice also becomes one of its
 * messages). Tests play the hall's other side through the public methods: seat, opponentPoint, push,
 * luckyDrawStart/luckyDrawOver, kick, stop/restart, table, reset.
 * Every message in and out is logged to stdout (and kept in log).
 */
package stubserver;

import com.example.hitpool.playballnet.net.Encoder;
import com.example.hitpool.playballnet.net.Packet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HallServer {

    public static final int TCP_PORT = 9181;
    public static final int HTTP_PORT = 9186;
    public static final int UDP_PORT = 9920;
    /** Where the recorded frames are served: PreURL + table + "/" + gameNo + "/" + n + ".ts"/".mp4", live: table + "/live.ts". */
    public static final String VIDEO_URL = "http://127.0.0.1:" + HTTP_PORT + "/Video/";

    private static HallServer instance;

    // ---- state (plain fields; tests may read and change them) ----
    /** The hall's room in data.json. */
    public String roomNo = "R001";
    /** Tables "1".."8" (1-4 record video); free play unless a test sets a competition site on one. */
    public final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    /** Every game started here, oldest first (the current one of a table too). */
    public final List<Game> games = new ArrayList<Game>();
    /** msgIds the app acknowledged (0x2036 "ok"). */
    public final List<String> acks = new ArrayList<String>();
    /** The lucky draw's prizes, handed out in turn, one a shake; "" = no prize on that shake. */
    public final List<String> prizes = new ArrayList<String>();
    /** Lucky draw: 0 none yet, 2 running, 3 over. */
    public int drawStatus;
    public int drawTimes;
    /** memberNo -> shakes used in the current draw. */
    public final Map<String, Integer> shakes = new HashMap<String, Integer>();
    /** Every line printed. */
    public final List<String> log = new ArrayList<String>();

    long drawStart, drawEnds;
    int drawId, prizeTurn;
    long seq = System.currentTimeMillis() * 10;
    long gameSeq = System.currentTimeMillis() / 1000;
    final List<Conn> conns = new ArrayList<Conn>();
    final Timer timer = new Timer("hall-draw", true);
    int generation;
    ServerSocket tcp;
    HttpServer http;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static class Table {
        public final String no;
        public String type = "EightBalls";
        public String feiLv = "30";
        public int supportVideo, supportLive, isLiving;
        /** "-1" = free play; anything else = a competition site with the fields below. */
        public String siteId = "-1";
        public String stageName = "", siteName = "", competitionName = "", competitionNum = "";
        public int siteNum;
        /** Competition: frames to win. */
        public int frame;
        /** Index 0 = left, 1 = right. */
        public final List<Seat> seats = new ArrayList<Seat>();
        public Game game;

        Table(String no) {
            this.no = no;
        }
    }

    public static class Seat {
        public String memberNo, nickname = "", pic = "", gradeName = "", integralGrade = "", range = "";
        public int integral, gradePoint;
    }

    public static class Game {
        public String gameNo, tableNo, time;
        /** Match length set by 0x2026 (0 = free play, else 2n-1). */
        public int frames;
        public final Seat[] players = new Seat[2];
        public final int[] score = new int[2];
        /** Frames in order: {side won, integral added, grade points added}. */
        public final List<int[]> history = new ArrayList<int[]>();
        public boolean over;
        public String winner;
    }

    static class Conn {
        final Socket socket;
        final DataOutputStream out;
        String memberNo;
        /** The table this connection logged into with 0x2021. */
        String table;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }
    }

    /** Starts the server once and returns it. */
    public static synchronized HallServer start() {
        if (instance == null) {
            instance = new HallServer();
            instance.open();
        }
        return instance;
    }

    public static HallServer get() {
        return start();
    }

    public static void main(String[] args) {
        start();
    }

    HallServer() {
        reset();
    }

    /** Back to the hall's start: tables empty and free play, no games, no lucky draw, no acks. Connections stay. */
    public synchronized void reset() {
        tables.clear();
        for (int i = 1; i <= 8; i++) {
            Table t = new Table("" + i);
            t.supportVideo = i <= 4 ? 1 : 0;
            tables.put(t.no, t);
        }
        games.clear();
        acks.clear();
        prizes.clear();
        prizes.addAll(Arrays.asList("巧克粉一盒", "", "饮料一瓶", ""));
        drawStatus = drawTimes = prizeTurn = 0;
        drawStart = drawEnds = 0;
        drawId++;
        shakes.clear();
    }

    synchronized void open() {
        try {
            tcp = new ServerSocket();
            tcp.setReuseAddress(true);
            tcp.bind(new InetSocketAddress("127.0.0.1", TCP_PORT));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        } catch (IOException e) {
            close(tcp);
            throw new RuntimeException("hall stand-in could not bind 127.0.0.1:" + TCP_PORT + "/" + HTTP_PORT
                    + " (in use: another HallServer, e.g. started by another class loader or the start command?)", e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "hall-http");
                t.setDaemon(true);
                return t;
            }
        };
        http.setExecutor(Executors.newCachedThreadPool(daemon));
        http.start();
        final int gen = ++generation;
        final ServerSocket server = tcp;
        daemon("hall-accept", new Runnable() {
            @Override
            public void run() {
                accept(server);
            }
        });
        daemon("hall-udp", new Runnable() {
            @Override
            public void run() {
                announce(gen);
            }
        });
        print("listening on tcp 127.0.0.1:" + TCP_PORT + ", http 127.0.0.1:" + HTTP_PORT);
    }

    /** The hall goes away: stops listening and announcing, drops every connection. State is kept. */
    public synchronized void stop() {
        if (tcp == null) return;
        generation++;
        close(tcp);
        tcp = null;
        http.stop(0);
        for (Conn c : conns) close(c.socket);
        conns.clear();
        print("stopped");
    }

    /** The hall comes back (after stop). */
    public synchronized void restart() {
        if (tcp == null) open();
    }

    // ---- test calls: the hall's other side ----

    public synchronized Table table(String no) {
        return tables.get(no);
    }

    /** Seats a member (profile from the backend) at the table, as if a second phone logged in; syncs the table. */
    public synchronized void seat(String tableNo, String memberNo) {
        Table t = tables.get(tableNo);
        Model.Player p = AppServer.get().player(memberNo);
        if (t == null || p == null || t.seats.size() == 2) throw new IllegalArgumentException(tableNo + "/" + memberNo);
        print("test: seat " + memberNo + " at table " + tableNo);
        Table old = tableOf(memberNo);
        if (old != null) leave(old, memberNo, true);
        t.seats.add(newSeat(p));
        sync(t, 1);
    }

    /** A seat for the member, from the backend's profile. */
    Seat newSeat(Model.Player p) {
        Seat s = new Seat();
        s.memberNo = p.sMemberNo;
        s.nickname = p.sNickName;
        s.pic = p.sPic;
        s.integral = p.iIntegral;
        s.gradePoint = p.iGradePoint;
        s.gradeName = gradeName(p.iGradePoint);
        s.integralGrade = gradeName(p.iIntegral);
        s.range = gradeRange(p.iGradePoint);
        return s;
    }

    /** The opponent (the seated player without a connection, else the right one) wins a frame of the current game. */
    public synchronized void opponentPoint(String tableNo) {
        Table t = tables.get(tableNo);
        if (t == null || t.seats.size() < 2 || t.game == null || t.game.over) throw new IllegalStateException("no game at " + tableNo);
        int side = connAt(t, t.seats.get(0).memberNo) == null ? 0 : 1;
        print("test: opponent " + t.seats.get(side).memberNo + " scores at table " + tableNo);
        addFrame(t, side, t.seats.get(side).memberNo, null);
    }

    /** Pushes a 0x2036 message (JSON, see playballPager.BackGroundMessageBroad) to every connected app. */
    public synchronized void push(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        if (o.get("type").getAsInt() == 0) notice(o.getAsJsonObject("content").getAsJsonObject("extras"));
        for (Conn c : conns) send(c, 0x2036, 0, json);
    }

    /** A notice (type 0) is also one of the backend's messages to every member (its extras: news_id, type, scontent, stime). */
    void notice(JsonObject extras) {
        Model.Msg m = new Model.Msg();
        m.sID = extras.get("news_id").getAsString();
        m.sType = extras.get("type").getAsString();
        m.sContent = extras.get("scontent").getAsString();
        m.sTime = extras.get("stime").getAsString();
        AppServer app = AppServer.get();
        synchronized (app) {
            app.messages.add(0, m);
        }
    }

    /** Starts a lucky draw of secs seconds with times shakes for each member; pushes 0x2002. */
    public synchronized void luckyDrawStart(int secs, int times) {
        drawStatus = 2;
        drawStart = System.currentTimeMillis();
        drawEnds = drawStart + secs * 1000L;
        drawTimes = times;
        shakes.clear();
        final int id = ++drawId;
        for (Conn c : conns) send(c, 0x2002, 0, 2, secs, times);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (HallServer.this) {
                    if (drawId == id && drawStatus == 2) luckyDrawOver();
                }
            }
        }, secs * 1000L);
    }

    /** Ends the lucky draw; pushes 0x2004. */
    public synchronized void luckyDrawOver() {
        drawStatus = 3;
        for (Conn c : conns) send(c, 0x2004, 0);
    }

    /** The hall puts a member off their table (0x2027 to them, 0x2022 SycType 2 to the one left). */
    public synchronized void kick(String memberNo) {
        Table t = tableOf(memberNo);
        if (t != null) leave(t, memberNo, true);
    }

    // ---- TCP ----

    void accept(ServerSocket server) {
        while (true) {
            final Conn c;
            try {
                c = new Conn(server.accept());
            } catch (IOException e) {
                return;
            }
            synchronized (this) {
                if (tcp != server) { // accepted while the hall was going away
                    close(c.socket);
                    return;
                }
                conns.add(c);
            }
            print("app connected from port " + c.socket.getPort());
            daemon("hall-conn", new Runnable() {
                @Override
                public void run() {
                    read(c);
                }
            });
        }
    }

    void read(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                int len = Encoder.readInt(0, head);
                if (len == 4) {
                    print("<- " + who(c) + " ping, -> pong");
                    write(c, head);
                    continue;
                }
                byte[] b = new byte[3];
                in.readFully(b);
                byte[] body = new byte[len - 7];
                in.readFully(body);
                Packet p = new Packet(Encoder.readShort(0, b));
                p.setOption(b[2]);
                p.setBody(body);
                handle(c, p);
            }
        } catch (Exception e) {
            synchronized (this) {
                conns.remove(c);
                Table t = c.table == null ? null : tables.get(c.table);
                int side = t == null ? -1 : t.seats.indexOf(seatOf(t, c.memberNo));
                if (side >= 0 && !"-1".equals(t.siteId) && t.game != null && !t.game.over) {
                    t.game.over = true; // a competition player's link drops: the other one wins (SycType 3)
                    t.game.winner = t.seats.get(1 - side).memberNo;
                    sync(t, 3);
                }
            }
            close(c.socket);
            print("app " + who(c) + " disconnected (" + e + ")");
        }
    }

    synchronized void handle(Conn c, Packet p) {
        int type = p.getType() & 0xffff;
        switch (type) {
            case 0x2001: { // LoginRoom: plyId, pwd, flag -> [tableNo, range]
                String ply = p.decodeString(), pwd = p.decodeString(), flag = p.decodeString();
                in(c, type, ply, pwd, flag);
                Model.Player pl = AppServer.get().player(ply);
                if (pl == null || !pl.pwdMd5.isEmpty() && !pl.pwdMd5.equalsIgnoreCase(pwd)) {
                    send(c, type, 1, flag);
                    break;
                }
                c.memberNo = ply;
                Table t = tableOf(ply);
                send(c, type, 0, flag, t == null ? "" : t.no, gradeRange(pl.iGradePoint));
                break;
            }
            case 0x2020: { // GetRoomInfo: flag -> [roomId, roomName]
                String flag = p.decodeString();
                in(c, type, flag);
                send(c, type, 0, flag, roomNo, roomName());
                break;
            }
            case 0x2005: { // GetLuckBallInfo: flag
                String flag = p.decodeString();
                in(c, type, flag);
                List<Object> f = new ArrayList<Object>(Arrays.<Object>asList(flag, items(), date(drawStart), date(drawEnds),
                        clock(drawStart), clock(drawEnds), (int) ((drawEnds - drawStart) / 60000), left(c.memberNo), drawStatus));
                if (drawStatus == 3) f.addAll(Arrays.<Object>asList(drawTimes, ""));
                else f.add(secsLeft());
                send(c, type, 1, f.toArray());
                break;
            }
            case 0x2021: { // TableLogin
                String member = p.decodeString(), tableNo = p.decodeString(), pic = p.decodeString(), nick = p.decodeString();
                int integral = p.decodeInt(), gradePoint = p.decodeInt();
                String gradeName = p.decodeString(), integralGrade = p.decodeString(), range = p.decodeString(), flag = p.decodeString();
                in(c, type, member, tableNo, pic, nick, integral, gradePoint, gradeName, integralGrade, range, flag);
                Table t = tables.get(tableNo);
                if (t == null) {
                    send(c, type, 1, flag);
                    break;
                }
                c.memberNo = member;
                Seat me = seatOf(t, member);
                int opt = 5;
                if (me == null && t.seats.size() == 2) {
                    List<Object> f = tableInfo(t, flag, 0);
                    for (int i = 0; i < 2; i++) f.addAll(player(t, i, false));
                    send(c, type, 3, f.toArray());
                    break;
                }
                if (me == null) {
                    Table old = tableOf(member);
                    if (old != null) leave(old, member, false);
                    me = new Seat();
                    me.memberNo = member;
                    me.pic = pic;
                    me.nickname = nick;
                    me.integral = integral;
                    me.gradePoint = gradePoint;
                    me.gradeName = gradeName;
                    me.integralGrade = integralGrade;
                    me.range = range;
                    t.seats.add(me);
                    opt = 0;
                }
                c.table = t.no;
                send(c, type, opt, tableInfo(t, flag, t.seats.indexOf(me)).toArray());
                sync(t, 1);
                break;
            }
            case 0x2023: { // KickPly: n, n x plyId, flag
                int n = p.decodeInt();
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < n; i++) ids.add(p.decodeString());
                String flag = p.decodeString();
                in(c, type, n, ids, flag);
                boolean competition = false;
                for (String id : ids) {
                    Table t = tableOf(id);
                    if (t != null && !"-1".equals(t.siteId)) competition = true;
                }
                send(c, type, competition ? 2 : 0, flag);
                if (competition) break;
                for (String id : ids) { // the kicked get 0x2027; one who kicks another takes the freed seat, the table is synced
                    Table t = tableOf(id);
                    if (t == null) continue;
                    int at = t.seats.indexOf(seatOf(t, id));
                    leave(t, id, true);
                    if (id.equals(c.memberNo)) continue; // leaving the table
                    Table old = tableOf(c.memberNo);
                    if (old != null) leave(old, c.memberNo, false);
                    t.seats.add(Math.min(at, t.seats.size()), newSeat(AppServer.get().player(c.memberNo)));
                    c.table = t.no;
                    sync(t, 1);
                }
                break;
            }
            case 0x2024: { // SubmitFrame: opType, plyId (scorer), siteId, gameNo, total points, flag -> [opType, winId]
                byte op = p.decodeByte();
                String ply = p.decodeString(), site = p.decodeString(), gameNo = p.decodeString();
                int total = p.decodeInt();
                String flag = p.decodeString();
                in(c, type, op, ply, site, gameNo, total, flag);
                Table t = tableOf(ply);
                Game g = t == null ? null : t.game;
                int opt = t == null || t.seats.size() < 2 ? 1 : g == null ? 2 : g.over || !g.gameNo.equals(gameNo) ? 5
                        : total != g.score[0] + g.score[1] + 1 ? 6 : 0;
                send(c, type, opt, flag, op, ply);
                if (opt == 0 && op == 1) addFrame(t, t.seats.indexOf(seatOf(t, ply)), c.memberNo, null);
                break;
            }
            case 0x2026: { // SetGameFrameCount: frames, flag -> to the table [frames, operPlyId, gameNo, aRest, bRest]
                int frames = p.decodeInt();
                String flag = p.decodeString();
                in(c, type, frames, flag);
                Table t = c.memberNo == null ? null : tableOf(c.memberNo);
                if (t == null || t.seats.size() < 2) {
                    send(c, type, 1, flag);
                    break;
                }
                endGame(t);
                Game g = new Game();
                g.gameNo = "" + (++gameSeq);
                g.tableNo = t.no;
                g.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                g.frames = frames;
                g.players[0] = t.seats.get(0);
                g.players[1] = t.seats.get(1);
                games.add(g);
                t.game = g;
                for (Conn o : connsAt(t)) send(o, type, 0, o == c ? flag : fresh(), frames, c.memberNo, g.gameNo, 0, 0);
                break;
            }
            case 0x2029: { // CancelLastFrame: siteId (long), plyId (side undone), flag; then 0x2025 flag 2
                long site = p.decodeLong();
                String ply = p.decodeString(), flag = p.decodeString();
                in(c, type, site, ply, flag);
                Table t = tableOf(ply);
                Game g = t == null ? null : t.game;
                int side = t == null ? -1 : t.seats.indexOf(seatOf(t, ply));
                int[] last = g == null || g.history.isEmpty() ? null : g.history.get(g.history.size() - 1);
                if (last == null || last[0] != side) {
                    send(c, type, 1, flag);
                    break;
                }
                g.history.remove(g.history.size() - 1);
                g.score[side]--;
                g.over = false;
                g.winner = null;
                Seat s = t.seats.get(side);
                s.integral -= last[1];
                s.gradePoint -= last[2];
                send(c, type, 0, flag);
                pushFrame(t, 2, last, c.memberNo, null);
                break;
            }
            case 0x2033: { // GiveUp: flag, siteNum (long) -> [aPlyNo, winPly, losePly]
                String flag = p.decodeString();
                long siteNum = p.decodeLong();
                in(c, type, flag, siteNum);
                Table t = c.memberNo == null ? null : tableOf(c.memberNo);
                if (t == null || t.seats.size() < 2) {
                    send(c, type, 1, c.memberNo, "", "");
                    break;
                }
                int other = 1 - t.seats.indexOf(seatOf(t, c.memberNo));
                String win = t.seats.get(other).memberNo;
                send(c, type, 0, c.memberNo, win, c.memberNo);
                Game g = t.game;
                if (g != null) { // ends as a finished game ends: 0x2025 with the winner
                    g.over = true;
                    g.winner = win;
                    pushFrame(t, 0, new int[] {other, 0, 0}, c.memberNo, null);
                }
                break;
            }
            case 0x2034: { // UpLoadScore: the point the app sent before the link dropped
                String flag = p.decodeString(), gameNo = p.decodeString(), tableNo = p.decodeString();
                int a = p.decodeInt(), b = p.decodeInt();
                String idA = p.decodeString(), idB = p.decodeString();
                int count = p.decodeInt();
                String winId = p.decodeString(), gameId = p.decodeString();
                in(c, type, flag, gameNo, tableNo, a, b, idA, idB, count, winId, gameId);
                Table t = tables.get(tableNo);
                Game g = t == null ? null : t.game;
                boolean add = g != null && !g.over && g.gameNo.equals(gameNo) && a + b == g.score[0] + g.score[1] + 1
                        && seatOf(t, winId) != null;
                send(c, type, 0, gameNo, winId);
                if (add) addFrame(t, t.seats.indexOf(seatOf(t, winId)), c.memberNo, c);
                break;
            }
            case 0x2036: { // the app's ack of a pushed message: msgId, "ok"
                String msgId = p.decodeString(), ok = p.decodeString();
                in(c, type, msgId, ok);
                acks.add(msgId);
                break;
            }
            case 0x6886: { // JSON mode (video center)
                String json = p.decodeString();
                in(c, type, json);
                JsonObject req = JsonParser.parseString(json).getAsJsonObject();
                String method = req.get("Method").getAsString();
                String contractId = req.getAsJsonObject("DataBody").get("contractId").getAsString();
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("contractId", contractId);
                int opt = 0;
                Table t = c.memberNo == null ? null : tableOf(c.memberNo);
                if (method.equals("GetLocalVideo")) {
                    if (t == null || t.supportVideo == 0) opt = 1;
                    else body.put("VideoURL", VIDEO_URL + t.no + "/live.ts");
                } else if (method.equals("GetRoomVideoList")) {
                    body.put("PreURL", VIDEO_URL);
                    body.put("PageIndex", 1);
                    body.put("GameVideoList", videos(c.memberNo));
                } else {
                    print("   (" + method + " not answered)");
                    break;
                }
                Map<String, Object> doc = new LinkedHashMap<String, Object>();
                doc.put("Method", method);
                doc.put("DataBody", body);
                send(c, type, opt, GSON.toJson(doc));
                break;
            }
            default:
                in(c, type, "(not answered)");
        }
    }

    /** The table's 0x2021 fields after rankNum. */
    List<Object> tableInfo(Table t, String rank, int side) {
        return new ArrayList<Object>(Arrays.<Object>asList(rank, t.no, t.type, t.feiLv, t.supportVideo, t.supportLive,
                t.isLiving, side, t.seats.size()));
    }

    /** Player i of the table as 0x2021/0x2022 carry it (P11, + AtRoomRange for 0x2022). */
    List<Object> player(Table t, int i, boolean range) {
        Seat s = t.seats.get(i);
        Game g = t.game;
        int vs = t.seats.size() == 2 ? wins(s.memberNo, t.seats.get(1 - i).memberNo) : 0;
        List<Object> f = new ArrayList<Object>(Arrays.<Object>asList(s.memberNo, i, s.nickname, s.pic, s.integral,
                s.integralGrade, s.gradePoint, s.gradeName, g == null ? 0 : g.frames, g == null ? 0 : g.score[i], vs));
        if (range) f.add(s.range);
        return f;
    }

    /** 0x2022 InfoSyc to the apps logged into the table (SycType 1 sync, 2 someone left, 3 a competition player's link dropped). */
    void sync(Table t, int sycType) {
        Game g = t.game;
        for (Conn o : connsAt(t)) {
            List<Object> f = new ArrayList<Object>(Arrays.<Object>asList(fresh(), t.no, (byte) sycType,
                    g == null ? "" : g.gameNo, g == null ? 0 : g.score[0] + g.score[1] + 1, t.seats.size()));
            for (int i = 0; i < t.seats.size(); i++) f.addAll(player(t, i, true));
            f.addAll(Arrays.<Object>asList(t.siteId, t.stageName, t.siteName, t.siteNum, t.frame, t.competitionName,
                    t.competitionNum));
            send(o, 0x2022, 0, f.toArray());
        }
    }

    /** Side wins a frame (每局胜方积分+1、等级分+1); the match is over when it reaches (frames+1)/2. Pushes 0x2025. */
    void addFrame(Table t, int side, String oper, Conn except) {
        Game g = t.game;
        int[] d = {side, 1, 1};
        g.history.add(d);
        g.score[side]++;
        Seat s = t.seats.get(side);
        s.integral += d[1];
        s.gradePoint += d[2];
        if (g.frames > 0 && g.score[side] >= (g.frames + 1) / 2) {
            g.over = true;
            g.winner = s.memberNo;
        }
        pushFrame(t, 0, d, oper, except);
    }

    /** 0x2025 FrameInfoSyc (flag 0 frame added, 2 frame undone) with the frame's deltas. */
    void pushFrame(Table t, int flag, int[] d, String oper, Conn except) {
        Game g = t.game;
        Seat a = t.seats.get(0), b = t.seats.get(1);
        for (Conn o : connsAt(t)) {
            if (o == except) continue;
            send(o, 0x2025, flag, fresh(), g.over ? 1 : 0, g.gameNo, d[0], g.score[0], d[0] == 0 ? d[1] : 0, g.score[1],
                    d[0] == 1 ? d[1] : 0, oper, (byte) d[0], d[0] == 0 ? d[2] : 0, d[0] == 1 ? d[2] : 0,
                    gradeName(a.gradePoint), gradeName(a.integral), gradeName(b.gradePoint));
        }
    }

    /** Ends the table's game (a game left unfinished is kept with its score; the higher score wins). */
    void endGame(Table t) {
        Game g = t.game;
        if (g != null && !g.over) {
            g.over = true;
            g.winner = g.score[0] > g.score[1] ? g.players[0].memberNo : g.score[1] > g.score[0] ? g.players[1].memberNo : null;
        }
        t.game = null;
    }

    /** A member leaves the table: 0x2027 to them (unless they moved to another table), 0x2022 SycType 2 to the one left. */
    void leave(Table t, String memberNo, boolean tell) {
        t.seats.remove(seatOf(t, memberNo));
        endGame(t);
        Conn k = connOf(memberNo);
        if (k != null && t.no.equals(k.table)) k.table = null;
        if (k != null && tell) send(k, 0x2027, 0, memberNo, fresh());
        if (!t.seats.isEmpty()) sync(t, 2);
    }

    // ---- HTTP /SvcMain/* and /Video/* ----

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("/Video/")) {
            out = video(path.substring(7));
            type = path.endsWith(".mp4") ? "video/mp4" : "video/mp2t";
            print("http GET " + path + " -> " + (out == null ? 404 : out.length + " bytes"));
        } else {
            String method = path.startsWith("/SvcMain/") ? path.substring(9) : "";
            Map<String, String> q = GSON.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            if (q == null) q = new HashMap<String, String>();
            Map<String, Object> r;
            synchronized (this) {
                r = svcMain(method, q);
            }
            String text = r == null ? null : encode(GSON.toJsonTree(r)).toString();
            print("http " + method + " " + q + " -> " + (r == null ? 404 : GSON.toJson(r)));
            out = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            code = 404;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    Map<String, Object> svcMain(String method, Map<String, String> q) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String member = q.get("memberNo");
        if (method.equals("getRoomInfo")) {
            m.put("roomNo", roomNo);
            m.put("roomName", roomName());
        } else if (method.equals("getRoomVideoCount")) {
            int count = 0;
            String first = null;
            for (Map<String, Object> v : videos(member)) {
                count += (Integer) v.get("TotalFrameCount");
                first = (String) v.get("GameTime");
            }
            m.put("ret", "0");
            m.put("videocount", count);
            m.put("expireTime", first == null ? "" : plusDays(first, 7));
        } else if (method.equals("getLuckyBallInfo")) {
            m.put("ret", "1");
            m.put("items", items());
            m.put("startDate", date(drawStart));
            m.put("endDate", date(drawEnds));
            m.put("startTime", clock(drawStart));
            m.put("endTime", clock(drawEnds));
            m.put("duration", (int) ((drawEnds - drawStart) / 60000));
            m.put("shakeTimes", left(member));
            m.put("status", drawStatus);
            m.put("secs", secsLeft());
            m.put("nextTime", "");
        } else if (method.equals("doLuckyBall")) {
            Integer used = shakes.get(member);
            if (used == null) used = 0;
            String ret = AppServer.get().player(member) == null ? "1" : drawStatus == 0 ? "3" : drawStatus == 3 ? "2"
                    : used >= drawTimes ? "4" : "0";
            m.put("ret", ret);
            if (ret.equals("0")) {
                shakes.put(member, used + 1);
                String prize = prizes.isEmpty() ? "" : prizes.get(prizeTurn++ % prizes.size());
                m.put("leftTimes", drawTimes - used - 1);
                m.put("result", prize.isEmpty() ? 0 : 1);
                m.put("prName", prize);
                m.put("prCode", prize.isEmpty() ? "" : AppServer.get().addAward(member, roomNo, prize));
            }
        } else if (method.equals("draw")) {
            AppServer app = AppServer.get();
            int lucky = 0;
            synchronized (app) {
                m.put("ret", app.draw(q.get("matchNo"), member));
                for (Model.SignUp u : app.signUps) {
                    if (u.sMatchNo.equals(q.get("matchNo")) && u.sMemberNo.equals(member)) lucky = u.luckyDraw;
                }
            }
            m.put("luckyNo", lucky);
        } else if (method.equals("getTabelStatus")) {
            Table t = tables.get(q.get("tableNo"));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            m.put("WhoIsMe", 0);
            m.put("tableNo", q.get("tableNo"));
            if (t != null) {
                Game g = t.game;
                for (int i = 0; i < t.seats.size(); i++) {
                    List<Object> f = player(t, i, false);
                    Map<String, Object> o = new LinkedHashMap<String, Object>();
                    String[] keys = {"plyID", "playerType", "nickName", "plyImg", "eIntergral", "integralName", "gradePoint",
                            "gradeName", "totalFrameCount", "frameWin", "winTimes"};
                    for (int k = 0; k < keys.length; k++) o.put(keys[k], f.get(k));
                    list.add(o);
                    if (t.seats.get(i).memberNo.equals(member)) m.put("WhoIsMe", i);
                }
                m.put("gameNo", g == null ? "" : g.gameNo);
                m.put("frameIndex", g == null ? 0 : g.score[0] + g.score[1] + 1);
                m.put("gameId", t.siteId);
                m.put("stageName", t.stageName);
                m.put("roundName", t.siteName);
                m.put("siteNo", t.siteNum);
                m.put("winFrame", t.frame);
                m.put("matchName", t.competitionName);
                m.put("matchNo", t.competitionNum);
            }
            m.put("PlyList", list);
        } else {
            return null;
        }
        return m;
    }

    /** The member's recorded games (at least one frame played at a video table), newest first. */
    List<Map<String, Object>> videos(String member) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = games.size() - 1; i >= 0; i--) {
            Game g = games.get(i);
            int me = g.players[0].memberNo.equals(member) ? 0 : g.players[1].memberNo.equals(member) ? 1 : -1;
            int played = g.score[0] + g.score[1];
            if (me < 0 || played == 0 || tables.get(g.tableNo).supportVideo == 0) continue;
            Seat other = g.players[1 - me];
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("TableNO", g.tableNo);
            v.put("MeID", member);
            v.put("OpponentID", other.memberNo);
            v.put("WinCount", g.score[me]);
            v.put("LostCount", g.score[1 - me]);
            v.put("GameNO", g.gameNo);
            v.put("OpponentName", other.nickname);
            v.put("OpponentImg", other.pic);
            v.put("GameTime", g.time);
            v.put("WinFrameCount", (g.frames + 1) / 2);
            v.put("TotalFrameCount", played);
            list.add(v);
        }
        return list;
    }

    /** A frame's video "table/gameNo/n.ts|mp4" or the live "table/live.ts": placeholder bytes (.mp4: the real small
     *  mp4 /video.mp4 of the test resources), or null when none. */
    synchronized byte[] video(String path) {
        String[] p = path.split("/");
        Table t = tables.get(p[0]);
        boolean ok = t != null && t.supportVideo != 0 && p.length == 2 && p[1].equals("live.ts");
        for (Game g : games) {
            if (p.length == 3 && g.tableNo.equals(p[0]) && g.gameNo.equals(p[1])) {
                for (int n = 1; n <= g.score[0] + g.score[1]; n++) {
                    if (p[2].equals(n + ".ts") || p[2].equals(n + ".mp4")) ok = true;
                }
            }
        }
        if (ok && path.endsWith(".mp4")) {
            try (InputStream in = HallServer.class.getResourceAsStream("/video.mp4")) {
                return readAll(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return ok ? ("hall video " + path).getBytes(StandardCharsets.UTF_8) : null;
    }

    // ---- helpers ----

    Table tableOf(String memberNo) {
        for (Table t : tables.values()) if (seatOf(t, memberNo) != null) return t;
        return null;
    }

    static Seat seatOf(Table t, String memberNo) {
        for (Seat s : t.seats) if (s.memberNo.equals(memberNo)) return s;
        return null;
    }

    Conn connOf(String memberNo) {
        for (int i = conns.size() - 1; i >= 0; i--) if (memberNo.equals(conns.get(i).memberNo)) return conns.get(i);
        return null;
    }

    /** The member's connection if it logged into the table. */
    Conn connAt(Table t, String memberNo) {
        Conn c = connOf(memberNo);
        return c != null && t.no.equals(c.table) ? c : null;
    }

    List<Conn> connsAt(Table t) {
        List<Conn> list = new ArrayList<Conn>();
        for (Seat s : t.seats) {
            Conn c = connAt(t, s.memberNo);
            if (c != null) list.add(c);
        }
        return list;
    }

    /** Frames the member won against the other: the backend's game records and the games here. */
    int wins(String me, String other) {
        int n = 0;
        for (Model.Game g : AppServer.get().seed.games) if (me.equals(g.sWinner) && other.equals(g.sLoser)) n++;
        for (Game g : games) {
            if (g.over && me.equals(g.winner) && (other.equals(g.players[0].memberNo) || other.equals(g.players[1].memberNo))) n++;
        }
        return n;
    }

    String gradeName(int points) {
        String name = "";
        for (Model.Grade g : AppServer.get().seed.grades) if (points >= g.min) name = g.name;
        return name;
    }

    String gradeRange(int points) {
        String range = "";
        for (Model.Grade g : AppServer.get().seed.grades) if (points >= g.min) range = g.range;
        return range;
    }

    String roomName() {
        for (Model.Room r : AppServer.get().seed.rooms) if (r.sRoomNo.equals(roomNo)) return r.sRoomName;
        return "";
    }

    String items() {
        StringBuilder sb = new StringBuilder();
        for (String p : prizes) if (!p.isEmpty()) sb.append(sb.length() == 0 ? "" : "、").append(p);
        return sb.toString();
    }

    int left(String member) {
        Integer used = member == null ? null : shakes.get(member);
        return drawStatus == 2 ? drawTimes - (used == null ? 0 : used) : 0;
    }

    int secsLeft() {
        return drawStatus == 2 ? (int) Math.max(0, (drawEnds - System.currentTimeMillis()) / 1000) : 0;
    }

    static String date(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String clock(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("HH:mm:ss").format(new Date(ms));
    }

    static String plusDays(String time, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(new Date(f.parse(time).getTime() + days * 86400000L));
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    String fresh() {
        return "p" + (++seq);
    }

    /** Every string value URL-encoded (the app URL-decodes the whole body). */
    static JsonElement encode(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), encode(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(encode(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(URLEncoder.encode(e.getAsString(), StandardCharsets.UTF_8));
        }
        return e;
    }

    void send(Conn c, int type, int option, Object... fields) {
        Packet p = new Packet((short) type);
        p.setOption((byte) option);
        for (Object f : fields) {
            if (f instanceof Integer) p.enter(((Integer) f).intValue());
            else if (f instanceof Byte) p.enter(((Byte) f).byteValue());
            else if (f instanceof Long) p.enter(((Long) f).longValue());
            else p.enter((String) f);
        }
        print("-> " + who(c) + " 0x" + Integer.toHexString(type) + " opt " + option + " " + Arrays.asList(fields));
        write(c, Encoder.packet2Bytes(p));
    }

    void write(Conn c, byte[] b) {
        try {
            synchronized (c) {
                c.out.write(b);
                c.out.flush();
            }
        } catch (IOException e) {
            print("   (not sent to " + who(c) + ": " + e + ")");
        }
    }

    void in(Conn c, int type, Object... fields) {
        print("<- " + who(c) + " 0x" + Integer.toHexString(type) + " " + Arrays.asList(fields));
    }

    static String who(Conn c) {
        return c.memberNo != null ? c.memberNo : "port " + c.socket.getPort();
    }

    void announce(int gen) {
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket();
            byte[] b = "TRS:127.0.0.1".getBytes("GB2312");
            boolean told = false;
            while (true) {
                boolean idle;
                synchronized (this) {
                    if (gen != generation) return;
                    idle = conns.isEmpty();
                }
                if (idle) {
                    ds.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), UDP_PORT));
                    if (!told) print("udp -> 127.0.0.1:" + UDP_PORT + " \"TRS:127.0.0.1\" (every second while no app is connected)");
                }
                told = idle;
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            print("udp announcer stopped: " + e);
        } finally {
            if (ds != null) ds.close();
        }
    }

    void print(String s) {
        String line = "[hall] " + s;
        System.out.println(line);
        synchronized (log) {
            log.add(line);
        }
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException e) {
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
