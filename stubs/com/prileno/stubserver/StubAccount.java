/*
 * Part of the stand-in for the app's own API server (see StubServer): the account calls and the
 * sign-in SDK's server. It registers devices (a dhid each), sends login codes (the "text message"
 * is kept in the state under "sms.<number>", where a test reads it as a user reads the SMS),
 * checks them, binds a device to the number's user (one uhid per number), keeps each user's
 * nickname and backed-up networks, and makes each user's forum sign-in URL and serves its page.
 *
 * State keys: dev.<dhid> = device, sms.<number> = last code sent, login.<token> = number of a code
 * login, asid.<session> = number of a checked session, user.<number> = uhid, bind.<dhid> = number,
 * nick.<number> = nickname, backup.<number>\n<ssid> = bssid\tsecurity\tencrypted password.
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StubAccount {

    private static final SecureRandom random = new SecureRandom();

    private StubAccount() {
    }

    private static String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** The number whose user the device that sent p is bound to, or null. */
    private static String boundNumber(StubServer s, Map<String, String> p) {
        String dhid = StubServer.nz(p.get("dhid"));
        return dhid.isEmpty() ? null : s.state.getProperty("bind." + dhid);
    }

    // ------------------------------------------------------------------ the sign-in SDK's server

    /** The SDK's calls under /woa/: its config, the code request and its reports. */
    static String woa(StubServer s, String path, Map<String, String> p) throws IOException {
        if (path.endsWith("/getConfig.shtm")) {
            return StubServer.json("resultCode", 0, "message", "", "publicKey", "",
                    "keyVersion", s.data.getProperty("account.keyVersion", "1"), "serverTime", System.currentTimeMillis());
        }
        if (path.endsWith("/mobileLogin.shtm")) {
            return sendCode(s, p);
        }
        // Logs and reports of the SDK: counted.
        synchronized (s.state) {
            int count = Integer.parseInt(s.state.getProperty("woa.reports", "0")) + 1;
            s.state.setProperty("woa.reports", String.valueOf(count));
        }
        s.saveState();
        return StubServer.json("resultCode", 0, "message", "");
    }

    /** A code for the number ("country code-number"), kept as the text message sent to it. */
    private static String sendCode(StubServer s, Map<String, String> p) throws IOException {
        String phone = StubServer.nz(p.get("phone"));
        String token = StubServer.nz(p.get("token"));
        if (!phone.matches("\\d{1,4}-[1-9]\\d{4,19}") || token.isEmpty()) {
            return StubServer.json("resultCode", -10801023, "message", "invalid number");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.state.setProperty("sms." + phone, code);
        s.state.setProperty("login." + token, phone);
        s.saveState();
        return StubServer.json("resultCode", 0, "message", "code sent");
    }

    // ------------------------------------------------------------------ account calls (by pid)

    /** A new device: a dhid of its own. */
    static String initDev(StubServer s, Map<String, String> p) throws IOException {
        String dhid = hex(32);
        s.state.setProperty("dev." + dhid, StubServer.nz(p.get("ii")) + "\t" + StubServer.nz(p.get("mac")));
        s.saveState();
        return StubServer.json("retCd", "0", "dhid", dhid);
    }

    /** Checks the code of the login "sessionId"; a match binds the device to the number's user. */
    static String checkCode(StubServer s, Map<String, String> p) throws IOException {
        String token = StubServer.nz(p.get("sessionId"));
        String phone = s.state.getProperty("login." + token);
        String dhid = StubServer.nz(p.get("dhid"));
        if (phone == null || dhid.isEmpty() || s.state.getProperty("dev." + dhid) == null) {
            return StubServer.json("retCd", "-1", "retMsg", "no such login");
        }
        String code = s.state.getProperty("sms." + phone);
        if (code == null || !code.equals(p.get("code"))) {
            return StubServer.json("retCd", "-1", "retMsg", "wrong code");
        }
        s.state.remove("sms." + phone);
        s.state.remove("login." + token);
        if (s.state.getProperty("user." + phone) == null) {
            s.state.setProperty("user." + phone, hex(32));
        }
        s.state.setProperty("bind." + dhid, phone);
        s.state.setProperty("asid." + token, phone);
        s.saveState();
        return StubServer.json("retCd", "0", "retMsg", "");
    }

    /** The user of a checked session. */
    static String queryAsid(StubServer s, Map<String, String> p) {
        String phone = s.state.getProperty("asid." + StubServer.nz(p.get("sessionId")));
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "no such session");
        }
        return StubServer.json("retCd", "0", "retMsg", "", "uhid", s.state.getProperty("user." + phone),
                "mobile", phone, "nickname", s.state.getProperty("nick." + phone, ""));
    }

    /** SIM login: a session for the user the device is bound to; an unbound device is refused. */
    static String simLogin(StubServer s, Map<String, String> p) throws IOException {
        String phone = boundNumber(s, p);
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "device not bound");
        }
        String sessionId = hex(32);
        s.state.setProperty("asid." + sessionId, phone);
        s.saveState();
        return StubServer.json("retCd", "0", "retMsg", "", "sessionId", sessionId);
    }

    /**
     * Renames the device's user. A refusal carries its reason under "nickname" (as the app's
     * nickname worker reads it): no account, a name another user holds, or one with a reserved word.
     */
    static String updateNickname(StubServer s, Map<String, String> p) throws IOException {
        String phone = boundNumber(s, p);
        String name = StubServer.nz(p.get("nickname")).trim();
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "", "nickname", "not logged in");
        }
        if (name.isEmpty()) {
            return StubServer.json("retCd", "-1", "retMsg", "", "nickname", "empty name");
        }
        for (String word : s.data.getProperty("account.reservedNames", "").split(",")) {
            if (!word.trim().isEmpty() && name.toLowerCase().contains(word.trim().toLowerCase())) {
                return StubServer.json("retCd", "-1", "retMsg", "", "nickname", "name not allowed: " + name);
            }
        }
        for (String key : s.state.stringPropertyNames()) {
            if (key.startsWith("nick.") && !key.equals("nick." + phone) && name.equalsIgnoreCase(s.state.getProperty(key))) {
                return StubServer.json("retCd", "-1", "retMsg", "", "nickname", "name taken: " + name);
            }
        }
        s.state.setProperty("nick." + phone, name);
        s.saveState();
        return StubServer.json("retCd", "0", "retMsg", "");
    }

    /** Keeps the networks in "aps" (a JSON array of {ssid, bssid, pwd, security}) for the user. */
    static String saveBackups(StubServer s, Map<String, String> p) throws IOException {
        String phone = boundNumber(s, p);
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "not logged in");
        }
        int saved = 0;
        for (String item : StubServer.nz(p.get("aps")).split("\\}")) {
            String ssid = StubServer.field(item, "ssid");
            String pwd = StubServer.field(item, "pwd");
            if (ssid != null && !ssid.isEmpty() && pwd != null && !pwd.isEmpty()) {
                s.state.setProperty("backup." + phone + "\n" + ssid, StubServer.nz(StubServer.field(item, "bssid"))
                        + "\t" + StubServer.nz(StubServer.field(item, "security")) + "\t" + pwd);
                saved++;
            }
        }
        if (saved == 0) {
            return StubServer.json("retCd", "-1", "retMsg", "nothing to back up");
        }
        s.saveState();
        return StubServer.json("retCd", "0", "retMsg", "", "count", saved);
    }

    /** The user's backups, of "ssid" or all for "". */
    static String queryBackups(StubServer s, Map<String, String> p) {
        String phone = boundNumber(s, p);
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "not logged in");
        }
        String ssid = StubServer.nz(p.get("ssid"));
        String prefix = "backup." + phone + "\n";
        List<Object> aps = new ArrayList<Object>();
        for (String key : new java.util.TreeSet<String>(s.state.stringPropertyNames())) {
            if (key.startsWith(prefix) && (ssid.isEmpty() || key.equals(prefix + ssid))) {
                String[] f = s.state.getProperty(key).split("\t", 3);
                aps.add(StubServer.map("ssid", key.substring(prefix.length()), "bssid", f[0], "security", f[1], "pwd", f[2]));
            }
        }
        return StubServer.json("retCd", "0", "retMsg", "", "aps", aps);
    }

    /** Drops the user's backup of the network "ap" (its ssid). */
    static String dropBackup(StubServer s, Map<String, String> p) throws IOException {
        String phone = boundNumber(s, p);
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "not logged in");
        }
        if (s.state.remove("backup." + phone + "\n" + StubServer.nz(p.get("ap"))) == null) {
            return StubServer.json("retCd", "-1", "retMsg", "no such backup");
        }
        s.saveState();
        return StubServer.json("retCd", "0", "retMsg", "");
    }

    /** The forum's sign-in URL, made for the device's user on this server; "" (declined) without one. */
    static String forumLogin(StubServer s, Map<String, String> p) {
        String phone = boundNumber(s, p);
        if (phone == null) {
            return StubServer.json("retCd", "-1", "retMsg", "not logged in");
        }
        return StubServer.json("retCd", "0", "retMsg", "", "url", "http://127.0.0.1:" + s.server.getAddress().getPort()
                + s.data.getProperty("account.forumPath", "/forum/login") + "?uhid=" + s.state.getProperty("user." + phone));
    }

    /** The forum's sign-in page: it names the user of the uhid it is given, or says that it knows none. */
    static void forumPage(StubServer s, HttpExchange exchange, Map<String, String> p) throws IOException {
        String text = "Unknown user";
        for (String name : s.state.stringPropertyNames()) {
            if (name.startsWith("user.") && StubServer.nz(p.get("uhid")).equals(s.state.getProperty(name))) {
                text = "Signed in as " + s.state.getProperty("nick." + name.substring(5), name.substring(5));
            }
        }
        StubPortal.page(exchange, "<p>" + StubPortal.html(text) + "</p>");
    }
}
