/*
 * Lazily created singleton that adds a draggable tip overlay through the window manager, with at
 * most one showing at a time, as tracked by shown. show builds a DragFloatView with a
 * WeixinToastCallback, places it with top gravity and y at the screen height, and adds it. The
 * callback clears shown when the user closes the tip or copies from it.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 在程序主界面，显示提示切换到微信关注的小浮动窗口。
 */
public final class WeixinToastManager {
    /** 表示小窗口是否显示着 */
    boolean shown = false;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WeixinToastManager instance;
    /** 横幅的原始高度 */
    private int bannerHeight = 0;
    /** 手机屏幕的高度 */
    private int screenHeight = 0;
    /** 系统上下文 */
    Context context;
    
    private WeixinToastManager()
    {
    	shown = false;
    	context = GlobalApplication.getInstance().getApplicationContext();
    	
    	BitmapFactory.Options op = new BitmapFactory.Options();
    	// Decodes only the image bounds, so the banner's height is read without allocating the
    	// bitmap.
    	op.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(context.getResources(),
    			R.drawable.weixin_height_banner,
    			op);
    	bannerHeight = op.outHeight;
    	screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public final static WeixinToastManager getInstance()
    {
    	if (instance == null)
    		instance = new WeixinToastManager();
    	
    	return instance;
    }
    
    /**
     * 显示悬浮窗
     */
    public final void show(boolean showedByPush)
    {
    	// Returns early while a tip is showing, so repeated calls add only one overlay.
    	if (shown)
    		return;
    	
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        LayoutParams wmParams = new LayoutParams();  
        // 实例化一个布局类，总视图  
        DragFloatView flatView = new DragFloatView(this, context, wm, wmParams);
        flatView.setListener(new WeixinToastCallback(this, showedByPush));

        wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;  
        
        wmParams.type = LayoutParams.TYPE_PHONE;   
        wmParams.gravity = Gravity.TOP;
        wmParams.x=0;
        // y starts at the full screen height measured from the top, so the tip opens as low on the
        // screen as the window manager allows.
        wmParams.y=screenHeight;
        wmParams.width = LayoutParams.FILL_PARENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        wmParams.format=PixelFormat.RGBA_8888;
        
        if (showedByPush)
        	StatRecorder.getInstance().recordFunctionUse("weixinpush");
        
        // shown is set only after addView returns, so if addView throws, the flag stays false and
        // a later show can try again.
        wm.addView(flatView, wmParams);
        // 记录为显示状态，在退出按钮回调函数中后将其设为false
        shown = true;
    }
}
