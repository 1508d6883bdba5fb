package com.prileno.wifilocating.ui.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.prileno.wifilocating.application.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对话框截图：把页面和其上的对话框画进一张PNG，供分享使用。
 */
public final class ScreenshotHelper {

	/**
	 * The shot lives on external storage when it is mounted, otherwise in the app's private files.
	 */
	public static File getShotFile(String name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), name);
		}
		return new File(GlobalApplication.getInstance().getFilesDir(), name);
	}

	/**
	 * Draws the activity's window and the dialog's window over it at its place on the screen. With
	 * no activity only the dialog is drawn. Failures leave no file.
	 */
	public static void saveDialogShot(String name, Activity activity, Dialog dialog) {
		View dialogView = dialog.getWindow().getDecorView();
		Bitmap bitmap;
		if (activity != null) {
			View pageView = activity.getWindow().getDecorView();
			bitmap = Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			pageView.draw(canvas);
			int[] pageLoc = new int[2];
			int[] dialogLoc = new int[2];
			pageView.getLocationOnScreen(pageLoc);
			dialogView.getLocationOnScreen(dialogLoc);
			canvas.translate(dialogLoc[0] - pageLoc[0], dialogLoc[1] - pageLoc[1]);
			dialogView.draw(canvas);
		} else {
			bitmap = Bitmap.createBitmap(dialogView.getWidth(), dialogView.getHeight(), Bitmap.Config.ARGB_8888);
			dialogView.draw(new Canvas(bitmap));
		}
		File file = getShotFile(name);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			file.delete();
		}
	}
}
