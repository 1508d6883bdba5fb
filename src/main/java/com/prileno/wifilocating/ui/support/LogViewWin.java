/*
 * Floating log window hosted by a WindowManager, which shows text lines and can be dragged,
 * resized, minimised and saved. The constructor sizes it from the screen, inflates a layout with a
 * normal and a minimised panel, and wires the clear, more and edge-resize controls. setText adds
 * lines to a TextView and, depending on the recording, autoScroll and saveFollow flags, also
 * writes them to a file and scrolls to the end. Those flags are toggled from a popup menu that
 * toggleMoreMenu builds on first use. onTouchEvent moves or resizes the window by rewriting
 * layoutParams and passing it to updateViewLayout. Static helpers take the window as an argument
 * so the separate listener and runnable classes can drive it.
 */
package com.prileno.wifilocating.ui.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;

/**
 * 可动态改变大小和位置的消息窗口，用来显示日志信息
 */
public class LogViewWin extends FrameLayout {
	/** 消息内容 */
	TextView messageView;
	/** 消息区容器 */
	ScrollView logScroll;
	/** 正常与最小化两种窗口布局 */
	ViewGroup[] panels;
	/** 是否为第一行 */
	private boolean firstLine = true;
	/** 自动滚动 */
	boolean autoScroll = true;
	/** 记录 */
	boolean recording = true;
	/** 保存到文件 */
	boolean saveFollow = false;
	/** 日志文件保存路径 */
	String logPath;
	/** 标题 */
	private TextView titleView;
	/**
	 * Pixels subtracted from every raw Y coordinate so touch positions match window coordinates;
	 * stays 0 when the reflective lookup fails.
	 */
	private int statusBarHeight;
	
	/** 消息容器 */
	private ViewGroup messageContainer;

	// 依赖的对象
	WindowEventListener windowCallback;
	/** 抬起时恢复文本颜色的回调 */
	PressedColorRestorer touchCallback = null;
	/**
	 * Manager hosting this view; drags, resizes and restores all go through its updateViewLayout
	 * with layoutParams.
	 */
	WindowManager windowManager;
	// 窗口尺寸
	WindowManager.LayoutParams layoutParams;
	// 默认尺寸
	WindowManager.LayoutParams defaultParams;
	// 备份尺寸
	WindowManager.LayoutParams backupParams;
	// 相对于视图的触控位置
	private float touchOffsetX;
	private float touchOffsetY;
	// 相对于父窗口的按下位置
	private float downRawX;
	private float downRawY;
	/**
	 * Latest raw touch position, with Y already shifted up by the status bar height.
	 */
	private float rawX;
	private float rawY;
	/**
	 * Window size captured at ACTION_DOWN, the base that resize deltas are added to.
	 */
	private int startWidth;
	private int startHeight;
	// 拖动模式
	DragMode touchMode = DragMode.move;
	// 标题菜单弹窗
	PopupWindow menuPopup;
	/**
	 * Inflated popup content, kept so the item labels can be refreshed each time the menu is
	 * toggled.
	 */
	View menuView;
	// 菜单与按键的垂直间隔
	int menuOffsetY = 0;
	// 更多按钮
	View moreButton;

	/**
	 * Display size in pixels, read once in the constructor; used for the initial size and as the
	 * upper bound when resizing.
	 */
	int screenWidth = 0;
	private int screenHeight = 0;

    /** 上一次的触摸时间 */
    long lastTapTime = 0;
    /** 手势识别 */
    DoubleTapDetector gestureHelper = new DoubleTapDetector(this, (byte) 0);
	
	/** 日志标签 */
	final String tag = LogViewWin.class.getSimpleName();
	
	/**
	 * windowParams is kept and changed in place, not copied. On a 1080x1920 display the window
	 * starts at width 540 and height 640, with x set to the screen width and y 0, and this
	 * geometry is copied into defaultParams.
	 */
	public LogViewWin(Context context, WindowManager wm, WindowManager.LayoutParams windowParams) {
		super(context);

		defaultParams = new WindowManager.LayoutParams();
		backupParams = new WindowManager.LayoutParams();

		// backupParams keeps width 0 until restoreWindow copies the current geometry into it.
		backupParams.width = 0;

		this.windowManager = wm;
		this.layoutParams = windowParams;

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;

		// 设置初始窗口大小
		this.layoutParams.x = this.screenWidth;
		this.layoutParams.y = 0;
		this.layoutParams.width = this.screenWidth / 2;
		this.layoutParams.height = this.screenHeight / 3;
		this.defaultParams.copyFrom(this.layoutParams);

		// 窗口自身加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent; addView below attaches it to this FrameLayout.
		View root = inflater.inflate(R.layout.win_log, null);
		// Index 0 is the normal layout and index 1 the minimised one; restoreWindow and
		// minimizeWindow each show one and hide the other.
		panels = new ViewGroup[2];
		panels[0] = (ViewGroup) root.findViewById(R.id.win_log_win1);
		panels[1] = (ViewGroup) root.findViewById(R.id.win_log_win2);
		
		

		// 内容容器
		this.logScroll = (ScrollView) root.findViewById(R.id.win_log_part2);
		this.titleView = (TextView) root.findViewById(R.id.win_log_title);
		this.messageContainer = (ViewGroup) root.findViewById(R.id.win_log_msg_container);
		this.messageView = (TextView) root.findViewById(R.id.win_log_msg_text);
		// 清空按钮
		View clearLogLink = root.findViewById(R.id.win_log_btn_clear);
		clearLogLink.setOnClickListener(new ClearClickListener(this));
		// 更多按钮
		this.moreButton = root.findViewById(R.id.win_log_btn_more);
		this.moreButton.setOnClickListener(new MoreClickListener(this));
		
		// 左右边拉伸器
		root.findViewById(R.id.win_log_resize_left).setOnTouchListener(new LeftResizeTouchListener(this));
		root.findViewById(R.id.win_log_resize_right).setOnTouchListener(new RightResizeTouchListener(this));

		// 放到窗口视图中
		this.addView(root);
		
		// onTouchEvent subtracts this from every raw Y it reads.
		this.statusBarHeight = this.getStatusBarHeight();
	}

	/**
	 * 显示或隐藏更多菜单，刚关闭菜单时的点击不再打开
	 * @param win 日志窗口
	 */
	static void toggleMoreMenu(LogViewWin win) {
		// lastTapTime is cleared after it is read, and a call within 500 ms of it does nothing, so
		// the tap that dismissed the menu does not reopen it. When lastTapTime is 0, elapsed is
		// the whole current time in milliseconds, so the menu toggles.
		long elapsed = System.currentTimeMillis() - win.lastTapTime;
		win.lastTapTime = 0;
		if (elapsed > 500) {
			// The popup and its item listeners are built on the first call and reused afterwards.
			if (win.menuPopup == null) {
				win.menuView = ((LayoutInflater) win.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.menu_win_log_more, null, false);
				// Not focusable while hidden; focus is enabled and requested only after the popup
				// is shown.
				win.menuView.setFocusableInTouchMode(true);
				win.menuView.setFocusable(false);
				LogWinClickListener listener = new LogWinClickListener(win);
				win.menuView.findViewById(R.id.menu_win_log_autoscroll).setOnClickListener(listener);
				win.menuView.findViewById(R.id.menu_win_log_record).setOnClickListener(listener);
				win.menuView.findViewById(R.id.menu_win_log_min).setOnClickListener(listener);
				win.menuView.findViewById(R.id.menu_win_log_save_current).setOnClickListener(listener);
				win.menuView.findViewById(R.id.menu_win_log_save_follow).setOnClickListener(listener);
				win.menuView.findViewById(R.id.menu_win_log_close).setOnClickListener(listener);
				win.menuPopup = new PopupWindow(win.menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// A background plus outside-touchable lets the popup close when the user taps
				// outside it.
				win.menuPopup.setBackgroundDrawable(new PaintDrawable(0));
				win.menuPopup.setTouchable(true);
				win.menuPopup.setOutsideTouchable(true);
				win.menuPopup.setOnDismissListener(new LogWinDismissListener(win));
			}
			// 菜单文字随当前状态切换
			((TextView) win.menuView.findViewById(R.id.menu_win_log_autoscroll))
					.setText(win.autoScroll ? "停止滚动" : "自动滚动");
			((TextView) win.menuView.findViewById(R.id.menu_win_log_record))
					.setText(win.recording ? "暂停输出" : "继续输出");
			((TextView) win.menuView.findViewById(R.id.menu_win_log_save_follow))
					.setText(win.saveFollow ? "停止存文件" : "后续存文件");
			// The same button both opens and closes the menu.
			if (win.menuPopup.isShowing()) {
				win.menuPopup.dismiss();
			} else {
				// The button height is 0 before layout, so it is read here and cached once it is
				// non-zero.
				if (win.menuOffsetY == 0) {
					win.menuOffsetY = win.moreButton.getHeight();
				}
				// Placed 10 px in from the right edge and one button height below the top.
				win.menuPopup.showAtLocation(win.moreButton, Gravity.TOP | Gravity.RIGHT, 10, win.menuOffsetY);
				win.menuView.setFocusable(true);
				win.menuView.requestFocus();
			}
		}
	}

	/**
	 * 保存内容到文件
	 * @param content 内容
	 */
	private void appendToFile(String content) {
		try {
			// Writes only while external storage is mounted; any exception, for example from a
			// null logPath, is caught and ignored, so logging never throws.
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(this.logPath);
				if(file.exists() == false){
					file.getParentFile().mkdirs();
				}

				BufferedWriter sw = null; 
		    	try {
		    		// Opened in append mode, so each call adds to the end of the same file.
		    		sw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
		    		sw.write(content);
		    	} catch (Exception e) {
		    		// 保存日志到文件失败
				} finally {
		    		try {
		    			if(sw != null) {
		    				sw.close();
		    			}
					} catch (IOException e) {
						// 关闭输出流失败
					}
				}
			}
		} catch (Exception e) {
			// 获取SD卡信息失败
		}
	}

	/**
	 * Builds a fresh path in the download folder of external storage, named after the current time
	 * in milliseconds, e.g. .../download/1700000000000.log.
	 */
	static String createLogFilePath() {
		String logFile = Environment.getExternalStorageDirectory() + "/download/";
		logFile += String.valueOf(System.currentTimeMillis());
		logFile += ".log";
		
		return logFile;
	}

	/**
	 * 获取状态栏高度
	 * @return 状态栏高度
	 */
	@SuppressLint("InlinedApi")
	private int getStatusBarHeight() {
		Class<?> dimenClass = null;
		Object dimens = null;
		Field field = null;
		int resourceId = 0;
		int height = 0;
		
	    // Reads the status_bar_height dimen id from the internal dimen class by reflection and
	    // converts it to pixels; on any failure it prints the stack trace and returns 0.
	    try {
	        dimenClass = Class.forName("com.android.internal.R$dimen");
	        dimens = dimenClass.newInstance();
	        field = dimenClass.getField("status_bar_height");
	        resourceId = Integer.parseInt(field.get(dimens).toString());
	        height = this.getContext().getResources().getDimensionPixelSize(resourceId);
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
	    return height;
	}

	/**
	 * 恢复正常窗口及默认尺寸
	 * @param win 日志窗口
	 */
	static void restoreWindow(LogViewWin win) {
		win.panels[0].setVisibility(View.VISIBLE);
		win.panels[1].setVisibility(View.GONE);
		// The current geometry goes into backupParams before being overwritten with defaultParams,
		// so the previous size is kept.
		win.backupParams.copyFrom(win.layoutParams);
		win.layoutParams.copyFrom(win.defaultParams);
		win.windowManager.updateViewLayout(win, win.layoutParams);
	}

	/**
	 * 切换到最小化窗口
	 * @param win 日志窗口
	 */
	static void minimizeWindow(LogViewWin win) {
		win.panels[1].setVisibility(View.VISIBLE);
		win.panels[0].setVisibility(View.GONE);
		// Posted so the follow-up step runs after the visibility change, on the minimised panel's
		// queue.
		win.panels[1].post(new MinimizeRunnable(win));
	}

	/**
	 * 把当前显示的日志保存到文件
	 * @param win 日志窗口
	 */
	static void saveCurrentLog(LogViewWin win) {
		try {
			// Empty text only shows a message; otherwise each save writes a new timestamped file,
			// replacing any file with the same name, and shows its path.
			String content = win.messageView.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(win.getContext(), "没有日志需要存储", Toast.LENGTH_LONG).show();
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = createLogFilePath();
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				file.getParentFile().mkdirs();
				FileOutputStream stream = new FileOutputStream(file);
				try {
					// getBytes encodes with the platform default charset.
					stream.write(content.getBytes());
				} finally {
					stream.close();
				}
				Toast.makeText(win.getContext(), "显示的日志已存在\"" + path + "\"", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(win.getContext(), "没有SD卡，不能存文件", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(win.getContext(), "文件存储失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 清除所有日志内容
	 */
	public final void clearLog() {
		// Resetting firstLine makes the next setText replace the text instead of appending a
		// newline first.
		firstLine = true;
		messageView.setText("");
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are screen-relative; subtracting the status bar height aligns them with
		// the window's y origin.
		rawX = event.getRawX();
		rawY = event.getRawY() - this.statusBarHeight;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 窗口内触控我的位置
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			// 父窗口内按到的位置
			this.downRawX = this.rawX;
			this.downRawY = this.rawY;
			this.startWidth = this.layoutParams.width;
			this.startHeight = this.layoutParams.height;
			break;
		case MotionEvent.ACTION_MOVE:
			switch(this.touchMode) {
			case move:
				// 移动我自己的位置
				this.layoutParams.x = (int) (rawX - this.touchOffsetX);
				this.layoutParams.y = (int) (rawY - this.touchOffsetY);
				break;
			case resize:
				// 改变窗口大小
				this.layoutParams.width = this.startWidth + (int)(rawX - this.downRawX) * this.touchMode.stepX;
				this.layoutParams.height = this.startHeight + (int)(rawY - this.downRawY) * this.touchMode.stepY;
				if(this.touchMode.stepX == -1) {
					this.layoutParams.x = (int) (rawX - this.touchOffsetX);
				}
				// Only upper bounds are applied here: the screen width, and the screen height
				// minus the status bar.
				if(this.layoutParams.width > this.screenWidth) {
					this.layoutParams.width = this.screenWidth;
				}
				if(this.layoutParams.height > this.screenHeight - this.statusBarHeight) {
					this.layoutParams.height = this.screenHeight - this.statusBarHeight;
				}
				break;
			// Other drag modes skip the layout update and hand the move to the detector once,
			// returning early.
			default:
				// 交给手势识别处理
				this.gestureHelper.onTouch(event);
				return true;
			}
			
			// 向管理器申请变更视图
			windowManager.updateViewLayout(this, layoutParams);
			break;
		// Any action other than down or move, such as up or cancel, clears the offsets and falls
		// back to move mode.
		default:
			// 抬起，恢复默认状态
			this.touchOffsetX = this.touchOffsetY = 0;
			this.downRawX = this.downRawY = 0;
			this.touchMode = DragMode.move;

			// 恢复文本颜色
			if (this.touchCallback != null) {
				this.touchCallback.restoreTextColor();
			}
			break;
		}
		
		// 手势识别
		this.gestureHelper.onTouch(event);
		return true;
	}

	public void setOnEventListener(WindowEventListener listener) {
		this.windowCallback = listener;
	}

	public void setText(String value) {
		// While recording is off, lines are dropped, not queued. The first line replaces the text
		// and later ones are appended after a newline. With saveFollow set, the same string goes
		// to the file, so the file matches the view.
		if(this.recording) {
			if(this.firstLine) {
				this.firstLine = false;
				this.messageView.setText(value);
				if(this.saveFollow) {
					this.appendToFile(value);
				}
			} else {
				this.messageView.append("\n" + value);
				if(this.saveFollow) {
					this.appendToFile("\n" + value);
				}
			}
			if(this.autoScroll) {
				// Posting defers the scroll until after the text change has been handled.
				this.logScroll.post(new ScrollToEndRunnable(this));
			}
		}
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}
}
