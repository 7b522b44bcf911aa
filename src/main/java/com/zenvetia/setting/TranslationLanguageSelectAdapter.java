/*
 * Feeds a list of translation language names, each shown with a checkbox taken from the caller's
 * boolean array at the same index. getView inflates or reuses a row, caches its text view and
 * checkbox in a ViewTag, and binds the name and state. setCheckBox rewrites the array to keep at
 * most one choice.
 */
package com.zenvetia.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class TranslationLanguageSelectAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> mLanguage;
    ViewTag mViewTag;
    /**
     * Shared with the caller and must be at least as long as mLanguage, or getView goes out of
     * bounds.
     */
    boolean[] mSetCheckbox;
    private LayoutInflater mInflater;
    /**
     * A zero layout id falls back to the packaged translation layout.
     */
    private int mRecognizeLanguageSettingTransAdapterLayout;

    public TranslationLanguageSelectAdapter(Context aCo, ArrayList<String> aLanguage,
                                            boolean[] aSetCheckbox, int aLayout) {
        mContext = aCo;
        mLanguage = aLanguage;
        mSetCheckbox = aSetCheckbox;
        mRecognizeLanguageSettingTransAdapterLayout = aLayout;

        mInflater = LayoutInflater.from(aCo);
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

    /**
     * Any inflated layout needs the ids textView_recognize_text and checkbox; the holder is kept
     * as the row's tag so recycled rows reuse it.
     */
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        if (aConvertView == null) {
            if(mRecognizeLanguageSettingTransAdapterLayout != 0) {
                aConvertView = mInflater.inflate(mRecognizeLanguageSettingTransAdapterLayout, null);
            }else{
                aConvertView = mInflater.inflate(
                        R.layout.main_translation_browse_language_select_adapter_layout, null);
            }
            mViewTag = new ViewTag((TextView) aConvertView.findViewById(R.id.textView_recognize_text),
                    ((CheckBox) aConvertView.findViewById(R.id.checkbox)));
            aConvertView.setTag(mViewTag);
        } else {
            mViewTag = (ViewTag) aConvertView.getTag();
        }
        // Clicks and focus are left to the row, and the box shows only mSetCheckbox.
        mViewTag.mCheckBox.setClickable(false);
        mViewTag.mCheckBox.setTag(aPosition);
        mViewTag.mCheckBox.setFocusable(false);
        mViewTag.mPrinterText.setText(mLanguage.get(aPosition));
        mViewTag.mCheckBox.setChecked(mSetCheckbox[aPosition]);

        return aConvertView;
    }

    class ViewTag {
        public ViewTag(TextView aPrinterTexts, CheckBox aCheckBox) {
            mPrinterText = aPrinterTexts;
            mCheckBox = aCheckBox;
        }

        TextView mPrinterText;
        CheckBox mCheckBox;
    }

    /**
     * Marks only index aIsCkeck true, for example 0 gives true, false, false; an out-of-range
     * index unchecks all.
     */
    public void setCheckBox(int aIsCkeck) {
        for(int i = 0; i < mSetCheckbox.length; i++)
            mSetCheckbox[i] = (aIsCkeck == i) ? true : false;
    }
}
