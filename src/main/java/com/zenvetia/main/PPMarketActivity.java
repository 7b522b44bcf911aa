/*
 * Runs a four-screen order wizard. Step 1 collects the product count, customer name and phone, an
 * optional business number and title, a note and an agreement checkbox. Step 2 collects a pickup
 * store number beside a store-search page in a WebView, step 3 shows a read-only summary, and step
 * 4 shows a completion message. One PPMarketOrder.Builder holds the entered values across all
 * screens, and mViewIndex records which ViewAnimator child is shown, so initUI can rebind that
 * step's views whenever the index changes or the activity resumes. Forward moves go through
 * mBtnListener, which saves input, validates it and reports problems through numbered dialogs from
 * onCreateDialog. The summary's confirm button sends the order on a background OrderTask, which
 * moves to step 4 only when the send succeeds.
 */
package com.zenvetia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.supermarket.PPMarketOrder;
import com.zenvetia.supermarket.SuperStoreUtility;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

/**
 * mViewIndex must stay equal to the ViewAnimator's displayed child, from 0 to 3, because initUI
 * picks the step to bind from this index and not from the animator itself.
 */
public class PPMarketActivity extends Activity{
	/******************************************************************************************
	 *                                Constant Definition
	 ******************************************************************************************/
	// Member variables declare region
	private static final String TAG = "PPMarketActivity";
	// Constant that define message id
	public static final int PP_Market_Product_Count = 0;
	/**
	 * These ids are passed to showDialog and matched by case in onCreateDialog, so each value must
	 * stay distinct from the others.
	 */
	public static final int PP_Market_Customer_Name_Empty = 1;
	public static final int PP_Market_Customer_Phone_Format_Error = 2;
	public static final int PP_Market_Business_Number_Format_Error = 3;
	public static final int PP_Market_Business_Title_Empty = 4;
	public static final int PP_Market_Family_Store_Number_Empty = 5;
	public static final int PP_Market_Is_Need_Business = 6;
	public static final int PP_Market_Send_Order_fail = 7;
	
	/******************************************************************************************
	 *                                 Variable Definition
	 ******************************************************************************************/
	private int mViewIndex = 0;
	/**
	 * Holds the four step views as children in the order they are added in onCreate; every
	 * showNext or showPrevious call is paired with a matching change to mViewIndex.
	 */
	private ViewAnimator mViewAnimator;
	private View mStep1View;
	private View mStep2View;
	private View mStep3View;
	private View mStep4View;	
	private Button mStep1NextBtn;
	/**
	 * Labels for the product count picker, built once in initStep1Views as "1", "2" and "3"; the
	 * picker parses the chosen label back into an int.
	 */
	private CharSequence[] mItems;
	/**
	 * Snapshot built from the builder each time step 3 is bound; the send task and the step 4
	 * message read this object, not the builder.
	 */
	private PPMarketOrder mMarketOrder;
	/**
	 * Accumulates every entered field across the steps; it is created once and kept for the
	 * activity's lifetime, so step 1 can be refilled from it when it is rebound.
	 */
	private PPMarketOrder.Builder mOrderBuilder;
	private Button mProductCountBtn;
	private EditText mCustomerName;
	private EditText mCustomerPhone;
	private EditText mBusinessNumberEditText;
	private EditText mBusinessNameEditText;
	private Button mBusinessNumberBtn;
	private Button mNoteBtn;
	private EditText mNoteEditText;
	private EditText mFamilyStoreNumberEditText;
	private TextView mProductTotalPriceTextView;
	/**
	 * Kept in a field so the popup's own close button can dismiss it; it is cleared to null after
	 * closing.
	 */
	private PopupWindow mExplanationPw;
	private WebView mFamilyStoreWebView;
	/**
	 * Created once and reused across rebinds of step 2; it is shown while the WebView loads a
	 * page.
	 */
	private ProgressDialog mLoadingPd;
	/**
	 * True from OrderTask.onPreExecute until onPostExecute, so further taps on the step 3 confirm
	 * button don't start a second send while one is running.
	 */
	private boolean mIsOrderSending = false;
	private CheckBox mTreatyCheckBox;
	private LinearLayout mBusinessNumberLayout;
	private LinearLayout mBusinessNameLayout;
	
	/******************************************************************************************
	 *                                 Function Definition
	 ******************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Installs MyExceptionHandler, built with this activity and Const.StartupPage, as the
		// default handler for uncaught exceptions on every thread.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, 
						Const.StartupPage));		
		PPLog.releaseLog(TAG, "onCreate");
		
		// Create views
		mViewAnimator = new ViewAnimator(this);
		// The step layouts are inflated without a parent; they join the hierarchy only when added
		// to the animator below.
		mStep1View = View.inflate(this, R.layout.pp_market_step1_layout, null);
		mStep2View = View.inflate(this, R.layout.pp_market_step2_layout, null);
		mStep3View = View.inflate(this, R.layout.pp_market_step3_layout, null);
		mStep4View = View.inflate(this, R.layout.pp_market_step4_layout, null);
		
		// TextView unit price
		TextView priceTextView = (TextView) mStep1View.
			findViewById(R.id.pp_market_product_unit_price);
		// Fills the unit price label by formatting PPMarketOrder.PRICE into the string resource;
		// the null check skips this when the layout lacks that view.
		if(null != priceTextView){
			priceTextView.setText(String.format(
				getResources().getString(R.string.pp_market_product_unit_price),					
				PPMarketOrder.PRICE));
		}
		
		// TextView total price
		priceTextView = (TextView) mStep1View.
			findViewById(R.id.ppmarket_product_total_price_textview);
		// The total label starts with the unit price in a different resource format; the count
		// picker later overwrites it with count times unit price.
		if(null != priceTextView){
			priceTextView.setText(String.format(
				getResources().getString(R.string.pp_market_unit_price),					
				PPMarketOrder.PRICE));
		}
		
		// Add views
		mViewAnimator.addView(mStep1View);
		mViewAnimator.addView(mStep2View);
		mViewAnimator.addView(mStep3View);		
		mViewAnimator.addView(mStep4View);
		
		mViewAnimator.setInAnimation(this, android.R.anim.slide_in_left);
		mViewAnimator.setOutAnimation(this, android.R.anim.slide_out_right);		
		
		setContentView(mViewAnimator);	

		// Starting at 0 makes initUI bind step 1 here; onResume then binds it again.
		mViewIndex = 0;
		initUI();	
		
		PPLog.releaseLog(TAG, "onCreate Leave");
	} // onCreate	
	
	@Override
	protected void onResume() {	
		
		super.onResume();		
		
		PPLog.releaseLog(TAG, "onResume");
		
		// On step 1, the current field contents are copied into the builder first, because
		// initStep1Views refills the fields from the builder; without this, text typed before a
		// pause would be replaced by older builder values. The null check keeps saveOrder from
		// reading step 1 widgets before they have been looked up.
		if(0 == mViewIndex && null != mCustomerName){
			saveOrder();
		}
		// Rebinds the current step: on step 2 this reloads the web page, and on step 3 it rebuilds
		// mMarketOrder from the builder.
		initUI();
		
		PPLog.releaseLog(TAG, "onResume Leave");
	} // onResume
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		PPLog.releaseLog(TAG, "onDestroy");
		
		mViewIndex = 0;
		
		PPLog.releaseLog(TAG, "onDestroy Leave");
	} // onDestroy
	
	/**
	 * Dispatches on mViewIndex to the binder of the displayed step; an index outside 0 to 3 binds
	 * nothing.
	 */
	private void initUI(){
		PPLog.releaseLog(TAG, "initUI");
		switch (mViewIndex) {
		case 0:
			initStep1Views();
			break;
		case 1:
			initStep2Views();
			break;
		case 2:
			initStep3Views();
			break;
		case 3:
			initStep4Views();
			break;
		default:
			break;
		}
		PPLog.releaseLog(TAG, "initUI Leave");
	} // initUI
	
	/**
	 * Looks up the step 1 widgets, attaches listeners and copies non-empty builder values back
	 * into the fields. This lets it run repeatedly (from onCreate, from onResume and after step
	 * 3's modify button) without losing entered data.
	 */
	private void initStep1Views(){
		PPLog.releaseLog(TAG, "initStep1Views");
		if(null == mOrderBuilder){
			mOrderBuilder = new PPMarketOrder.Builder();	
		}
		if(null == mItems){
			// Label i is i + 1, so the three choices are "1" to "3" and the selectable count
			// ranges from 1 to 3.
			mItems = new CharSequence[3];
			for(int i = 0; i < mItems.length; i++){
				mItems[i] = String.valueOf(i + 1);
			}
		}		
		
		// Set title image size
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		ImageView titileImgView = (ImageView)mStep1View.
		findViewById(R.id.pp_market_title_bg);
		// Sizes the title banner to the full screen width and one sixth of it in height; for
		// example, 720 px wide gives a 720 by 120 banner. The other steps repeat this sizing.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			screenWidth, screenWidth / 6);
		titileImgView.setLayoutParams(layoutParams);
		
		// Bind listeners
		Button cancelBtn = (Button) mStep1View.findViewById(
			R.id.ppmarket_step1_cancel);
		mStep1NextBtn = (Button) mStep1View.
			findViewById(R.id.ppmarket_step1_next);
		
		cancelBtn.setOnClickListener(mBtnListener);
		mStep1NextBtn.setOnClickListener(mBtnListener);		
		
		mProductCountBtn = (Button) mStep1View.
			findViewById(R.id.ppmarket_product_count_button);
		// The button text doubles as the stored count, because saveOrder parses it back with
		// Integer.valueOf.
		mProductCountBtn.setText(String.valueOf(mOrderBuilder.getProductCount()));
		mProductCountBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View aView) {
				showDialog(PP_Market_Product_Count);
			} // onClick
		});
		
		mProductTotalPriceTextView = (TextView)mStep1View.
			findViewById(R.id.ppmarket_product_total_price_textview);
		
		mCustomerName = (EditText) mStep1View.findViewById(
			R.id.ppmarket_customer_name_editText);
		// Only non-empty builder values are written, so an empty builder field leaves whatever the
		// EditText already holds.
		if(null != mOrderBuilder.getCustomerName() 
				&& 0 < mOrderBuilder.getCustomerName().length()){
			mCustomerName.setText(mOrderBuilder.getCustomerName());
		}
		
		mCustomerPhone = (EditText) mStep1View.findViewById(
			R.id.ppmarket_customer_phone_editText);
		if(null != mOrderBuilder.getCustomerPhone() 
				&& 0 < mOrderBuilder.getCustomerPhone().length()){
			mCustomerPhone.setText(mOrderBuilder.getCustomerPhone());
		}
		
		mBusinessNumberEditText = (EditText) mStep1View.
			findViewById(R.id.ppmarket_business_number_editText);
		
		mBusinessNameEditText = (EditText) mStep1View.
			findViewById(R.id.ppmarket_business_name_editText);
		
		mBusinessNumberLayout = (LinearLayout) mStep1View.
			findViewById(R.id.ppmarket_business_number_layout);
		if(null != mOrderBuilder.getBusinessNumber() 
				&& 0 < mOrderBuilder.getBusinessNumber().length()){
			mBusinessNumberEditText.setText(mOrderBuilder.getBusinessNumber());
		}
		
		mBusinessNameLayout = (LinearLayout) mStep1View.
			findViewById(R.id.ppmarket_business_name_layout);
		if(null != mOrderBuilder.getBusinessTitle() 
				&& 0 < mOrderBuilder.getBusinessTitle().length()){
			mBusinessNameEditText.setText(mOrderBuilder.getBusinessTitle());
		}
		
		mBusinessNumberBtn = (Button) mStep1View.findViewById(
			R.id.ppmarket_business_number_button);
		mBusinessNumberBtn.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View aView) {
				showDialog(PP_Market_Is_Need_Business);
			} // onClick
		});
		
		// This must run after both business layouts and the toggle button are looked up, since it
		// changes their visibility and label.
		updateBusinessNumberLayout();
		
		mNoteBtn = (Button) mStep1View.findViewById(R.id.ppmarket_insert_note_button);
		// Tapping the note button swaps it for the note field; mNoteEditText is assigned just
		// below, before any click can happen.
		mNoteBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View aView) {
				mNoteBtn.setVisibility(View.GONE);
				mNoteEditText.setVisibility(View.VISIBLE);
			} // onClick
		});
		
		mNoteEditText = (EditText) mStep1View.findViewById(R.id.ppmarket_note_editText);		
		// A saved note is shown directly in the edit field; otherwise only the button that opens
		// the field is visible.
		if(null != mOrderBuilder.getNote() && 0 < mOrderBuilder.getNote().length()){
			mNoteBtn.setVisibility(View.GONE);
			mNoteEditText.setVisibility(View.VISIBLE);
			mNoteEditText.setText(mOrderBuilder.getNote());
		}
		else{
			mNoteBtn.setVisibility(View.VISIBLE);
			mNoteEditText.setVisibility(View.GONE);
		}
		
		Button explanationBtn = (Button) mStep1View.
			findViewById(R.id.ppmarket_explanation_button);
		explanationBtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				String explanationText = getString(R.string.pp_market_explanation_content);
				// Inflates a fresh popup view on each click, with the explanation text and a close
				// button.
				View view = ((LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(								
					R.layout.pp_market_expanation_layout, null);
				TextView explanationContent = (TextView) view.findViewById(
					R.id.pp_market_explanation_content_textview);
				explanationContent.setText(explanationText);
				
				Button closeBtn = (Button) view.findViewById(R.id.pp_market_explanation_button);
				closeBtn.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						// Dismisses the popup only if it is showing, then drops the reference so
						// the next click builds a new one.
						if(mExplanationPw.isShowing()){
							mExplanationPw.dismiss();
						}	
						mExplanationPw = null;
					} // onClick
				});
				
				// The popup is 50 px smaller than the step 1 view in each dimension and is placed
				// 25 px from the left and 50 px from the top. For example, a 720 by 1200 view
				// gives a 670 by 1150 popup with 25 px margins left and right.
				mExplanationPw = new PopupWindow(view, mStep1View.getWidth() - 50,
					mStep1View.getHeight() - 50);
				mExplanationPw.showAtLocation(mStep1View,
					Gravity.LEFT | Gravity.TOP, 25, 50);			
			} // onClick
		});
		
		// Agreement
		mTreatyCheckBox = (CheckBox) findViewById(R.id.ppmarket_treaty_checkbox);
		// Next is enabled only while the agreement is checked, and its text switches to the
		// disabled colour when unchecked.
		mTreatyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			public void onCheckedChanged(CompoundButton aButtonView, boolean aIsChecked) {
				mStep1NextBtn.setEnabled(aIsChecked);
				if(!aIsChecked){
					mStep1NextBtn.setTextColor(getResources().getColor(
							R.color.pp_market_button_text_disable_color));
				}
				else{
					mStep1NextBtn.setTextColor(getResources().getColor(
						R.color.pp_market_button_text_color));
				}
			} // onCheckedChanged
		});
		// Syncs the enabled state with the checkbox at bind time, since the listener fires only on
		// later changes.
		mStep1NextBtn.setEnabled(mTreatyCheckBox.isChecked());
		PPLog.releaseLog(TAG, "initStep1Views Leave");
	} // initStep1Views
	
	/**
	 * Binds step 2: the store-number field and a WebView store-search page, with a loading dialog
	 * shown while pages load.
	 */
	private void initStep2Views(){
		PPLog.releaseLog(TAG, "initStep2Views");
		// Set title image size
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		ImageView titileImgView = (ImageView)mStep2View.
		findViewById(R.id.pp_market_title_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			screenWidth, screenWidth / 6);
		titileImgView.setLayoutParams(layoutParams);
		
		Button cancelBtn = (Button) mStep2View.findViewById(R.id.ppmarket_step2_cancel);
		Button nextBtn = (Button) mStep2View.findViewById(R.id.ppmarket_step2_next);
		
		cancelBtn.setOnClickListener(mBtnListener);
		nextBtn.setOnClickListener(mBtnListener);
		
		// The two format arguments wrap part of the title in bold dark-red HTML tags, which
		// Html.fromHtml turns into styled text.
		String title = String.format(getString(R.string.pp_market_family_store_title), 
			"<b><font color='#7E0000'>", "</font></b>");
		TextView titleTextView = (TextView) mStep2View.
			findViewById(R.id.ppmarket_family_store_number_title);
		titleTextView.setText(Html.fromHtml(title));
		
		mFamilyStoreNumberEditText = (EditText) mStep2View.
			findViewById(R.id.ppmarket_family_store_number_editText);
		mFamilyStoreWebView = (WebView) mStep2View.
			findViewById(R.id.ppmarket_family_store_number_webView);
		
		if(null == mLoadingPd){
			mLoadingPd = new ProgressDialog(PPMarketActivity.this);
		}
		mLoadingPd.setMessage(getString(R.string.pp_common_loading));
		mLoadingPd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		WebSettings webSettings = mFamilyStoreWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// JavaScript is enabled for the search page, and the viewport settings fit wide pages to
		// the screen width.
		webSettings.setJavaScriptEnabled(true);		
		mFamilyStoreWebView.setWebViewClient(new WebViewClient(){			
			public void onPageStarted(WebView aView, String aUrl, Bitmap aFavicon) {
				super.onPageStarted(aView, aUrl, aFavicon);				
				// Show and dismiss are guarded by isShowing because several page loads can start
				// or finish in a row.
				if(!mLoadingPd.isShowing()){
					mLoadingPd.show();
				}
			} // onPageStarted
			public void onPageFinished(WebView aView, String aUrl) {
				super.onPageFinished(aView, aUrl);				
				if(mLoadingPd.isShowing()){
					mLoadingPd.dismiss();
				}
			} // onPageFinished
		});
		// The page is loaded every time step 2 is bound, which includes each onResume while on
		// this step.
		mFamilyStoreWebView.loadUrl("http://www.family.com.tw/mobile/wtb/shop_search.aspx ");
		PPLog.releaseLog(TAG, "initStep2Views Leave");
	} // initStep2Views
	
	/**
	 * Builds mMarketOrder from the builder at bind time; builder changes made afterwards appear in
	 * the order only when step 3 is bound again.
	 */
	private void initStep3Views(){
		PPLog.releaseLog(TAG, "initStep3Views");
		// Set title image size
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		ImageView titileImgView = (ImageView)mStep3View.
		findViewById(R.id.pp_market_title_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			screenWidth, screenWidth / 6);
		titileImgView.setLayoutParams(layoutParams);

		Button modifyBtn = (Button) mStep3View.findViewById(R.id.ppmarket_step3_modify);
		Button nextBtn = (Button) mStep3View.findViewById(R.id.ppmarket_step3_next);
		
		modifyBtn.setOnClickListener(mBtnListener);
		nextBtn.setOnClickListener(mBtnListener);
		
		TextView productName = (TextView) mStep3View.findViewById(R.id.ppmarket_order_product_name);
		TextView productCount = (TextView) mStep3View.findViewById(R.id.ppmarket_order_product_count);
		TextView productTotalPrice = (TextView) mStep3View.findViewById(R.id.ppmarket_order_total_price);
		TextView customerName = (TextView) mStep3View.findViewById(R.id.ppmarket_order_customer_name);
		TextView customerPhone = (TextView) mStep3View.findViewById(R.id.ppmarket_order_customer_phone);
		TextView businessNumber = (TextView) mStep3View.findViewById(R.id.ppmarket_order_business_number);
		TextView businessTitle = (TextView) mStep3View.findViewById(R.id.ppmarket_order_business_title);
		TextView familyStoreNumber = (TextView) mStep3View.findViewById(R.id.ppmarket_order_family_store_number);
		TextView note = (TextView) mStep3View.findViewById(R.id.ppmarket_order_note);
		
		mMarketOrder = mOrderBuilder.create();
		
		productName.setText(mMarketOrder.getProductName());
		productCount.setText(String.valueOf(mMarketOrder.getProductCount()));
		productTotalPrice.setText(String.valueOf(mMarketOrder.getProductTotalPrice()));
		customerName.setText(mMarketOrder.getCustomerName());
		customerPhone.setText(mMarketOrder.getCustomerPhone());
		familyStoreNumber.setText(mMarketOrder.getFamilyStoreNumber());
		businessNumber.setText(mMarketOrder.getBusinessNumber());
		businessTitle.setText(mMarketOrder.getBusinessTitle());		
		note.setText(mMarketOrder.getNote());
		
		// Rows for an empty business number, title or note are hidden. saveOrder stores an empty
		// string for both business fields when no business number is wanted, so those rows hide in
		// that case.
		if(0 == mMarketOrder.getBusinessNumber().length()){
			mStep3View.findViewById(R.id.ppmarket_order_business_number_layout).setVisibility(View.GONE);
		}
		else{
			mStep3View.findViewById(R.id.ppmarket_order_business_number_layout).setVisibility(View.VISIBLE);	
		}
		if(0 == mMarketOrder.getBusinessTitle().length()){
			mStep3View.findViewById(R.id.ppmarket_order_business_title_layout).setVisibility(View.GONE);
		}
		else{
			mStep3View.findViewById(R.id.ppmarket_order_business_title_layout).setVisibility(View.VISIBLE);	
		}
		if(0 == mMarketOrder.getNote().length()){
			mStep3View.findViewById(R.id.ppmarket_order_note_layout).setVisibility(View.GONE);
		}	
		else{
			mStep3View.findViewById(R.id.ppmarket_order_note_layout).setVisibility(View.VISIBLE);
		}
		PPLog.releaseLog(TAG, "initStep3Views Leave");
	} // initStep3Views
	
	/**
	 * Shows the completion message, formatted with the sent order's product count and total price
	 * from mMarketOrder.
	 */
	private void initStep4Views(){
		PPLog.releaseLog(TAG, "initStep4Views");
		// Set title image size
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		ImageView titileImgView = (ImageView)mStep4View.
		findViewById(R.id.pp_market_title_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			screenWidth, screenWidth / 6);
		titileImgView.setLayoutParams(layoutParams);
		
		TextView messageToytNum = (TextView) mStep4View.
			findViewById(R.id.pp_finish_message_textview);
		messageToytNum.setText(String.format(getString(R.string.pp_finish_message_1),
			mMarketOrder.getProductCount(), mMarketOrder.getProductTotalPrice()));
		
		Button finishBtn = (Button) mStep4View.findViewById(R.id.ppmarket_step4_finish);
		finishBtn.setOnClickListener(mBtnListener);
		PPLog.releaseLog(TAG, "initStep4Views Leave");
	} // Show complete view
	
	/**
	 * Shows or hides both business rows from the builder's flag and labels the toggle button with
	 * the current choice; saveOrder and the step 1 checks read the same flag.
	 */
	private void updateBusinessNumberLayout(){
		PPLog.releaseLog(TAG, "updateBusinessNumberLayout");
		if(mOrderBuilder.getIsNeedBusinessNumber()){
			mBusinessNumberLayout.setVisibility(View.VISIBLE);
			mBusinessNameLayout.setVisibility(View.VISIBLE);
			mBusinessNumberBtn.setText(R.string.pp_market_business_number);
		}
		else{
			mBusinessNumberLayout.setVisibility(View.GONE);
			mBusinessNameLayout.setVisibility(View.GONE);
			mBusinessNumberBtn.setText(R.string.pp_market_no_business_number);
		}
		PPLog.releaseLog(TAG, "updateBusinessNumberLayout Leave");
	} // updateBusinessNumberLayout
	
	/**
	 * One listener shared by the buttons of all four steps; it branches on the clicked view's id.
	 */
	private View.OnClickListener mBtnListener = new View.OnClickListener() {
		/** This method will be invoked when a button in one of the step views is clicked. */
		public void onClick(View aView) {
			PPLog.releaseLog(TAG, "mBtnListener.onClick, aView = " + aView);
			switch (aView.getId()) {
				// Both cancel buttons and the finish button close the activity at once; nothing
				// entered is kept.
				case R.id.ppmarket_step1_cancel:
				case R.id.ppmarket_step2_cancel:
				case R.id.ppmarket_step4_finish:
					finish();
					PPLog.releaseLog(TAG, "mBtnListener.onClick Leave 1");
					break;
				case R.id.ppmarket_step1_next:
					// Fields are copied into the builder before the checks, so validation reads
					// the current input. The checks run in order: name non-empty, phone at least
					// 10 characters, then business number at least 8 characters only when one is
					// wanted. For example, a 9-character phone shows the phone dialog and stays on
					// step 1; only lengths are checked, not content.
					saveOrder();
					if(null == mOrderBuilder.getCustomerName() || 
							0 == mOrderBuilder.getCustomerName().length()){						
						showDialog(PP_Market_Customer_Name_Empty);						
					}
					else{
						if(null == mOrderBuilder.getCustomerPhone() ||
							10 > mOrderBuilder.getCustomerPhone().length()){
							showDialog(PP_Market_Customer_Phone_Format_Error);			
						}			
						else{
							if(mOrderBuilder.getIsNeedBusinessNumber() && 
								(null == mOrderBuilder.getBusinessNumber() 
										|| 8 > mOrderBuilder.getBusinessNumber().length())){
								showDialog(PP_Market_Business_Number_Format_Error);								
							}
							else{
								// Advances the animator and the index together, then binds the
								// newly shown step.
								mViewAnimator.showNext();
								mViewIndex++;
								initUI();		
							}
						}
					}					
					break;
				case R.id.ppmarket_step2_next:					
					// Saves the store number before checking it, so an empty field shows the
					// warning and keeps the user on step 2.
					saveFamilyStoreNumber();
					if(null == mOrderBuilder.getFamilyStoreNumber() ||
							0 == mOrderBuilder.getFamilyStoreNumber().length()){
						showDialog(PP_Market_Family_Store_Number_Empty);
					}
					else{
						mViewAnimator.showNext();
						mViewIndex++;
						initUI();		
					}
					break;
				case R.id.ppmarket_step3_modify:
					// Steps back one child at a time until index 0; from step 3 (index 2) that is
					// two showPrevious calls. Step 1 is then rebound from the builder, which still
					// holds the earlier input.
					while(0 < mViewIndex){
						mViewAnimator.showPrevious();
						mViewIndex--;
					}
					initUI();
					break;
				case R.id.ppmarket_step3_next:
					// Ignores the tap while a send is running; otherwise it sends the snapshot
					// built when step 3 was bound.
					if(!mIsOrderSending){
						OrderTask task = new PPMarketActivity.OrderTask(mMarketOrder);
						task.execute();
					}
					break;
				default:					
					break;
			} // switch
			PPLog.releaseLog(TAG, "mBtnListener.onClick Leave 2");
		} // onClick
	}; // mBtnListener
	
	// Save order
	private void saveOrder(){
		PPLog.releaseLog(TAG, "saveOrder");
		// The product name comes from a resource, and the count is parsed from the button text,
		// which only holds a picker label or the builder's count. Business fields are cleared to
		// an empty string when none is wanted, so a number typed earlier is not kept in the order.
		mOrderBuilder.setProductName(getString(R.string.store_product_name));
		mOrderBuilder.setProductCount(Integer.valueOf(mProductCountBtn.getText().toString()));
		mOrderBuilder.setCustomerName(mCustomerName.getText().toString());
		mOrderBuilder.setCustomerPhone(mCustomerPhone.getText().toString());
		mOrderBuilder.setBusinessNumber(mOrderBuilder.getIsNeedBusinessNumber() ?
			mBusinessNumberEditText.getText().toString() : "");
		mOrderBuilder.setBusinessName(mOrderBuilder.getIsNeedBusinessNumber() ?
			mBusinessNameEditText.getText().toString() : "");
		mOrderBuilder.setNote(mNoteEditText.getText().toString());
		// Attaches the device and app description from getADParameter to the order.
		mOrderBuilder.setInfo(getADParameter(this));
		PPLog.releaseLog(TAG, "saveOrder Leave");
	} // saveOrder
	
	// Save family store number
	private void saveFamilyStoreNumber(){
		PPLog.releaseLog(TAG, "saveFamilyStoreNumber");
		mOrderBuilder.setFamilyStoreNumber(mFamilyStoreNumberEditText.getText().toString());
		PPLog.releaseLog(TAG, "saveFamilyStoreNumber Leave");
	} // saveFamilyStoreNumber
	
	/**
	 * Managed dialogs are built once per id and then reused by the activity, so each case here
	 * runs at most once; the count picker therefore keeps the mItems array it was first given.
	 */
	@Override
	protected Dialog onCreateDialog(int aIdDialog) {
		PPLog.releaseLog(TAG, "onCreateDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (aIdDialog) {
			case PP_Market_Is_Need_Business:
			{
				builder.setItems(new CharSequence[]{
					getString(R.string.pp_market_business_number),
					getString(R.string.pp_market_no_business_number)
				}, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface aDialog, int aWhich) {
						PPLog.releaseLog(TAG, "onCreateDialog.builder.setItems.OnClick");
						// Item 0 means a business number is wanted and item 1 means it is not; the
						// layout is refreshed at once to match.
						mOrderBuilder.setIsNeedBusinessNumber(0 == aWhich);
						updateBusinessNumberLayout();
						PPLog.releaseLog(TAG, "onCreateDialog.builder.setItems.OnClick Leave");
					} // onClick
				});
				PPLog.releaseLog(TAG, "onCreateDialog Leave 7");
				return builder.create();
			}
			case PP_Market_Product_Count:
			{
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface aDialog, int aWhich) {
						// Parses the chosen label, then updates the button and the builder. The
						// total is count times the builder's unit price with the 元 suffix; for
						// example, picking "2" at a unit price of 100 shows 200元.
						int selectedValue = Integer.valueOf(mItems[aWhich].toString());
						mProductCountBtn.setText(String.valueOf(selectedValue));
						mOrderBuilder.setProductCount(selectedValue);
						mProductTotalPriceTextView.setText(mOrderBuilder.getProductCount() * 
								mOrderBuilder.getProductUnitPrice() + "元");
					} // onClick
				});
				PPLog.releaseLog(TAG, "onCreateDialog Leave 1");
				return builder.create();
			}
			case PP_Market_Customer_Name_Empty:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_market_customer_name_warning)		
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 2");
				return builder.create();
			}
			case PP_Market_Customer_Phone_Format_Error:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_market_customer_phone_warning)		
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 3");
				return builder.create();
			}			
			case PP_Market_Business_Number_Format_Error:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_market_business_number_warning)		
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 4");
				return builder.create();
			}
			case PP_Market_Business_Title_Empty:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_market_business_name_warning)		
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 5");
				return builder.create();
			}
			case PP_Market_Family_Store_Number_Empty:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_market_family_store_number_warning)
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 6");
				return builder.create();
			}	
			case PP_Market_Send_Order_fail:
			{
				builder.setTitle(R.string.Menu_warning)
					.setMessage(R.string.pp_order_send_fail)
					.setPositiveButton(R.string.Menu_ok, null);
				PPLog.releaseLog(TAG, "onCreateDialog Leave 8");
				return builder.create();
			}
			default:
				PPLog.releaseLog(TAG, "onCreateDialog Leave 9");
				return super.onCreateDialog(aIdDialog);			
		} // switch
	} // onCreateDialog
	
	/**
	 * Builds a key=value description of device model, OS version and app version. The Java literal
	 * "\\\\n" is two backslashes followed by n, so entries are joined by that text, not by newline
	 * characters.
	 */
	private String getADParameter(Context aContext)
	{
		PPLog.releaseLog(TAG, "getADParameter");
        String OSV = Build.VERSION.RELEASE; 
        // Software version: version name, build time and version code
        PackageInfo pInfo = null;
		try {
			pInfo = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Joins versionName, the build time from Utility and versionCode with dots; for example,
		// name 1.2, build time T and code 5 give "1.2.T.5".
		String SWV = pInfo.versionName + "." + Utility.getBuildTime(aContext) + "." + Integer.toString(pInfo.versionCode);
		
		String mADParameter = "";
		mADParameter += "HWV=" + android.os.Build.MODEL + "\\\\n";
		mADParameter += "OSType=Android\\\\n";
		mADParameter += "OSV=" + OSV + "\\\\n";
		mADParameter += "SWV=" + SWV + "\\\\n";
		// Product is the last entry, so no separator follows it.
		mADParameter += "Product=worldictionarylite";
		PPLog.releaseLog(TAG, "getADParameter Leave");
		return mADParameter;
	
	} // getADParameter
	
	/**
	 * Sends one order snapshot off the UI thread. onPreExecute and onPostExecute run on the UI
	 * thread, where they manage the progress dialog and set or clear mIsOrderSending.
	 */
	private class OrderTask extends AsyncTask<Void, Void, Boolean>{

		private PPMarketOrder mOrder;
		private ProgressDialog mProgressDialog;
		
		public OrderTask(PPMarketOrder aOrder) {			
			PPLog.releaseLog(TAG, "OrderTask.Constructor, aOrder = " + aOrder);
			mOrder = aOrder;

			PPLog.releaseLog(TAG, "OrderTask.Constructor Leave");
		} // Constructor
		
		@Override
		protected void onPreExecute() {						
			super.onPreExecute();
			
			PPLog.releaseLog(TAG, "OrderTask.onPreExecute");
			
			mIsOrderSending = true;
			
			mProgressDialog = new ProgressDialog(PPMarketActivity.this);
			mProgressDialog.setTitle(R.string.pp_common_confirm_order);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			mProgressDialog.setMessage(getString(R.string.pp_common_waiting));
			if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
			PPLog.releaseLog(TAG, "OrderTask.onPreExecute Leave");
		} // onPreExecute
		
		@Override
		protected void onPostExecute(Boolean aResult) {			
			super.onPostExecute(aResult);
			
			PPLog.releaseLog(TAG, "OrderTask.onPostExecute");
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}	
			// Success moves from the summary (index 2) to the completion step (index 3). Failure
			// shows the send-failed dialog and stays on the summary; since the flag is then
			// cleared, the user can confirm again.
			if(aResult){
				mViewAnimator.showNext();
				mViewIndex++;
				initUI();
			}
			else{				
				showDialog(PP_Market_Send_Order_fail);
			}
			mIsOrderSending = false;
			PPLog.releaseLog(TAG, "OrderTask.onPostExecute Leave");
		} // onPostExecute
		
		@Override
		protected Boolean doInBackground(Void... aParams) {
			PPLog.releaseLog(TAG, "OrderTask.doInBackground");
			// Encodes the order with SuperStoreUtility, then sends it with the send-data command;
			// the boolean returned by executeCommand becomes the task result handed to
			// onPostExecute.
			byte[] data = SuperStoreUtility.getEncodeData(mOrder);
			boolean result = SuperStoreUtility.executeCommand(
					SuperStoreUtility.Command_Send_Data, data);
			PPLog.releaseLog(TAG, "OrderTask.doInBackground Leave,, result = " + result);
			return result;
		} // doInBackground
		
	} // OrderTask
	
} // PPMarketActivity
