/*
 * Row of star images that shows a rating. The row is rebuilt from scratch whenever the count or
 * the rating changes, and for each position it picks a full, half or empty star from how much of
 * the rating covers that position.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prileno.wifilocating.R;

/**
 * 用于显示App评分，不支持用户交互。
 */
public class AppStarLevel extends LinearLayout {

  private int starCount;
  private float starRating;

  public AppStarLevel(Context context) {
    super(context);

    // This constructor sets only the count; the rating stays 0, and no stars are built until
    // setStar is called.
    starCount = 5;
  }

  public AppStarLevel(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);

    // Attributes default to 5 stars and a 0.0 rating, and the TypedArray is recycled in finally
    // even if reading throws.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppStarLevel, 0, 0);
    try {
      starCount = a.getInt(R.styleable.AppStarLevel_starCount, 5);
      starRating = a.getFloat(R.styleable.AppStarLevel_starRating, 0.0f);
    } finally {
      a.recycle();
    }
    updateStars();
  }

  private void updateStars() {
    removeAllViews();

    int resId;
    // A single wrap-content params object is shared by every star image.
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    for (int i = 0; i < starCount; i++) {
      // A star is full when the rating covers it completely; with rating 3.5, i = 0, 1 and 2
      // satisfy i <= 2.5 and are full.
      if (i <= starRating - 1.0f) {
        resId = R.drawable.app_star_full;
      } else {
        // The remainder after position i decides the rest: with 3.5, i = 3 leaves 0.5, which gives
        // a half star, and i = 4 leaves -0.5, which gives an empty star.
        float lastRating = starRating - i;
        // 范围(0, 1)， 不包括0与1
        if (lastRating > 0 && lastRating < 1) {
          resId = R.drawable.app_star_half;
        } else {
          resId = R.drawable.app_star_empty;
        }
      }

      ImageView img = new ImageView(getContext());
      img.setImageResource(resId);
      addView(img, params);
    }
  }

  public void setStar(float starRating) {
    setStar(starRating, starCount);
  }

  /**
   * Neither value is checked: a rating above the count shows every star full, and a count of 0 or
   * less shows no stars.
   */
  public void setStar(float starRating, int starCount) {
    this.starCount = starCount;
    this.starRating = starRating;
    updateStars();
  }
}
