package com.prileno.login;

import android.os.Environment;

public final class StorageUtil {

	public static boolean isSdAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
