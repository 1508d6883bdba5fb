/*
 * Activity shown as a share dialog. Tapping the WeChat entry shares a fixed text through
 * WeChatShare, tapping the other entry sends the same text with a subject through a system
 * chooser, and any tap ends the activity. onCreate binds four views to onClick, which picks the
 * action by view id.
 */
package com.prileno.wifilocating.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.DensityUtils;
import com.prileno.wifilocating.util.WeChatShare;

/**
 * 简单的popupwindow activity
 * 
 * 
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	private TextView shareWeixinView; // 分享到微信
	private TextView shareOtherView; // 分享到其他
	private TextView alertText; // dialog标题
	private Button shareButton; // 分享按钮

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.act_more_pref_share_weixin:
			// When WeChat is not available, a short toast is shown instead of sharing.
			if(WeChatShare.getInstance().isWeChatAvailable(this)){
				WeChatShare.getInstance().shareText(this, getString(R.string.act_more_sendto_content));//分享到微信
			}else{
				Toast.makeText(this, getString(R.string.hotspot_activity_not_support_prompt), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.act_more_pref_share_other:
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.act_more_sendto_subject));
			it.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.act_more_sendto_content));
			// The plain-text ACTION_SEND intent and the chooser title go to
			// DensityUtils.startChooser.
			DensityUtils.startChooser(this, it, getString(R.string.act_more_sendto_title));
			break;
		default:
			break;
		}
		// This runs for every id, so taps on the title and the button, which fall to default, only
		// close the dialog.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_alert_dialog);
		shareWeixinView = (TextView) this
				.findViewById(R.id.act_more_pref_share_weixin);
		shareOtherView = (TextView) this
				.findViewById(R.id.act_more_pref_share_other);
		alertText = (TextView) this.findViewById(R.id.select_alert_tv);
		shareButton = (Button) this.findViewById(R.id.act_more_pref_share_btn);

		shareWeixinView.setOnClickListener(this);
		shareOtherView.setOnClickListener(this);

		alertText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

}
