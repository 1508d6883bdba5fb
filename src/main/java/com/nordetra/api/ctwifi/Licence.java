package com.nordetra.api.ctwifi;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 授权文件：key=value行，"signature"行为其余各行（原样、以\n连接）的SHA256withRSA签名（Base64），
 * 公钥取自puk.dat（X.509，DER或Base64）。无法读取或验证的授权无效；"expire"（yyyyMMdd）已过则过期。
 */
final class Licence {
	final Map<String, String> properties = new HashMap<String, String>();
	private boolean valid = false;

	Licence(Context context, InputStream lic, InputStream puk) {
		try {
			String text = new String(readAll(lic), "UTF-8");
			StringBuilder signed = new StringBuilder();
			String signature = null;
			for (String line : text.split("\r?\n")) {
				int i = line.indexOf('=');
				if (i <= 0) {
					continue;
				}
				String key = line.substring(0, i).trim();
				if ("signature".equals(key)) {
					signature = line.substring(i + 1).trim();
					continue;
				}
				if (signed.length() > 0) {
					signed.append('\n');
				}
				signed.append(line);
				properties.put(key, line.substring(i + 1).trim());
			}
			if (signature == null) {
				return;
			}
			byte[] keyBytes = readAll(puk);
			try {
				keyBytes = Base64.decode(new String(keyBytes, "US-ASCII").replaceAll("-----[A-Z ]+-----", ""), Base64.DEFAULT);
			} catch (IllegalArgumentException notBase64) {
				// DER
			}
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(key);
			verifier.update(signed.toString().getBytes("UTF-8"));
			valid = verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			valid = false;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	boolean isValid() {
		return valid;
	}

	/** 无"expire"字段时不过期；字段无法解析时视为过期。 */
	boolean isExpired() {
		String expire = properties.get("expire");
		if (expire == null) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			format.setLenient(false);
			// 到期日当天仍有效
			return System.currentTimeMillis() >= format.parse(expire).getTime() + 24L * 3600 * 1000;
		} catch (Exception e) {
			return true;
		}
	}
}
