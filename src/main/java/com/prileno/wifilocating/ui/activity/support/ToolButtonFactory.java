package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;

public final class ToolButtonFactory
{
  private Activity activity;
  ApSelectCallback listener;

  public ToolButtonFactory(Activity paramActivity, ApSelectCallback paramApSelectCallback)
  {
    this.activity = paramActivity;
    this.listener = paramApSelectCallback;
  }

  /**
   * Builds a centred vertical cell of the given width with the icon above the title and 10dp
   * padding top and bottom. Children duplicate the parent's state, so a press switches the icon
   * and the colour-state title with the cell. Clicks report this action to the callback.
   */
  public final ViewGroup createMenuItemView(AccessPointAction paramAccessPointAction, int paramInt)
  {
    int i = (int)TypedValue.applyDimension(1, 10.0F, this.activity.getResources().getDisplayMetrics());
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    localLinearLayout.setOrientation(1);
    localLinearLayout.setGravity(17);
    localLinearLayout.setPadding(0, i, 0, i);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(paramInt, -2));
    ImageView localImageView = new ImageView(this.activity);
    localImageView.setImageResource(paramAccessPointAction.getIconRes());
    localImageView.setDuplicateParentStateEnabled(true);
    TextView localTextView = new TextView(this.activity);
    localTextView.setTextColor(this.activity.getResources().getColorStateList(R.color.wifilist_ap_menu));
    localTextView.setGravity(17);
    localTextView.setText(paramAccessPointAction.getTitle(this.activity));
    localTextView.setDuplicateParentStateEnabled(true);
    localLinearLayout.addView(localImageView);
    localLinearLayout.addView(localTextView);
    localLinearLayout.setOnClickListener(new ApMenuItemClickListener(this, paramAccessPointAction));
    return localLinearLayout;
  }
}
