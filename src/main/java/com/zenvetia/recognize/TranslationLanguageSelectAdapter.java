/*
 * Adapts a list of translation-language names into rows with a checkbox driven by a parallel
 * boolean array, shared with the caller. The row layout comes from a caller-supplied id, or a
 * built-in default when that id is zero. setCheckBox sets single selection in the array, and the
 * list shows it after it is redrawn.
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

public class TranslationLanguageSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    ArrayList<String> mLanguage;
    Context mContext;
    private boolean[] mSetCheckbox;
    ViewTag mViewTag;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    public TranslationLanguageSelectAdapter(Context c, ArrayList<String> language, boolean[] mSetCheckbox, int recognizeLanguageSettingTransAdapterLayout) {
        mContext = c;
        mLanguage = language;
        this.mSetCheckbox = mSetCheckbox;
        this.mRecognizeLanguageSettingTransAdapterLayout = recognizeLanguageSettingTransAdapterLayout;
        mInflater = LayoutInflater.from(mContext);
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
     * Inflates only when no recycled row is given; either layout must contain the
     * textView_recognize_text and checkbox ids, which are cached in the tag for reuse.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            if (mRecognizeLanguageSettingTransAdapterLayout != 0) {
                view = mInflater.inflate(mRecognizeLanguageSettingTransAdapterLayout, null);
            } else {
                view = mInflater.inflate(R.layout.translation_language_select_adapter_layout, null);
            }
            mViewTag = new ViewTag((TextView) view.findViewById(R.id.textView_recognize_text), 
                                    (CheckBox) view.findViewById(R.id.checkbox));            
            view.setTag(mViewTag);
        } else {
            mViewTag = (ViewTag) view.getTag();
        }
        
        // Disabling click and focus on the checkbox lets taps go to the list row, whose item click
        // handler drives the selection.
        mViewTag.mCheckBox.setClickable(false);
        mViewTag.mCheckBox.setTag(Integer.valueOf(position));
        mViewTag.mCheckBox.setFocusable(false);
        
        /* Set each view's data */
        mViewTag.mPrinterText.setText(mLanguage.get(position));
        // The boolean array must be at least as long as the language list or this index throws.
        mViewTag.mCheckBox.setChecked(mSetCheckbox[position]);
        
        return view;
    }
    
    /**
     * Marks only pos as checked, for example pos 0 on a length-2 array gives true, false; an
     * out-of-range pos unchecks all, and the list must be redrawn to show it.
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
        TextView mPrinterText;
        CheckBox mCheckBox;
        
        public ViewTag(TextView printerText, CheckBox mCheckBox) {
            super();
            this.mPrinterText = printerText;
            this.mCheckBox = mCheckBox;
        }                
    }
}
