/*
 * Modal progress dialog for a connection attempt with a smooth indeterminate progress bar, a
 * status line and a counter block made of a logo and two texts. onCreate inflates the layout and
 * binds every view, so the dialog must be created before hideCdViews, updateCdCount or
 * updateStatusMsg is called. updateCdCount turns a total and a remaining count into the two texts
 * and a logo image chosen by the remaining share.
 */
package com.elbebex.wifilocating.cmcc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class ConnectingDialog extends Dialog {
	private static final String TAG = ConnectingDialog.class.getSimpleName();
	
	private ProgressBar progressBar;
	private View contentView;
	private ImageView topImage;
	private ImageView logoImage;
	private TextView cdTotalText;
	private TextView cdRemainText;
	private TextView statusText;
	private Context context;
	
	public ConnectingDialog(Context context) {
		// Uses the app's translucent no-title style; the context is kept for inflating views and
		// reading strings and resources.
		super(context,R.style.Lt_Dlg_Translucent_NoTitle);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cmcc_connect, null);
		setContentView(contentView);
		progressBar = (ProgressBar)findViewById(R.id.pbConnecting);
		progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(context)
            .interpolator(new AccelerateInterpolator())
            .build());
		topImage = (ImageView)findViewById(R.id.ivCnetTop);
		logoImage = (ImageView)findViewById(R.id.ivCnetLogo);
		cdTotalText = (TextView)findViewById(R.id.tvCdTotal);
		cdRemainText = (TextView)findViewById(R.id.tvCdRemain);
		statusText = (TextView)findViewById(R.id.tvCurStatus);
		
		// The back key may cancel the dialog, but a tap outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
	
	public final void hideCdViews() {
		logoImage.setVisibility(View.GONE);
		cdTotalText.setVisibility(View.GONE);
		cdRemainText.setVisibility(View.GONE);
	}
	
	public final void updateCdCount(int total,int remain) {
		// A zero total shows the loading logo and hides both texts, but it leaves the logo's
		// visibility as it was, so after hideCdViews the logo stays hidden.
		if(total == 0) {
			logoImage.setImageResource(R.drawable.cnet_logo_loading);
			cdTotalText.setVisibility(View.GONE);
			cdRemainText.setVisibility(View.GONE);
			
		} else {
			cdTotalText.setVisibility(View.VISIBLE);
			cdRemainText.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.VISIBLE);
			
			cdTotalText.setText(context.getString(R.string.cnet_cd_total,total));
			// The remain text receives the used count (total minus remain) and then the remaining
			// count.
			cdRemainText.setText(context.getString(R.string.cnet_cd_remain,total - remain,remain));
			
			int r;
			// remaining share rounded down to tens of percent, picks cnet_logo_<num>
			int num = (int) ((float) remain / total * 10) * 10;
			// remain at or above total shows the full image and zero shows the empty one. A share
			// that rounds down to 0 shows the 10 image (total 30, remain 2: 0.67 becomes 0).
			// Otherwise cnet_logo_<num> is used, so total 30, remain 14 gives 4.67, truncated to
			// 4, which picks cnet_logo_40.
			if (total == 0 || remain >= total) {
				logoImage.setImageResource(R.drawable.cnet_logo_100);
			} else if (remain == 0) {
				logoImage.setImageResource(R.drawable.cnet_logo_0);
			} else if (num == 0) {
				logoImage.setImageResource(R.drawable.cnet_logo_10);
			} else {
				r = context.getResources().getIdentifier("cnet_logo_" + num, "drawable", context.getPackageName());
				logoImage.setImageResource(r);
			}
		}
	}
	
	public final void updateStatusMsg(String msg) {
		statusText.setText(msg);
	}

}
