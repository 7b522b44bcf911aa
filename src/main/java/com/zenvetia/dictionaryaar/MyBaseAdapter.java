/*
 * Shows a list of dictionaries, one row per map in the list, reusing row views through a
 * ViewHolder kept in each row's tag. Each row shows the map's "name" value as its title and the
 * "subtitle" value below it; the subtitle is hidden when it is missing or empty. The row whose
 * position equals the selected index gets a visible, checked checkbox and the LangManager selected
 * color; all other rows use the common color. A more-options icon appears only when the subtitle
 * is non-empty and the lowercased title contains "stardic" or "lingo".
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.language.LangManager;

import java.util.List;
import java.util.Map;

public class MyBaseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private final String NAME = "name";
    private final String SUBTITLE = "subtitle";
	private final String STAR_DIC = "stardic";
	private final String LINGOES = "lingo";
    /**
     * Layout resource inflated for each new row; it must contain the five view ids looked up in
     * getView.
     */
    private int mLayoutID = -1;
    /**
     * Compared directly with getView's position, so 0 highlights the first row and a value outside
     * 0..count-1 highlights none.
     */
    private int mSelectedItem = 0;
    private List<Map<String, String>> mDictionaryNames = null;
    public MyBaseAdapter(Context context, List<Map<String, String>> list, int resource, int selectedItem) {
        mInflater = LayoutInflater.from(context);
        mDictionaryNames = list;
        mLayoutID = resource;
        mSelectedItem = selectedItem;

        mContext = context;
    }

    
    @Override
    public int getCount() {
    	// A null list reports zero rows, so the framework never calls getView and the list is
    	// never dereferenced.
    	if(mDictionaryNames==null)
    		return 0;
        return mDictionaryNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the child view lookups for one row; it is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    public final class ViewHolder {
        public RelativeLayout root_view;
        public ImageView tv_dict_more_options;
        public TextView tv_item_name;
        public TextView tv_item_subtitle;
        public CheckBox cb_SelectedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(mLayoutID, null);
            viewHolder.root_view = (RelativeLayout)convertView.findViewById(R.id.ll_list_item);
            viewHolder.tv_dict_more_options = (ImageView) convertView.findViewById(R.id.tv_dict_more_options);
            viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.tv_item_subtitle = (TextView) convertView.findViewById(R.id.tv_item_subtitle);
            viewHolder.cb_SelectedItem = (CheckBox)convertView.findViewById(R.id.item_checkbox);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows were built by the branch above, which set their tag to a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        getCount();
    	String title = mDictionaryNames.get(position).get(NAME);
    	String subTitle = mDictionaryNames.get(position).get(SUBTITLE);
        viewHolder.tv_item_name.setText(title);
        // Both hiding and re-showing are needed because a recycled row may still carry the
        // previous row's visibility.
        if(subTitle==null || subTitle.isEmpty())
        	viewHolder.tv_item_subtitle.setVisibility(View.GONE);
        else
        {
	        viewHolder.tv_item_subtitle.setText(subTitle);
	        viewHolder.tv_item_subtitle.setVisibility(View.VISIBLE);
        }
        // Both branches set checkbox visibility and checked state so a recycled row never keeps
        // the old selection.
        if(position==mSelectedItem) {
        	viewHolder.tv_item_name.setTextColor(mContext.getResources().getColor(LangManager.mSelectedColor));
        	viewHolder.cb_SelectedItem.setVisibility(View.VISIBLE);
        	viewHolder.cb_SelectedItem.setChecked(true);
        }
        else {
        	viewHolder.tv_item_name.setTextColor(mContext.getResources().getColor(LangManager.mCommonColor));
        	viewHolder.tv_item_subtitle.setTextColor(mContext.getResources().getColor(LangManager.mCommonColor));
        	viewHolder.cb_SelectedItem.setVisibility(View.GONE);
        	viewHolder.cb_SelectedItem.setChecked(false);
        }
        // Only show more options button if this is a 3rd party dictionary.
		viewHolder.tv_dict_more_options.setVisibility(View.GONE);
		// Lowercasing makes the match case-insensitive: "StarDict Oxford" with a non-empty
		// subtitle contains "stardic" and shows the icon. Each map must carry a non-null name for
		// this call.
		String s = title.toLowerCase();
		if(subTitle!=null && !subTitle.isEmpty())
		{
			if(s==null || s.contains(STAR_DIC) || s.contains(LINGOES))
				viewHolder.tv_dict_more_options.setVisibility(View.VISIBLE);
		}
        return convertView;
    }
}
