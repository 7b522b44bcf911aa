/*
 * Shows sentence bookmarks in a list and opens a tapped one in the Recognize activity, building on
 * BaseBookmarkFragment for the list, the load, search and sort tasks and the dialogs. initFragment
 * fixes the bookmark type and search mode, then installs a click listener. In edit mode the
 * listener toggles the row's checkbox; otherwise it checks dictionary support and, if that passes,
 * launches recognition for the full record. Reloads go through LoadTask: at activity creation, on
 * explicit reload, and on resume when a change arrived while hidden. onResume, onPause and
 * notifyDataSetChanged share mViewIsShown and mDataSetChanged to defer reloads while the fragment
 * is off screen.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;

public class SentenceBookmarkFragment extends BaseBookmarkFragment {
	private static final String TAG = "SentenceFragment";

    @Override
    public void initFragment(Handler handler) {

	    super.initFragment(handler);

	    // These run after super.initFragment, so they override any values the base sets for the
	    // same fields; both are also saved and restored with the rest of the state below.
	    mSearchMechanism = 1;
	    // The type is kept as the enum constant's name string, the same form that is saved under
	    // the key mType.
	    mType = BookmarkProtos.Bookmarks.Item.Type.valueOf(2).name();


        /*--- OnItemClickListener --- */
        itemListener = new AdapterView.OnItemClickListener() {

		    // Handles one row tap. Position and category are stored first, so they are kept even
		    // when a later check returns early.
		    @Override
		    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
			    mBackupCurrentListViewPos = position;
			    mBackupCurrentCategory = mCategory;

			    // The row view's tag is read as a Boolean; when it is true the tap is treated as
			    // the ad button's and the handler stops here.
			    boolean isAdplusViewButtonClicked = (Boolean)view.getTag();

                if( isAdplusViewButtonClicked ){
                    return;
                }

			    // A fresh Holder is used only to reach this row's checkbox, whose tag carries the
			    // row's SimpleDictWordField.
			    Holder holder = (new Holder());
			    holder.mCheckBox = (CheckBox)view.findViewById(R.id.item_checkbox);

			    // In edit mode a tap only flips the checkbox and nothing is opened.
			    if (mBoolInEditMode) {
				    if (holder.mCheckBox.isChecked())
					    holder.mCheckBox.setChecked(false);
				    else
					    holder.mCheckBox.setChecked(true);
			    } else {
                    SimpleDictWordField simpleBookmarkField = (SimpleDictWordField) holder.mCheckBox.getTag();
                    // The row holds only the light SimpleDictWordField, so the full record is
                    // fetched by its bookmark UUID.
                    DictWordField bookmarkField = getRecord(simpleBookmarkField.mBookMarkUUID);

                    boolean bNeedReQeury = Utility.ifNeedRequery(bookmarkField);
                    boolean bUseOnlineEngine = Utility.UseOnlineEngine(
                            bookmarkField.mSearchEngine);
                    boolean bSupport = Utility.isSupportDict(mActivity,
                            bookmarkField.mDataLang,
                            bookmarkField.mTransLang,
                            bookmarkField.mSearchEngine,
                            bookmarkField.mDictDB);

                    // On builds that prompt for purchase, only the purchase dialog can stop the
                    // tap. It needs a record that must be re-queried, an offline engine and no
                    // supported dictionary; any other record goes on to recognition.
                    if(VersionManage.shouldPromptForPurchaseVersion(mVersion))
                    {
                        if (bNeedReQeury && !bUseOnlineEngine && !bSupport)
                        {
                            showPurchaseDictOrOnlineDictDialog(mActivity
                                    , bookmarkField
                                    , false);
                            return;
                        }

                    } else
                    {
                        // Stardict and Lingoes entries skip this dialog. On the Baidu online
                        // default build, NorneNor entries skip it as well. Any other engine with
                        // no supported dictionary stops here.
                        if (!bookmarkField.mSearchEngine.equalsIgnoreCase("stardict")
                                && !bookmarkField.mSearchEngine.equalsIgnoreCase("lingoes")
                                && (!VersionManage.isBaiDuOnLineDefaultVersion(mVersion)
                                || VersionManage.isBaiDuOnLineDefaultVersion(mVersion)
                                && !bookmarkField.mSearchEngine.equalsIgnoreCase("NorneNor"))
                                && !bSupport) {
                            // By Java precedence the middle test reads !baidu || (baidu &&
                            // !NorneNor). Example: a record whose engine is none of the three
                            // named and that has no supported dictionary gets this dialog; the
                            // same record with engine lingoes passes on.
                            showUnSupportedDictDialog(mActivity
                                    , bookmarkField
                                    , false);
                            return;
                        }

                        // Both checks need !bSupport, and the check above already returns for
                        // every unsupported record except stardict, lingoes and, on the Baidu
                        // default build, NorneNor ones. So this dialog is reached only by those
                        // engines, when the record needs re-query and the engine is offline.
                        if (bNeedReQeury && !bUseOnlineEngine && !bSupport) {
                            showPurchaseDictOrOnlineDictDialog(mActivity
                                    , bookmarkField
                                    ,false);
                            return;
                        }
                    }

                    // This is the kernel language ID for the record's data language, before any
                    // flags are added below.
                    int iTmpCurKernelLang = RecogLangManager.getCurKernelLangID(bookmarkField.mDataLang);
                    // The engine ID and HK preference are read between getInstance and
                    // releaseInstance, and the settings instance is released before the intent is
                    // built.
                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                    int iCurrentEngine = Settings.queryRecogEngineIDByName(bookmarkField.mSearchEngine);
                    // Any HK preference value other than 1 counts as off.
                    int iHKMode = Settings.getRecogHKPref(getActivity()) == 1 ? 1:0;
                    Settings.releaseInstance();
                    // English, Japanese and Korean get the sentence flag; English may also get the HK flag
                    if(iTmpCurKernelLang == 1
			                || iTmpCurKernelLang == 2
                            || iTmpCurKernelLang == 3){
                        // Worked example: ID 1 with HK on becomes 1 + 131072 + 262144 = 393217, ID
                        // 1 with HK off becomes 262145, and ID 3 becomes 262147. IDs outside 1 to
                        // 3 pass through unchanged. Because 131072 and 262144 are distinct powers
                        // of two above 3, the additions leave the low ID bits intact.
                        if(iHKMode == 1 && iTmpCurKernelLang == 1){
			                iTmpCurKernelLang += 131072;
		                }
                        iTmpCurKernelLang += 262144;
	                }
                    // Bundles the record's text, translation, adjusted language ID, target
                    // language and engine ID. The same adjusted ID and target language are passed
                    // again to the pref below.
                    RecognizeContentComponent cont = new RecognizeContentComponent(bookmarkField.mData, bookmarkField.mTrans, iTmpCurKernelLang, bookmarkField.mTransLang, iCurrentEngine, 0);
				    // The pref holds storage paths, layout resource IDs from two resource packages
				    // and the content built above. It goes into the intent through
				    // putSerializable, so its class has to stay Serializable.
				    RecognizeContentPref mRecognizeApiPref = new RecognizeContentPref(
						    true,
						    true,
						    "/sdcard/",
						    "",
						    Environment.getExternalStorageDirectory().toString() + "/Worldictionary/" + "worldictionary",
						    cont,
						    iCurrentEngine,
						    0,
						    com.zenvetia.worldictionaryLite.R.layout.recognize_version_two_layout,
						    com.zenvetia.recognize.R.layout.new_action_bar_layout,
						    com.zenvetia.worldictionaryLite.R.layout.worldictionary_recognize_language_setting_layout,
						    com.zenvetia.worldictionaryLite.R.layout.worldictionary_recognize_language_setting_actionbar_layout,
						    0,
						    0,
						    0,
						    com.zenvetia.worldictionaryLite.R.layout.worldictionary_recognize_save_content_dialog,
						    com.zenvetia.worldictionaryLite.R.layout.worldictionary_recognize_add_check_content_dialog,
						    0,
						    com.zenvetia.worldictionaryLite.R.layout.worldictionary_recognize_delete_content_dialog,
						    iTmpCurKernelLang,
						    bookmarkField.mTransLang,
					        2
					        ,false, false);
				    mRecognizeApiPref.setDialogModeToSystemDefalut(true);
				    mRecognizeApiPref.setSelectMode(2);
				    mRecognizeApiPref.setProviderName(Const.ContentProvider);
				    // The bookmark's UUID travels inside the pref, so the launched screen receives
				    // the record it came from.
				    mRecognizeApiPref.setBookmarkUUID(bookmarkField.mBookMarkUUID);

				    Bundle bundle = new Bundle();
				    bundle.putSerializable("RECOGNIZE", mRecognizeApiPref);
				    Intent intent = new Intent();
				    intent.putExtras(bundle);
				    intent.setClass(getActivity(), Recognize.class);
				    // SINGLE_TOP with CLEAR_TOP reuses a Recognize instance already in the task
				    // and drops the activities above it, instead of stacking a second copy.
				    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    // Started through the host activity, so the result for request code 9876
				    // arrives in that activity's onActivityResult, not in this fragment's.
				    mActivity.startActivityForResult(intent, 9876);
				    return;
			    }
            }
        };
    }

    /**
     * Saves each field under a key equal to its name. MyRestoreSavedInstance reads the same keys,
     * so a key renamed in one place must be renamed in the other.
     */
    @Override
    protected void MySaveInstanceState(Bundle outState) {

	    super.MySaveInstanceState(outState);

        outState.putInt("mCurrentSortType", mCurrentSortType);
	    outState.putInt("mCurrentSortIndex", mCurrentSortIndex);
        outState.putInt("mSearchMechanism", mSearchMechanism);
	    outState.putInt("mBackupCurrentListViewPos", mBackupCurrentListViewPos);
	    outState.putInt("mVersion", mVersion);
	    outState.putInt("mLoadOffset", mLoadOffset);
	    outState.putInt("mLoadCount", mLoadCount);

	    outState.putBundle("mCheckStatusBundle", mCheckStatusBundle);
	    outState.putBoolean("mSortByAlphabetOnAscend", mSortByAlphabetOnAscend);
	    outState.putBoolean("mSortByDateOnAscend", mSortByDateOnAscend);
	    outState.putBoolean("mSortByRatingOnAscend", mSortByRatingOnAscend);
	    outState.putBoolean("mCurrentSortOnAscend", mCurrentSortOnAscend);
	    outState.putBoolean("mViewIsShown", mViewIsShown);
	    outState.putBoolean("mDataSetChanged", mDataSetChanged);
	    outState.putBoolean("mBoolInEditMode", mBoolInEditMode);

	    outState.putString("mType", mType);
	    outState.putString("mCategory", mCategory);
	    outState.putString("mSearchString", mSearchString);
	    outState.putString("mBackupCurrentCategory", mBackupCurrentCategory);
    }

    /**
     * Restores what MySaveInstanceState wrote. A null bundle returns before super is called and
     * leaves every field as it is; a key missing from the bundle yields 0, false or null.
     */
    @Override
    protected void MyRestoreSavedInstance(Bundle savedInstanceState) {

	    if (savedInstanceState == null)
		    return;

	    super.MyRestoreSavedInstance(savedInstanceState);

	    mCurrentSortType = savedInstanceState.getInt("mCurrentSortType");
	    mCurrentSortIndex = savedInstanceState.getInt("mCurrentSortIndex");
        mSearchMechanism = savedInstanceState.getInt("mSearchMechanism");
	    mBackupCurrentListViewPos = savedInstanceState.getInt("mBackupCurrentListViewPos");
	    mVersion = savedInstanceState.getInt("mVersion");
	    mLoadOffset = savedInstanceState.getInt("mLoadOffset");
	    mLoadCount = savedInstanceState.getInt("mLoadCount");
	    mCheckStatusBundle = savedInstanceState.getBundle("mCheckStatusBundle");

	    mSortByAlphabetOnAscend = savedInstanceState.getBoolean("mSortByAlphabetOnAscend");
	    mSortByDateOnAscend = savedInstanceState.getBoolean("mSortByDateOnAscend");
	    mSortByRatingOnAscend = savedInstanceState.getBoolean("mSortByRatingOnAscend");
	    mCurrentSortOnAscend = savedInstanceState.getBoolean("mCurrentSortOnAscend");
	    mViewIsShown = savedInstanceState.getBoolean("mViewIsShown");
	    mDataSetChanged = savedInstanceState.getBoolean("mDataSetChanged");
	    mBoolInEditMode = savedInstanceState.getBoolean("mBoolInEditMode");

	    mType = savedInstanceState.getString("mType");
	    mCategory = savedInstanceState.getString("mCategory");
	    mSearchString = savedInstanceState.getString("mSearchString");
	    mBackupCurrentCategory = savedInstanceState.getString("mBackupCurrentCategory");
    }

    @Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    PPLog.releaseLog(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    PPLog.releaseLog(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
        // Starts the first load once the activity exists; the list is cleared before LoadTask
        // runs.
        ReloadFromDB(dataSetChangedListener, true);
    }

    @Override
    public void onStart() {
	    super.onStart();
	    PPLog.releaseLog(TAG, "onStart");
    }

    @Override
    public void onResume() {
	    super.onResume();
	    PPLog.releaseLog(TAG, "onResume");
	    // Set before the check, so any later notifyDataSetChanged while resumed reloads at once.
	    mViewIsShown = true;

	    // A change that came in while paused was only flagged by notifyDataSetChanged; the
	    // deferred reload runs here and the flag is cleared.
	    if (mDataSetChanged) {
		    new LoadTask(mActivity, mType, mCategory, null).execute();
		    mDataSetChanged = false;
	    }
    }

    @Override
    public void onPause() {
	    super.onPause();
	    PPLog.releaseLog(TAG, "onPause");
	    mViewIsShown = false;
    }

    @Override
    public void onStop() {
	    super.onStop();
	    PPLog.releaseLog(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
	    super.onDestroyView();
	    PPLog.releaseLog(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
	    super.onDestroy();
	    PPLog.releaseLog(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
	    super.onDetach();
	    PPLog.releaseLog(TAG, "onDetach");
    }

    /**
     * Reloads at once when the fragment is on screen; otherwise it only marks the data stale so
     * onResume reloads later. Several calls while hidden lead to a single reload.
     */
    @Override
    public void notifyDataSetChanged() {
	    if (mViewIsShown) {
		    LoadTask task = new LoadTask(mActivity, mType, mCategory, null);
		    mDataSetChanged = false;
		    task.execute();
	    } else {
		    mDataSetChanged = true;
	    }
    }

    @Override
    public void Refresh(OnDataSetChangedListener listener) {
        // Only asks the list to redraw; no data is reloaded.
        mListView.postInvalidate();
    }

    /**
     * Passes a null listener, so this search requests no callback.
     */
    @Override
    public void FindRecords(String strSearch) {
        new SearchTask(mActivity, strSearch, null).execute();
    }

    @Override
    public void FindRecords(String strSearch, OnDataSetChangedListener listener) {
        new SearchTask(mActivity, strSearch, listener).execute();
    }

    /**
     * Moves the item to the top. List.remove drops the first equal element, then the item is
     * inserted at index 0, so an item not yet in the list is simply added. The adapter is notified
     * only once it exists.
     */
    @Override
    public void PromptListItemToFirst(SimpleDictWordField simpleData) {
        mBookmarks.remove(simpleData);
        mBookmarks.add(0, simpleData);
	    if (adp != null)
	        adp.notifyDataSetChanged();
    }

    /**
     * Same move, but the item is appended to the end of the list.
     */
    @Override
    public void PromptListItemToLast(SimpleDictWordField simpleData) {
        mBookmarks.remove(simpleData);
        mBookmarks.add(simpleData);
	    if (adp != null)
	        adp.notifyDataSetChanged();
    }

    @Override
    public void SortBookmark(Context context, String strSortName, int nType, OnDataSetChangedListener listener) {
        // Sorting runs in a SortTask for this fragment's bookmark type, with the sort name and
        // nType passed through unchanged.
        new SortTask(context, mType, strSortName, nType, listener).execute();
    }

    @Override
    public void ReloadFromDB(final OnDataSetChangedListener listener, boolean bOnlySourceUpdated) {
        // The old list is dropped before the task starts, so a reader in between sees null rather
        // than stale items.
        mBookmarks = null;
	    new LoadTask(mActivity, mType, mCategory, listener).execute();
    }
}
