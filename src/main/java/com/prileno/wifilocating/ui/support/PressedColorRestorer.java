/*
 * Shows a TextView in its pressed-state text color for a while, then puts back its original color
 * list. The byte-taking constructor applies the pressed color, and restoreTextColor sets the saved
 * list again.
 */
package com.prileno.wifilocating.ui.support;

import android.content.res.ColorStateList;
import android.widget.TextView;

final class PressedColorRestorer {
    
    final LogViewWin owner;
    private TextView textView;
    private ColorStateList colors;
    
    private PressedColorRestorer(LogViewWin owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
        // Saved before any change, so the restore brings back the exact original state list.
        this.colors = this.textView.getTextColors();
    }
    
    public PressedColorRestorer(LogViewWin owner, TextView textView, byte marker) {
        this(owner, textView);
        // Uses the default color when the list has no pressed-state entry.
        this.textView.setTextColor(colors.getColorForState(new int[]{android.R.attr.state_pressed}, colors.getDefaultColor()));
    }
    
    public final void restoreTextColor() {
        this.textView.setTextColor(colors);
    }
}
