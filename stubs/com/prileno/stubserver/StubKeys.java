/*
 * Part of the replacement for the app's own API server (see StubServer): the limit on key queries
 * with its image code, and the connection reports of the auto-connect flow. A device (its dhid)
 * may query keys "keys.queryLimit" times; past that a query needs the code of the image the
 * server made for it (captcha.<dhid> in the state file, kept until it is used), else it gets
 * retCd -9997.
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class StubKeys {
    /** Key queries per device since its last code. */
    private static final Map<String, Integer> queries = new HashMap<String, Integer>();
    private static final Random random = new Random();

    private StubKeys() {
    }

    /** The key query, or -9997 past the device's limit without the right code. */
    static String query(StubServer s, Map<String, String> p) throws IOException {
        String device = StubServer.nz(p.get("dhid"));
        int limit = Integer.parseInt(s.data.getProperty("keys.queryLimit", "20"));
        synchronized (queries) {
            int count = queries.containsKey(device) ? queries.get(device) : 0;
            if (count >= limit) {
                String code = s.state.getProperty("captcha." + device);
                if (code == null || !code.equalsIgnoreCase(StubServer.nz(p.get("code")))) {
                    if (code == null) {
                        newCode(s, device);
                    }
                    return StubServer.json("retCd", "-9997", "retMsg", "");
                }
                s.state.remove("captcha." + device);
                s.saveState();
                count = 0;
            }
            queries.put(device, count + 1);
        }
        return s.queryKeys(p);
    }

    private static void newCode(StubServer s, String device) throws IOException {
        s.state.setProperty("captcha." + device, String.valueOf(1000 + random.nextInt(9000)));
        s.saveState();
    }

    /** The code of the device (query parameter dhid) drawn as a PNG image. */
    static void captcha(StubServer s, HttpExchange exchange, Map<String, String> p) throws IOException {
        String device = StubServer.nz(p.get("dhid"));
        if (s.state.getProperty("captcha." + device) == null) {
            newCode(s, device);
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(s.state.getProperty("captcha." + device), 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream out = exchange.getResponseBody();
        png.writeTo(out);
        out.close();
    }

    /**
     * Keeps a connection result or a wrong-key report (result 0) as "connresult.<n>": the auto-connect
     * flow names the network by ssid and bssid, the Wi-Fi list by key and info.
     */
    static String connResult(StubServer s, Map<String, String> p) throws IOException {
        String network = p.containsKey("ssid") ? StubServer.nz(p.get("ssid")) + "\t" + StubServer.nz(p.get("bssid"))
                : StubServer.nz(p.get("key")) + "\t" + StubServer.nz(p.get("info"));
        return keep(s, "connresult", network + "\t" + StubServer.nz(p.get("result")));
    }

    /** Keeps one uploaded batch of connection records as "traceconn.<n>". */
    static String traceConn(StubServer s, Map<String, String> p) throws IOException {
        if (StubServer.nz(p.get("data")).isEmpty()) {
            return StubServer.json("retCd", "-1", "retMsg", "no records");
        }
        return keep(s, "traceconn", p.get("data"));
    }

    private static String keep(StubServer s, String name, String value) throws IOException {
        synchronized (s.state) {
            int n = 1;
            while (s.state.getProperty(name + "." + n) != null) {
                n++;
            }
            s.state.setProperty(name + "." + n, value);
        }
        s.saveState();
        return StubServer.json("retCd", "0");
    }
}
