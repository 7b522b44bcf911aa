/*
 * Enabling fast scroll turns it off, refreshes the adapter, turns it back on, then replays the
 * current size, so the scroller is rebuilt against the current data and view dimensions.
 */
package com.zenvetia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SpecialListView extends ListView {
	
	public SpecialListView(Context context)
	{
		super(context);
	}
	public SpecialListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override
	public void setFastScrollEnabled(boolean enabled) 
	{
		if (!enabled) {
			super.setFastScrollEnabled(enabled);
			return;
		}

		super.setFastScrollEnabled(false);

		ListAdapter listAdapter = getAdapter();
		BaseAdapter adapter;

		// A wrapping adapter is unwrapped so the refresh reaches the underlying BaseAdapter.
		if (listAdapter instanceof WrapperListAdapter) {
			adapter = (BaseAdapter) ((WrapperListAdapter) listAdapter)
					.getWrappedAdapter();
		} else {
			adapter = (BaseAdapter) listAdapter;
		}

		if (adapter != null) 
		{
			adapter.notifyDataSetChanged();
		}

		super.setFastScrollEnabled(true);

		int w = getWidth();
		int h = getHeight();
		// Passing equal old and new sizes runs the size-change handling without resizing the view.
		super.onSizeChanged(w, h, w, h);
	}

}
