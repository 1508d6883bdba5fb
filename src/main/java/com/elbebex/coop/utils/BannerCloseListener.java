package com.elbebex.coop.utils;

import android.view.View;

/**
 * Marks the banner closed, so a refresh does not rebuild it, and hides the placeholder and the
 * button.
 */
final class BannerCloseListener implements View.OnClickListener {
    final BannerView view;

    BannerCloseListener(BannerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.status = AdState.closed;
        view.container.removeAllViews();
        view.placeholder.setVisibility(View.GONE);
        view.closeButton.setVisibility(View.GONE);
    }
}
