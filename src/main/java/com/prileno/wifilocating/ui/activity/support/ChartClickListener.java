/*
 * Forwards a tap on the speed chart to the SpeedTester's handler. The value of the selected series
 * point goes out as message what 10, with the value in obj.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.os.Message;
import android.view.View;

import org.achartengine.model.SeriesSelection;

final class ChartClickListener implements View.OnClickListener {
		final SpeedChart chart;
		ChartClickListener(SpeedChart speedChart) {
			chart = speedChart;
		}
		
		@Override
		public final void onClick(View v) {
			Message msg = new Message();
			SeriesSelection s = chart.view.getCurrentSeriesAndPoint();
			// A tap that lands on no point gives a null selection, and then no message is sent.
			if (s != null) {
				msg.what = 10;
				msg.obj = s.getValue();
				chart.owner.handler.sendMessage(msg);
			}
	}
}
