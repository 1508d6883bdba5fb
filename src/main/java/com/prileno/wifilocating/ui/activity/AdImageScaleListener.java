/*
 * Before the ad image is drawn, scales the activity's ad bitmap to fit the view, replaces the
 * shared bitmap field with the scaled copy and shows it. Returning true lets the draw go ahead.
 */
package com.prileno.wifilocating.ui.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.ViewTreeObserver;

final class AdImageScaleListener implements ViewTreeObserver.OnPreDrawListener {
	final AppWallAdActivity activity;

	AdImageScaleListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreDraw() {
		int vW = this.activity.adImage.getMeasuredWidth();
		int vH = this.activity.adImage.getMeasuredHeight();
		int imgW = this.activity.bitmap.getWidth();
		int imgH = this.activity.bitmap.getHeight();
		float scale;
		// Wide images fit the view width and the others fit the view height; e.g. a 400x200 image
		// in a 200-wide view gives scale 0.5 and a 200x100 thumbnail.
		if (imgW > imgH) {
			scale = (float) vW / (float) imgW;
		} else {
			scale = (float) vH / (float) imgH;
		}

		if (scale != 1.0F) {
			int dstW = (int) (imgW * scale);
			int dstH = (int) (imgH * scale);
			Bitmap bitmap = this.activity.bitmap;
			this.activity.bitmap = ThumbnailUtils.extractThumbnail(bitmap,
					dstW, dstH);
			// The old bitmap is recycled only after the thumbnail has been made from it and the
			// field points at the new one.
			bitmap.recycle();
			this.activity.adImage.setImageBitmap(activity.bitmap);
		}
		return true;
	}
}
