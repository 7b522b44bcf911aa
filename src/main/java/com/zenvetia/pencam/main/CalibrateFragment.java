/*
 * Drives a multi-screen pen-camera calibration walkthrough inside one inflated layout, switching
 * step panels on button clicks and tracking the current screen in mCalibrateStep. A captured frame
 * enters through BitmapCapturedHandler. It is saved as a JPEG, read back into the shared OcrParam,
 * and handed to the native OCR SDK and a TouchRecogThread. Results return through
 * MsgRecogResultHandler, which starts ProcessRecogResultThread. That thread checks the word
 * against "provide", stores the calibrated point in Settings and posts result codes to mHandler.
 * Navigation, finishing and camera setup go to the attached OnFragmentInteractionListener as
 * command strings.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Must be attached to a context that implements OnFragmentInteractionListener, or onAttach throws.
 * Fields written by ProcessRecogResultThread (mCurrWord, m_x_value, m_y_value, mBitmapCut,
 * mCalibratedX, mCalibratedY) are later read by the UI-side handlers and buttons.
 */
public class CalibrateFragment extends Fragment {
    private static final String TAG = "CalibrateFragment";
    private AppCompatActivity mActivity;
    private OnFragmentInteractionListener mListener;
    private CameraViewInterface mUVCCameraView;
    /**
     * Partial wake lock held from startRecog until MsgRecogResultHandler or onDestroy releases it.
     */
    private PowerManager.WakeLock mWakeLock;
    private View mView;
    private FrameLayout mRootView;
    /**
     * Created in onCreateView with mHandler; its PreferenceInfoManager supplies the engine mode
     * and used hand, and its StarDict engine may open an OCR database in startRecog.
     */
    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Guide image for the third screen, decoded once in onCreateView and reused each time
     * prepareAction3 runs.
     */
    private Bitmap mBmpFlow;
    /**
     * Guide images for the first and second screens; prepareAction1 and prepareAction2 decode a
     * fresh bitmap into these on every call.
     */
    private Bitmap mBmpFlow0;
    private Bitmap mBmpFlow1;
    /**
     * Step panels whose visibility the step buttons swap; mRelativeLayoutAction6 hosts the screens
     * for mCalibrateStep values 4 through 7, both calibration and practice.
     */
    private RelativeLayout mLinearLayoutAction1;
    private RelativeLayout mLinearLayoutAction2;
    private RelativeLayout mLinearLayoutAction3;
    private RelativeLayout mLinearLayoutAction4;;
    private RelativeLayout mRelativeLayoutAction6;

    private Button mAction5Practice;
    private Button mAction5Previous;
    private Button mAction6StartWorking;

    private ImageView mAction1ImageGuide;
    private ImageView mAction2ImageGuide;
    private ImageView mAction3ImageGuide;
    private ImageView mCalibrateCapturedImage;
    private ImageView mCalibrateResultImage;
    private ImageView mRecognitionViewImage;
    private TextView mTvCalibrateResult;
    private TextView mTvPracticeHint;
    private TextView mTvPracticeResult;
    private TextView mTvRecognitionResultPrompt;

    private LinearLayout mLLPromptArea6;
    private RelativeLayout mRLPromptArea6;
    private LinearLayout mRLPromptArea6_2;
    private LinearLayout mAction6ButtonArea;
    private RelativeLayout mAction5ButtonArea;
    private Button mAction5ReportProblem;
    private TextView mAction5TipWindow;
    private ImageView mPracticeResultImageView;

    /**
     * Crop of the recognized word region built by ProcessRecogResultThread; when a new crop
     * replaces it, the previous one is parked in mOldCutBitmap until
     * MsgUpdateCropRecognizedBitmapHandler recycles it.
     */
    private Bitmap mBitmapCut;
    /**
     * Placeholder shown when no word was read; created in onAttach and recycled in onDetach, so it
     * is null outside that window.
     */
    private Bitmap mBitmapNoResult;
    private Bitmap mOldCutBitmap;
    private Bitmap mRecognitionViewBitmap;
    /**
     * Set true only by a step-4 calibration success; while true, Button1MsgHandler returns false.
     * The prepare methods and the practice-screen back button reset it.
     */
    private boolean mBoolOperationDone;
    /**
     * Current screen: 0 to 3 for the guide and hand-choice screens, 4 and 5 for calibration, 6 and
     * 7 for practice. The recognition thread and the result handlers branch on this value, so it
     * must match the visible panel.
     */
    private int mCalibrateStep;
    /**
     * Failed calibration attempts, persisted through Settings; once it reaches
     * Const.ALLOWED_CALIBRATION_FAIL_COUNT, the fail handler replaces the skip button with the
     * report button.
     */
    private int mCalibratedFailCount;
    /**
     * Stored calibrated point in frame pixels; onCreateView compares both values with -1 to decide
     * whether a calibration already exists.
     */
    private int mCalibratedX;
    private int mCalibratedY;
    /**
     * Word from the latest recognition; null or empty means nothing was read, which
     * MsgUpdateCropRecognizedBitmapHandler treats as no result.
     */
    private String mCurrWord;

    public CameraViewInterface getPreviewWidget() { return mUVCCameraView; }
    public void setPreviewWidget(CameraViewInterface previewWidget) { mUVCCameraView = previewWidget; }

    /**
     * Must be called before onCreateView, because onCreateView passes mHandler to DictionaryMain
     * and every recognition message is posted to it.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Receives progress and result codes; ProcessRecogResultThread and
     * MsgUpdateCropRecognizedBitmapHandler post to it without a null check, so it must be set
     * before recognition starts.
     */
    protected Handler mHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the back-key trail, so a re-created view starts the walkthrough from the first
        // screen with nothing to pop.
        for (int i = 0; i < mStepTraceArray.length; i++) {
            mStepTraceArray[i] = null;
        }
        mStepTraceIndex = 0;
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onCreateView");
        mView = inflater.inflate(R.layout.pencam_calibrate_layout, container, false);
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onCreateView, mView = " + mView);
        if (mView != null) {
            // The Recalibrate extra from the launching activity's Intent defaults to false; when
            // false and a stored point exists, the end of this method leaves for the dictionary.
            mBoolRecalibrate = false;
            if (mActivity != null) {
                Intent launchIntent = mActivity.getIntent();
                Bundle bundle = launchIntent.getExtras();
                if (bundle != null) {
                    mBoolRecalibrate = bundle.getBoolean("Recalibrate", false);
                }

                // A null array from Settings leaves mCalibratedX and mCalibratedY at their current
                // values.
                int[] calibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
                if (calibratedXY != null) {
                    mCalibratedX = calibratedXY[0];
                    mCalibratedY = calibratedXY[1];
                }
                mCalibratedFailCount = Settings.getPenCameraCalibrateFailCount(mActivity);
            }

            mRootView = mView.findViewById(R.id.activity_calibrate);
            PPLog.debugLog("Trace20180402", "onCreateView, CalibrateFragment.mRootView = " + mRootView);

            // The failure count for this view starts from zero, replacing the value just read from
            // Settings; askRecalibrate keeps the stored value instead.
            mCalibratedFailCount = 0;
            // The handler and the codes 51 and 52 go to DictionaryMain; its preference manager is
            // kept for startRecog.
            mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

            // Unlike the first two guide images, the third is decoded once here rather than on
            // demand.
            mBmpFlow = Utility.decodeResourceToBitmap(mActivity, R.raw.step5, 1);
            mLinearLayoutAction1 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_1);
            mLinearLayoutAction2 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_2);
            mLinearLayoutAction3 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_3);
            mLinearLayoutAction4 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_4);
            mRelativeLayoutAction6 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_6);

            mAction1ImageGuide = mView.findViewById(R.id.calibrate_guide_image);
            prepareAction1(mView);

            /* action_1_cancel_button */
            Button action1_Cancel = mView.findViewById(R.id.action_1_cancel_button);
            action1_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JustFinish();
                }
            });

            final Button action2_Previous = mView.findViewById(R.id.action_2_cancel_button);
            Button action1_NextStep = mView.findViewById(R.id.action_1_understood_button);
            PPLog.debugLog("Trace20180402", "prepare to Action2, action1_understood = " + action1_NextStep);
            action1_NextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each forward button records the Previous button of the screen it opens, so
                    // myOnKeyDown can replay it for the back key; slot 0 holds the button that
                    // returns to screen one.
                    mStepTraceArray[0] = action2_Previous; mStepTraceIndex = 1;
                    /* Step 2 */
                    PPLog.debugLog("Trace20180402", "to Action2, v = " + v);
                    mLinearLayoutAction1.setVisibility(View.GONE);
                    mLinearLayoutAction2.setVisibility(View.VISIBLE);
                    mCalibrateStep = 1;
                    prepareAction2(mView);
                    mLinearLayoutAction2.requestLayout();
                    mView.invalidate();
                }
            });

            /* Previous Button */
            action2_Previous.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Returns to the first screen; the trail index is not changed by
                            // on-screen Previous buttons, only by forward buttons and the back
                            // key.
                            mLinearLayoutAction1.setVisibility(View.VISIBLE);
                            mLinearLayoutAction2.setVisibility(View.GONE);
                            mCalibrateStep = 0;
                            prepareAction1(mView);
                            mLinearLayoutAction1.requestLayout();
                            mView.invalidate();
                        }
                    });

            mAction2ImageGuide = mView.findViewById(R.id.calibrate_guide_image_2);

            final Button action3_Previous = mView.findViewById(R.id.action_3_cancel_button);
            Button action2_NextStep = mView.findViewById(R.id.action_2_next_step_button);
            action2_NextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records action3_Previous in slot 1 before showing the third screen, which
                    // prepareAction3 fills with its guide image.
                    mStepTraceArray[1] = action3_Previous; mStepTraceIndex = 2;
                    /* Step 3 */
                    mLinearLayoutAction2.setVisibility(View.GONE);
                    mLinearLayoutAction3.setVisibility(View.VISIBLE);
                    mCalibrateStep = 2;
                    prepareAction3(mView);
                    mLinearLayoutAction3.requestLayout();
                    mView.invalidate();
                }
            });
            action3_Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLinearLayoutAction2.setVisibility(View.VISIBLE);
                    mLinearLayoutAction3.setVisibility(View.GONE);
                    mCalibrateStep = 1;
                    prepareAction2(mView);
                    mLinearLayoutAction2.requestLayout();
                    mView.invalidate();
                }
            });

            final Button action4_Previous = mView.findViewById(R.id.action_4_previous_button);
            Button action3_NextStep = mView.findViewById(R.id.action_3_next_step_button);
            action3_NextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the hand-choice screen without a prepare call, because that screen
                    // loads no image.
                    mStepTraceArray[2] = action4_Previous; mStepTraceIndex = 3;
                    /* Step 4 */
                    mLinearLayoutAction3.setVisibility(View.GONE);
                    mLinearLayoutAction4.setVisibility(View.VISIBLE);
                    mCalibrateStep = 3;
                    mView.invalidate();
                }
            });
            mAction3ImageGuide = mView.findViewById(R.id.calibrate_guide_image_3);
            action4_Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLinearLayoutAction3.setVisibility(View.VISIBLE);
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mCalibrateStep = 3;
                    prepareAction3(mView);
                    mLinearLayoutAction3.requestLayout();
                    mView.invalidate();
                }
            });

            // 以連結樣式顯示「開始使用」, 點擊後直接進入字典
            TextView action4_StartWorking = mView.findViewById(R.id.action_4_button_start_working);
            // Wraps the existing label in an anchor with an empty target so it renders as a link;
            // the click listener, not the link, performs the navigation.
            action4_StartWorking.setText(Html.fromHtml("<b>&nbsp&nbsp&nbsp&nbsp </b><a href=\"\">" + action4_StartWorking.getText().toString() + "</a>"));
            action4_StartWorking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoDictionary();
                }
            });

            mAction5Previous = mView.findViewById(R.id.action_5_previous_button);
            Button action4_RightHand = mView.findViewById(R.id.action_4_right_hand_button);
            Button action4_LeftHand = mView.findViewById(R.id.action_4_left_hand_button);
            action4_RightHand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either hand button saves the choice through Settings (1 for right, 0 for
                    // left) and opens the calibration screen at step 4. prepareAction5 asks the
                    // listener to initialize the camera on first entry.
                    mStepTraceArray[3] = mAction5Previous; mStepTraceIndex = 4;
                    Settings.setPenCameraUsedHand(mActivity, 1);
                    /* Step 5 */
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mRelativeLayoutAction6.setVisibility(View.VISIBLE);
                    mCalibrateStep = 4;
                    prepareAction5(mView);
                    mLinearLayoutAction4.requestLayout();
                    mView.invalidate();
                }
            });
            action4_LeftHand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStepTraceArray[3] = mAction5Previous; mStepTraceIndex = 4;
                    Settings.setPenCameraUsedHand(mActivity, 0);
                    /* Step 5 */
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mRelativeLayoutAction6.setVisibility(View.VISIBLE);
                    mCalibrateStep = 4;
                    prepareAction5(mView);
                    mLinearLayoutAction4.requestLayout();
                    mView.invalidate();
                }
            });

            mCalibrateCapturedImage = mView.findViewById(R.id.capture_image_view_5);
            mCalibrateResultImage = mView.findViewById(R.id.practice_result_image_6);
            mTvCalibrateResult = mView.findViewById(R.id.tv_practice_result_6);

            mAction5Practice = mView.findViewById(R.id.action_5_button_start_working);

            mAction5Previous.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Shared back button of the calibration screen: from step 5 it only
                            // restores the prompt area and clears the captured image, and from
                            // step 4 or lower it returns to the hand-choice screen.
                            if (mCalibrateStep == 5) {
                                mRLPromptArea6.setVisibility(View.VISIBLE);
                                mLLPromptArea6.setVisibility(View.GONE);
                                mCalibrateCapturedImage.setImageDrawable(null);
                                mCalibrateStep--;
                                mView.invalidate();
                            } else if (mCalibrateStep <= 4) {
                                mLinearLayoutAction4.setVisibility(View.VISIBLE);
                                mRelativeLayoutAction6.setVisibility(View.GONE);
                                mCalibrateStep = 3;
                                prepareAction3(mView);
                                mLinearLayoutAction3.requestLayout();
                                mView.invalidate();
                            }
                        }
                    });
            mAction5Practice.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            /* Step 6 */
                            prepareAction6(mView);
                            mBoolOperationDone = false;
                            mCalibrateStep = 6;
                            mRelativeLayoutAction6.requestLayout();
                            mView.invalidate();
                        }
                    });

            mAction5ReportProblem = mView.findViewById(R.id.action_5_button_report_problem);
            mAction5ReportProblem.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Notifies the listener, then passes the saved frame path and the last
                            // computed point to VersionManage.showEmailError. The point is -1,-1
                            // unless the recognition thread set it.
                            PPLog.debugLog("Trace20180424", "應該進行問題回報, 然後是否結束校正?");
                            if (mListener != null) {
                                mListener.onFragmentInteraction("go forward");
                            }

                            // Same file BitmapCapturedHandler writes each captured frame to.
                            String theImagePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";

                            VersionManage.showEmailError(getActivity(), false, theImagePath, new Integer(m_x_value), new Integer(m_y_value));
                            // In recalibration mode, the listener also receives the settings
                            // command after the report.
                            if (mBoolRecalibrate) {
                                if (mListener != null) {
                                    mListener.onFragmentInteraction("special process for settings");
                                }
                            }
                        }
                    });

            mLLPromptArea6 = mView.findViewById(R.id.ll_prompt_area_6);
            mRLPromptArea6 = mView.findViewById(R.id.rl_prompt_area_6_0);
            mRLPromptArea6_2 = mView.findViewById(R.id.rl_prompt_area_6_2);
            mTvPracticeHint = mView.findViewById(R.id.tv_practice_result_6);
            mTvPracticeResult = mView.findViewById(R.id.tv_practice_result_6);
            mPracticeResultImageView = mView.findViewById(R.id.practice_result_image_6);

            Button action6_Previous = mView.findViewById(R.id.action_6_previous_button);
            action6_Previous.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // From step 7 it resets the practice result and re-enables the start
                            // button. From step 6 or lower it rebuilds the calibration screen at
                            // step 4.
                            if (mCalibrateStep == 7) {
                                mRLPromptArea6.setVisibility(View.VISIBLE);
                                mLLPromptArea6.setVisibility(View.GONE);
                                mRecognitionViewImage.setImageDrawable(null);
                                mAction6StartWorking.setEnabled(true);
                                mBoolOperationDone = false;

                                mCalibrateStep--;
                                mView.invalidate();
                            } else if (mCalibrateStep <= 6){
                                /* Return to Action 5 */
                                prepareAction5(mView);
                                mBoolOperationDone = false;
                                mCalibrateStep = 4;
                                mLinearLayoutAction4.requestLayout();
                                mView.invalidate();
                            }
                        }
                    });

            mAction6StartWorking = mView.findViewById(R.id.action_6_button_start_working);
            mAction6StartWorking.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            GotoDictionary();
                        }
                    });

            mRecognitionViewImage = mView.findViewById(R.id.camera_view_image_6_2);
            mTvRecognitionResultPrompt = mView.findViewById(R.id.recognition_result_prompt_6_2);
            mAction6ButtonArea = mView.findViewById(R.id.pencamera_button_area_6);
            mAction5TipWindow = mView.findViewById(R.id.tv_calibrate_tips_5);
            mAction5ButtonArea = mView.findViewById(R.id.pencamera_button_area_5);


            // Initial visibility shows the first screen. The step-6 panel is set visible here, but
            // onStart, which runs after onCreateView, hides it again.
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
            mLinearLayoutAction2.setVisibility(View.GONE);
            mLinearLayoutAction3.setVisibility(View.GONE);
            mLinearLayoutAction4.setVisibility(View.GONE);
            mRelativeLayoutAction6.setVisibility(View.VISIBLE);

            mPreviewImageContainer = mView.findViewById(R.id.calibrate_ll_camera_view_container);

            Toolbar toolbar = mView.findViewById(R.id.toolbar);
            // mActivity is set in onAttach, which runs before onCreateView, so the toolbar and
            // window calls here can use it.
            mActivity.setSupportActionBar(toolbar);
            setActionBar(R.layout.calibrate_actionbar);

            // 將螢幕保持恆亮的狀態
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 已有校正結果且不是重新校正時, 直接進入字典
        if (mCalibratedX != -1 && mCalibratedY != -1 && !mBoolRecalibrate) {
            GotoDictionary();
        }

        return mView;
    }

    /**
     * 當此 Fragment 所依附的 Activity 與此 Fragment 繫結時呼叫的 callback
     *
     * @param context 必須實作 OnFragmentInteractionListener
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        PPLog.debugLog("Trace20180402", "CalibrateFragment.onAttach(Context)");
        PPLog.releaseLog(TAG, "Calibrate, onAttach with Parameter context = " + context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity)context;
        }

        // 建立 無辨識結果時所顯示的圖片
        mBitmapNoResult = Utility.generateNoResultBitmap(context,
                BitmapFactory.decodeResource(context.getResources(), R.drawable.img_no_result));
    }

    /**
     * Older attach callback; the direct cast throws ClassCastException if the activity is not an
     * AppCompatActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onAttach(Activity)");
        mActivity = (AppCompatActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onDetach");
        // 釋放無任何辨識結果時所顯示的圖片檔所佔據的記憶體
        if (mBitmapNoResult != null) {
            mBitmapNoResult.recycle();
            mBitmapNoResult = null;
        }
        mListener = null;
    }

    /**
     * Resets only panel visibility to the first screen each time the fragment starts;
     * mCalibrateStep and the back-key trail keep their values.
     */
    @Override
    public void onStart() {
        super.onStart();
        PPLog.debugLog("Trace20180402", "CalibrateFragment.onStart");

        if (mLinearLayoutAction1 != null) {
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
        }
        if (mLinearLayoutAction2 != null) {
            mLinearLayoutAction2.setVisibility(View.GONE);
        }
        if (mLinearLayoutAction3 != null) {
            mLinearLayoutAction3.setVisibility(View.GONE);
        }
        if (mLinearLayoutAction4 != null) {
            mLinearLayoutAction4.setVisibility(View.GONE);
        }
        if (mRelativeLayoutAction6 != null) {
            mRelativeLayoutAction6.setVisibility(View.GONE);
        }

        if (mView != null) {
            mView.requestLayout();
        }
        if (mView != null) {
            mView.invalidate();
        }
    }

    /**
     * Fills the support action bar with the inflated layout and hides its icon, title and home
     * views, then zeroes the Toolbar insets and padding. The Toolbar cast relies on setCustomView
     * having placed the view inside the Toolbar set by setSupportActionBar in onCreateView.
     */
    protected void setActionBar(int layoutId) {
        PPLog.debugLog("Trace20180402", "CalibrateFragment.setActionBar");
        RelativeLayout customView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
                layoutId, null);

        ActionBar actionBar = mActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            //  把 Action Bar 的圖示設為透明
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            // 把 Toolbar 與 customView 四周的間隙全部設定為 0
            Toolbar parent = (Toolbar)customView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    public int getPreviewWidgetContainerId() {
        return R.id.calibrate_ll_camera_view_container;
    }

    /**
     * Swaps the given fragment into the preview container. executePendingTransactions runs the
     * transaction at once, so the fragment's preview widget exists before it is read. The fragment
     * must be a PreviewImageFragment, or the cast throws.
     */
    public void setupPreviewImage(Fragment imageFragment, CameraViewInterface uvcCameraView) {
        if (isAdded() == false) {
            return;
        }
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(getPreviewWidgetContainerId(), imageFragment);
        transaction.commit();
        fragmentManager.executePendingTransactions();

        setPreviewWidget(((PreviewImageFragment)imageFragment).getPreviewWidget());
        if (mUVCCameraView != null) {
            // 預覽影像的 Aspect ratio 固定為 16:9
            mUVCCameraView.setAspectRatio(1280.0 / 720);
        }
    }

    /**
     * 脫離之前掛載的 UVC Camera Input Frames 預覽影像的 fragment
     * @param imageFragment 要移除的預覽影像 fragment
     */
    public void releasePreviewImage(Fragment imageFragment) {
        // Removes the fragment only if it is a current child; mUVCCameraView is cleared in either
        // case once the fragment is added.
        if (!isAdded()) {
            return;
        }

        final FragmentManager manager = getChildFragmentManager();
        final List<Fragment> fragments = manager.getFragments();
        if ((fragments != null) && fragments.contains(imageFragment)) {
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(imageFragment);
            transaction.commit();
            manager.executePendingTransactions();
        }

        mUVCCameraView = null;
    }

    private LinearLayout mPreviewImageContainer;

    /**
     * Detaches the view from any current parent first, because addView throws
     * IllegalStateException for a view that already has a parent. Does nothing before onCreateView
     * finds the container.
     */
    public void attachPreviewImage(CameraViewInterface uvcCameraView) {
        if (mPreviewImageContainer != null) {
            final View view = (View)uvcCameraView;
            final ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(view);
            }

            mPreviewImageContainer.addView(view);
        }
    }

    public void detachPreviewImages() {
        if (mPreviewImageContainer != null) {
            // Walks the children from last to first, so each removal does not shift the indices
            // still to be visited; children that are not camera views stay.
            for (int i = mPreviewImageContainer.getChildCount() - 1; i >= 0; i--) {
                final View view = mPreviewImageContainer.getChildAt(i);
                if (view instanceof CameraViewInterface) {
                    mPreviewImageContainer.removeView(view);
                }
            }
        }
    }

    /**
     * Decodes a new guide bitmap on each call; mRootView must already be set by onCreateView.
     */
    private void prepareAction1(View view) {
        if (mAction1ImageGuide != null) {
            mBmpFlow0 = Utility.decodeResourceToBitmap(mActivity, R.raw.step1_and_2, 1);
            mAction1ImageGuide.setImageBitmap(mBmpFlow0);
        }
        mRootView.requestLayout();
    }

    private void prepareAction2(View view) {
        PPLog.debugLog("Trace20180402", "prepareAction2, mAction2ImageGuide = " + mAction2ImageGuide);
        PPLog.debugLog("Trace20180402", "prepareAction2, mRootView = " + mRootView);
        if (mAction2ImageGuide != null) {
            mBmpFlow1 = Utility.decodeResourceToBitmap(mActivity, R.raw.step3_and_4, 1);
            mAction2ImageGuide.setImageBitmap(mBmpFlow1);
        }
        mRootView.requestLayout();
    }


    /**
     * If the camera was initialized on the calibration screen, returning here sends go forward
     * once and clears the flag, so the next prepareAction5 asks for initialization again.
     */
    private void prepareAction3(View view) {
        if (mAction3ImageGuide != null) {
            mAction3ImageGuide.setImageBitmap(mBmpFlow);
        }
        mRootView.requestLayout();

        if (mBoolPenCamInitialized) {
            if (mListener != null) {
                mListener.onFragmentInteraction("go forward");
                mBoolPenCamInitialized = false;
            }
        }
    }

    /**
     * Resets the calibration screen: white background, Previous and skip buttons enabled, prompt
     * list and tips shown, last crop recycled, practice widgets hidden. On first entry since the
     * flag was cleared, it sends reset go forward, then init CalibrateFragment.
     */
    private void prepareAction5(View view) {
        mRelativeLayoutAction6.setBackgroundColor(getResources().getColor(R.color.white));

        mAction5Previous.setVisibility(View.VISIBLE);
        mAction5Previous.setEnabled(true);

        mAction5Practice.setEnabled(true);
        mAction5Practice.setText(R.string.Com_skip_calibration);
        mBoolOperationDone = false;


        mLLPromptArea6.setVisibility(View.VISIBLE);
        mRLPromptArea6.setVisibility(View.GONE);
        mCalibrateCapturedImage.setVisibility(View.VISIBLE);
        mCalibrateCapturedImage.setImageBitmap(null);
        // 回收前一次的必要資源
        if (mBitmapCut != null) {
            mBitmapCut.recycle();
            mBitmapCut = null;
        }

        mAction5TipWindow.setVisibility(View.VISIBLE);
        mAction5ButtonArea.setVisibility(View.VISIBLE);

        mAction6ButtonArea.setVisibility(View.GONE);
        mRLPromptArea6_2.setVisibility(View.GONE);

        mRootView.requestLayout();

        if (!mBoolPenCamInitialized) {
            mListener.onFragmentInteraction("reset go forward");
            mListener.onFragmentInteraction("init CalibrateFragment");
            mBoolPenCamInitialized = true;
        }
    }

    /**
     * Switches the shared panel to practice by hiding the capture image and calibration tips and
     * showing the practice result widgets and buttons. The background becomes transparent. In
     * recalibration mode, the start button gets its own label.
     */
    private void prepareAction6(View view) {
        mLLPromptArea6.setVisibility(View.VISIBLE);
        mRLPromptArea6.setVisibility(View.GONE);
        mCalibrateCapturedImage.setVisibility(View.GONE);

        mAction5TipWindow.setVisibility(View.GONE);
        mAction5ButtonArea.setVisibility(View.GONE);

        mRLPromptArea6_2.setVisibility(View.VISIBLE);
        mTvPracticeHint.setVisibility(View.VISIBLE);
        mTvPracticeResult.setVisibility(View.VISIBLE);
        mPracticeResultImageView.setVisibility(View.VISIBLE);

        mAction6ButtonArea.setVisibility(View.VISIBLE);
        mRLPromptArea6_2.setVisibility(View.VISIBLE);

        if (mBoolRecalibrate) {
            mAction6StartWorking.setText(R.string.Com_pencamera_calibration_start_working);
        }

        mRootView.requestLayout();

        mRelativeLayoutAction6.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * In recalibration mode, clears the flag and sends special process for settings, then just
     * finish. Otherwise sends retry connect, then goto Dictionary.
     */
    private void GotoDictionary() {
        if (mBoolRecalibrate) {
            mBoolRecalibrate = false;

            mListener.onFragmentInteraction("special process for settings");
            mListener.onFragmentInteraction("just finish");
        } else {
            if (mListener != null) {
                mListener.onFragmentInteraction("retry connect");
                mListener.onFragmentInteraction("goto Dictionary");
            }
        }
    }

    /**
     * Sends just finish; after onDetach the listener is null and nothing happens.
     */
    private void JustFinish() {
        if (mListener != null) {
            mListener.onFragmentInteraction("just finish");
        }
    }

    /**
     * Every listener call in this class passes a command string such as go forward, retry connect,
     * just finish or goto Dictionary.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String string);
    }

    /**
     * One shared parameter object: image bytes, center point, languages and hand are written into
     * it before each recognition, and the same object is passed to TouchRecogThread.
     */
    private OcrParam mOcrParam = new OcrParam();
    /**
     * Rotation wrapper of the current frame; ProcessRecogResultThread inverts its matrix to map
     * result rectangles back to frame coordinates.
     */
    private PPRotateBitmap mCurRotateBitmap;
    private boolean mBoolRecalibrate;
    /**
     * True once prepareAction5 has asked the listener to initialize the camera; prepareAction3
     * clears it after sending go forward.
     */
    private boolean mBoolPenCamInitialized = false;
    public void CameraOpenHandler() {
        PPLog.debugLog("CalibrateFragment", "CalibrateFragment, CameraOpenHandler, mCalibrateStep = " + mCalibrateStep);
        PPLog.debugLog("Trace20180402", "CalibrateFragment, CameraOpenHandler, mCalibrateStep = " + mCalibrateStep);
        // Resets the panels to the first screen only while still on step 0; later steps keep their
        // panels when the camera opens.
        if (mCalibrateStep < 1) {
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
            mLinearLayoutAction2.setVisibility(View.GONE);
            mLinearLayoutAction3.setVisibility(View.GONE);
            mLinearLayoutAction4.setVisibility(View.GONE);
            mRelativeLayoutAction6.setVisibility(View.GONE);
        }
    }

    /**
     * Posts code 2 on entry, saves the frame as a quality-100 JPEG, and reads the file back so
     * mOcrParam.mImageData holds exactly those bytes. The caller's bitmap is recycled and unusable
     * afterwards. Any exception, including ones escaping startRecog, posts code 1 with a message.
     */
    public void BitmapCapturedHandler(Bitmap bmp) {
        boolean isExceptionHappened = false;
        try {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(2, "CalibrateFragment.BitmapCapturedHandler"));
            }

            // 將擷取到的影像存成暫存檔
            String media_top_dir = Environment.getExternalStorageDirectory().toString() + "/Worldictionary";
            String theAbsolutePath = media_top_dir + "/" + "img_temp2.jpg";
            File img_temp = new File(theAbsolutePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_temp));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            // compress has already written into the buffer, so the bitmap can be recycled before
            // close flushes the buffer to the file.
            bmp.recycle();

            bos.close();

            mOcrParam.mImageData = Utility.readFile(theAbsolutePath);
            // On the practice screen, the decoded frame is kept as mBmpCameraFlow for the
            // recognition thread to draw on, replacing and recycling the previous one. The result
            // image is hidden behind the prompt until a result arrives.
            if (mCalibrateStep == 6) {
                if (mBmpCameraFlow != null) {
                    mBmpCameraFlow.recycle();
                    mBmpCameraFlow = null;
                }
                mBmpCameraFlow = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecognitionViewImage.setVisibility(View.GONE);
                        mTvRecognitionResultPrompt.setVisibility(View.VISIBLE);

                    }
                });
            }

            // A second decode that the recognition thread crops and then recycles. The center is
            // the horizontal middle at fixed row 580, so a 1280-wide frame gives (640, 580).
            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            if (theAbsolutePath.endsWith(".jpg")) {
                startRecog((short) (mBitmap.getWidth() / 2), (short) 580, theAbsolutePath, null);
            } else {
                startRecog((short) (mBitmap.getWidth() / 2), (short) 580, theAbsolutePath, null);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            isExceptionHappened = true;
        } catch(IOException e) {
            e.printStackTrace();
            isExceptionHappened = true;
        } catch(Exception e) {
            e.printStackTrace();
            isExceptionHappened = true;
        }

        if (isExceptionHappened) {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.BitmapCapturedHandler 發生例外"));
            }
        }
    }

    private Bitmap mBitmap;

    /**
     * Fills mOcrParam with the center, English recognition, zh-TW translation and zero angle. It
     * then loads the image into the native SDK: from the JPEG bytes for .jpg paths, from the file
     * for .bmp, and not at all for other extensions. A null path posts code 1 and returns.
     */
    private void startRecog(short centerX, short centerY,
                              String ImgPath, String headers) {
        try {
            mOcrParam.mCenterX = centerX;
            mOcrParam.mCenterY = centerY;
            mOcrParam.mRecogLang = "en";
            mOcrParam.mTranLang = "zh-TW";
            mOcrParam.mCameraAngle = 0;

            if (ImgPath == null) {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.startRecog, 沒有提供圖片路徑"));
                }
                return;
            } else {
                if (ImgPath.endsWith(".jpg")) {
                    JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);
                } else if(ImgPath.endsWith(".bmp")) {
                    JNIOCRSDK.PP_CreateBitmap_By_File(ImgPath.getBytes());
                }
            }

            // Wraps mBitmap so its rotation matrix is available when the result comes back.
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);

            if ((mCurRotateBitmap != null) && (mCurRotateBitmap != null)) {
                // Engine mode 5 opens the StarDict OCR database before recognition starts.
                if (mPreferenceInfoManager.getEngineMode() == 5) {
                    StarDict starDict = mDictionaryMain.getStarDictEngine();
                    if (starDict != null) {
                        starDict.openOCRDatabase();
                    }
                }

                // The used hand for recognition is read from the dictionary's preference manager.
                mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();
                PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while recognition works. A new lock is
                // created and acquired on every call, after the previous one is released.
                releaseWakeLock();
                mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Calibration:TouchRecogThread");
                mWakeLock.acquire();

                // The thread gets mHandler and the shared mOcrParam; MsgRecogResultHandler
                // releases the wake lock acquired just above.
                TouchRecogThread touchRecogThread = new TouchRecogThread(mActivity, mHandler, mOcrParam, headers, ImgPath, true);
                touchRecogThread.start();
            }
        }
        catch(IllegalStateException e) {
            e.printStackTrace();
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.startRecog 發生例外"));
            }
        }
    }

    public Boolean Button1MsgHandler() {
        // True only on step 4 or 6 while no calibration success is recorded. After a step-4
        // success sets mBoolOperationDone, it returns false until a prepare method or the practice
        // back button clears the flag.
        if ((mCalibrateStep == 4 || mCalibrateStep == 6) && (mBoolOperationDone != true)) {
            return true;
        }
        return false;
    }

    /**
     * Touches views, so it must run on the UI thread. On step 4 it shows success, hides the
     * Previous and report buttons, relabels the practice button and sets mBoolOperationDone. On
     * step 6 it shows practice success and enables the start button. Other steps are ignored.
     */
    public void MsgCalibrateSuccessHandler() {
        if (mCalibrateStep == 4) {
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);

            mCalibrateStep = 4;
            mCalibrateResultImage.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_success));
            mTvCalibrateResult.setText(R.string.Com_pencamera_calibration_success);

            mAction5Previous.setVisibility(View.INVISIBLE);
            mAction5Previous.setEnabled(false);

            // 校正已經成功, 就顯示 開始練習 給使用者 點擊
            mAction5Practice.setVisibility(View.VISIBLE);
            mAction5Practice.setEnabled(true);
            mAction5Practice.setText(R.string.Com_start_practice);

            mAction5ReportProblem.setVisibility(View.GONE);
            mAction5ReportProblem.setEnabled(false);

            mBoolOperationDone = true;
            mRLPromptArea6.invalidate();
        } else if (mCalibrateStep == 6){
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);

            mCalibrateStep = 6;
            mPracticeResultImageView.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_success));
            mTvPracticeResult.setText(R.string.Com_pencamera_practice_success);

            mAction6StartWorking.setEnabled(true);

            mRLPromptArea6.invalidate();
        }
    }

    /**
     * On step 4 it shows failure and keeps the skip label; the fail count was already raised by
     * the recognition thread. With a limit of 3, for example, the third failure hides skip and
     * shows the report button. Step 6 shows practice failure.
     */
    public void MsgCalibrateFailHandler() {
        if (mCalibrateStep == 4) {
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);

            mCalibrateStep = 4;
            mCalibrateResultImage.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_fail));
            mTvCalibrateResult.setText(R.string.Com_pencamera_calibration_fail);

            mAction5Practice.setEnabled(true);
            mAction5Practice.setText(R.string.Com_skip_calibration);

            // 校正不成功累計到允許的次數, 就只顯示 Report Problem
            if (mCalibratedFailCount >= Const.ALLOWED_CALIBRATION_FAIL_COUNT) {
                mAction5Practice.setVisibility(View.GONE);
                mAction5ReportProblem.setVisibility(View.VISIBLE);
                mAction5ReportProblem.setEnabled(true);
            }
            mRLPromptArea6.invalidate();
        } else if (mCalibrateStep == 6){
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);

            mCalibrateStep = 6;
            mPracticeResultImageView.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_fail));
            mTvPracticeResult.setText(R.string.Com_pencamera_practice_fail);

            mAction6StartWorking.setEnabled(true);

            mRLPromptArea6.invalidate();
        }
    }

    /**
     * Posts 16 first and 1 at the end. With a recognized word, it shows mBitmapCut, or the
     * placeholder if no crop was made. Without a word, it shows the placeholder and recycles the
     * crop. The replaced crop is recycled only after the view holds its new bitmap.
     */
    public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        this.mHandler.sendEmptyMessage(16);
        if ((mCurrWord != null) && (mCurrWord.length() > 0)) {
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmap = " + mBitmap);
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmapCut = " + mBitmapCut);
            if (mBitmapCut != null) {
                try {
                    mCalibrateCapturedImage.setImageBitmap(mBitmapCut);
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            } else {
                PPLog.debugLog(TAG, "what!? mBitmap == null?");
                try {
                    mCalibrateCapturedImage.setImageBitmap(mBitmapNoResult);
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            }
        } else {
            PPLog.debugLog(TAG, "what!? mCurrWord is null or empty?");
            try {
                mCalibrateCapturedImage.setImageBitmap(mBitmapNoResult);
                if (mBitmapCut != null) {
                    mBitmapCut.recycle();
                    mBitmapCut = null;
                }
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }

        // 回收前一次裁切的圖片
        if (mOldCutBitmap != null) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.MsgUpdateCropRecognizedBitmapHandler"));
        }
    }

    /**
     * Releases only if the lock is held, because releasing an unheld reference-counted wake lock
     * throws; the field is cleared in either case.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = null;
    }

    @Override
    public void onDestroy() {
        // Covers the case where recognition never delivered a result after startRecog acquired the
        // lock.
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * Releases the lock from startRecog, then parses the result off the UI thread; msg.obj must be
     * an OCR_RECOG_INFO or the cast throws.
     */
    public void MsgRecogResultHandler(Message msg) {
        releaseWakeLock();
        // 進行 OCR 辨識結果的訊息處理
        ProcessRecogResultThread procssThread = new ProcessRecogResultThread(mActivity, (OCR_RECOG_INFO)msg.obj);
        procssThread.start();
    }

    /**
     * Re-reads the Recalibrate extra (default false), the stored point and the fail count from a
     * new Intent. The stored fail count is kept here. Panels are reset to the first screen only in
     * recalibration mode.
     */
    public void askRecalibrate(Intent intent, Context context) {
        Bundle bundle = intent.getExtras();
        mBoolRecalibrate = false;
        if (bundle != null) {
            mBoolRecalibrate = bundle.getBoolean("Recalibrate", false);
        }

        int[] calibratedXY = Settings.getPenCameraCalibrateXY(context);
        if (calibratedXY != null) {
            mCalibratedX = calibratedXY[0];
            mCalibratedY = calibratedXY[1];
        }
        mCalibratedFailCount = Settings.getPenCameraCalibrateFailCount(context);

        if (mBoolRecalibrate) {
            if (mLinearLayoutAction1 != null) {
                mLinearLayoutAction1.setVisibility(View.VISIBLE);
            }
            if (mLinearLayoutAction2 != null) {
                mLinearLayoutAction2.setVisibility(View.GONE);
            }
            if (mLinearLayoutAction3 != null) {
                mLinearLayoutAction3.setVisibility(View.GONE);
            }
            if (mLinearLayoutAction4 != null) {
                mLinearLayoutAction4.setVisibility(View.GONE);
            }
            if (mRelativeLayoutAction6 != null) {
                mRelativeLayoutAction6.setVisibility(View.GONE);
            }

            if (mView != null) {
                mView.requestLayout();
            }
            if (mView != null) {
                mView.invalidate();
            }
        }
    }

    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key only. While recalibrating on step 0, it leaves through GotoDictionary.
            // Otherwise it pops the last recorded Previous button and clicks it. For example, on
            // the hand-choice screen the index is 3, so back clicks action4_Previous and leaves
            // the index at 2. Returns true only when it handled the key.
            if (mBoolRecalibrate && mCalibrateStep < 1) {
                GotoDictionary();
                return true;
            }
            // 返回鍵: 回到上一個步驟, 即點擊該步驟的「上一步」按鈕
            if (mStepTraceIndex > 0) {
                Button button = mStepTraceArray[--mStepTraceIndex];
                if (button != null && button.hasOnClickListeners()) {
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Last point derived by ProcessRecogResultThread, reset to -1 at the start of each run; the
     * report button sends it.
     */
    private int m_y_value = -1, m_x_value = -1;
    private Bitmap mBmpCameraFlow;
    private int mStepTraceIndex = 0;
    /**
     * Back-key trail: slot i holds the Previous button of screen i + 2, and only slots 0 to 3 are
     * ever written.
     */
    private Button mStepTraceArray[] = new Button[10];

    /**
     * Runs off the UI thread, so view changes go through runOnUiThread and outcomes through
     * mHandler: 2048 after a match, 2049 after a miss, then 17. It sleeps 0.5 or 1 s before
     * posting each outcome.
     */
    class ProcessRecogResultThread extends Thread {
        private OCR_RECOG_INFO mInfo = null;

        public ProcessRecogResultThread(Context context, OCR_RECOG_INFO info) {
            if (info != null) {
                mInfo = info;
            }
        }

        @Override
        public void run() {
            // The first element of the parsed array is taken as the word; the point is reset so a
            // miss leaves no coordinates from an earlier run.
            String[] tmpWords = Utility.parseRecogResultString(mActivity, mInfo.mWord);
            mCurrWord = tmpWords[0];

            m_x_value = -1;
            m_y_value = -1;

            if(mCurrWord == null || (mCurrWord != null && mCurrWord.length() == 0)) {
                // A miss on the calibration screen counts as a failure and is persisted at once.
                if (mCalibrateStep == 4) {
                    mCalibratedFailCount++;
                    Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
                    try {//delay 0.5 second for showing failure image result
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (mCalibrateStep == 6) {
                    // A miss on the practice screen copies the stored frame into a mutable
                    // ARGB_8888 bitmap and draws the fixed target: a vertical line at the frame's
                    // center and a horizontal line at row 580. A 1280-wide frame gets its vertical
                    // line at x = 640.
                    Bitmap frame = mBmpCameraFlow;
                    // Create a copy of the frame which we will work with
                    Bitmap target = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight());

                    mRecognitionViewBitmap = target.copy(Bitmap.Config.ARGB_8888, true);
                    m_y_value = 580;
                    m_x_value = mRecognitionViewBitmap.getWidth() / 2;
                    Canvas canvas = new Canvas(mRecognitionViewBitmap);
                    Paint pencil = new Paint();

                    pencil.setDither(true);
                    pencil.setFilterBitmap(true);
                    pencil.setColor(Color.CYAN);
                    pencil.setStrokeWidth(5f);

                    // Draw vertical center bar
                    canvas.drawLine(m_x_value, 0, m_x_value, 720, pencil);

                    // Draw horizontal line for for where the person should point
                    canvas.drawLine(0, m_y_value, 1280, m_y_value, pencil);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecognitionViewImage.setVisibility(View.VISIBLE);
                            mTvRecognitionResultPrompt.setVisibility(View.GONE);

                            mRecognitionViewImage.setImageBitmap(mRecognitionViewBitmap);
                        }

                    });
                    try {//delay 0.5 second for showing failure image
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(2049);
            } else {
                // A word was read: the first result rectangle is mapped through the inverse
                // rotation matrix back into frame coordinates before cropping.
                RectF tmpRectF = new RectF(mInfo.mRects.get(0));

                // 把辨識結果的區域轉回原圖的座標
                Matrix mRotateMatrixBack = new Matrix();
                mCurRotateBitmap.getRotateMatrix().invert(mRotateMatrixBack);
                mRotateMatrixBack.mapRect(tmpRectF);

                // Crop size in frame pixels, truncated to int.
                int w = Math.abs((int)(tmpRectF.right - tmpRectF.left));
                int h = Math.abs((int)(tmpRectF.bottom - tmpRectF.top));

                int DISPLAY_WIDTH = mCalibrateCapturedImage.getWidth();
                int DISPLAY_HEIGHT = mCalibrateCapturedImage.getHeight();

                int S_WIDTH = mInfo.mRects.get(0).width();
                int S_HEIGHT = mInfo.mRects.get(0).height();

                PPLog.debugLog(TAG, "\u8996\u7a97\u9ad8\u5ea6 = " + DISPLAY_HEIGHT + ", \u8996\u7a97\u5bec\u5ea6 = " + DISPLAY_WIDTH);
                PPLog.debugLog(TAG, "\u5716\u7247\u9ad8\u5ea6 = " + h + ", \u5716\u7247\u5bec\u5ea6 = " + w);

                Matrix matrix = new Matrix();
                // Scales only when the rectangle is smaller than the view in both dimensions,
                // using the larger of the width and height ratios capped at 3.0. For example, a
                // 100x40 rectangle in a 400x200 view gives ratios 4.0 and 5.0, so the maximum is
                // 5.0, capped to 3.0.
                if ( S_WIDTH < DISPLAY_WIDTH && S_HEIGHT < DISPLAY_HEIGHT) {
                    double scale_ratio;
                    final double scale_ratio_upperbound = 3.0;
                    scale_ratio = DISPLAY_WIDTH * 1.0 / S_WIDTH;
                    scale_ratio = Math.max(scale_ratio, DISPLAY_HEIGHT * 1.0 / S_HEIGHT);
                    scale_ratio = Math.min(scale_ratio, scale_ratio_upperbound);

                    PPLog.debugLog(TAG, "\u88c1\u5207\u5f8c\u7684\u5716\u7247\u7684\u653e\u5927\u500d\u7387 = " + scale_ratio);
                    float scale = (float)scale_ratio;
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate((float)(DISPLAY_WIDTH / 2.0), (float)(DISPLAY_HEIGHT / 2.0));
                // A 180-degree turn is added only for vertical Asian languages when the used hand
                // is 1.
                if (mOcrParam.isVerticalAsiaLang() && mOcrParam.mUsedHand == 1) {
                    matrix.postRotate(180f);
                }

                if (mBitmap != null) {
                    // The previous crop moves to mOldCutBitmap for
                    // MsgUpdateCropRecognizedBitmapHandler to recycle. mBitmap is recycled because
                    // it exists only to be cropped once.
                    mOldCutBitmap = mBitmapCut;
                    mBitmapCut = Bitmap.createBitmap(mBitmap, (int) tmpRectF.left, (int) tmpRectF.top, w, h, matrix, false);
                    mBitmap.recycle();
                    mBitmap = null;
                }

                // Calibration point: 60 below the rectangle's bottom and 10 right of its center. A
                // rectangle with left 600, right 700 and bottom 500 gives x = 660 and y = 560.
                m_y_value = mInfo.mRects.get(0).bottom + 60;
                m_x_value = (mInfo.mRects.get(0).left + mInfo.mRects.get(0).right) / 2 + 10;

                if ( mCalibrateStep == 4 || mCalibrateStep == 5) {
                    // Success needs the word provide in any case and y from 520 to 719 inclusive.
                    // The y = 560 above passes, while a bottom of 450 gives y = 510 and counts as
                    // a failure.
                    if (mCurrWord.equalsIgnoreCase("provide") && m_y_value <= 719 && m_y_value >= 520) {
                        mCalibratedX = m_x_value;
                        mCalibratedY = m_y_value;

                        // Saves the point and the current fail count, which a success leaves
                        // unchanged.
                        Settings.setPenCameraCalibrateXY(mActivity, mCalibratedX, mCalibratedY);
                        Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
                        try {//delay 1 second for showing success result
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mHandler.sendEmptyMessage(2048);
                    } else {
                        mCalibratedFailCount++;
                        Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
                        try {//delay 0.5 second for showing failure image result
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mHandler.sendEmptyMessage(2049);
                    }
                } else if (mCalibrateStep == 6) {
                    // Practice uses the raw rectangle bottom and center without the calibration
                    // offsets, replacing the values just computed; they only position the drawn
                    // lines and text.
                    m_y_value = mInfo.mRects.get(0).bottom;
                    m_x_value = ( mInfo.mRects.get(0).left + mInfo.mRects.get(0).right ) /2;
                    Bitmap frame = mBmpCameraFlow;
                    // Create a copy of the frame which we will work with
                    Bitmap target = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight());

                    mRecognitionViewBitmap = target.copy(Bitmap.Config.ARGB_8888, true);

                    Canvas canvas = new Canvas(mRecognitionViewBitmap);
                    Paint pencil = new Paint();

                    pencil.setDither(true);
                    pencil.setFilterBitmap(true);
                    pencil.setColor(Color.CYAN);
                    pencil.setStrokeWidth(5f);

                    // Draw vertical center bar
                    canvas.drawLine(m_x_value, 0, m_x_value, 720, pencil);

                    // Draw horizontal line for for where the person should point
                    canvas.drawLine(0, m_y_value, 1280, m_y_value, pencil);

                    final Paint brush = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    brush.setTextSize(80f);

                    brush.setTypeface(Typeface.DEFAULT_BOLD);


                    brush.setColor(Color.RED);
                    // Draws the word in red 80 px bold text, offset 80 px left of and above the
                    // crossing point.
                    canvas.drawText(mCurrWord, (m_x_value-80), (m_y_value-80), brush);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecognitionViewImage.setVisibility(View.VISIBLE);
                            mTvRecognitionResultPrompt.setVisibility(View.GONE);

                            mRecognitionViewImage.setImageBitmap(mRecognitionViewBitmap);
                        }
                    });

                    // Practice success depends only on the word, not on where it was found.
                    if (mCurrWord.equalsIgnoreCase("provide")) {
                        try {//delay 1 second for showing success result
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(2048);
                    } else {
                        try {//delay 1 second for showing failure image result
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(2049);
                    }
                }
            }
            // Posted at the end of every run that does not throw, whether the word matched or not.
            mHandler.sendEmptyMessage(17);
        }
    }
}
