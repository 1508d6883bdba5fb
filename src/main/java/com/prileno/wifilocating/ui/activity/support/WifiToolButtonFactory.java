package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WifiToolButtonFactory
{
  private Activity activity;
  TabSelectListener listener;

  public WifiToolButtonFactory(Activity paramActivity, TabSelectListener paramTabSelectListener)
  {
    this.activity = paramActivity;
    this.listener = paramTabSelectListener;
  }

  /**
   * Unit 1 is dip, and the cast truncates. For example, 6dp at density 1.5 gives 9px, and 1dp at
   * density 0.75 gives 0.
   */
  private int dipToPx(int paramInt)
  {
    return (int)TypedValue.applyDimension(1, paramInt, this.activity.getResources().getDisplayMetrics());
  }

  /**
   * Builds a centred vertical cell of the given width and wrapped height with 6dp padding above
   * and below. The title is single-line, grey at 12sp (unit 2), with a 1dp gap under the icon.
   * Children duplicate the parent's state, so the icon follows the cell's pressed state.
   */
  public final ViewGroup createToolItemView(TabType paramTabType, int paramInt)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    localLinearLayout.setOrientation(1);
    localLinearLayout.setGravity(17);
    int i = dipToPx(6);
    localLinearLayout.setPadding(0, i, 0, i);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(paramInt, -2));
    ImageView localImageView = new ImageView(this.activity);
    localImageView.setImageResource(paramTabType.getIconRes());
    localImageView.setDuplicateParentStateEnabled(true);
    TextView localTextView = new TextView(this.activity);
    localTextView.setSingleLine(true);
    localTextView.setGravity(17);
    localTextView.setText(paramTabType.getTitle(this.activity));
    localTextView.setTextColor(Color.parseColor("#666666"));
    localTextView.setTextSize(2, 12.0F);
    localTextView.setPadding(0, dipToPx(1), 0, 0);
    localTextView.setDuplicateParentStateEnabled(true);
    localLinearLayout.addView(localImageView);
    localLinearLayout.addView(localTextView);
    localLinearLayout.setOnClickListener(new ToolMenuItemClickListener(this, paramTabType));
    return localLinearLayout;
  }
}
