/*
 * Adapter that fills a list with language names, given as string resource ids that each row
 * resolves through the context. getView reuses rows through a one-field ViewTag holder. Each bind
 * sets a minimum row height from a dimension resource, and sets a fixed text size unless dynamic
 * sizing was requested.
 */
package com.zenvetia.fileexplorer;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * String resource ids, one per row; getItem returns the id, not the text.
     */
    private ArrayList<Integer> mLanguage;
    private LayoutInflater mInflater;
    private ViewTag mViewTag;
    private boolean mDynamicTextSize;

    public LanguageAdapter(Context c, ArrayList<Integer> lan, boolean dynamicTextSize) {
        mContext = c;
        mLanguage = lan;
        mInflater = LayoutInflater.from(mContext);
        mDynamicTextSize = dynamicTextSize;
    }

    @Override
    public int getCount() {
        return mLanguage.size();
    }

    @Override
    public Object getItem(int position) {
        return mLanguage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.file_explorer_language_layout, null);
            float convertTheNumberTo5dp = mContext.getResources().getDimension(
                    R.dimen.filexeplorer_language_listview_size_5dp);
            // The minimum height is set on both the new and the recycled path, so every row gets
            // it.
            convertView.setMinimumHeight((int)convertTheNumberTo5dp);
            mViewTag = new ViewTag((TextView)convertView.findViewById(R.id.textview_language));
            convertView.setTag(mViewTag);
        } else {
            float convertTheNumberTo5dp = mContext.getResources().getDimension(
                    R.dimen.filexeplorer_language_listview_size_5dp);
            convertView.setMinimumHeight((int)convertTheNumberTo5dp);
            mViewTag = (ViewTag)convertView.getTag();
        }

        // When dynamic sizing is off, the size is set in raw pixels from an already converted
        // dimension, so it does not scale again.
        if (mDynamicTextSize == false) {
            mViewTag.languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                    .getDimension(R.dimen.filexeplorer_language_text_size_14dp));
        }
        // getString resolves the id in the context's current locale when the row is bound.
        mViewTag.languageText.setText(mContext.getString(mLanguage.get(position)));
        return convertView;
    }

    class ViewTag {
        TextView languageText;

        public ViewTag(TextView text) {
            languageText = text;
        }
    }
}
