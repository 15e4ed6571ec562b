/*
 * Inflates view_recordroute into a pull-to-refresh layout and answers canPullDown by asking the
 * list with id pull_refresh_list found in that layout.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jallalor.mtb.activity.R;
import com.jallalor.pullrefreshandload.view.PullableLinearLayout;
import com.jallalor.pullrefreshandload.view.PullableListView;

public class RecordRouteView extends PullableLinearLayout {

     private PullableListView pullableListView;

    public RecordRouteView(Context context) {
        super(context);
        init(context);
    }

    public RecordRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordRouteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so the list reference is set before any touch handling; if the
     * layout lacks that id, findViewById returns null.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recordroute, this);
        pullableListView = (PullableListView) findViewById(R.id.pull_refresh_list);
    }

    @Override
    public boolean canPullDown() {
    	// Falls back to false while the list is missing, and the result is printed to standard
    	// output on every call.
    	boolean resault=false;
    	if(pullableListView!=null){
    		resault=pullableListView.canPullDown();
    	}
    	System.out.println("###canPullDown:"+resault);
        return resault;
    }
}
