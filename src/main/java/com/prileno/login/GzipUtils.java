package com.prileno.login;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {

	/** Gzips the UTF-8 text; each compressed byte becomes one ISO-8859-1 character. */
	public static String compress(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(text.getBytes("UTF-8"));
		gzip.close();
		return out.toString("ISO-8859-1");
	}
}
