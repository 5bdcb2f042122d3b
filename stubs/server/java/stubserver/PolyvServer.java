/*
 * Stand-in for the Polyv video cloud (v.polyv.net), where the app uploads the clips it shares. It serves the REST calls
 * the app makes at /uc/services/rest?method=...:
 * - getCata (http, readtoken): the account's categories {error, data:[{cataid, cataname, parentid}]};
 * - createCata (http, writetoken, cataname, parentid): adds a category {error, cataid};
 * - uploadfile (https, multipart writetoken, Filedata, JSONRPC {title, tag, desc}, cataid): stores the file and answers
 *   one line {error, data:[{vid, mp4, swf_link, first_image, title, ...}]}, the id and links computed from the upload.
 * error "0" = done, "1" = wrong token, "2" = no such category. The account holds the tokens the backend stand-in hands
 * the app (data.json platform) and starts with the category "VShow".
 * It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), where stubs/hosts sends v.polyv.net; port 80 also hands
 * /WapApp/... to the backend stand-in (AppServer), whose web pages the app links without a port. The https side
 * shows the self-signed certificate for v.polyv.net in stubs/server/polyv.p12 (password hitpool), which the JVMs that
 * host the app trust through -Djavax.net.ssl.trustStore (pom's robo.jvm). Ports below 1024 need root (or a lowered
 * net.ipv4.ip_unprivileged_port_start).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PolyvServer {

    private static PolyvServer instance;

    /** The account's categories, oldest first. */
    public final List<Cata> catas = new ArrayList<Cata>();
    /** Uploaded videos, oldest first. */
    public final List<Video> videos = new ArrayList<Video>();
    int counter;

    public static class Cata {
        public String cataid, cataname, parentid;
    }

    public static class Video {
        public String vid, cataid, title, tag, desc, fileName;
        public byte[] bytes;
    }

    /** Starts the server once and returns it. */
    public static synchronized PolyvServer start() {
        if (instance == null) {
            instance = new PolyvServer();
            instance.reset();
            try {
                instance.open();
            } catch (Exception e) {
                throw new RuntimeException("Polyv stand-in could not listen on 127.0.0.1:80/443 (root needed)", e);
            }
        }
        return instance;
    }

    /** Back to an account with only the category "VShow" and no videos. */
    public synchronized PolyvServer reset() {
        catas.clear();
        videos.clear();
        counter = 1000;
        addCata("VShow", "0");
        return this;
    }

    void open() throws Exception {
        HttpHandler h = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream("stubs/server/polyv.p12");
        keys.load(in, "hitpool".toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "hitpool".toCharArray());
        // the JVM's first TLS provider, as the app's side gets: under Robolectric that is Conscrypt (SunJSSE's handshake
        // can't use Conscrypt's EC parameters there)
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "PolyvServer");
                t.setDaemon(true);
                return t;
            }
        };
        http.createContext("/WapApp/", new HttpHandler() { // the backend's web pages, on port 80 as the app links them
            @Override
            public void handle(HttpExchange ex) throws IOException {
                AppServer.get().serve(ex);
            }
        });
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/uc/services/rest", h);
            s.setExecutor(Executors.newCachedThreadPool(daemon));
            s.start();
        }
    }

    void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            if (kv.contains("=")) q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String method = q.get("method"), reply;
        synchronized (this) {
            if ("uploadfile".equals(method)) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                q.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
            }
            reply = answer(method, q);
        }
        System.out.println("[polyv] " + ex.getRequestMethod() + " " + method + " " + shown(q) + " -> " + reply);
        byte[] b = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    String answer(String method, Map<String, String> q) {
        String read = AppServer.get().seed.platform.get("poly_readToken"), write = AppServer.get().seed.platform.get("poly_writeToken");
        JsonObject r = new JsonObject();
        if ("getCata".equals(method)) {
            if (!read.equals(q.get("readtoken"))) return error("1");
            r.addProperty("error", "0");
            r.add("data", AppServer.GSON.toJsonTree(catas));
        } else if ("createCata".equals(method)) {
            if (!write.equals(q.get("writetoken"))) return error("1");
            if (cata(q.get("parentid")) == null) return error("2");
            r.addProperty("error", "0");
            r.addProperty("cataid", addCata(q.get("cataname"), q.get("parentid")).cataid);
        } else if ("uploadfile".equals(method)) {
            if (!write.equals(q.get("writetoken"))) return error("1");
            if (cata(q.get("cataid")) == null) return error("2");
            JsonObject rpc = JsonParser.parseString(q.get("JSONRPC")).getAsJsonObject();
            Video v = new Video();
            v.bytes = q.get("Filedata").getBytes(StandardCharsets.ISO_8859_1);
            v.fileName = q.get("filename");
            v.cataid = q.get("cataid");
            v.title = rpc.get("title").getAsString();
            v.tag = rpc.get("tag").getAsString();
            v.desc = rpc.get("desc").getAsString();
            v.vid = AppServer.md5(q.get("Filedata") + (++counter));
            videos.add(v);
            String at = "http://v.polyv.net/videos/" + v.vid;
            JsonObject d = new JsonObject();
            d.addProperty("vid", v.vid);
            d.addProperty("title", v.title);
            d.addProperty("mp4", at + ".mp4");
            d.addProperty("swf_link", at + ".swf");
            d.addProperty("first_image", at + "_0.jpg");
            JsonArray data = new JsonArray();
            data.add(d);
            r.addProperty("error", "0");
            r.add("data", data);
        } else {
            return error("-1");
        }
        return r.toString();
    }

    Cata addCata(String name, String parent) {
        Cata c = new Cata();
        c.cataid = catas.isEmpty() ? "1" : "" + (++counter);
        c.cataname = name;
        c.parentid = parent;
        catas.add(c);
        return c;
    }

    Cata cata(String id) {
        for (Cata c : catas) if (c.cataid.equals(id)) return c;
        return null;
    }

    static String error(String code) {
        return "{\"error\":\"" + code + "\"}";
    }

    /** The parts of a multipart/form-data body: name -> value (bytes kept as ISO-8859-1 chars), and the file's name. */
    static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("\r\n--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0) continue;
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4);
            int file = part.indexOf("filename=\"");
            if (file >= 0 && file < head) {
                m.put("filename", part.substring(file + 10, part.indexOf('"', file + 10)));
            } else {
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            }
            m.put(name, value);
        }
        return m;
    }

    static String shown(Map<String, String> q) {
        Map<String, String> m = new LinkedHashMap<String, String>(q);
        if (m.containsKey("Filedata")) m.put("Filedata", "(" + m.get("Filedata").length() + " bytes)");
        return m.toString();
    }
}
