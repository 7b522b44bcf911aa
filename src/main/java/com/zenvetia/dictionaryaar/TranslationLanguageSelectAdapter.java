/*
 * Shows one row per language string, each with a label and a checkbox whose state comes from a
 * parallel Boolean list at the same index. New rows are inflated from the caller's layout id, or
 * from the default layout when that id is 0. Their child views are cached in a tag holder for
 * reuse. setCheckBox rewrites the shared Boolean list so that at most the given position is true.
 * The adapter itself does not ask the widget to redraw.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TranslationLanguageSelectAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<String> mLanguage;
    /**
     * Read by the same position as mLanguage, so it must be at least as long. It is held by
     * reference, so setCheckBox changes the caller's list too.
     */
    private ArrayList<Boolean> mSetCheckbox;
    private int mDisableIndex = -1;
    private ViewTag mViewTag;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    private int mEnableColor= R.color.worldictionary_pw_text;
    private int mDisableColor = R.color.gray;


    public TranslationLanguageSelectAdapter(Context context,ArrayList<String> language, ArrayList<Boolean> setCheckbox, int Adapterlayout, int enableColor, int disableColor ){
        mContext = context;
        mLanguage = language;
        mSetCheckbox = setCheckbox;
        mRecognizeLanguageSettingTransAdapterLayout = Adapterlayout;
        mInflater = LayoutInflater.from(context);
        // A zero argument keeps the field default. A nonzero value must be a color resource id,
        // because getView passes it to getColor.
        if (enableColor != 0)
            mEnableColor = enableColor;
        if (disableColor != 0)
            mDisableColor = disableColor;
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
            if (mRecognizeLanguageSettingTransAdapterLayout != 0)
                convertView = mInflater.inflate(mRecognizeLanguageSettingTransAdapterLayout, null);
            else
                convertView = mInflater.inflate(R.layout.dictionary_trans_language_setting_select_adapter_layout, null);
            // The layout must contain these three ids, or the holder gets null views and the
            // setters below throw.
            mViewTag = new  ViewTag(
                    (TextView) convertView.findViewById(R.id.textView_recognize_text),
                    (CheckBox) convertView.findViewById(R.id.checkbox),
                    (RelativeLayout) convertView.findViewById(R.id.relativelayout_background));
            convertView.setTag( mViewTag );
        } else {
            mViewTag = (ViewTag) convertView.getTag();
        }
        mViewTag.mPrinterText.setTextColor(mContext.getResources().getColor(mEnableColor));
        // A display-only, non-focusable box leaves clicks and focus to the row. The position tag
        // maps the box back to its row.
        mViewTag.mCheckBox.setClickable( false );
        mViewTag.mCheckBox.setTag(Integer.valueOf(position));
        mViewTag.mCheckBox.setFocusable( false );

        mViewTag.mPrinterText.setText(mLanguage.get(position));
        // Unboxes the flag, so a null entry or a shorter list throws here.
        mViewTag.mCheckBox.setChecked(mSetCheckbox.get(position));

        return convertView;
    }

    class ViewTag {
        TextView mPrinterText;
        CheckBox mCheckBox;
        RelativeLayout mBackgroundRL;
        public ViewTag( TextView NameText, CheckBox select, RelativeLayout background ){
            this.mPrinterText =NameText;
            this.mCheckBox = select;
            this.mBackgroundRL = background;

        }
    }

    /**
     * Example: with three flags and selectPosition 0, the list becomes true, false, false. An
     * out-of-range position clears every flag.
     */
    public void setCheckBox(int selectPosition){
        for(int i = 0; i < mSetCheckbox.size(); i++){
            if ( selectPosition == i){
                mSetCheckbox.set(i, true);
            } else{
                mSetCheckbox.set(i, false);
            }
        }
    }
    public void setSameRecogLangCheckboxDisable( int index){
        mDisableIndex = index;
    }

}
