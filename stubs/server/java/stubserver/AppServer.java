/*
 * Stand-in for the app's backend: every http://<placeholder host>:9815/ForAppSvc/<method> the app calls, on 127.0.0.1:9815
 * (stubs/hosts sends all the placeholder hosts here). Requests are JSON objects of strings signed with
 * sign = md5(k1=v1&k2=v2... in key order, without sign); replies are a JSON string literal holding the JSON document,
 * every string value URL-encoded. The answers are computed in ForAppSvc from the state below,
 * seeded from stubs/server/data.json. Also serves the pictures it names (/Files/..., also those of the fixed LAN address
 * 192.168.1.93:8082 that reach it as an HTTP proxy, see the pom) and the small web pages (/WapApp/..., also on port 80 through
 * PolyvServer).
 * Tests read and set the state through the public fields and helpers; each request and answer is logged to stdout.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import stubserver.Model.Award;
import stubserver.Model.Code;
import stubserver.Model.Msg;
import stubserver.Model.Order;
import stubserver.Model.Player;
import stubserver.Model.Session;
import stubserver.Model.SignUp;
import stubserver.Model.VideoShow;

public class AppServer {

    public static final int PORT = 9815;
    /** Where the pictures the server names are served from. */
    public static final String FILES_URL = "http://images.example:" + PORT + "/Files/";

    private static AppServer instance;

    // ---- state (plain fields; tests may read and change them) ----
    /** data.json as loaded: platform, version, grades, cities, rooms, matches, schedules, results, games, news. */
    public Model.Seed seed;
    public final Map<String, Player> players = new LinkedHashMap<String, Player>();
    /** accessToken -> session; one session per member. */
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** phone + "#" + type -> the last SMS code sent. */
    public final Map<String, Code> smsCodes = new LinkedHashMap<String, Code>();
    /** "follower>followee". */
    public final Set<String> follows = new LinkedHashSet<String>();
    /** "roomNo>memberNo": members who joined a hall. */
    public final Set<String> roomMembers = new LinkedHashSet<String>();
    public final List<SignUp> signUps = new ArrayList<SignUp>();
    public final List<Msg> messages = new ArrayList<Msg>();
    /** "memberNo>sID": messages to everyone that a member deleted. */
    public final Set<String> deletedMsgs = new LinkedHashSet<String>();
    public final List<Award> awards = new ArrayList<Award>();
    public final List<VideoShow> videoShows = new ArrayList<VideoShow>();
    public final List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();
    /** doLogs and addVideoDownLog records (method name under "method"). */
    public final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    /** Payment orders by prepayId / out_trade_no. */
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** Uploaded pictures by path under /Files/. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public long tokenLifetimeMs = 7L * 24 * 3600 * 1000;
    public long codeLifetimeMs = 5L * 60 * 1000;
    public int videoShowDailyLimit = 3;
    /** Every request/answer line, as printed. */
    public final List<String> log = new ArrayList<String>();

    int counter = 1000;
    final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ForAppSvc svc = new ForAppSvc(this);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Starts the server once (127.0.0.1:9815) and returns it. */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new RuntimeException("stand-in backend could not bind 127.0.0.1:" + PORT
                        + " (in use: another AppServer, e.g. started by another class loader or the start command?)", e);
            }
        }
        return instance;
    }

    public static AppServer get() {
        return start();
    }

    public static void main(String[] args) {
        start();
        System.out.println("AppServer listening on 127.0.0.1:" + PORT);
    }

    private AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AppServer");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
    }

    /** Drops every change and starts again from data.json (sessions, codes and uploads included). */
    public synchronized void reset() {
        try {
            seed = loadSeed();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        players.clear();
        sessions.clear();
        smsCodes.clear();
        follows.clear();
        roomMembers.clear();
        signUps.clear();
        messages.clear();
        deletedMsgs.clear();
        awards.clear();
        videoShows.clear();
        suggestions.clear();
        logs.clear();
        orders.clear();
        files.clear();
        videoShowDailyLimit = 3;
        counter = 1000;
        for (Player p : seed.players) {
            p.pwdMd5 = p.password == null || p.password.isEmpty() ? "" : md5For16(p.password);
            p.password = null;
            players.put(p.sMemberNo, p);
        }
        for (String[] f : seed.follows) follows.add(f[0] + ">" + f[1]);
        for (String[] m : seed.roomMembers) roomMembers.add(m[0] + ">" + m[1]);
        signUps.addAll(seed.signUps);
        for (Msg m : seed.messages) {
            m.sTime = time(System.currentTimeMillis() - m.ageMinutes * 60000L);
            messages.add(m);
        }
        awards.addAll(seed.awards);
    }

    private static Model.Seed loadSeed() throws IOException {
        File f = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
        Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
        try {
            return GSON.fromJson(in, Model.Seed.class);
        } finally {
            in.close();
        }
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            if (path.startsWith("/ForAppSvc/")) {
                serveMethod(ex, path.substring("/ForAppSvc/".length()).trim());
            } else if (path.startsWith("/Files/")) {
                serveFile(ex, path.substring("/Files/".length()));
            } else if (path.startsWith("/WapApp/")) {
                String q = ex.getRequestURI().getRawQuery();
                String key = q != null && q.startsWith("iKey=") ? URLDecoder.decode(q.substring(5), "UTF-8") : "";
                String html;
                synchronized (this) {
                    html = svc.page(path.substring("/WapApp/".length()), key);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void serveMethod(HttpExchange ex, String method) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        TreeMap<String, String> params = new TreeMap<String, String>();
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            print("<- " + method + " (not a JSON object) -> 400");
            send(ex, 400, "text/plain", "body must be a JSON object");
            return;
        }
        String sign = params.remove("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(params))) {
            print("<- " + method + " " + shorten(params) + " bad sign " + sign + " -> 400");
            send(ex, 400, "text/plain", "bad sign");
            return;
        }
        Method m;
        try {
            m = ForAppSvc.class.getMethod(method, Req.class);
        } catch (NoSuchMethodException e) {
            print("<- " + method + " (no such method) -> 404");
            send(ex, 404, "text/plain", "no such method");
            return;
        }
        Map<String, Object> answer;
        synchronized (this) {
            print("<- " + method + " " + shorten(params));
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> a = (Map<String, Object>) m.invoke(svc, new Req(this, params));
                answer = a;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            print("-> " + method + " " + GSON.toJson(answer));
        }
        send(ex, 200, "application/json; charset=utf-8", reply(answer));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) {
            print("<- GET " + ex.getRequestURI());
            b = files.get(name);
        }
        if (b == null) b = placeholderPng(name);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The reply body: the document with URL-encoded string values, as a JSON string literal. */
    static String reply(Map<String, Object> doc) {
        String json = GSON.toJson(encodeStrings(GSON.toJsonTree(doc)));
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static JsonElement encodeStrings(JsonElement e) {
        if (e.isJsonNull()) return new JsonPrimitive("");
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), encodeStrings(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(encodeStrings(x));
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() ? new JsonPrimitive(urlEncode(p.getAsString())) : p;
    }

    private synchronized void print(String line) {
        line = "AppServer " + line;
        log.add(line);
        System.out.println(line);
    }

    private static String shorten(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            if ("secret".equals(e.getKey())) continue; // like the app's own logs: no secret, no whole token
            if ("accessToken".equals(e.getKey()) && v.length() > 6) v = v.substring(0, 6) + "...";
            if (v.length() > 80) v = v.substring(0, 40) + "...(" + v.length() + " chars)";
            sb.append(sb.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(v);
        }
        return sb.append('}').toString();
    }

    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- contract helpers (public so the tests can sign like the app) ----

    /** The contract's sign: lowercase MD5 of k1=v1&k2=v2... in key order (sign itself left out). */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's MD5Util.getMD5For16: the middle 16 characters of the 32-hex MD5. */
    public static String md5For16(String s) {
        return md5(s).substring(8, 24);
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- state helpers (used by ForAppSvc; public ones are for tests and the other stand-ins) ----

    public synchronized Player player(String memberNo) {
        return memberNo == null ? null : players.get(memberNo);
    }

    public synchronized Player playerByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Player p : players.values()) if (phone.equals(p.sMobile)) return p;
        return null;
    }

    synchronized Player playerByOpenid(String iType, String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (Player p : players.values()) if (openid.equals(p.openids.get(iType))) return p;
        return null;
    }

    /** Creates an account (as regForApp does) and returns it. */
    public synchronized Player addAccount(String phone, String password, String nickname) {
        Player p = new Player();
        p.sMemberNo = "M" + (++counter);
        p.sMobile = phone == null ? "" : phone;
        p.pwdMd5 = password == null || password.isEmpty() ? "" : md5For16(password);
        p.sNickName = nickname;
        p.dRegDate = time(System.currentTimeMillis()).substring(0, 10);
        players.put(p.sMemberNo, p);
        return p;
    }

    /** The last SMS code sent to the phone (any type), or null. */
    public synchronized String smsCode(String phone) {
        Code last = null;
        for (Map.Entry<String, Code> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + "#") && (last == null || e.getValue().expires >= last.expires)) last = e.getValue();
        }
        return last == null ? null : last.code;
    }

    /** The last SMS code sent to the phone for that type (0 register, 1 password, 2 change phone, 3 bind), or null. */
    public synchronized String smsCode(String phone, int type) {
        Code c = smsCodes.get(phone + "#" + type);
        return c == null ? null : c.code;
    }

    synchronized String newSmsCode(String phone, int type) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + codeLifetimeMs;
        smsCodes.remove(phone + "#" + type);
        smsCodes.put(phone + "#" + type, c);
        print("SMS to " + phone + " (type " + type + "): code " + c.code);
        return c.code;
    }

    /** Checks an SMS code sent to the phone for one of the types: "0" right (and used up), "wrong", "expired". */
    synchronized String checkSmsCode(String phone, String code, int... types) {
        boolean expired = false;
        for (int t : types) {
            Code c = smsCodes.get(phone + "#" + t);
            if (c == null || !c.code.equals(code)) continue;
            if (c.expires < System.currentTimeMillis()) {
                expired = true;
                continue;
            }
            smsCodes.remove(phone + "#" + t);
            return "0";
        }
        return expired ? "expired" : "wrong";
    }

    /** Signs the member in as loginApp does (replacing any session) and returns the new accessToken. */
    public synchronized String login(String phoneOrMemberNo) {
        Player p = players.containsKey(phoneOrMemberNo) ? players.get(phoneOrMemberNo) : playerByPhone(phoneOrMemberNo);
        return newSession(p.sMemberNo).token;
    }

    synchronized Session newSession(String memberNo) {
        Session old = sessionOf(memberNo);
        if (old != null) sessions.remove(old.token);
        Session s = new Session();
        s.memberNo = memberNo;
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        s.token = sb.toString();
        s.expires = System.currentTimeMillis() + tokenLifetimeMs;
        sessions.put(s.token, s);
        return s;
    }

    /** The member's session (live or expired), or null. */
    public synchronized Session sessionOf(String memberNo) {
        for (Session s : sessions.values()) if (s.memberNo.equals(memberNo)) return s;
        return null;
    }

    /** The member's accessToken, or null when signed out. */
    public synchronized String tokenOf(String memberNo) {
        Session s = sessionOf(memberNo);
        return s == null ? null : s.token;
    }

    /** Makes the member's token expired (signed methods then answer "login expired"). */
    public synchronized void expireToken(String memberNo) {
        Session s = sessionOf(memberNo);
        if (s != null) s.expires = System.currentTimeMillis() - 1;
    }

    /** The member of a live token, or null. */
    synchronized String memberOfToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < System.currentTimeMillis() ? null : s.memberNo;
    }

    public synchronized boolean follows(String follower, String followee) {
        return follows.contains(follower + ">" + followee);
    }

    /** For the hall's table-server stand-in (SvcMain/draw): draws a number for the member; "-3" not signed up, "0" all drawn. */
    public synchronized String draw(String matchNo, String memberNo) {
        return svc.draw(matchNo, memberNo);
    }

    /** For the hall's table-server stand-in (SvcMain/doLuckyBall): gives the member a prize and returns its sr_code. */
    public synchronized String addAward(String memberNo, String roomNo, String product) {
        Award a = new Award();
        a.sr_code = "A" + (++counter);
        for (Award held : awards) if (held.sr_code.equals(a.sr_code)) return addAward(memberNo, roomNo, product); // a code no prize holds
        a.memberNo = memberNo;
        a.roomNo = roomNo == null ? "" : roomNo;
        a.sr_Productname = product;
        a.sr_time = time(System.currentTimeMillis()).substring(0, 16);
        awards.add(a);
        return a.sr_code;
    }

    synchronized String saveFile(String path, byte[] bytes) {
        files.put(path, bytes);
        return FILES_URL + path;
    }

    /** One request's parameters. */
    public static class Req {
        final AppServer s;
        public final Map<String, String> params;

        Req(AppServer s, Map<String, String> params) {
            this.s = s;
            this.params = params;
        }

        /** The value as sent, "" if absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The value URL-decoded (for values the app URL-encodes). */
        String dec(String key) {
            return urlDecode(p(key));
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The member signed in with this request's accessToken, or null when it is missing, wrong or expired. */
        String member() {
            return s.memberOfToken(params.get("accessToken"));
        }
    }
}
