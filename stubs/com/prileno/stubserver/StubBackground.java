/*
 * Part of the stand-in for the app's own API server (see StubServer): what the app's background
 * jobs ask for. The config update (only the configs newer than the app holds), the ad words,
 * the promo list of "bounddownload", and the crash reports the app uploads, which it keeps in
 * <state file>.crash.
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StubBackground {

    private StubBackground() {
    }

    /**
     * Each "config.<key>" of the data file whose "cv" is newer than the version the app sends for
     * that key ({key:{"v":..,"ts":..}} in its post; a key it does not send counts as version 0).
     * The app puts its encrypted versions under a blanked key that its later blank puts overwrite,
     * so today none arrive and every config with a "cv" above 0 goes out; the app itself then
     * leaves a config of an unchanged version alone. The status key is blanked in the app too, so
     * the reply carries it under "".
     */
    static String config(StubServer s, Map<String, String> p) {
        StringBuilder sent = new StringBuilder();
        for (String value : p.values()) {
            sent.append(value);
        }
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("ts", System.currentTimeMillis());
        for (String name : new TreeMap<Object, Object>(s.data).keySet().toArray(new String[0])) {
            if (!name.startsWith("config.")) {
                continue;
            }
            String key = name.substring(7);
            String text = s.data.getProperty(name);
            if (number(text, "cv") > appVersion(sent.toString(), key)) {
                config.put(key, new StubServer.Raw(text));
            }
        }
        return StubServer.json("", "0", "config", config);
    }

    /** The version the app gives for key: the "v" of the object that follows "key": in its post. */
    private static long appVersion(String sent, String key) {
        int i = sent.indexOf("\"" + key + "\":{");
        if (i < 0 || sent.indexOf('}', i) < 0) {
            return 0;
        }
        String v = StubServer.field(sent.substring(i + key.length() + 3, sent.indexOf('}', i) + 1), "v");
        return v == null || !v.matches("-?\\d+") ? 0 : Long.parseLong(v);
    }

    /** A number value of a flat JSON text, 0 when missing. */
    private static long number(String json, String name) {
        int i = json.indexOf("\"" + name + "\"");
        if (i < 0) {
            return 0;
        }
        String rest = json.substring(json.indexOf(':', i) + 1).trim().replaceFirst("^\"", "");
        int end = 0;
        while (end < rest.length() && (Character.isDigit(rest.charAt(end)) || (end == 0 && rest.charAt(0) == '-'))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(rest.substring(0, end));
    }

    /** pid qryadwords: the ad words of the data file, "adword.<n>=word|des|url|attr|od|wtype|ver". */
    static String adWords(StubServer s) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 1; s.data.getProperty("adword." + i) != null; i++) {
            String[] f = (s.data.getProperty("adword." + i) + "||||||").split("\\|", -1);
            list.add(StubServer.map("word", f[0], "des", f[1], "url", f[2], "attr", f[3], "od", toInt(f[4]),
                    "wtype", toInt(f[5]), "ver", toInt(f[6])));
        }
        return StubServer.json("retCd", "0", "list", list);
    }

    /**
     * pid bounddownload: the promo list of the data file with its version and time; an item is
     * "bounddownload.<n>=id|pkg|apk|apkmd5|img|imgmd5|slogan_man|slogan_sen|elt|order" (the app
     * takes the list only when "ver" is newer than the one it holds).
     */
    static String boundDownload(StubServer s) {
        String ts = s.data.getProperty("bounddownload.ts", "");
        List<Object> list = new ArrayList<Object>();
        String[] names = {"id", "pkg", "apk", "apkmd5", "img", "imgmd5", "slogan_man", "slogan_sen", "elt", "order"};
        for (int i = 1; s.data.getProperty("bounddownload." + i) != null; i++) {
            String[] f = (s.data.getProperty("bounddownload." + i) + "|||||||||").split("\\|", -1);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (int k = 0; k < names.length; k++) {
                item.put(names[k], f[k]);
            }
            list.add(item);
        }
        return StubServer.json("retCd", "0", "ver", toInt(s.data.getProperty("bounddownload.ver", "0")), "ts", ts,
                "reList", list);
    }

    /**
     * A crash report posted as multipart form data (the app writes it over a raw socket): keeps
     * the file part, one line per report (time, file name, text with "\n" for line ends).
     */
    static String crash(StubServer s, HttpExchange exchange) throws IOException {
        String body = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=\"");
        if (part < 0) {
            return StubServer.json("rsp", -1);
        }
        String fileName = body.substring(part + 10, body.indexOf('"', part + 10));
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n--", start);
        String report = body.substring(start, end < 0 ? body.length() : end);
        synchronized (s) {
            s.stateFile.getAbsoluteFile().getParentFile().mkdirs();
            Writer w = new OutputStreamWriter(new FileOutputStream(s.stateFile.getPath() + ".crash", true),
                    StandardCharsets.UTF_8);
            try {
                w.write(System.currentTimeMillis() + "\t" + fileName.replaceAll(".*/", "") + "\t"
                        + report.replace("\r", "").replace("\n", "\\n") + "\n");
            } finally {
                w.close();
            }
        }
        return StubServer.json("rsp", 0);
    }

    private static int toInt(String s) {
        return s == null || !s.trim().matches("-?\\d+") ? 0 : Integer.parseInt(s.trim());
    }
}
