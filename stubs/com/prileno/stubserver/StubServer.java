/*
 * Stands in for the app's own API server and its app store server, which cannot be had.
 * Plain JDK (com.sun.net.httpserver), bound to 127.0.0.1. It takes the app's form posts,
 * dispatches them by pid (or by path where the app posts without a usable pid) and answers
 * with the JSON keys the app's code reads, blank ones included.
 *
 * Start: javac -d target/stubserver stubs/com/prileno/stubserver/*.java
 *        java -cp target/stubserver com.prileno.stubserver.StubServer [port] [data file]
 *        (port 8090 and stubs/com/prileno/stubserver/stubserver.properties by default)
 * Shared keys and AP addresses it is given are kept in memory and in the state file (system
 * property stubserver.state, target/stubserver.state by default); feedback goes to
 * <state file>.feedback. It also serves the speed test's file (<server>/speedtest).
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class StubServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_DATA = "stubs/com/prileno/stubserver/stubserver.properties";

    final Properties data = new Properties();
    final File stateFile;
    /** Shared keys ("key.<ssid>\n<bssid>" = security\tpassword) and AP addresses ("addr.<ssid>\n<bssid>"). */
    final Properties state = new Properties();
    private final List<String> feedback = new ArrayList<String>();
    HttpServer server;

    public StubServer(File dataFile) throws IOException {
        InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            data.load(in);
        } finally {
            in.close();
        }
        stateFile = new File(System.getProperty("stubserver.state", "target/stubserver.state"));
        if (stateFile.exists()) {
            InputStreamReader s = new InputStreamReader(new FileInputStream(stateFile), StandardCharsets.UTF_8);
            try {
                state.load(s);
            } finally {
                s.close();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, dataFile);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** Starts a server on 127.0.0.1:port in the background and returns it. */
    public static StubServer start(int port, File dataFile) throws IOException {
        StubServer stub = new StubServer(dataFile);
        StubStore.resolve(stub.data, port);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                stub.reply(exchange, 500, "{\"retCd\":\"-1\",\"retMsg\":\"" + esc(String.valueOf(e)) + "\"}");
            } finally {
                exchange.close();
            }
        });
        StubPortal.init(stub);
        // each exchange on its own (daemon) thread: a client that reads only the headers of a long
        // answer (the app's downloader does) must not hold up the others
        stub.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/crash")) {
            reply(exchange, 200, StubBackground.crash(this, exchange));
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        if (StubPortal.handle(this, exchange, path, p)) {
            return;
        }

        if (path.endsWith("/generate_204")) {
            // The connectivity probe: a plain 204 means the internet is reachable.
            exchange.sendResponseHeaders(204, -1);
        } else if (StubCarrier.handles(path)) {
            new StubCarrier(this).handle(exchange, path, p);
        } else if (path.contains("/upgrade/")) {
            StubUpgrade.serve(this, exchange, path);
        } else if ("checkversion".equals(p.get("pid"))) {
            reply(exchange, 200, StubUpgrade.checkVersion(this, exchange));
        } else if (path.endsWith("/speedtest")) {
            speedTest(exchange);
        } else if (path.endsWith("/feedback")) {
            reply(exchange, 200, feedback(p));
        } else if (path.endsWith("/config")) {
            reply(exchange, 200, StubBackground.config(this, p));
        } else if (path.contains("/woa/")) {
            reply(exchange, 200, StubAccount.woa(this, path, p));
        } else if (path.endsWith("/wifiapi/captcha.do")) {
            StubKeys.captcha(this, exchange, p);
        } else if (path.endsWith("/appstore/fa.scmd") && p.containsKey("appListBegin")) {
            reply(exchange, 200, StubStore.appList(this, exchange, p));
        } else if (path.endsWith("/appstore/fa.scmd") && p.containsKey("position")) {
            reply(exchange, 200, StubStore.appDetail(this, exchange, p));
        } else if (path.endsWith("/appstore/appdown.do")) {
            StubStore.appDown(this, exchange, p);
        } else if (path.equals(data.getProperty("account.forumPath", "/forum/login"))) {
            StubAccount.forumPage(this, exchange, p);
        } else if (path.contains("/appstore/img/")) {
            StubStore.image(this, exchange, path);
        } else {
            reply(exchange, 200, byPid(p.get("pid") == null ? "" : p.get("pid"), p));
        }
    }

    private String byPid(String pid, Map<String, String> p) throws IOException {
        switch (pid) {
            case "realtimeconfig":
                return realtimeConfig(p);
            case "shareap":
                return shareKey(p);
            case "cancelshareap":
                return cancelShare(p);
            case "qryapwd":
                return StubKeys.query(this, p);
            case "connresult":
                return StubKeys.connResult(this, p);
            case "traceconn":
                return StubKeys.traceConn(this, p);
            case "qryapaddress":
                return queryAddress(p);
            case "uploadapaddress":
                return uploadAddress(p);
            case "qrynearbyap":
                return StubMap.nearby(this, p);
            case "qryhotword":
                return hotWords();
            case "initdev":
                return StubAccount.initDev(this, p);
            case "woacheckcode":
                return StubAccount.checkCode(this, p);
            case "qryasid":
                return StubAccount.queryAsid(this, p);
            case "woasimlogin":
                return StubAccount.simLogin(this, p);
            case "updnickname":
                return StubAccount.updateNickname(this, p);
            case "saveprivateap":
                return StubAccount.saveBackups(this, p);
            case "qryprivateap":
                return StubAccount.queryBackups(this, p);
            case "delprivateap":
                return StubAccount.dropBackup(this, p);
            case "forumlogin":
                return StubAccount.forumLogin(this, p);
            case "wvq":
                return StubPortal.tester(p);
            case "qryadwords":
                return StubBackground.adWords(this);
            case "bounddownload":
                return StubBackground.boundDownload(this);
            case "apaccess":
            case "binddownload":
                return json("retCd", "0");
            case "storeact":
                return StubStore.storeAction(this, p);
            default:
                return json("retCd", "-1", "retMsg", "unsupported pid: " + pid);
        }
    }

    // ------------------------------------------------------------------ config

    /** The realtime configs the app names in "config" (a JSON array of names). */
    private String realtimeConfig(Map<String, String> p) {
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        String names = p.get("config") == null ? "" : p.get("config");
        for (String name : names.replaceAll("[\\[\\]\" ]", "").split(",")) {
            String value = data.getProperty("realtime." + name);
            if (!name.isEmpty() && value != null) {
                config.put(name, new Raw(value));
            }
        }
        return json("retCd", "0", "config", config);
    }

    // ------------------------------------------------------------------ keys

    /** Removes every key shared for the network "ssid". */
    private String cancelShare(Map<String, String> p) throws IOException {
        String prefix = "key." + nz(p.get("ssid")) + "\n";
        for (String name : state.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                state.remove(name);
            }
        }
        saveState();
        return json("retCd", "0");
    }

    private String shareKey(Map<String, String> p) throws IOException {
        String ssid = p.get("ssid");
        String pwd = p.get("pwd");
        if (ssid == null || ssid.isEmpty() || pwd == null || pwd.isEmpty()) {
            return json("retCd", "-1", "retMsg", "no key");
        }
        String security = p.get("security") == null ? "" : p.get("security");
        state.setProperty("key." + ssid + "\n" + nz(p.get("bssid")), security + "\t" + pwd);
        saveState();
        return json("retCd", "0");
    }

    /**
     * Keys of the networks in "aps" (a JSON array of {ssid, bssid}) or of the one "ssid"/"bssid".
     * A network matches a key shared for the same ssid and bssid, or for the same ssid when the
     * query gives no bssid.
     */
    String queryKeys(Map<String, String> p) {
        List<String[]> wanted = new ArrayList<String[]>();
        if (p.get("aps") != null) {
            for (String item : p.get("aps").split("\\}")) {
                String ssid = field(item, "ssid");
                if (ssid != null) {
                    wanted.add(new String[] {ssid, nz(field(item, "bssid"))});
                }
            }
        } else if (p.get("ssid") != null) {
            wanted.add(new String[] {p.get("ssid"), nz(p.get("bssid"))});
        }
        List<Object> found = new ArrayList<Object>();
        for (String[] ap : wanted) {
            for (String name : state.stringPropertyNames()) {
                if (!name.startsWith("key.")) {
                    continue;
                }
                String[] key = name.substring(4).split("\n", 2);
                if (key[0].equals(ap[0]) && (ap[1].isEmpty() || ap[1].equalsIgnoreCase(key[1]))) {
                    String[] value = state.getProperty(name).split("\t", 2);
                    found.add(map("ssid", key[0], "bssid", key[1], "security", value[0], "pwd", value[1]));
                    break;
                }
            }
        }
        return json("retCd", "0", "aps", found);
    }

    // ------------------------------------------------------------------ AP addresses

    private String queryAddress(Map<String, String> p) {
        String ssid = nz(p.get("ssid"));
        String bssid = nz(p.get("bssid"));
        String stored = state.getProperty("addr." + ssid + "\n" + bssid);
        String[] f = stored == null ? new String[6] : stored.split("\t", 6);
        return json("retCd", "0", "ssid", ssid, "bssid", bssid, "address", nz(f[0]), "lati", nz(f[1]),
                "longi", nz(f[2]), "sitetype", nz(f[3]), "owner", nz(f[4]), "phonenum", nz(f[5]));
    }

    private String uploadAddress(Map<String, String> p) throws IOException {
        if (nz(p.get("ssid")).isEmpty() || nz(p.get("address")).isEmpty()) {
            return json("retCd", "-1", "retMsg", "");
        }
        state.setProperty("addr." + p.get("ssid") + "\n" + nz(p.get("bssid")),
                p.get("address") + "\t" + nz(p.get("lati")) + "\t" + nz(p.get("longi")) + "\t"
                        + nz(p.get("sitetype")) + "\t" + nz(p.get("owner")) + "\t" + nz(p.get("phonenum")));
        saveState();
        return json("retCd", "0", "retMsg", "", "checked", true, "show", false);
    }

    // ------------------------------------------------------------------ feedback, upgrade, hot words

    private String feedback(Map<String, String> p) throws IOException {
        String line = System.currentTimeMillis() + "\t" + nz(p.get("contact")) + "\t" + nz(p.get("info"));
        synchronized (feedback) {
            feedback.add(line);
            stateFile.getAbsoluteFile().getParentFile().mkdirs();
            Writer w = new OutputStreamWriter(new FileOutputStream(stateFile.getPath() + ".feedback", true),
                    StandardCharsets.UTF_8);
            try {
                w.write(line.replace('\n', ' ') + "\n");
            } finally {
                w.close();
            }
        }
        return json("rsp", 0);
    }

    private String hotWords() {
        List<Object> list = new ArrayList<Object>();
        for (int i = 1; data.getProperty("hotword." + i) != null; i++) {
            String[] f = data.getProperty("hotword." + i).split("\\|", 3);
            list.add(map("title", f[0], "url", f.length > 1 ? f[1] : "", "color", f.length > 2 ? f[2] : ""));
        }
        return json("retCd", "0", "list", list);
    }

    // ------------------------------------------------------------------ helpers

    synchronized void saveState() throws IOException {
        stateFile.getAbsoluteFile().getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(stateFile), StandardCharsets.UTF_8);
        try {
            state.store(w, "stub server state");
        } finally {
            w.close();
        }
    }

    void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The speed test's file: speedtest.size bytes of the data file, sent at most speedtest.rate bytes a second. */
    private void speedTest(HttpExchange exchange) throws IOException {
        int size = Integer.parseInt(data.getProperty("speedtest.size", "0"));
        byte[] chunk = new byte[Math.max(1, Integer.parseInt(data.getProperty("speedtest.rate", "0")) / 10)];
        exchange.sendResponseHeaders(200, size);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int sent = 0; sent < size; sent += chunk.length) {
                out.write(chunk, 0, Math.min(chunk.length, size - sent));
                out.flush();
                Thread.sleep(100);
            }
            out.close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the test was stopped
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The string value of "name" in a flat JSON object text, or null. */
    static String field(String json, String name) {
        int i = json.indexOf("\"" + name + "\"");
        if (i < 0) {
            return null;
        }
        int start = json.indexOf('"', json.indexOf(':', i) + 1);
        int end = start;
        StringBuilder value = new StringBuilder();
        while (start >= 0 && ++end < json.length() && json.charAt(end) != '"') {
            char c = json.charAt(end);
            value.append(c == '\\' ? json.charAt(++end) : c);
        }
        return start < 0 ? null : value.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** JSON text kept as it is. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object... kv) {
        return toJson(map(kv));
    }

    static String toJson(Object o) {
        if (o == null) {
            return "null";
        } else if (o instanceof Raw) {
            return ((Raw) o).text;
        } else if (o instanceof String) {
            return "\"" + esc((String) o) + "\"";
        } else if (o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        } else if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(String.valueOf(e.getKey()))).append(':')
                        .append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        } else {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        }
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
