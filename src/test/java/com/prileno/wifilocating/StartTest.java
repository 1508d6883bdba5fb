package com.prileno.wifilocating;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileno.stubserver.StubServer;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher as the system starts it, on to Home. Prints the texts on screen and writes
 * target/start.png. Run alone with: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensHome() throws Exception {
		TestSupport.startServer();
		TestSupport.shadowScan();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
				((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			Thread.sleep(50);
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertNotNull("the launcher hands on to Home", next);
		assertTrue(next.getComponent().getClassName().equals(HomeActivity.class.getName()));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
		TestSupport.settle();
		StringBuilder texts = new StringBuilder();
		collect(home.getWindow().getDecorView(), texts);
		System.out.println("On screen:" + texts);
		View root = home.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
