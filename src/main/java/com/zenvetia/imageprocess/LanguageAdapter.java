/*
 * Feeds a list view with language names. Each item is an Android string resource id, which is
 * resolved to text in a row inflated from the language layout. Rows are recycled through the
 * standard convertView path, and a holder stored as the row's tag caches its text view, so
 * findViewById runs only when a row is first inflated.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * String resource ids, one per row; getItem returns the id, not the resolved text.
	 */
	private ArrayList<Integer> mLanguage;
	/**
	 * Holder of the row most recently bound in getView; it is meaningful only during that call.
	 */
	private ViewTag mViewTag;

	public LanguageAdapter(Context context, ArrayList<Integer> language) {
		mContext = context;
		mLanguage = language;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mLanguage.size();
	}

	public Object getItem(int position) {
		return mLanguage.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// attached. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.language_layout, null);
			float size = mContext.getResources().getDimension(
					R.dimen.imageprocess_language_listview_size_5dp);
			convertView.setMinimumHeight((int) size);

			mViewTag = new ViewTag((TextView) convertView
					.findViewById(R.id.textview_language));
			convertView.setTag(mViewTag);
		} else {
			float size = mContext.getResources().getDimension(
					R.dimen.imageprocess_language_listview_size_5dp);
			convertView.setMinimumHeight((int) size);
			mViewTag = (ViewTag) convertView.getTag();
		}
		mViewTag.mLanguageText
				.setText(mContext.getString(mLanguage.get(position)));

		return convertView;
	}

	class ViewTag {
		TextView mLanguageText;

		public ViewTag(TextView languageText) {
			this.mLanguageText = languageText;
		}
	}

}
