/*
 * Stands in for a captive portal (a web login in front of a hotspot) and the pages the app's
 * portal screens load from its server; part of the server replacement (see StubServer).
 *
 * The portal keeps its login state here. It starts logged in, so other jobs see the internet;
 * the data-file setting portal.armed=true, or a call of its logout page, logs it out.
 * While logged out, <server>/generate_204 and the check page <server>/portal/check.html answer
 * with a redirect to the login form (phone and password). A request for a code
 * (<server>/portal/code, phone) makes and keeps one code per phone (state "portal.code.<phone>");
 * a post of the phone's code to <server>/portal/login logs in and redirects to the page first
 * asked; a wrong code shows the form again. <server>/portal/logout logs out.
 * Also served: the report page of the security tab (<server>/wifi/allege_ap.html), the auto-login
 * scripts by id (<server>/cdn/<id>, data "cdn.<id>"), the server tester's pid wvq, and the pages
 * of the configs lf and pb: the news page (<server>/news) and the gifts page (<server>/gift), built
 * on each request from the data file's items "news.<n>" and "gift.<n>" (title|url).
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class StubPortal {

    /** Whether a user is logged in at the portal. */
    private static volatile boolean loggedIn = true;
    private static final Random RANDOM = new Random();

    private StubPortal() {
    }

    /** Applies the data file's setting; called once when the server starts. */
    static void init(StubServer server) {
        if (Boolean.parseBoolean(server.data.getProperty("portal.armed", "false"))) {
            loggedIn = false;
        }
    }

    /** Answers the requests of the portal and its pages; false for any other request. */
    static boolean handle(StubServer server, HttpExchange exchange, String path, Map<String, String> p)
            throws IOException {
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.endsWith("/generate_204") || path.endsWith("/portal/check.html")) {
            if (!loggedIn) {
                String asked = self + path.substring(1)
                        + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
                redirect(exchange, self + "portal/login?url=" + URLEncoder.encode(asked, StandardCharsets.UTF_8));
                return true;
            }
            if (path.endsWith("/generate_204")) {
                return false;
            }
            page(exchange, "<p id=\"online\">Online</p>");
        } else if (path.endsWith("/portal/code")) {
            String phone = StubServer.nz(p.get("phone"));
            if (phone.isEmpty()) {
                page(exchange, form(self, "", StubServer.nz(p.get("url")), "Enter your phone number"));
                return true;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            server.state.setProperty("portal.code." + phone, code);
            server.saveState();
            page(exchange, form(self, phone, StubServer.nz(p.get("url")), "Code sent to " + phone));
        } else if (path.endsWith("/portal/login")) {
            String phone = StubServer.nz(p.get("phone"));
            String code = server.state.getProperty("portal.code." + phone);
            if (p.containsKey("password") && code != null && code.equals(p.get("password"))) {
                loggedIn = true;
                String url = StubServer.nz(p.get("url"));
                redirect(exchange, url.isEmpty() ? self + "portal/check.html" : url);
            } else {
                page(exchange, form(self, phone, StubServer.nz(p.get("url")),
                        p.containsKey("password") ? "Wrong code" : ""));
            }
        } else if (path.endsWith("/portal/logout")) {
            loggedIn = false;
            page(exchange, "<p id=\"offline\">Logged out</p>");
        } else if (path.endsWith("/wifi/allege_ap.html")) {
            page(exchange, "<h3>Report a hotspot</h3><form method=\"post\" action=\"" + self
                    + "wifi/allege_ap.html\"><input name=\"ssid\"><textarea name=\"reason\"></textarea>"
                    + "<input type=\"submit\"></form>" + (p.containsKey("ssid") ? "<p>Reported " + p.get("ssid") + "</p>" : ""));
            if (p.containsKey("ssid")) {
                server.state.setProperty("allege." + p.get("ssid"), StubServer.nz(p.get("reason")));
                server.saveState();
            }
        } else if (path.endsWith("/news") || path.endsWith("/gift")) {
            // each item a link that the app's page bridge (WiFikey) opens in its browser
            String kind = path.substring(path.lastIndexOf('/') + 1);
            StringBuilder list = new StringBuilder("<ul id=\"" + kind + "\">");
            for (int i = 1; server.data.getProperty(kind + "." + i) != null; i++) {
                String[] f = server.data.getProperty(kind + "." + i).split("\\|", -1);
                list.append("<li><a href=\"javascript:WiFikey.openOrBrowse('").append(html(f.length > 1 ? f[1] : ""))
                        .append("')\">").append(html(f[0])).append("</a></li>");
            }
            page(exchange, list.append("</ul>").toString());
        } else if (path.contains("/cdn/")) {
            String script = server.data.getProperty("cdn." + path.substring(path.lastIndexOf('/') + 1));
            if (script == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "application/javascript", script);
            }
        } else {
            return false;
        }
        return true;
    }

    /** The server tester's request: retCd 0 and the parameters it received. */
    static String tester(Map<String, String> p) {
        return StubServer.json("retCd", "0", "params", new TreeMap<String, Object>(p));
    }

    /** The login form; the page script of the app's portal row fills and posts it. */
    private static String form(String self, String phone, String url, String message) {
        return "<form id=\"portal_login\" method=\"post\" action=\"" + self + "portal/login\">"
                + "<p id=\"portal_msg\">" + message + "</p>"
                + "<input id=\"portal_phone\" name=\"phone\" value=\"" + html(phone) + "\">"
                + "<input id=\"portal_password\" name=\"password\" type=\"password\">"
                + "<input type=\"hidden\" name=\"url\" value=\"" + html(url) + "\">"
                + "<button id=\"portal_code\" type=\"submit\" formaction=\"" + self + "portal/code\">Get code</button>"
                + "<button id=\"portal_submit\" type=\"submit\">Log in</button></form>";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    static void page(HttpExchange exchange, String body) throws IOException {
        send(exchange, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
