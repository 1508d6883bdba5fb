/*
 * Handles a row click in SpinnerDialog. It records and reports a changed choice, adjusts the
 * fields area of a LinearLayout anchor, and then closes the dialog.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.R;

final class SpinnerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final SpinnerDialog dialog;

    SpinnerItemClickListener(SpinnerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already chosen does not call the listener again, but the
        // visibility step and the dismiss still run.
        if (position != dialog.selectedIndex) {
            dialog.selectItem(position);
            dialog.notifyItemSelected(parent, view, position, id);
        }
        if (dialog.parentLayout != null) {
        	// Row 0 hides the anchor's fields view and any other row shows it; picking row 2, for
        	// example, makes it visible.
        	if(position == 0){
        		View layout_fields = dialog.parentLayout.findViewById(R.id.fields);
        		layout_fields.setVisibility(View.GONE);
        	}else{
        		View layout_fields = dialog.parentLayout.findViewById(R.id.fields);
            	layout_fields.setVisibility(View.VISIBLE);
        	}
        }
        dialog.dismiss();
    }
}
