/*
 * Turns a list of name/subtitle maps into rows of a dictionary-engine picker. The row at the
 * chosen index is drawn in the "up" color with a checked, visible checkbox, and every other row
 * uses the "down" color with the checkbox hidden. A more-options icon appears only for entries
 * that have a subtitle and whose name matches one of two substrings. Colors are resource ids
 * resolved on each bind, so setDonwUpColor takes effect on rows drawn after the call.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SwichEngineDialogAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * Each map is read with the keys "name" and "subtitle"; a null list yields zero rows.
	 */
	private List<Map<String, String>>mDictionaryNames = null;
	private final String NAME = "name";
	private final String SUBTITLE = "subtitle";
	private final String STAR_DIC = "stardic";
    private final String LINGOES = "lingo";
	/**
	 * Index of the highlighted row, fixed at construction; nothing here changes it later.
	 */
	private int mSelectedItem = 0;
	private Context mContext;
	/**
	 * These hold color resource ids, not color values, and are resolved through getResources on
	 * each bind.
	 */
	private int mUpColor = R.color.drawer_text_font;
	private int mDownColor = R.color.drawer_text_font_selector;
	private int mLayoutID = -1;


	// ========= ========= ========= ========= ========= ========= ========= 
	// SwichEngineDialogAdapter
	// ========= ========= ========= ========= ========= ========= ========= 
	public SwichEngineDialogAdapter(Context context, List<Map<String, String>> list, int layoutId, int selectedItem)
	{
		mInflater = LayoutInflater.from(context);
		this.mDictionaryNames = list;
		this.mLayoutID = layoutId;
		this.mSelectedItem = selectedItem;
		this.mContext = context;
	}

	public void setDonwUpColor(int up,int down)
	{
		mUpColor = up;
		mDownColor = down;
	}

	@Override
	public int getCount()
	{
		int counts = 0;
		if (mDictionaryNames == null)
			return counts;
		else
			return mDictionaryNames.size();
	}

	/**
	 * No item or id lookup is offered here (null and 0), so callers take the chosen entry from
	 * their own list by position.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// The inflated layout must contain all five ids below, and the holder kept in the tag lets
		// recycled rows skip those lookups.
		ViewHolder holder = null;
		if (view == null)
		{
			holder = new ViewHolder();
			view = mInflater.inflate(mLayoutID, null);
            holder.root_view = (RelativeLayout)view.findViewById(R.id.ll_list_item);
			holder.tv_dict_more_options = (ImageView) view.findViewById(R.id.tv_dict_more_options);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.tv_item_subtitle = (TextView) view.findViewById(R.id.tv_item_subtitle);
			holder.cb_SelectedItem = (CheckBox) view.findViewById(R.id.item_checkbox);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		int count = getCount();
		// Each map needs a non-null name, since it is lower-cased further down.
		String name = mDictionaryNames.get(position).get(NAME);
		final String subtitle = mDictionaryNames.get(position).get(SUBTITLE);

		holder.tv_item_name.setText(name);
		// An empty or missing subtitle hides the view entirely, so the row collapses to the name
		// line.
		if (subtitle != null && !subtitle.isEmpty())
		{
			holder.tv_item_subtitle.setText(subtitle);
			holder.tv_item_subtitle.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_item_subtitle.setVisibility(View.GONE);
		}

		if (position == mSelectedItem)
		{
			holder.tv_item_name.setTextColor(mContext.getResources().getColor(mUpColor));
			holder.cb_SelectedItem.setVisibility(View.VISIBLE);
			holder.cb_SelectedItem.setChecked(true);
		}
		else
		{
			holder.tv_item_name.setTextColor(mContext.getResources().getColor(mDownColor));

			holder.tv_item_subtitle.setTextColor(mContext.getResources().getColor(mDownColor));

			holder.cb_SelectedItem.setVisibility(View.GONE);
			holder.cb_SelectedItem.setChecked(false);
		}

		// Reset on every bind so a recycled row that showed the icon does not keep it.
		holder.tv_dict_more_options.setVisibility(View.GONE);

		String name_lower = name.toLowerCase();
		// Case-insensitive match: a name "Lingoes EN" becomes "lingoes en", which contains
		// "lingo", so the icon shows if that entry also has a non-empty subtitle.
		if(subtitle != null && !subtitle.isEmpty() && (name_lower == null ||  name_lower.contains(STAR_DIC) || name_lower.contains(LINGOES)))
		{
			holder.tv_dict_more_options.setVisibility(View.VISIBLE);
		}

		return view;

	}

	public final class ViewHolder
	{
        public RelativeLayout root_view;
		public ImageView tv_dict_more_options;
		public TextView tv_item_name;
		public TextView tv_item_subtitle;
		public CheckBox cb_SelectedItem;
	}

}
