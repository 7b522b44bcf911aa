package com.zenvetia.recognize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen for recognizing text in an image and collecting it into an edit field; each add animates
 * the selected block toward the counter and increments it.
 */
public class Recognize extends Activity
{

	private FrameLayout mRecognizeViewFrameLayout;
	private FrameLayout mAddFL;

	private LinearLayout mAnimationBackgroundView;

	private ImageView mAnimationIV;
	private ImageRecognizeView mImageRecognize;

	private LinearLayout mDeleteBtnLL;
	private EditText mRecogFrameET;
	private EditText mTranslationFrameET;
	private TextView mAddCountTV;

	private LinearLayout mIdentVoiceBtnLL;
	private LinearLayout mTranslationLL;

	private LinearLayout mTranslationBtnLL;
	private LinearLayout mMoreLL;
	private LinearLayout mShowRecognizeEditTextLL;
	private LinearLayout mShowRecognizeArrowEditTextLL;
	private ImageView mShowRecognizeArrowEditTextIV;

	private String mRecognizeLanguage;
	private String mRecognizeID;
	private String mRecognizeContent;
	private String mTranslateContent;
	private String mDirectory;

	private boolean mIsShowRecogEdittext;
	private boolean mHasAddText;

	private boolean mIsDialogSystemMode;
	private boolean mIsBrowseMode;

	private int mRecognizeMode;
	private int mOCRMode;

	private Bitmap mAnimationBitmap;

	private Handler mHandlerTime;
	private Runnable updateTimer;

	private Handler mShowTipsHandler;
	private final Runnable showThreeTipsRunnable;

	public static boolean staticIsAddText = false;
	public static boolean staticIsVerticalWord = false;
	private int mAddCountNumber;


	/**
	 * Appends the current selection: marks text as added, shows share, animates the block image
	 * and bumps the add counter. The add button stays disabled from here, and the static flag lets
	 * other code see that text was added.
	 */
	private void addRecognizeContent()
	{
		mHasAddText = true;
		setShareBtnVisble(true);
		createAnimationBitmap();
		mAddFL.setEnabled(false);
		staticIsAddText = true;
		mAnimationBackgroundView.setVisibility(View.VISIBLE);
		float[] arrayFlagRect = mImageRecognize.getFlagWindowRect();
		float[] arrayStartLineRect = mImageRecognize.getStartLineWindowRect();
		float[] arrayEndLineRect = mImageRecognize.getEndLineWindowRect();
		float[] arrayTouchRect = mImageRecognize.getTouchBlockRect();
		
		// The animation image is read from a file in mDirectory; if it cannot be loaded the
		// animation is skipped, but the text is still added and counted.
		mAnimationBitmap = RecognizePPUtility
				.loadBitmap(
						mDirectory + "recognizeforanimation.jpg",
						4,
						100);
		
		if (mAnimationBitmap != null)
		{
			mAnimationIV = new ImageView(Recognize.this);
			mAnimationIV.setImageBitmap(mAnimationBitmap);
			FrameLayout.LayoutParams layoutOparms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			Animation translateAnim;
			if (!staticIsVerticalWord)
			{
				// for horizontal text to move the following image view
				int deltaY = (int) (mImageRecognize.getHeight() - arrayFlagRect[1]);
				// The copy is sized and placed over the touched block so it starts exactly where
				// the selection appears.
				layoutOparms.width = (int) (arrayTouchRect[2] - arrayTouchRect[0]);
				layoutOparms.height = (int) (arrayFlagRect[3] - arrayFlagRect[1]);
				layoutOparms.leftMargin = (int) arrayTouchRect[0];
				layoutOparms.topMargin = (int) arrayStartLineRect[1];
				mAnimationIV.setLayoutParams(layoutOparms);
				mRecognizeViewFrameLayout.addView(mAnimationIV);
				// Moves left so the copy's left edge lands at the target gap from the view edge.
				// For example, a block at x=300 with a gap of 20 moves by -280.
				translateAnim = new TranslateAnimation(0, -(int) arrayTouchRect[0] + getResources().getDimension(R.dimen.animation_target_gap), 0, deltaY);
			}
			else
			{
				// for vertical text to move the following image view
				float[] arrayOrigene = mImageRecognize.getBlockRect();
				// In vertical mode the block rect gives the vertical extent, and the end line
				// (left) and start line (right) give the horizontal extent.
				int deltaY = (int) (mImageRecognize.getHeight() - arrayOrigene[1]);
				layoutOparms.width = (int) (arrayStartLineRect[2] - arrayEndLineRect[0]);
				layoutOparms.height = (int) (arrayOrigene[3] - arrayOrigene[1]);
				layoutOparms.leftMargin = (int) arrayEndLineRect[0];
				layoutOparms.topMargin = (int) arrayOrigene[1];
				mAnimationIV.setLayoutParams(layoutOparms);
				mRecognizeViewFrameLayout.addView(mAnimationIV);
				translateAnim = new TranslateAnimation(0, -(int) arrayFlagRect[2] + getResources().getDimension(R.dimen.animation_target_gap), 0, deltaY);
			}
			translateAnim.setDuration(700L);
			// Scales from full size to zero about the view's top-left corner while translating, so
			// the copy shrinks as it moves.
			Animation scaleAnim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
			scaleAnim.setDuration(700L);
			// false gives each child its own interpolator; both children still run for the 700 ms
			// set here.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(translateAnim);
			animationSet.setDuration(700L);
			mAnimationIV.startAnimation(animationSet);
			// Runs updateTimer when the 700 ms animation ends.
			mHandlerTime.postDelayed(updateTimer, 700L);
		}
		setRecognizeText();
		mAddCountNumber = mAddCountNumber + 1;
		mAddCountTV.setText(String.valueOf(mAddCountNumber));
		showTransDeleteVoicIcon(2);

		if (!getCheckFirstThreeTips())
		{
			// The tips are posted 50 ms after the animation finishes so they do not overlap it.
			mShowTipsHandler.postDelayed(showThreeTipsRunnable, 750L);
		}
	}

	private void checkBrowseModeTransContent()
	{
		divideTranslation();

	}

	/**
	 * showType: 0 shows translate/delete and hides voice; 1 hides them only if currently shown; 2
	 * shows just the arrow; 3 hides everything including the recognize edit area. Other values do
	 * nothing.
	 */
	private void showTransDeleteVoicIcon(int showType)
	{

		switch (showType)
		{
		case 0:
			// show translation and delete icons

			if (mTranslationBtnLL.getVisibility() == View.INVISIBLE || mTranslationBtnLL.getVisibility() == View.GONE)
			{
				mTranslationBtnLL.setVisibility(View.VISIBLE);
				mDeleteBtnLL.setVisibility(View.VISIBLE);
				mIdentVoiceBtnLL.setVisibility(View.GONE);
			}

			break;

		case 1:
			// hide voice, translation and delete icons

			if (mTranslationBtnLL.getVisibility() == View.VISIBLE)
			{
				mTranslationBtnLL.setVisibility(View.INVISIBLE);
				mDeleteBtnLL.setVisibility(View.INVISIBLE);
				mIdentVoiceBtnLL.setVisibility(View.INVISIBLE);
				mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);

			}
			break;

		case 2:
			// show only the recognize edit text arrow icon

			mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);

			break;

		case 3:
			// hide all icons
			mTranslationBtnLL.setVisibility(View.GONE);
			mDeleteBtnLL.setVisibility(View.GONE);
			mIdentVoiceBtnLL.setVisibility(View.GONE);
			mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
			mShowRecognizeEditTextLL.setVisibility(View.GONE);

			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

	}

	private Dialog mShowAddCheckRecognizeDialog;
	private Dialog mDeleteRecognizeDialog;

	private int mWhichApp;

	private int mRecognizeDeleteDialogLayout;

	private int mRecognizeAddCheckDialogLayout;

	/**
	 * Asks before deleting. It uses a custom dialog unless mIsDialogSystemMode is set; deleteType
	 * and the string arguments only reach the system dialog.
	 */
	protected void dialogForDeleteRecognizeContent(int deleteType, String msgID, String okID, String cancelID)
	{

		if (!mIsDialogSystemMode)
		{
			// Any earlier dialog is dismissed before being replaced so two copies are never open;
			// a failed dismiss is ignored.
			if (mDeleteRecognizeDialog != null)
			{
				if (mDeleteRecognizeDialog != null)
				{
					try
					{
						mDeleteRecognizeDialog.dismiss();
					}
					catch (Exception e)
					{

					}

				}
			}
			mDeleteRecognizeDialog = new Dialog(Recognize.this);
			mDeleteRecognizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A layout id of 0 means no custom layout was supplied, so the default one is used.
			if (mRecognizeDeleteDialogLayout != 0)
			{
				mDeleteRecognizeDialog.setContentView(mRecognizeDeleteDialogLayout);
			}
			else
			{
				mDeleteRecognizeDialog.setContentView(R.layout.recognize_delete_content_dialog);
			}

			// The views are looked up after show(), once the content view is attached; the layout
			// must contain these three ids.
			mDeleteRecognizeDialog.show();
			mDeleteRecognizeDialog.setCancelable(true);

			LinearLayout ll_mDeleteRecognize_Dialog_Outside = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.linearLayout_outside);
			LinearLayout ll_mDeleteRecognize_Ok = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.textview_confirm);
			LinearLayout ll_mDeleteRecognize_Cancel = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.textview_cancel);

			ll_mDeleteRecognize_Dialog_Outside.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDeleteRecognizeDialog.dismiss();

				}
			});

			ll_mDeleteRecognize_Ok.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// These flags are cleared even when the content is empty and nothing is
					// deleted.
					mHasAddText = false;
					mIsShowRecogEdittext = false;
					String deleteContent = mRecogFrameET.getText().toString();
					if (deleteContent == null)
					{
						Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
					}
					else if (deleteContent.equals(""))
					{
						Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
					}
					else if (deleteContent != null && !deleteContent.equals(""))
					{
						deleteFlow();

					}

					mDeleteRecognizeDialog.dismiss();
				}
			});

			ll_mDeleteRecognize_Cancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDeleteRecognizeDialog.dismiss();

				}
			});

		}
		else
		{
			systemAlertDialog(deleteType, msgID, okID, cancelID);
		}

	}

	/**
	 * aAction 0 deletes the content on confirm. aAction 1 finishes with the delete broadcast on
	 * confirm and closes the edit view on either button.
	 */
	private void systemAlertDialog(final int aAction, String msgID, String okID, String cancelID)
	{

		new AlertDialog.Builder(Recognize.this).setMessage(msgID).setPositiveButton(okID, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				switch (aAction)
				{
				case 0:
					// delete the recognize content
					mHasAddText = false;
					deleteFlow();
					break;

				case 1:
					// close the recognize and translation edit view
					finishRecognize("BROADCAST_DElETE_INTENT");
					closeRecogTransEditView();
					break;
				}

			}
		}).setNegativeButton(cancelID, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				switch (aAction)
				{
				case 1:
					closeRecogTransEditView();

					break;
				}

			}
		}).show();
	}

	/**
	 * Clears the recognized and translated text. If the translation panel is hidden, it also
	 * restores the add UI for the current app variant and resets the counter to 0. Empty text only
	 * shows a toast.
	 */
	private void deleteFlow()
	{
		String deleteContent = mRecogFrameET.getText().toString();
		if (deleteContent == null)
		{
			Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
		}
		else if (deleteContent.equals(""))
		{
			Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
		}
		else if (deleteContent != null && !deleteContent.equals(""))
		{
			mIsShowRecogEdittext = false;
			stopVoice();
			mRecognizeContent = "";
			mTranslateContent = "";
			mRecogFrameET.setText(mRecognizeContent);
			mTranslationFrameET.setText(mTranslateContent);
			setShareBtnVisble(false);
			// The layout is reset only when the translation panel is already gone; otherwise only
			// the icons are hidden.
			if (mTranslationLL.getVisibility() == View.GONE)
			{
				// mWhichApp chooses the arrow drawable; variants 0 and 2 also hide the more panel.
				// Other values keep the current arrow.
				switch (mWhichApp)
				{
				case 0:
					mMoreLL.setVisibility(View.GONE);
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.worldictionary_arrow_up_selector));
					break;

				case 1:
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.explorer_triangle_position_selector_a));
					break;

				case 2:
					mMoreLL.setVisibility(View.GONE);
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.worldictionary_arrow_up_selector));

					break;
				}

				mIdentVoiceBtnLL.setVisibility(View.GONE);
				mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
				mTranslationBtnLL.setVisibility(View.VISIBLE);
				mShowRecognizeEditTextLL.setVisibility(View.GONE);
				mAddFL.setVisibility(View.VISIBLE);
				mAddCountNumber = 0;
				mAddCountTV.setText(String.valueOf(mAddCountNumber));
				goBack(3);

			}
			showTransDeleteVoicIcon(1);
		}

	}

	/**
	 * Shows a notice about adding content. Both buttons only close it and change no state.
	 */
	protected void dialogForAddRecognizeContent()
	{
		if (!mIsDialogSystemMode)
		{
			if (mShowAddCheckRecognizeDialog != null)
			{
				if (mShowAddCheckRecognizeDialog != null)
				{
					try
					{
						mShowAddCheckRecognizeDialog.dismiss();
					}
					catch (Exception e)
					{

					}
				}
			}
			mShowAddCheckRecognizeDialog = new Dialog(Recognize.this);
			mShowAddCheckRecognizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			if (mRecognizeAddCheckDialogLayout != 0)
			{
				mShowAddCheckRecognizeDialog.setContentView(mRecognizeAddCheckDialogLayout);
			}
			else
			{
				mShowAddCheckRecognizeDialog.setContentView(R.layout.recognize_add_check_content_dialog);
			}
			mShowAddCheckRecognizeDialog.show();
			mShowAddCheckRecognizeDialog.setCancelable(true);

			LinearLayout ll_Dialog_Outside = (LinearLayout) mShowAddCheckRecognizeDialog.findViewById(R.id.linearLayout_outside);
			LinearLayout ll_AddCheckRecognize_Ok = (LinearLayout) mShowAddCheckRecognizeDialog.findViewById(R.id.textview_confirm);

			ll_Dialog_Outside.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mShowAddCheckRecognizeDialog.dismiss();

				}
			});

			ll_AddCheckRecognize_Ok.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mShowAddCheckRecognizeDialog.dismiss();

				}
			});

		}
		else
		{
			new AlertDialog.Builder(Recognize.this, R.style.AppCompatTheme).setMessage(R.string.Menu_add_recognize_content).setPositiveButton(R.string.Com_confirm, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			}).show();
		}
	}

	private String getRecognizeID()
	{
		return mRecognizeID;
	}

	/**
	 * Maps mRecognizeMode to a language code, a display name and an OCR engine mode. Unlisted
	 * modes (31–36, above 37, negative) leave all three fields unchanged.
	 */
	private void setRecognizeLanguage()
	{

		switch (mRecognizeMode)
		{
		case 0:
			mRecognizeID = "zh-TW";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);

			mOCRMode = 262145;
			break;
		case 1:
			mRecognizeID = "zh-CN";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);

			mOCRMode = 262146;
			break;
		case 2:
			// Mode 2 shares the zh-TW code with mode 0 but uses a different OCR mode; only its
			// display name depends on mWhichApp.
			mRecognizeID = "zh-TW";
			if (mWhichApp == 0)
			{
				mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
			}
			else
			{
				mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_cantonese);
			}

			mOCRMode = 393217;
			break;
		case 3:
			
			mRecognizeID = "en";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_english);
            mOCRMode = 5;
			break;
		case 4:
			mRecognizeID = "ja";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_japan);
			mOCRMode = 262147;
			break;
		case 5:
			mRecognizeID = "ko";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_korea);
			mOCRMode = 262148;

			break;
		case 6:
			mRecognizeID = "id";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_indonesia);
			mOCRMode = 27;

			break;
		case 7:
			mRecognizeID = "fr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_french);
			mOCRMode = 6;

			break;
		case 8:
			mRecognizeID = "de";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_german);
			mOCRMode = 7;

			break;
		case 9:
			mRecognizeID = "it";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_italy);
			mOCRMode = 9;

			break;
		case 10:
			mRecognizeID = "es";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_spain);
			mOCRMode = 10;

			break;
		case 11:
			mRecognizeID = "pt";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_portugal);
			mOCRMode = 12;

			break;
		case 12:
			mRecognizeID = "nl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_netherlands);
			mOCRMode = 8;

			break;
		case 13:
			mRecognizeID = "cs";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_czech);
			mOCRMode = 22;

			break;
		case 14:
			mRecognizeID = "da";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_denmark);
			mOCRMode = 14;

			break;
		case 15:
			mRecognizeID = "fi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_finland);
			mOCRMode = 15;

			break;
		case 16:
			mRecognizeID = "hu";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_hungary);
			mOCRMode = 19;

			break;
		case 17:
			mRecognizeID = "no";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_norway);
			mOCRMode = 13;

			break;
		case 18:
			mRecognizeID = "pl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_poland);
			mOCRMode = 18;

			break;
		case 19:
			mRecognizeID = "ro";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_romania);
			mOCRMode = 21;

			break;
		case 20:
			mRecognizeID = "ru";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_russian);
			mOCRMode = 17;

			break;
		case 21:
			mRecognizeID = "sk";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_slovakia);
			mOCRMode = 23;

			break;
		case 22:
			mRecognizeID = "sv";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_sweden);
			mOCRMode = 11;

			break;
		case 23:
			mRecognizeID = "ar";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_arabic);
			mOCRMode = 28;

			break;
		case 24:
			mRecognizeID = "el";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_Greek);
			mOCRMode = 25;

			break;
		case 25:
			mRecognizeID = "vi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_Vietnam);
			mOCRMode = 30;

			break;
		case 26:
			mRecognizeID = "tr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
			mOCRMode = 16;

			break;
		case 27:
			mRecognizeID = "sl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
			mOCRMode = 20;

			break;
		case 28:
			mRecognizeID = "hr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
			mOCRMode = 24;

			break;
		case 29:
			mRecognizeID = "th";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Thai);
			mOCRMode = 32;

			break;
		case 30:
			mRecognizeID = "ms";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Malay);
			mOCRMode = 31;

			break;

		case 37:
			mRecognizeID = "hi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
			mOCRMode = 33;

			break;
		default:
			break;
		}
	}

}
