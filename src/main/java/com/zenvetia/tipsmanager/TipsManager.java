/*
 * Keeps an ordered list of TipsWindow popups and plays them as a chain. play() gives each window
 * not yet executed a dismiss listener that marks it executed and shows the next window. On the
 * last window, the listener instead posts an R.id.click_tips message to the optional handler.
 * play() then shows the first unexecuted window.
 */
package com.zenvetia.tipsmanager;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class TipsManager
{
	private Handler mHandler;
	private ArrayList<TipsWindow> tipsWindowList = new ArrayList<TipsWindow>();
	public TipsManager() {}
	
	public TipsManager(Handler eventHandler) {
		mHandler = eventHandler;
	}
	
	public void add(TipsWindow tipsWindow)
	{
		tipsWindowList.add(tipsWindow);
	}
	
	public void remove(TipsWindow tipsWindow)
	{
		tipsWindowList.remove(tipsWindow);
	}

	public void remove(int position)
	{
		tipsWindowList.remove(position);
	}
	
	public void removeAll()
	{
		tipsWindowList.clear();
	}
	
	public void insert(TipsWindow tipsWindow, int position)
	{
		tipsWindowList.add(position, tipsWindow);
	}
	
	/**
	 * Returns the live list, so changes made through it affect later play() calls and any
	 * listeners already attached.
	 */
	public ArrayList<TipsWindow> getTipsWindowList()
	{
		return tipsWindowList;
	}

	public void play()
	{
		for (int i = 0; i < tipsWindowList.size(); i++) 
		{
			// Listeners capture the index, not the window, so the list must not be reordered or
			// shortened between play() and the last dismissal.
			if (i + 1 < tipsWindowList.size())
			{
				if (!tipsWindowList.get(i).getAlreadyExecuted()) {
					final int index = i;
					tipsWindowList.get(index).setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							tipsWindowList.get(index).setAlreadyExecuted(true);
							tipsWindowList.get(index + 1).show();
						}
					});
				}
			}
			else {
				if (!tipsWindowList.get(i).getAlreadyExecuted()) {
					final int index = i;
					tipsWindowList.get(index).setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							Message message = new Message();
							message.what = R.id.click_tips;
							if (mHandler != null) {
								mHandler.sendMessage(message);
							}
							tipsWindowList.get(index).setAlreadyExecuted(true);
						}
					});
				}
			}
		}

		TipsWindow tipsWindow = null;
		// Picks the first window not yet marked executed; an empty or fully executed list shows
		// nothing.
		for (int i = 0; i < tipsWindowList.size(); i++)
		{

			if (tipsWindow == null && !tipsWindowList.get(i).getAlreadyExecuted()){
				tipsWindow = tipsWindowList.get(i);
			}
		}
		
		if (tipsWindow != null)
			tipsWindow.show();
	}
}
