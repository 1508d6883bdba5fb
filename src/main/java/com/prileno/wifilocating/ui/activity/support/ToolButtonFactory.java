/*
 * Builds the tappable cells of the access-point action menu. Each cell stacks an action's icon
 * over its title and, when tapped, reports that action to the callback given at construction.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;

public final class ToolButtonFactory
{
  private Activity activity;
  /**
   * Package-visible so that ApMenuItemClickListener reads it at click time; it is not final, so
   * replacing it redirects later taps.
   */
  ApSelectCallback listener;

  public ToolButtonFactory(Activity activity, ApSelectCallback listener)
  {
    this.activity = activity;
    this.listener = listener;
  }

  public final ViewGroup createMenuItemView(AccessPointAction action, int width)
  {
    // 10dp converted to pixels and truncated by the cast; at density 2.0 it is 20px.
    int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, this.activity.getResources().getDisplayMetrics());
    LinearLayout cell = new LinearLayout(this.activity);
    cell.setOrientation(LinearLayout.VERTICAL);
    cell.setGravity(Gravity.CENTER);
    cell.setPadding(0, padding, 0, padding);
    cell.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    ImageView icon = new ImageView(this.activity);
    icon.setImageResource(action.getIconRes());
    // Icon and title copy the cell's pressed state, so the title's colour state list, and any
    // state drawable on the icon, follow touches on the cell.
    icon.setDuplicateParentStateEnabled(true);
    TextView title = new TextView(this.activity);
    title.setTextColor(this.activity.getResources().getColorStateList(R.color.wifilist_ap_menu));
    title.setGravity(Gravity.CENTER);
    title.setText(action.getTitle(this.activity));
    title.setDuplicateParentStateEnabled(true);
    cell.addView(icon);
    cell.addView(title);
    cell.setOnClickListener(new ApMenuItemClickListener(this, action));
    return cell;
  }
}
