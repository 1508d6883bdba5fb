/*
 * A multi-select dialog with two buttons that shows a ListView of checkbox rows through
 * ListAdapter. When the dialog is shown, selectedItems is rebuilt from each item's "boolean" flag.
 * While it is open, CheckChangeListener keeps that list in step with clicks. On ok,
 * ListDialogCallback passes selectedItems to the listener set through setSelectionListener.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ListDialog<T> extends BaseDialog<ListDialog> {

    List<T> items;
    List<T> selectedItems;
    ListSelectionCallback selectionListener;
    LayoutInflater inflater;
    private int selectedPosition;
    private ListView listView;

    public ListDialog(Context context, List<T> contentList) {
        super(context, LayoutStyle.relative);
        this.items = new ArrayList<T>();
        this.selectedItems = new ArrayList<T>();
        this.selectedPosition = -1;
        super.setButtonCount(ButtonCount.two);
        this.items = contentList;
        this.inflater = LayoutInflater.from(context);
        this.listView = new ListView(context);
        // The list is styled with no fading edge, a transparent cache hint and a transparent
        // selector.
        this.listView.setFadingEdgeLength(0);
        this.listView.setCacheColorHint(0);
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setDividerHeight(R.drawable.lt_line_h);
        this.listView.setDividerHeight(1);
        this.setCustomContent(this.listView);
        // Touching outside the dialog does not cancel it.
        this.setCanceledOnTouchOutside(false);

        setCallback(new ListDialogCallback(this));

        listView.setAdapter(new ListAdapter(this, (byte) 0));
    }

    @Override
    protected final void buildContent() {
        // dpToPx(0) gives 0, so the content layout gets no padding on any side.
        int bottomPadding = dpToPx(0);
        this.contentLayout.setPadding(0, 0, 0, bottomPadding);
    }

    public final void setSelectionListener(ListSelectionCallback listSelectionCallback) {
        this.selectionListener = listSelectionCallback;
    }

    @Override
    protected final void onShown() {
        // Scrolls so the selected row sits two rows below the top. For example, a selectedPosition
        // of 5 gives setSelection(3). A value of 2 or less, including the initial -1, leaves the
        // list unscrolled.
        if (this.selectedPosition > 2) {
            this.listView.setSelection(this.selectedPosition - 2);
        }
        // Posting to the list defers the button-position check until after the view has been laid
        // out.
        this.listView.post(new PositionCheckTask(this));
        if (items != null) {
            // Clearing first means repeated shows do not add an item twice.
            selectedItems.clear();
            for (int index = 0; index < this.items.size(); index++) {
                // Every item must be a Map whose "boolean" entry is a non-null Boolean.
                boolean itemValue = ((Boolean) ((Map) items.get(index)).get("boolean")).booleanValue();
                if (itemValue) {
                    selectedItems.add(items.get(index));
                }
            }
        }

    }

}
