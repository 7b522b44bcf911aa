/*
 * Adapts a list of recognition-language names into list rows, each showing the name and a checkbox
 * reflecting a parallel boolean array. Rows come from a caller-supplied layout id or, when that id
 * is zero, a built-in default, with separate choices for browse and normal mode. setCheckBox
 * writes a single-selection pattern into the shared array, and the next getView pass shows it.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class RecognizeLanguageSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> mLanguage;
    private Context mContext;
    /**
     * The caller's array is kept by reference, so setCheckBox changes the same array the caller
     * holds, and it must have at least one entry per language.
     */
    private boolean[] mSetCheckbox;
    private ViewTag mViewTag;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
    private boolean mIsBrowse = false;
    public RecognizeLanguageSelectAdapter(Context c, ArrayList<String> language, boolean[] mSetCheckbox, boolean isBrowse, int recognizeLanguageSettingRecogAdapterLayout, int recognizeLanguaheSettingRecogBrowseAdapterLayout) {
        mContext = c;
        mLanguage = language;
        mInflater = LayoutInflater.from(mContext);
        this.mSetCheckbox = mSetCheckbox;
        mIsBrowse = isBrowse;
        this.mRecognizeLanguageSettingRecogAdapterLayout = recognizeLanguageSettingRecogAdapterLayout;
        this.mRecognizeLanguaheSettingRecogBrowseAdapterLayout = recognizeLanguaheSettingRecogBrowseAdapterLayout;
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

    /**
     * Inflates a row only when no recycled view is given, choosing the custom layout id if it is
     * non-zero and the default otherwise; the inflated layout must contain the
     * textView_recognize_text and checkbox ids.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            if (mIsBrowse) {
                if (mRecognizeLanguaheSettingRecogBrowseAdapterLayout != 0) {
                    view = mInflater.inflate(mRecognizeLanguaheSettingRecogBrowseAdapterLayout, null);
                } else {
                    view = mInflater.inflate(R.layout.reognize_browse_language_select_adapter_layout, null);
                }
            } else {
                if (mRecognizeLanguageSettingRecogAdapterLayout != 0) {
                    view = mInflater.inflate(mRecognizeLanguageSettingRecogAdapterLayout, null);
                } else {
                    view = mInflater.inflate(R.layout.reognize_language_select_adapter_layout, null);
                }
            }
            // The found views are cached in the row's tag, so recycled rows skip findViewById and
            // are only rebound below.
            mViewTag = new ViewTag((TextView) view.findViewById(R.id.textView_recognize_text), 
                                    (CheckBox) view.findViewById(R.id.checkbox));            
            view.setTag(mViewTag);
        } else {
            mViewTag = (ViewTag) view.getTag();
        }
        
        // The checkbox is made non-clickable and non-focusable so taps reach the list row, and the
        // row's item click decides the selection.
        mViewTag.mCheckBox.setClickable(false);
        mViewTag.mCheckBox.setTag(Integer.valueOf(position));
        mViewTag.mCheckBox.setFocusable(false);
        
        /* Set each view's data */
        mViewTag.printerText.setText(mLanguage.get(position));
        // Throws ArrayIndexOutOfBoundsException if the boolean array is shorter than the language
        // list.
        mViewTag.mCheckBox.setChecked(mSetCheckbox[position]);
        if (mIsBrowse) {
            mViewTag.printerText.setTextColor(mContext.getResources().getColor(R.color.recognize_language_setting_browse_recog));
        }
        return view;
    }
    
    /**
     * Leaves exactly one entry true: with length 3 and pos 1 the array becomes false, true, false,
     * and a pos outside the range clears every entry. The caller must refresh the list to show the
     * change.
     */
    public void setCheckBox(int pos){
        for (int i = 0; i < mSetCheckbox.length; i++) {             
            if (pos == i)
                mSetCheckbox[i] = true;
            else               
                mSetCheckbox[i] = false;
        }        
    }

    class ViewTag {        
        TextView printerText;
        CheckBox mCheckBox;
        
        public ViewTag(TextView printerText, CheckBox mCheckBox) {
            super();
            this.printerText = printerText;
            this.mCheckBox = mCheckBox;
        }                
    }
}
