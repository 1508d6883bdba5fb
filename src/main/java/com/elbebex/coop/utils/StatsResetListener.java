/*
 * Click handler that resets the shared counters in AdTracker's static state. It stamps a new start
 * time, zeroes the count, and hides and forgets every shown view. It then lets the tracker handle
 * the click and hides the container's second child.
 */
package com.elbebex.coop.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

final class StatsResetListener implements View.OnClickListener
{
    final AdTracker tracker;

    StatsResetListener(AdTracker tracker)
    {
        this.tracker = tracker;
    }
    
    @Override
    public final void onClick(View v)
    {
        // statsMap is the same map as AdTracker.prefs, so both puts update one map.
        HashMap<String, String> statsMap = AdTracker.prefs;
        statsMap.put("stime", AdTracker.formatDate(System.currentTimeMillis()));
        AdTracker.prefs.put("num", "0");
        
        for(int i=0,len=AdTracker.shownViews.size(); i<len; i++)
        {
            // Each hide is guarded on its own, so one failing view does not stop the rest.
            try{
                AdTracker.shownViews.get(i).setVisibility(View.GONE);
            }
            catch(Exception e) { }
        }
        
        AdTracker.shownViews = new ArrayList<View>();
        AdTracker.countedViews = new ArrayList<View>();
        
        tracker.handleClick();
        ((ViewGroup) tracker.container).getChildAt(1).setVisibility(View.GONE);
        
    }

}
