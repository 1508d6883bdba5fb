package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WifiToolButtonFactory
{
  private Activity activity;
  TabSelectListener listener;

  public WifiToolButtonFactory(Activity activity, TabSelectListener listener)
  {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * The cast truncates. For example, 6dp at density 1.5 gives 9px, and 1dp at
   * density 0.75 gives 0.
   */
  private int dipToPx(int dp)
  {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.activity.getResources().getDisplayMetrics());
  }

  /**
   * Builds a centred vertical cell of the given width and wrapped height with 6dp padding above
   * and below. The title is single-line, grey at 12sp, with a 1dp gap under the icon.
   * Children duplicate the parent's state, so the icon follows the cell's pressed state.
   */
  public final ViewGroup createToolItemView(TabType type, int width)
  {
    LinearLayout cell = new LinearLayout(this.activity);
    cell.setOrientation(LinearLayout.VERTICAL);
    cell.setGravity(Gravity.CENTER);
    int padding = dipToPx(6);
    cell.setPadding(0, padding, 0, padding);
    cell.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    ImageView icon = new ImageView(this.activity);
    icon.setImageResource(type.getIconRes());
    icon.setDuplicateParentStateEnabled(true);
    TextView title = new TextView(this.activity);
    title.setSingleLine(true);
    title.setGravity(Gravity.CENTER);
    title.setText(type.getTitle(this.activity));
    title.setTextColor(Color.parseColor("#666666"));
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
    title.setPadding(0, dipToPx(1), 0, 0);
    title.setDuplicateParentStateEnabled(true);
    cell.addView(icon);
    cell.addView(title);
    cell.setOnClickListener(new ToolMenuItemClickListener(this, type));
    return cell;
  }
}
