/*
 * A view that draws nothing and passes its own size changes to a SizeChangeListener. BannerAd.show
 * adds one to the banner container, and the listener constructor sizes it 1x1. When layout first
 * gives it that size, onSizeChanged fires and the listener checks the container height. The other
 * constructors set no listener, so size changes are ignored.
 */
package com.elbebex.coop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AssistView extends View {
    private SizeChangeListener sizeListener;

    public AssistView(Context context) {
        super(context);
    }

    public AssistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AssistView(Context context, SizeChangeListener sizeListener) {
        super(context);
        this.sizeListener = sizeListener;
        // The fixed 1x1 size changes from 0x0 on the first layout, so the callback fires as soon
        // as the container is laid out.
        this.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeListener != null)
            sizeListener.onSizeChanged();
    }

}
