/*
 * Lets the user pick a source (recognition) language and a target (translation) language from two
 * radio lists, and stores the resulting order. onCreate seeds RecogLangManager and
 * TranslateLangManager from the saved settings. It then fills each RadioGroup with display strings
 * in the managers' current order and checks the first entry. Each button id is its list position,
 * and getLangStringByListOrder uses that position to map a checked id back to a manager's
 * language. The exchange button swaps the two checked languages and rebuilds both lists, and
 * onPause saves the result.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.LinkedList;

public class LangSettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	final private static boolean DEBUG = false;
	final private static String TAG = "LangSettingActivity";
	final private static int RADIO_GROUP_SRC = 100;
	final private static int RADIO_GROUP_TARGET = 101;

	private SharedPreferences mPerferences = null;
	private RecogLangManager mRecogLangManager = null;
	private TranslateLangManager mTranslateLangManager = null;

	private Button mExchangeButton = null;
	
	private RadioGroup mSrcRadioGroup;
	private RadioGroup mTargetRadioGroup;
	
	/**
	 * Returning true consumes every trackball event, so none reaches the views.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Null or empty names return false without querying RecogLangManager.
	 */
	private boolean IsTargetLangFindInSourceLang(String targetlang) {
		if ((targetlang == null) || (targetlang.length() <= 0)) {
			return false;
		}
		return RecogLangManager.containsLang(targetlang);
	}

	/**
	 * The result is truncated toward zero: at density 1.5, 10 dp gives 15 px and 7 dp gives 10
	 * (10.5 truncated).
	 */
	protected int convertDP2Pixel(int nDP) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (nDP * scale);
	}

	/**
	 * Inverse of convertDP2Pixel and also truncated: at density 1.5, 15 px gives 10 dp.
	 */
	protected int convertPixel2DP(int nPixel) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (nPixel / scale);
	}

	/**
	 * A null group or list leaves the group unchanged. Otherwise every button is replaced, with
	 * ids 0 to size-1 in list order, so the same ids appear in both groups and have meaning only
	 * within their own group.
	 */
	private void initRadioGroup(LinkedList<String> listData, RadioGroup rg) {
		if (rg==null ||
				listData==null) return;
		rg.removeAllViews();
		for (int i = 0; i < listData.size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(listData.get(i));
			rb.setId(i);
			rb.setEllipsize(TextUtils.TruncateAt.END);
	        rg.addView(rb);       
	        rb.setLayoutParams((LinearLayout.LayoutParams)rb.getLayoutParams());
		}
	}

	/**
	 * Both ordered lists must hold at least five entries, or get throws IndexOutOfBoundsException.
	 * Only the first five of each side are saved.
	 */
	private void saveLangSetting() {
		LinkedList<String> listRecogData = mRecogLangManager.getCurShowListIdOrder();
		LinkedList<String> listTransData = mTranslateLangManager.getCurShowListIdOrder();
		String[] srcLangSet = new String[5];
		String[] trgLangSet = new String[5];
		for (int i = 0; i < 5; i++) {
			srcLangSet[i] = listRecogData.get(i);
			trgLangSet[i] = listTransData.get(i);
			Log.d(TAG, "src= " + listRecogData.get(i));
			Log.d(TAG, "target= " + listTransData.get(i));
		}
		Utility.saveLangSettings(mPerferences, getResources(), srcLangSet, trgLangSet);
	}

	/**
	 * A missing check (-1) counts as position 0. Exchange is enabled only when the target language
	 * is also a recognition language, because a swap hands it to the recognition side.
	 */
	private void setExchangeLangSettingsButtonEnable() {
		int id = mTargetRadioGroup.getCheckedRadioButtonId();
		if (id < 0) {
			id = 0;
		}
		String targetLang = mTranslateLangManager.getLangStringByListOrder(id);
		
		if (IsTargetLangFindInSourceLang(targetLang) == true) {
			mExchangeButton.setEnabled(true);
			mExchangeButton.setBackgroundResource(R.drawable.mainview_langexchange_btn_bg);
		} else {
			mExchangeButton.setEnabled(false);
			mExchangeButton.setBackgroundResource(R.drawable.dictionaryfootviewswitchlanguage_disabled);
		}
	}

	/**
	 * Uses the same -1 to 0 fallback, so with nothing checked the first listed languages are
	 * marked latest used.
	 */
	private void updateLangOrder() {
		// Update latest Used Lang
		int idTarget = mTargetRadioGroup.getCheckedRadioButtonId();
		int idSrc = mSrcRadioGroup.getCheckedRadioButtonId();
		if (idTarget < 0) {
			idTarget = 0;
		}
		if (idSrc < 0) {
			idSrc = 0;
		}
		String strTargetLang = mTranslateLangManager.getLangStringByListOrder(idTarget);
		String strSrcLang = mRecogLangManager.getLangStringByListOrder(idSrc);
		mRecogLangManager.setLatestUsedLang(strSrcLang);
		mTranslateLangManager.setLatestUsedLang(strTargetLang);
	}

	/**
	 * Registered on both groups, so a change on either side re-evaluates the exchange button.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setExchangeLangSettingsButtonEnable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.langsetting);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mExchangeButton = (Button) findViewById(R.id.langsetting_exchange_button);
		mPerferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Init RecogLangManager
		mRecogLangManager = new RecogLangManager(this);
		mRecogLangManager.init();

		// Init TranslateLangManager
		mTranslateLangManager = new TranslateLangManager(this);
		mTranslateLangManager.init();

		String[] langSets = Utility.getLangSettings(mPerferences, this.getResources());
		// With no saved settings the default language order is kept.
		if (langSets != null) {
		// Indices 4 down to 0 are recognition languages, and index 0 is the last one passed to
		// setLatestUsedLang. The loop below does the same for translation languages, from the last
		// index down to 5.
		for (int i = 4; i >= 0; i--) {
			// Update recent recog lang
			mRecogLangManager.setLatestUsedLang(langSets[i]); 
		}

		for (int i = (langSets.length - 1); i > 4; i--) {
			// Update recent translate lang
			mTranslateLangManager.setLatestUsedLang(langSets[i]); 
		}

		}
		mSrcRadioGroup = (RadioGroup) findViewById(R.id.radio_recog_group);
		// The group's view id becomes 100, so later code must use this field, not
		// R.id.radio_recog_group; the target group below becomes 101.
		mSrcRadioGroup.setId(RADIO_GROUP_SRC);
		mSrcRadioGroup.setOnCheckedChangeListener(this);
		
		LinkedList<String> listSrcRecogData = mRecogLangManager.getCurShowListIdOrder();

		LinkedList<String> listSrcRecogConvertData = new LinkedList<String>(); // One Radio item name in one another language
		for (String strItemName: listSrcRecogData) {
			listSrcRecogConvertData.add(mRecogLangManager.getLangString(strItemName));
		}
		initRadioGroup(listSrcRecogConvertData, mSrcRadioGroup);
		listSrcRecogConvertData.clear();

		mTargetRadioGroup = (RadioGroup) findViewById(R.id.radio_tran_group);
		mTargetRadioGroup.setId(RADIO_GROUP_TARGET);
		mTargetRadioGroup.setOnCheckedChangeListener(this);
		
		LinkedList<String> listRecogData = mTranslateLangManager.getCurShowListIdOrder();
		// One Radio item name in one another language
		LinkedList<String> listRecogConvertData = new LinkedList<String>();
		for (String strItemName: listRecogData) {
			listRecogConvertData.add(mTranslateLangManager.getLangString(strItemName));
		}
		initRadioGroup(listRecogConvertData, mTargetRadioGroup);

		// Checking position 0 fires onCheckedChanged, which sets the exchange button's initial
		// state.
		mSrcRadioGroup.check(0);
		mTargetRadioGroup.check(0);
	}

	public void onExchangeLangSettingButtonClick(View view) {
		int id_target = mTargetRadioGroup.getCheckedRadioButtonId();
		int id_src = mSrcRadioGroup.getCheckedRadioButtonId();
		if (id_target < 0) {
			id_target = 0;
		}
		if (id_src < 0) {
			id_src = 0;
		}
		
		String strTargetLang = mTranslateLangManager.getLangStringByListOrder(id_target);
		String strSrcLang = mRecogLangManager.getLangStringByListOrder(id_src);
		
		// The variables cross over: the source language's basic form goes to the translation
		// manager and the target's to the recognition manager, so each side receives the other's
		// language.
		String strTargetLangBasic = RecogLangManager.convert2BasicLangString(strSrcLang);
		String strSrcLangBasic = TranslateLangManager.convert2BasicLangString(strTargetLang);
		mRecogLangManager.setLatestUsedBasicLang(strSrcLangBasic);
		mTranslateLangManager.setLatestUsedBasicLang(strTargetLangBasic);

		LinkedList<String> listSrcRecogData = mRecogLangManager.getCurShowListIdOrder();
		// Checks are cleared before the buttons are removed and their ids reused; position 0 is
		// checked again after both lists are rebuilt.
		mSrcRadioGroup.clearCheck();
		LinkedList<String> listSrcRecogConvertData = new LinkedList<String>(); // One Radio item name in one another language
		for (String strItemName: listSrcRecogData) {
			listSrcRecogConvertData.add(mRecogLangManager.getLangString(strItemName));
		}
		initRadioGroup(listSrcRecogConvertData, mSrcRadioGroup);
		listSrcRecogConvertData.clear();

		LinkedList<String> listRecogData = mTranslateLangManager.getCurShowListIdOrder();
		// One Radio item name in one another language
		LinkedList<String> listRecogConvertData = new LinkedList<String>();	
		for (String strItemName: listRecogData) {
			listRecogConvertData.add(mTranslateLangManager.getLangString(strItemName));
		}
		mTargetRadioGroup.clearCheck();
		initRadioGroup(listRecogConvertData, mTargetRadioGroup);
		mSrcRadioGroup.check(0);
		mTargetRadioGroup.check(0);
		
		// Both lists scroll back to the top so the newly checked first entries are visible.
		ScrollView sv1 = (ScrollView) findViewById(R.id.langsetting_srclang_scrollview);
		sv1.scrollTo(0, 0);
		
		ScrollView sv2 = (ScrollView) findViewById(R.id.langsetting_targetlang_scrollview);
		sv2.scrollTo(0, 0);
	}

	@Override
	protected void onPause() {
		// updateLangOrder runs before saveLangSetting, so the checked languages reach
		// setLatestUsedLang before the orders are read and saved.
		super.onPause();
			// Update the language order
			updateLangOrder();

			// Save Current Lang Setting
			saveLangSetting();
	}

}
