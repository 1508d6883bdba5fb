/*
 * Reacts to the floating tip's close and copy buttons. Both record a usage event and clear the
 * manager's shown flag, so the tip can be shown again. When neverShowAgain is set, they also save
 * the never-show state in the app preferences and in WeixinToastConf. WeixinToastManager sets that
 * flag from whether the tip was opened by a push.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.WeixinToastConf;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;

final class WeixinToastCallback extends WeixinToastListener
{
	final WeixinToastManager manager;
	final boolean neverShowAgain;

	WeixinToastCallback(WeixinToastManager manager, boolean neverShowAgain) {
		super();
		this.manager = manager;
		this.neverShowAgain = neverShowAgain;
	}
	
    /**
     * 退出按钮的按下事件
     */
    @Override
    public final void onDismiss ()
    {
    	WeixinToastConf conf = ConfigHolder
				.getInstance(manager.context)
				.getManager().getConf(WeixinToastConf.class);
    	
        // The first-time event is recorded only while the preference is still unset, so later
        // dismissals after it is saved add no further count. Without neverShowAgain, the _more
        // event is recorded on every dismissal.
        if (neverShowAgain)
        {
            //不再弹出，不再显示的状态保存之
        	if (GlobalApplication.getInstance().getAppPreferences().isNeverTipFollowWeixin() == false)
        		StatRecorder.getInstance().recordFunctionUse("weixinpushcloseout");
            GlobalApplication.getInstance().getAppPreferences().setNeverTipFollowWeixin();
            conf.setIsNeverShow(true);
        }
        else
        	StatRecorder.getInstance().recordFunctionUse("weixinpushcloseout_more");

    	// 记录为关闭状态
    	manager.shown = false;
    }

    /**
     * 复制微信号按钮的按下事件
     */
    @Override
    public final void onCopy ()
    {
    	WeixinToastConf conf = ConfigHolder
				.getInstance(manager.context)
				.getManager().getConf(WeixinToastConf.class);
    	
        // Same flow as onDismiss, but with the copy event names.
        if (neverShowAgain)
        {
            //不再弹出，不再显示的状态保存之
        	if (GlobalApplication.getInstance().getAppPreferences().isNeverTipFollowWeixin() == false)
        		StatRecorder.getInstance().recordFunctionUse("weixincopyandclose");
            GlobalApplication.getInstance().getAppPreferences().setNeverTipFollowWeixin();
            conf.setIsNeverShow(true);
        }
        else
        	StatRecorder.getInstance().recordFunctionUse("weixincopyandclose_more");

    	// 记录为关闭状态
    	manager.shown = false;
    }
}
