/*
 * Records a use of the follow function in StatRecorder, then sends an app broadcast with the
 * follow action and the showcb extra set to false. Whatever receiver handles that action decides
 * what happens next.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;

/**
 * 关注我们的微信号
 *
 */
final class FollowWeixinRunnable implements Runnable {
    FollowWeixinRunnable(MoreFragment moreFragment) {
        owner = moreFragment;
    }

    @Override
    public final void run() {
        StatRecorder.getInstance().recordFunctionUse("weixinclick_more");
        Intent followIntent = new Intent("follow_our_weixin");
        followIntent.putExtra("showcb", false);
        owner.getActivity().sendBroadcast(followIntent);
    }

    final MoreFragment owner;
}
