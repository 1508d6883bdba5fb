/*
 * Shows a list of strings in a ListView as a popup picker tied to an anchor view. setItems stores
 * the list, clears the selection and installs a SpinnerAdapter that reads items and selectedIndex
 * directly from this dialog. setAnchorView makes a click on the anchor show the dialog. A row
 * click or setSelection moves selectedIndex through selectItem, which writes the chosen text into
 * the anchor, and then informs the SpinnerSelectListener. Items must be set before any selection
 * is made or read.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;

public final class SpinnerDialog extends BaseDialog<SpinnerDialog> {

    private View anchorView;
    LayoutInflater inflater;
    ListView listView;
    /**
     * Index into items of the chosen row, or -1 for none; SpinnerAdapter highlights this row.
     */
    int selectedIndex;
    ArrayList<String> items;
    private SpinnerSelectListener listener;
    /**
     * Set only when the anchor was a LinearLayout; SpinnerItemClickListener toggles its fields
     * child.
     */
    View parentLayout;

    @SuppressWarnings("deprecation")
    public SpinnerDialog(Context context) {
        super(context);

        selectedIndex = -1;
        inflater = LayoutInflater.from(context);

        listView = new ListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(0);
        // A transparent selector, so the adapter's own background marks the chosen row instead of
        // the list's highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(R.drawable.lt_line_h);
        listView.setDividerHeight(1);

        setCustomContent(listView);
        setCanceledOnTouchOutside(false);

        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
    }

    final void notifyItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(parent, view, position, id);
        }
    }

    /**
     * The anchor is resolved on the first selection. A RelativeLayout anchor is swapped for its
     * spn_input_mobile_country child, and a LinearLayout anchor is kept as parentLayout and
     * swapped for its security child. Afterwards anchorView holds the child, so later calls skip
     * both lookups. If a lookup finds nothing, anchorView becomes null and no text is written from
     * then on.
     */
    final void selectItem(int position) {
        selectedIndex = position;

        if (anchorView != null) {
            if (anchorView instanceof RelativeLayout) {
                anchorView = (TextView) anchorView.findViewById(R.id.spn_input_mobile_country);
            }
            if (anchorView instanceof LinearLayout) {
            parentLayout = anchorView;
            anchorView = (TextView) anchorView.findViewById(R.id.security);
            }
            // A cleared selection (-1) leaves the anchor's text as it is.
            if (selectedIndex != -1 && ((anchorView instanceof TextView) || (anchorView instanceof Button))) {
                ((TextView) anchorView).setText(items.get(selectedIndex));
            }
        }
    }

    public final SpinnerDialog setOnItemSelectedListener(SpinnerSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public final SpinnerDialog setItems(ArrayList<String> items) {
        // The selection is reset because the old index may not fit the new list, and a new adapter
        // is built each time.
        selectedIndex = -1;
        this.items = items;
        listView.setAdapter(new SpinnerAdapter(this, (byte) 0));
        return this;
    }

    @Override
    protected final void buildContent() {
        // 10 dp below the list, converted to pixels for the screen density.
        int bottomPadding = dpToPx(10);
        contentLayout.setPadding(0, 0, 0, bottomPadding);
    }

    public final SpinnerDialog setAnchorView(View view) {
        anchorView = view;
        // The click listener goes on the view passed here, before selectItem may swap anchorView
        // for a child.
        anchorView.setOnClickListener(new SpinnerOpenClickListener(this));
        return this;
    }

    @Override
    protected final void onShown() {

    }

    /**
     * Negative positions become -1, so setSelection(-5) clears the selection. When the position
     * equals the current one, nothing happens and the listener is not called. Otherwise the
     * listener gets a null parent and view and an id of -1, unlike after a row click.
     */
    public final SpinnerDialog setSelection(int position) {
        if (position < 0) {
            position = -1;
        }
        if (position != selectedIndex) {
            selectItem(position);
            notifyItemSelected(null, null, position, -1L);
        }
        return this;
    }

    /**
     * Requires a selection: with selectedIndex at -1, ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public final String getSelectedItem() {
        return items.get(selectedIndex);
    }
}
