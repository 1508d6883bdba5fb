/*
 * Part of the stand-in for the app's own API server (see StubServer.java): the self-update.
 * It serves the upgrade file that the data file names (upgrade.file, a path from the working
 * directory) at /upgrade/<file name> on its own address, and answers checkversion with that
 * address and the md5 it computes from the file; the download carries that md5 in Content-MD5.
 * Without the file it offers no download.
 */
package com.prileno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class StubUpgrade {

    private StubUpgrade() {
    }

    static File upgradeFile(StubServer stub) {
        String name = stub.data.getProperty("upgrade.file", "");
        return name.isEmpty() ? null : new File(name);
    }

    /** The checkversion answer: the data file's version and text, the served file's address and md5. */
    static String checkVersion(StubServer stub, HttpExchange exchange) throws IOException {
        File file = upgradeFile(stub);
        boolean served = file != null && file.isFile();
        String url = served ? "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/upgrade/" + file.getName() : "";
        return StubServer.json("retCd", "0",
                "versionCode", Integer.parseInt(stub.data.getProperty("upgrade.versionCode", "0")),
                "description", stub.data.getProperty("upgrade.description", ""),
                "downloadUrl", url,
                "md5", served ? md5(file) : "",
                "updateType", stub.data.getProperty("upgrade.updateType", ""));
    }

    /** GET /upgrade/<name>: the upgrade file, when the name is its own. */
    static void serve(StubServer stub, HttpExchange exchange, String path) throws IOException {
        File file = upgradeFile(stub);
        if (file == null || !file.isFile() || !path.endsWith("/upgrade/" + file.getName())) {
            stub.reply(exchange, 404, StubServer.json("retCd", "-1", "retMsg", "no such file"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        // The app's downloader checks the file it got against this header (hex, as it computes it).
        exchange.getResponseHeaders().set("Content-MD5", md5(file));
        exchange.sendResponseHeaders(200, file.length());
        OutputStream out = exchange.getResponseBody();
        InputStream in = new FileInputStream(file);
        try {
            out.write(StubServer.readAll(in));
        } finally {
            in.close();
            out.close();
        }
    }

    static String md5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(StubServer.readAll(in));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
