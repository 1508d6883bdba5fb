/*
 * Base for the app's dialogs: a fluent builder that collects title, message, custom content,
 * button labels and button count, then turns them into views in build. build inflates the shell
 * once, finds its parts by child position, wires the three buttons to listeners that consult
 * callback and autoDismiss, and calls the subclass hook buildContent on every call. Setters called
 * before build only store values; after build they also update views that already exist. show and
 * both showWith methods run build, then the platform show, then onShown, in that order.
 */
package com.prileno.wifilocating.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;

/**
 * 
 * 对话框基类
 * 
 */
public abstract class BaseDialog<T> extends Dialog {

	/**
	 * Only reaches the view that build creates when a title existed at build time; a title set
	 * later on an untitled dialog is stored but never shown.
	 */
	private void updateTitle(String contents) {
		if (titleView != null) {
			titleView.setText(contents);
		}
	}

	/**
	 * Before build there are no views, so this does nothing; build calls it again, so a count set
	 * earlier still takes effect. Every part is made visible first and then hidden by count: one
	 * keeps only buttons[2], two keeps buttons[0] and buttons[2].
	 */
	private void updateButtons() {
		if (rootView != null) {
			buttonLayout.setVisibility(View.VISIBLE);
			buttons[0].setVisibility(View.VISIBLE);
			buttonDividers[0].setVisibility(View.VISIBLE);
			buttons[1].setVisibility(View.VISIBLE);
			buttonDividers[1].setVisibility(View.VISIBLE);
			buttons[2].setVisibility(View.VISIBLE);
			switch (buttonCount) {
				case zero :
					buttonLayout.setVisibility(View.GONE);
					break;
				case one :
					buttons[0].setVisibility(View.GONE);
					buttonDividers[0].setVisibility(View.GONE);
					buttons[1].setVisibility(View.GONE);
					buttonDividers[1].setVisibility(View.GONE);
					buttons[2].setBackgroundResource(R.drawable.lt_bg_dlg_btn_all);
					break;
				case two :
					buttons[1].setVisibility(View.GONE);
					buttonDividers[1].setVisibility(View.GONE);
					break;
				case three :
					// With three buttons, the first button takes the OK color list.
					buttons[0].setTextColor(getContext().getResources().getColorStateList(R.color.lt_dlg_btn_ok));
					break;
			}
		}
	}

	private void initFields() {
		// The default is two buttons, and labels start from the shared resource strings; either
		// can be overridden before or after build.
		buttonCount = ButtonCount.two;
		buttonTexts = ButtonType.getButtonLabels();
		buttons = new Button[3];
		dividers = new View[2];
		buttonDividers = new View[2];
	}

	public BaseDialog(Context context) {
		super(context, R.style.Lt_Dlg_Translucent_NoTitle);
		initFields();
	}

	public BaseDialog(Context context, LayoutStyle layoutStyle) {
		super(context, R.style.Lt_Dlg_Translucent_NoTitle);
		this.layoutStyle = layoutStyle;
		initFields();
	}

	/**
	 * dp转到像素
	 */
	protected final int dpToPx(int dp) {
		// The cast truncates toward zero: 10 dp gives 20 px at density 2.0 and 15 px at 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	protected LayoutStyle layoutStyle = LayoutStyle.linear;
	protected ViewGroup rootView, titleLayout, contentLayout, buttonLayout;
	protected View[] dividers;
	protected View customTitleView, customContent;
	protected TextView titleView, messageView;
	protected Drawable iconDrawable;
	protected Button[] buttons;
	protected View[] buttonDividers;
	private String[] buttonTexts;
	protected String title, message;
	protected ButtonCount buttonCount;
	protected boolean autoDismiss = true;
	protected DialogCallback callback = null;

	protected boolean showIcon = true;

	/**
	 * 设置内容视图，传参为View类型，只能在build()前调用
	 */
	public final T setCustomContent(View contentView) {
		this.customContent = contentView;
		// Each subclass passes its own type as T, so the cast lets chained calls keep the subclass
		// type.
		return (T) this;
	}

	/**
	 * 设置按钮文字，资源id
	 */
	public final T setButtonTextRes(ButtonType type, int resId) {
		return setButtonText(type, getContext().getString(resId));
	}

	/**
	 * 设置按钮文字，按钮类型
	 */
	public final T setButtonText(ButtonType type, String content) {
		// The label slot is the enum ordinal, so cancel, extend and ok map to buttons[0], [1] and
		// [2]. A label set once the buttons exist (as buildContent does) goes straight onto its button.
		buttonTexts[type.ordinal()] = content;
		if (buttons[type.ordinal()] != null) {
			buttons[type.ordinal()].setText(content);
		}
		return (T) this;
	}

	/**
	 * 设置按钮数量，决定按钮区域的形态
	 */
	public final T setButtonCount(ButtonCount count) {
		this.buttonCount = count;
		updateButtons();
		return (T) this;
	}

	/**
	 * 设置按钮被点击后的回调函数
	 */
	public final T setCallback(DialogCallback cb) {
		this.callback = cb;
		return (T) this;
	}

	/**
	 * 设置标题文字
	 */
	public final T setTitleText(String title) {
		this.title = title;
		updateTitle(this.title);
		return (T) this;
	}

	/**
	 * 覆盖这个方法，构造内容区域
	 */
	protected abstract void buildContent();

	public final void showWithMessage(String title, String message) {
		setTitleText(title);
		setMessage(message);
		build();
		super.show();
		onShown();
	}

	/**
	 * 重写Dialog的方法，标题显示在对话框自己的标题区域
	 */
	@Override
	public void setTitle(int resId) {
		setTitleText(getContext().getString(resId));
	}

	/**
	 * 重写Dialog的方法，标题显示在对话框自己的标题区域
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Stores the text and, if the title view exists, shows it; the resource overload goes
		// through setTitleText to the same effect.
		this.title = title.toString();
		updateTitle(this.title);
	}

	/**
	 * 设置标题文字，参数为字符串资源id
	 */
	public final T setTitleRes(int resId) {
		setTitle(resId);
		return (T) this;
	}

	/**
	 * 设置消息
	 */
	public final T setMessage(String message) {
		this.message = message;
		// messageView exists only if build made the default message view or a subclass bound one
		// in buildContent.
		if (messageView != null) {
			messageView.setText(message);
		}
		return (T) this;
	}

	/**
	 * 当对话框显示的时候调用这个方法，准备工作
	 */
	protected void onShown() {
	}

	public final void showWithTitle(int titleId, int messageId) {
		setTitle(titleId);
		setMessageRes(messageId);
		build();
		super.show();
		onShown();
	}

	/**
	 * 禁用点击按钮后立即关闭，改由回调函数的返回值决定是否关闭
	 */
	public final T disableAutoDismiss() {
		autoDismiss = false;
		return (T) this;
	}

	/**
	 * 设置对话框内容，参数为字符串资源id
	 */
	public final T setMessageRes(int resId) {
		return setMessage(getContext().getString(resId));
	}

	/**
	 * 返回对话框内容区域，在build()之后才有值
	 */
	public final ViewGroup getContentLayout() {
		return this.contentLayout;
	}

	/**
	 * 布局各个子组件的位置，主要是title、content、button之间的位置
	 */
	public final void layoutViews() {
		// Must run after build, which sets the three layouts read here; the content area is pinned
		// between the title above and the buttons below by their ids.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setLayoutParams(lp);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(lp);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ABOVE, buttonLayout.getId());
		lp.addRule(RelativeLayout.BELOW, titleLayout.getId());
		contentLayout.setLayoutParams(lp);
	}

	/**
	 * 创建对话框的内容
	 */
	public final T build() {
		// The shell is inflated only once, so repeat build calls (one per show) skip straight to
		// buildContent.
		if (rootView == null) {
			// 载入基本布局
			LayoutInflater mInflater = getLayoutInflater();
			switch (layoutStyle) {
				case relative :
					rootView = (ViewGroup) mInflater.inflate(R.layout.lt_dlg_rela_title_content_button, null);
					break;
				default :
					rootView = (ViewGroup) mInflater.inflate(R.layout.lt_dlg_title_content_button, null);
					break;
			}
			// 获取各个子结构
			titleLayout = (ViewGroup) rootView.getChildAt(0);
			dividers[0] = rootView.getChildAt(1);
			contentLayout = (ViewGroup) rootView.getChildAt(2);
			dividers[1] = rootView.getChildAt(3);
			buttonLayout = (ViewGroup) rootView.getChildAt(4);
			// 获取按钮
			buttons[0] = (Button) buttonLayout.getChildAt(0);
			buttonDividers[0] = buttonLayout.getChildAt(1);
			buttons[1] = (Button) buttonLayout.getChildAt(2);
			buttonDividers[1] = buttonLayout.getChildAt(3);
			buttons[2] = (Button) buttonLayout.getChildAt(4);
			// 设置按钮文字
			for (int index = 0, length = buttons.length; index < length; index++) {
				buttons[index].setText(buttonTexts[index]);
			}
			// 监听按钮
			buttons[0].setOnClickListener(new FirstButtonListener(this));
			buttons[1].setOnClickListener(new SecondButtonListener(this));
			buttons[2].setOnClickListener(new ThirdButtonListener(this));
			// 设置按钮区域的形态
			updateButtons();
			// 填充标题
			if (customTitleView != null) {
				titleLayout.addView(customTitleView);
			} else if (!TextUtils.isEmpty(title)) {
				TextView dlg_title_view = new TextView(getContext());
				dlg_title_view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				dlg_title_view.setText(title);
				dlg_title_view.setTextColor(Color.parseColor("#0285f0"));
				dlg_title_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				// 标题左边添加[i]图标
				if (showIcon) {
					// A drawable placed in iconDrawable beforehand replaces the default info icon;
					// setCompoundDrawables needs explicit bounds, so they are set to its minimum
					// size.
					if (iconDrawable == null) {
						iconDrawable = getContext().getResources().getDrawable(R.drawable.ic_dlg_icon_i);
					}
					iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
					dlg_title_view.setCompoundDrawables(iconDrawable, null, null, null);
					dlg_title_view.setCompoundDrawablePadding(dpToPx(10));
				}
				titleView = dlg_title_view;
				titleLayout.addView(dlg_title_view);
			} else { // 对标题栏隐藏，后面的内容会填充上来
				titleLayout.setVisibility(View.GONE);
				dividers[0].setVisibility(View.GONE);
			}
			// 填充内容，也有默认策略
			if (customContent != null) {
				contentLayout.addView(customContent);
			} else if (!TextUtils.isEmpty(message)) {// 使用默认的文字内容
				TextView dlg_message_view = new TextView(getContext());
				dlg_message_view.setGravity(Gravity.LEFT);
				dlg_message_view.setText(message);
				dlg_message_view.setTextColor(Color.parseColor("#666666"));
				dlg_message_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				contentLayout.addView(dlg_message_view);
				messageView = dlg_message_view;
			} else {
				dividers[0].setVisibility(View.GONE);
			}
			setContentView(rootView);
		}
		// Runs on every build, even when the shell already existed, so subclasses must tolerate
		// repeated calls.
		buildContent();
		return (T) this;
	}

	@Override
	public void show() {
		build();
		super.show();
		onShown();
	}

}
