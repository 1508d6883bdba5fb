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
		Activity current = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// Follows the screens the app opens (the first-run agreement and guide included) until Home.
		for (int hop = 0; hop < 4 && !(current instanceof HomeActivity); hop++) {
			Intent next = null;
			for (int i = 0; i < 150 && next == null; i++) {
				agreeToShownDialog();
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
				Thread.sleep(20);
				next = shadowOf(current).getNextStartedActivity();
			}
			assertNotNull(current.getClass().getSimpleName() + " hands on", next);
			System.out.println(current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
			current = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
		}
		assertTrue("the launcher leads to Home", current instanceof HomeActivity);
		HomeActivity home = (HomeActivity) current;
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

	/** Ticks the agreement box of a shown dialog and presses its positive button, as a user would. */
	private static void agreeToShownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
			android.widget.CheckBox box = (android.widget.CheckBox) dialog.findViewById(R.id.dlg_welcome_agreement_cb);
			if (box != null && !box.isChecked()) {
				box.setChecked(true);
			}
			((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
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
