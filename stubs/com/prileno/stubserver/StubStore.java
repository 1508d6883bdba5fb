/*
 * The app store part of the server replacement (StubServer), standing in for the app store server
 * that cannot be had. It serves the catalogue of its data file (stubserver.properties, "app.<n>.*")
 * by tab and page, an app's details by its 0-based position in its tab, the app files and plain
 * placeholder images.
 *
 * The app files are small real APKs that the build makes (build/res.sh: aapt packages a one-line
 * manifest per catalogue package into target/stubapps/<packageName>.apk, or the directory of the
 * system property stubserver.apps). Their md5 and size in the catalogue are computed from them.
 * A file is sent at most store.rate bytes a second (0: no limit), with ranges (206); each range
 * it is asked for is kept in the state as "appdown.<hid>".
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StubStore {

    /** The files' fixed date, so that a resumed download finds the file unchanged. */
    static final String LAST_MODIFIED = "Sat, 01 Mar 2014 00:00:00 GMT";

    private static final String[] APP_FIELDS = {"hid", "title", "version", "slogan", "author", "packageName",
        "lang", "descr", "dlTimes", "uploadDt", "shortUrl"};

    private StubStore() {
    }

    /** "{server}" in a value of the data file stands for this server's own address. */
    static void resolve(java.util.Properties data, int port) {
        for (String name : data.stringPropertyNames()) {
            data.setProperty(name, data.getProperty(name).replace("{server}", "http://127.0.0.1:" + port + "/"));
        }
    }

    static File appFile(String packageName) {
        return new File(System.getProperty("stubserver.apps", "target/stubapps"), packageName + ".apk");
    }

    private static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/appstore/";
    }

    /** The catalogue's apps of one tab (an app without "readableId" is in every tab). */
    private static List<Map<String, Object>> apps(StubServer s, HttpExchange exchange, String readableId)
            throws IOException {
        List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
        for (int i = 1; s.data.getProperty("app." + i + ".hid") != null; i++) {
            String tab = s.data.getProperty("app." + i + ".readableId");
            if (tab != null && readableId != null && !tab.equals(readableId)) {
                continue;
            }
            Map<String, Object> app = new LinkedHashMap<String, Object>();
            for (String f : APP_FIELDS) {
                app.put(f, s.data.getProperty("app." + i + "." + f, ""));
            }
            String hid = (String) app.get("hid");
            File file = appFile((String) app.get("packageName"));
            app.put("md5", file.isFile() ? md5(Files.readAllBytes(file.toPath())) : "");
            app.put("readableFileSize", file.isFile() ? String.format("%.1fK", file.length() / 1024.0) : "");
            app.put("icon", base(exchange) + "img/icon-" + hid + ".png");
            int shots = Integer.parseInt(s.data.getProperty("app." + i + ".images", "0"));
            StringBuilder images = new StringBuilder();
            for (int n = 1; n <= shots; n++) {
                images.append(n > 1 ? ";" : "").append(base(exchange)).append("img/shot-").append(hid).append('-')
                        .append(n).append(".png");
            }
            app.put("images", images.toString());
            app.put("score", Double.parseDouble(s.data.getProperty("app." + i + ".score", "-1")));
            apps.add(app);
        }
        return apps;
    }

    /** One page of a tab, with the tab's orientation and banners ("store.banner.<tab>.<n>"). */
    static String appList(StubServer s, HttpExchange exchange, Map<String, String> p) throws IOException {
        String tab = p.get("readableId");
        List<Map<String, Object>> apps = apps(s, exchange, tab);
        int begin = Math.max(0, Integer.parseInt(p.get("appListBegin")));
        int size = p.get("appListSize") == null ? 20 : Integer.parseInt(p.get("appListSize"));
        List<Object> page = new ArrayList<Object>(apps.subList(Math.min(begin, apps.size()),
                Math.min(begin + size, apps.size())));
        List<Object> banners = new ArrayList<Object>();
        for (int i = 1; s.data.getProperty("store.banner." + tab + "." + i) != null; i++) {
            String[] f = s.data.getProperty("store.banner." + tab + "." + i).split("\\|", 4);
            banners.add(StubServer.map("imgUrl", base(exchange) + f[0], "appHid", f[1],
                    "type", Integer.parseInt(f[2]), "targetUrl", f.length > 3 ? f[3] : ""));
        }
        return StubServer.json("retCd", "0", "pageModel", StubServer.map("orien",
                s.data.getProperty("store.orien." + tab, "portrait"), "bannerItemInfoList", banners, "appList", page));
    }

    /**
     * One app, found by its 0-based position in its tab: the app's request loses the app's id (it
     * is put under the blanked key "", which a later put overwrites). The status and the id are
     * under "", as the app reads them.
     */
    static String appDetail(StubServer s, HttpExchange exchange, Map<String, String> p) throws IOException {
        List<Map<String, Object>> apps = apps(s, exchange, p.get("readableId"));
        int position = Integer.parseInt(p.get("position"));
        if (position < 0 || position >= apps.size()) {
            return StubServer.json("", "-1");
        }
        Map<String, Object> app = apps.get(position);
        app.put("", app.get("hid"));
        return StubServer.json("", "0", "appInfo", app);
    }

    /**
     * The app file of the app whose id the request gives ("hid", or the blanked key "" under which
     * the list's download address puts it), whole (200) or one range (206).
     */
    static void appDown(StubServer s, HttpExchange exchange, Map<String, String> p) throws IOException {
        String hid = p.get("hid") != null ? p.get("hid") : StubServer.nz(p.get(""));
        String packageName = null;
        for (int i = 1; s.data.getProperty("app." + i + ".hid") != null; i++) {
            if (hid.equals(s.data.getProperty("app." + i + ".hid"))) {
                packageName = s.data.getProperty("app." + i + ".packageName");
            }
        }
        if (packageName == null || !appFile(packageName).isFile()) {
            s.reply(exchange, 404, StubServer.json("retCd", "-1", "retMsg", "no app " + hid));
            return;
        }
        byte[] file = Files.readAllBytes(appFile(packageName).toPath());
        int start = 0;
        int end = file.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            start = Integer.parseInt(r[0].trim());
            end = r[1].trim().isEmpty() ? end : Math.min(end, Integer.parseInt(r[1].trim()));
            synchronized (s) {
                s.state.setProperty("appdown." + hid, s.state.getProperty("appdown." + hid, "") + start + "-" + end + ",");
                s.saveState();
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + packageName + ".apk");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Last-Modified", LAST_MODIFIED);
        exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
        int rate = Integer.parseInt(s.data.getProperty("store.rate", "0"));
        int chunk = rate <= 0 ? file.length : Math.max(1, rate / 10);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int at = start; at <= end; at += chunk) {
                out.write(file, at, Math.min(chunk, end + 1 - at));
                out.flush();
                if (rate > 0) {
                    Thread.sleep(100);
                }
            }
            out.close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app stopped reading (a paused download)
        }
    }

    /**
     * A store action the app reports (pid storeact: "d" download started, "df" download finished,
     * "i" installed, ...), counted in the state as "storeact.<storeId>.<act>.<apphid of ext>".
     */
    static String storeAction(StubServer s, Map<String, String> p) throws IOException {
        String key = "storeact." + StubServer.nz(p.get("storeId")) + "." + StubServer.nz(p.get("act")) + "."
                + StubServer.nz(StubServer.field(StubServer.nz(p.get("ext")), "apphid"));
        synchronized (s) {
            s.state.setProperty(key, String.valueOf(Integer.parseInt(s.state.getProperty(key, "0")) + 1));
            s.saveState();
        }
        return StubServer.json("retCd", "0");
    }

    /** A plain placeholder image: one solid colour, taken from the image's name. */
    static void image(StubServer s, HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] png = png(name.startsWith("banner") ? 96 : 48, 48, 0x404040 | (name.hashCode() & 0xbfbfbf));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        OutputStream out = exchange.getResponseBody();
        out.write(png);
        out.close();
    }

    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream pixels = new DeflaterOutputStream(raw);
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                pixels.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        pixels.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8),
            (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        png.write(new byte[] {(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8),
            (byte) body.length});
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes("US-ASCII");
        crc.update(t);
        crc.update(body);
        png.write(t);
        png.write(body);
        long c = crc.getValue();
        png.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
