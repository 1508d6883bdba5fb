/*
 * Stands in, inside the server replacement, for what the carrier login talks to and cannot be had:
 * the card server (card/fa.sec) that grants CMCC minutes and ChinaNet time cards, the CMCC web
 * portal, the ChinaNet WISPr gateway, the connectivity probe of the portal engines, and the CT
 * Wi-Fi licence check, which always refuses.
 *
 * Cards come from a pool in the data file (card.N=account|password|minutes); each grant uses one
 * up (the count is kept in the state file) and an empty pool refuses. Portal accounts are in the
 * data file too (cmcc.account.USER=password, wispr.account.USER@REALM=password); who is online at
 * each portal is kept in the state file. Both portals serve one client, this machine.
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StubCarrier {
    /** Answer of the licence check that always refuses: 54, "illegal request". */
    static final int LICENCE_REFUSED = 54;

    private final StubServer server;

    StubCarrier(StubServer server) {
        this.server = server;
    }

    /** True for the paths this part answers. */
    static boolean handles(String path) {
        return path.endsWith("/card/fa.sec") || path.endsWith("/wlanapi/client") || path.contains("/carrier/");
    }

    void handle(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/carrier/";
        String agent = StubServer.nz(exchange.getRequestHeaders().getFirst("User-Agent"));
        if (path.endsWith("/wlanapi/client")) {
            server.reply(exchange, 200, StubServer.json("result", LICENCE_REFUSED));
        } else if (path.endsWith("/card/fa.sec")) {
            server.reply(exchange, 200, grantCard());
        } else if (path.endsWith("/carrier/probe")) {
            page(exchange, probe(base, agent));
        } else if (path.endsWith("/carrier/cmcc/login")) {
            page(exchange, cmccLogin(base, p));
        } else if (path.endsWith("/carrier/cmcc/logout")) {
            page(exchange, cmccLogout(p));
        } else if (path.endsWith("/carrier/wispr/login")) {
            page(exchange, wisprLogin(base, p));
        } else if (path.endsWith("/carrier/wispr/logoff")) {
            page(exchange, wisprLogoff(p));
        } else {
            server.reply(exchange, 404, StubServer.json("retCd", "-1", "retMsg", "no such page: " + path));
        }
    }

    // ------------------------------------------------------------------ card pool

    /**
     * One card of the pool for the CMCC permit and the ChinaNet account: status under the blanked
     * key "", flag 1, its minutes, the pool's total and what remains, account and password in the
     * app's card cipher (the password behind its 3-digit length). An empty pool answers flag 1
     * with no time and no account, nextOpen "over".
     */
    private String grantCard() throws IOException {
        int total = 0;
        while (server.data.getProperty("card." + (total + 1)) != null) {
            total++;
        }
        synchronized (server) {
            int used = Integer.parseInt(server.state.getProperty("card.used", "0"));
            if (used >= total) {
                return StubServer.json("", "0", "flag", 1, "time", 0, "total", total, "remain", 0,
                        "aurl", "", "nextOpen", "over");
            }
            String[] card = server.data.getProperty("card." + (used + 1)).split("\\|", 3);
            server.state.setProperty("card.used", String.valueOf(used + 1));
            server.saveState();
            return StubServer.json("", "0", "flag", 1, "time", Integer.parseInt(card[2]), "total", total,
                    "remain", total - used - 1, "cd", cipher(card[0]),
                    "pd", cipher(String.format("%03d", card[1].length()) + card[1]), "aurl", "", "nextOpen", "");
        }
    }

    /** AES/CBC, text filled with spaces to whole blocks, upper-case hex: the app's card cipher. */
    private String cipher(String text) throws IOException {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[Math.max(16, (plain.length + 15) / 16 * 16)];
            java.util.Arrays.fill(padded, (byte) ' ');
            System.arraycopy(plain, 0, padded, 0, plain.length);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(server.data.getProperty("card.cipher.key").getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(server.data.getProperty("card.cipher.iv").getBytes(StandardCharsets.US_ASCII)));
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(padded)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ------------------------------------------------------------------ probe and portals

    /**
     * The page a client gets for any address: the probe page once it is online at a portal; while
     * out, the ChinaNet gateway's WISPr redirect for the CDMA engine's agent, else the CMCC login
     * form. The engines read forms line by line, so each form stays on one line.
     */
    private String probe(String base, String agent) {
        if (server.state.getProperty("cmcc.online") != null || server.state.getProperty("wispr.online") != null) {
            return "<html><head><title>probe</title></head><body><a href=\"http://news.baidu.com\">online</a></body></html>";
        }
        if (agent.startsWith("CDMA+WLAN")) {
            return "<html><body><!--<?xml version=\"1.0\" encoding=\"UTF-8\"?><WISPAccessGatewayParam>"
                    + "<Redirect><AccessProcedure>1.0</AccessProcedure><AccessLocation>stub</AccessLocation>"
                    + "<LocationName>ChinaNet</LocationName><LoginURL>" + base + "wispr/login</LoginURL>"
                    + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect>"
                    + "</WISPAccessGatewayParam>--></body></html>";
        }
        return "<html><body>cmcccs|applypwd_res|<form name=\"loginform\" action=\"" + base
                + "cmcc/login\" method=\"post\"><input type=\"hidden\" name=\"wlanacname\" value=\"stub-ac\">"
                + "<input type=\"hidden\" name=\"wlanuserip\" value=\"127.0.0.1\"></form></body></html>";
    }

    /** The CMCC form post: a known account and password go online and get the logout form. */
    private String cmccLogin(String base, Map<String, String> p) throws IOException {
        String user = StubServer.nz(p.get("USER"));
        String pwd = server.data.getProperty("cmcc.account." + user);
        if (user.isEmpty() || pwd == null || !pwd.equals(p.get("PWD"))) {
            return "cmcccs|login_res|1|";
        }
        server.state.setProperty("cmcc.online", user);
        server.saveState();
        return "<html><body>cmcccs|login_res|0|<form name=\"loginform\" action=\"" + base
                + "cmcc/logout\" method=\"post\"><input type=\"hidden\" name=\"USER\" value=\"" + user
                + "\"><input type=\"hidden\" name=\"wlanacname\" value=\"stub-ac\"></form></body></html>";
    }

    /** The CMCC logout form post: ends the session of USER. */
    private String cmccLogout(Map<String, String> p) throws IOException {
        if (!StubServer.nz(p.get("USER")).equals(server.state.getProperty("cmcc.online"))) {
            return "cmcccs|offline_res|1|";
        }
        server.state.remove("cmcc.online");
        server.saveState();
        return "cmcccs|offline_res|0|";
    }

    /** WISPr login: 50 and the logoff address for a known user@realm and password, else 100. */
    private String wisprLogin(String base, Map<String, String> p) throws IOException {
        String user = StubServer.nz(p.get("UserName"));
        String pwd = server.data.getProperty("wispr.account." + user);
        boolean ok = !user.isEmpty() && pwd != null && pwd.equals(p.get("Password"));
        if (ok) {
            server.state.setProperty("wispr.online", user);
            server.saveState();
        }
        return wispr("AuthenticationReply", 120, ok ? 50 : 100,
                ok ? "<LogoffURL>" + base + "wispr/logoff?user=" + java.net.URLEncoder.encode(user, StandardCharsets.UTF_8)
                        .replace("&", "&amp;") + "</LogoffURL>" : "");
    }

    /** WISPr logoff: 150 and the session of that user ends. */
    private String wisprLogoff(Map<String, String> p) throws IOException {
        if (StubServer.nz(p.get("user")).equals(server.state.getProperty("wispr.online"))) {
            server.state.remove("wispr.online");
            server.saveState();
        }
        return wispr("LogoffReply", 130, 150, "");
    }

    private static String wispr(String reply, int type, int code, String extra) {
        return "<html><body><!--<?xml version=\"1.0\" encoding=\"UTF-8\"?><WISPAccessGatewayParam><" + reply
                + "><MessageType>" + type + "</MessageType><ResponseCode>" + code + "</ResponseCode>" + extra
                + "</" + reply + "></WISPAccessGatewayParam>--></body></html>";
    }

    private void page(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.getResponseBody().close();
    }
}
