/*
 * Shows one row per language string, each with its label and a checkbox whose state comes from a
 * parallel Boolean list at the same index. A new row is inflated from the browse or normal layout
 * id, chosen by the browse flag, or from the default layout when that id is 0. Its child views are
 * cached in a tag holder so recycled rows skip the id lookups. setCheckBox rewrites the shared
 * Boolean list so that at most one position, the given one, is true. The adapter itself does not
 * ask the widget to redraw.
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

public class RecognizeLanguageSelectAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> mLanguage;
	/**
	 * Labels and flags are read by the same position, so this list must be at least as long as
	 * mLanguage. It is held by reference, so setCheckBox also changes the caller's list.
	 */
	private ArrayList<Boolean> mSetCheckbox;
	private ArrayList<Integer> mDisableIndex = new ArrayList<Integer>();
	private ViewTag mViewTag;
	private int mRecognizeLanguageSettingRecogAdapterLayout;
	private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
	private int mEnableColor = R.color.worldictionary_pw_text;
	private int mDisableColor = R.color.gray;
	private boolean mIsBrowse = false;

	public RecognizeLanguageSelectAdapter(Context context, ArrayList<String> language, ArrayList<Boolean>
			setCheckbox, boolean isBrowse, int Adapterlayout, int browseAdapterlayout, int enableColor, int disableColor){
		mContext = context;
		mLanguage = language;
		mInflater = LayoutInflater.from(context);
		mSetCheckbox = setCheckbox;
		mIsBrowse = isBrowse;

		mRecognizeLanguageSettingRecogAdapterLayout = Adapterlayout;
		mRecognizeLanguaheSettingRecogBrowseAdapterLayout = browseAdapterlayout;
		// A zero argument means "not given", so the field defaults stay. A nonzero value must be a
		// color resource id, because getView resolves it through getColor.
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
			// The browse flag only picks which custom layout id is tried; both paths fall back to
			// the same default layout when the id is 0.
			if (mIsBrowse) {
				if (mRecognizeLanguaheSettingRecogBrowseAdapterLayout != 0)
					convertView = mInflater.inflate(mRecognizeLanguaheSettingRecogBrowseAdapterLayout, null);
				else
					convertView = mInflater.inflate(R.layout.dictionaryaar_language_setting_select_adapter_layout, null);
			} else {
				if (mRecognizeLanguageSettingRecogAdapterLayout != 0)
					convertView = mInflater.inflate(mRecognizeLanguageSettingRecogAdapterLayout, null);
				else
					convertView = mInflater.inflate(R.layout.dictionaryaar_language_setting_select_adapter_layout, null);
			}

			// The inflated layout must contain these three ids; otherwise the holder gets null
			// views and the setters below throw.
			mViewTag = new ViewTag((TextView) convertView.findViewById(R.id.textView_recognize_text),
					(CheckBox) convertView.findViewById(R.id.checkbox),
					(RelativeLayout) convertView.findViewById(R.id.relativelayout_background));
			convertView.setTag(mViewTag);
		} else {
			mViewTag = (ViewTag) convertView.getTag();
		}
		mViewTag.printerText.setTextColor(mContext.getResources().getColor(mEnableColor));
		// The checkbox is display-only and not focusable, so it does not take the row's click or
		// focus. Its position tag lets code holding the box find its row.
		mViewTag.mCheckBox.setClickable(false);
		mViewTag.mCheckBox.setTag(Integer.valueOf(position));
		mViewTag.mCheckBox.setFocusable(false);
		mViewTag.printerText.setText(mLanguage.get(position));
		// Unboxes the flag, so a null entry or a list shorter than mLanguage throws here.
		mViewTag.mCheckBox.setChecked(mSetCheckbox.get(position));
		return convertView;
	}
	class ViewTag {
		TextView printerText;
		CheckBox mCheckBox;
		RelativeLayout mBackgroundRL;
		public ViewTag(TextView NameText,CheckBox select,RelativeLayout background ){
			this.printerText =NameText;
			this.mCheckBox = select;
			this.mBackgroundRL = background;
		}
	}

	/**
	 * Example: with four flags and selectPosition 2, the list becomes false, false, true, false. A
	 * position outside 0..size-1 clears every flag.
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
	public void setSameTransLangCheckboxDisable(ArrayList<Integer> index){
		mDisableIndex = index;
	}
}
