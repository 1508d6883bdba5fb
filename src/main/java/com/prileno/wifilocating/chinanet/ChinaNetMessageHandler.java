/*
 * Turns the numbered messages from the dialer listener, LoginThread and StatusTimerTask into UI
 * changes on the activity: text in tvMsg, tvConnTime and tvTimeLeft, plus short toasts. The
 * message obj is an Integer for codes 101, 104 and 106 and a String for 100; the other codes
 * ignore obj. A code with no case falls to default and changes nothing.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class ChinaNetMessageHandler extends Handler
{
	final ChinaNetDemoActivity activity;

	ChinaNetMessageHandler(ChinaNetDemoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
switch (message.what)
{
default:
	break;
// Periodic refresh posted by StatusTimerTask. Each duration is read from the API and written only
// when it is positive, so a zero or negative value leaves the previous label text in place.
case 201:
	int loginTime = activity.wifiApi.getLoginTime();
	if (loginTime > 0)
		((TextView)activity.findViewById(R.id.tvConnTime)).setText(String.format("\u8fde\u63a5\u65f6\u957f\uff1a%s", new Object[] {
			ChinaNetDemoActivity.formatDuration(loginTime)
		}));
	int timeLeft = activity.wifiApi.getTimeLeft();
	if (timeLeft > 0)
		((TextView)activity.findViewById(R.id.tvTimeLeft)).setText(String.format("\u5269\u4f59\u65f6\u957f\uff1a%s", new Object[] {
			ChinaNetDemoActivity.formatDuration(timeLeft)
		}));
	break;
case 100:
	((TextView)activity.findViewById(R.id.tvMsg)).setText((String)message.obj);
	break;
case 103:
	((TextView)activity.findViewById(R.id.tvMsg)).setText("\u8bf7\u8fde\u63a5ChianNet\u70ed\u70b9\u540e\uff0c\u518d\u8fdb\u884c\u767b\u5f55\uff01");
	break;
// Shows the API's status text for the login result with the raw code in parentheses; for example,
// code 0 appends "(0)". It then toasts whether isLogined reports success.
case 101:
	((TextView)activity.findViewById(R.id.tvMsg)).setText(String.format("%s(%d)", new Object[] {
		activity.wifiApi.getStatusMsg(((Integer)message.obj).intValue()), message.obj
	}));
	if (activity.wifiApi.isLogined())
		Toast.makeText(activity, "isLogined called and return success ", Toast.LENGTH_SHORT).show();
	else
		Toast.makeText(activity, "isLogined called and return failed ", Toast.LENGTH_SHORT).show();
	break;
case 108:
	((TextView)activity.findViewById(R.id.tvMsg)).setText("\u8bf7\u5148\u521d\u59cb\u5316API\uff01");
	break;
case 109:
	((TextView)activity.findViewById(R.id.tvMsg)).setText("\u60a8\u5f53\u524d\u5df2\u7ecf\u53ef\u4ee5\u4e0a\u7f51\uff01");
	break;
case 105:
	Toast.makeText(activity, "\u975e\u65f6\u957f\u5361\u8d26\u53f7\uff0c\u8bf7\u4f7f\u7528\u65f6\u957f\u5361\u8d26\u53f7\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
	break;
case 107:
	Toast.makeText(activity, "\u53d6\u6d88\u767b\u5f55", Toast.LENGTH_SHORT).show();
	((TextView)activity.findViewById(R.id.tvMsg)).setText("\u53d6\u6d88\u767b\u5f55");
	break;
// Among licence state codes, only -1, 0, 54 and 55 get a toast; any other value is dropped without
// feedback.
case 104:
	switch (((Integer)message.obj).intValue())
	{
	case -1:
		Toast.makeText(activity, "\u7f51\u7edc\u4e0d\u7a33\u5b9a", 0).show();
		break;
	case 0:
		Toast.makeText(activity, "\u8bc1\u4e66\u6709\u6548", 0).show();
		break;
	case 54:
		Toast.makeText(activity, "\u975e\u6cd5\u8bf7\u6c42", 0).show();
		break;
	case 55:
		Toast.makeText(activity, "\u8bc1\u4e66\u6709\u6548\u671f\u5df2\u7ecf\u8fc7\u4e86", 0).show();
		break;
	default:
		break;
	}
	break;
case 106:
	// The default text matches the text for status 100, so a status outside 100, 101 and 102 still
	// shows it.
	String text = "\u767b\u51fa\u4e2d";
	switch (((Integer)message.obj).intValue())
	{
	case 100:
		text = "\u767b\u51fa\u4e2d";
		break;
	// Only a successful logout clears the connection-time and time-left labels.
	case 101:
		text = "\u767b\u51fa\u6210\u529f";
		((TextView)activity.findViewById(R.id.tvConnTime)).setText("");
		((TextView)activity.findViewById(R.id.tvTimeLeft)).setText("");
		break;
	case 102:
		text = "\u767b\u51fa\u5931\u8d25";
		break;
	}
	((TextView)activity.findViewById(R.id.tvMsg)).setText(text);
	break;
}
	}
}
