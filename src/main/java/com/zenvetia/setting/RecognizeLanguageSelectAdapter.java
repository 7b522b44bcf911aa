/*
 * Feeds a list of language names, each shown with a checkbox mirroring the boolean at the same
 * index in the caller's array. getView builds or reuses a row, caches its views in a ViewTag, then
 * fills it from the list and the array. setCheckBox rewrites that array so that at most one entry
 * stays true. The list shows the change only when rows are next bound through getView.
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

public class RecognizeLanguageSelectAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    ArrayList<String> mLanguage;
    /**
     * The caller's own array, not a copy; it must be at least as long as mLanguage or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    boolean[] mSetCheckbox;
    private boolean mIsBrowse = false;
    /**
     * Layout ids passed in; zero means use the packaged default layout instead.
     */
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;

    /**
     * Holder of the row most recently bound; it is only read inside the same getView call.
     */
    private ViewTag mViewTag;

    public RecognizeLanguageSelectAdapter(Context aCo, ArrayList<String> aLanguage,
                                          boolean[] aSetCheckbox, boolean aIsBorwse, int aLayout,
                                          int aBrowseLayout) {
        mContext = aCo;
        mLanguage = aLanguage;
        mInflater = LayoutInflater.from(aCo);
        mSetCheckbox = aSetCheckbox;
        mIsBrowse = aIsBorwse;
        mRecognizeLanguageSettingRecogAdapterLayout = aLayout;
        mRecognizeLanguaheSettingRecogBrowseAdapterLayout = aBrowseLayout;
    }

    public int getCount() {
        return mLanguage.size();
    }

    public Object getItem(int aPosition) {
        return mLanguage.get(aPosition);
    }

    public long getItemId(int aPosition) {
        return aPosition;
    }

    /**
     * Inflates only when no recycled row is given; either layout must contain
     * textView_recognize_text and checkbox, or the holder gets null views and the calls below
     * fail.
     */
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        if (aConvertView == null)
        {
            // mIsBrowse is fixed at construction, so every row uses the same layout and recycled
            // rows always match.
            if(mIsBrowse)
            {
                if(mRecognizeLanguaheSettingRecogBrowseAdapterLayout != 0) {
                    aConvertView = mInflater.inflate(
                            mRecognizeLanguaheSettingRecogBrowseAdapterLayout, null);
                }else{
                    aConvertView = mInflater.inflate(
                            R.layout.main_reognize_browse_language_select_adapter_layout, null);
                }
            }else {
                if(mRecognizeLanguageSettingRecogAdapterLayout != 0) {
                    aConvertView = mInflater.inflate(mRecognizeLanguageSettingRecogAdapterLayout,
                            null);
                }else{
                    aConvertView = mInflater.inflate(
                            R.layout.main_reognize_browse_language_select_adapter_layout, null);
                }
            }
            mViewTag = new ViewTag(
                    (TextView) aConvertView.findViewById(R.id.textView_recognize_text),
                    ((CheckBox) aConvertView.findViewById(R.id.checkbox)));
            // Storing the holder on the row lets a recycled row skip findViewById.
            aConvertView.setTag(mViewTag);
        }
        else
        {
            mViewTag = (ViewTag)aConvertView.getTag();
        }
        // The box is not clickable or focusable, so taps reach the list row; its checked state
        // comes only from mSetCheckbox.
        mViewTag.mCheckBox.setClickable(false);
        mViewTag.mCheckBox.setTag(aPosition);
        mViewTag.mCheckBox.setFocusable(false);
        mViewTag.printerText.setText(mLanguage.get(aPosition));
        mViewTag.mCheckBox.setChecked(mSetCheckbox[aPosition]);

        return aConvertView;
    }

    class ViewTag {
        public ViewTag(TextView aPrinterTexts, CheckBox aCheckBox) {
            printerText = aPrinterTexts;
            mCheckBox = aCheckBox;
        }

        TextView printerText;
        CheckBox mCheckBox;
    }

    /**
     * Single selection: setCheckBox(2) on a four-entry array gives false, false, true, false; an
     * index outside the array clears every entry.
     */
    public void setCheckBox(int aIsCkeck) {
        for(int i = 0; i < mSetCheckbox.length; i++)
            mSetCheckbox[i] = (aIsCkeck == i) ? true : false;
    }
}
