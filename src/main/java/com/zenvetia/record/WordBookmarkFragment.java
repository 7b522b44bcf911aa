/*
 * Shows word bookmarks in a list and opens a tapped one through showDict, building on
 * BaseBookmarkFragment for the list, the load, search and sort tasks and the dialogs. initFragment
 * fixes the bookmark type and search mode and installs a click listener. In edit mode the listener
 * toggles the row's checkbox; otherwise it loads the full record from the database, clears
 * unusable web content and checks dictionary support before showing it. LoadTask reloads the list
 * at activity creation, on explicit reload, and on resume when notifyDataSetChanged arrived while
 * the fragment was hidden. Sort, search and move operations change the shared mBookmarks list and
 * its adapter.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.main.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;

public class WordBookmarkFragment extends BaseBookmarkFragment {
	private final static String TAG = "WordBookmarkFragment";

    @Override
    public void initFragment(Handler handler) {

	    super.initFragment(handler);

	    // Assigned after super.initFragment, so these override the base's values; mSearchMechanism
	    // and mType are also saved and restored below.
	    mSearchMechanism = 0;

	    wait_bookmark_update = new Object();

	    mType = BookmarkProtos.Bookmarks.Item.Type.valueOf(1).name();

        /*--- OnItemClickListener --- */
        itemListener = new AdapterView.OnItemClickListener() {

            // Handles one row tap; position and category are kept before any early return.
            @Override
		    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			    mBackupCurrentListViewPos = position;
			    mBackupCurrentCategory = mCategory;

			    // A true Boolean tag on the row view means the tap belongs to the ad button, so
			    // the handler stops here.
			    boolean isAdplusViewButtonClicked = (Boolean)view.getTag();

                if( isAdplusViewButtonClicked ){
                    return;
                }

			    Holder holder = (new Holder());
			    holder.mCheckBox = (CheckBox)view.findViewById(R.id.item_checkbox);

			    // In edit mode a tap only toggles the row's checkbox, whose tag holds the row's
			    // SimpleDictWordField.
			    if (mBoolInEditMode) {
				    if (holder.mCheckBox.isChecked())
					    holder.mCheckBox.setChecked(false);
				    else
					    holder.mCheckBox.setChecked(true);
			    } else {
                    FragmentActivity activity = getActivity();

				    SimpleDictWordField simpleBookmarkField = (SimpleDictWordField)holder.mCheckBox.getTag();
				    // The row's UUID is looked up directly through mDbHelper to get the full
				    // record.
				    DictWordField bookmarkField = mDbHelper.queryBookMarkByUUID(simpleBookmarkField.mBookMarkUUID);
                    // Web content is emptied when it fails the validity check or the engine is
                    // dreye. This happens before the record is passed to ifNeedRequery and
                    // showDict, so both get the emptied value.
                    if(Utility.isInValidWebContent(bookmarkField.mWebContent)
                            || "dreye".equalsIgnoreCase(bookmarkField.mSearchEngine)){
                        bookmarkField.mWebContent = "";
                    }
                    boolean bNeedReQeury = Utility.ifNeedRequery(bookmarkField);
                    boolean bUseOnlineEngine = Utility.UseOnlineEngine(
                            bookmarkField.mSearchEngine);
                    boolean bSupport = Utility.isSupportDict(mActivity,
                            bookmarkField.mDataLang,
                            bookmarkField.mTransLang,
                            bookmarkField.mSearchEngine,
                            bookmarkField.mDictDB);

                    // On purchase-prompt builds, only the purchase dialog can stop the tap, and
                    // only for a record that needs re-query, uses an offline engine and has no
                    // supported dictionary.
                    if(VersionManage.shouldPromptForPurchaseVersion(mVersion))
                    {
                        if (bNeedReQeury && !bUseOnlineEngine && !bSupport)
                        {
                            showPurchaseDictOrOnlineDictDialog(activity
                                    , bookmarkField
                                    , true);
                            return;
                        }

                    } else
                    {
                        // Stardict and Lingoes entries skip this dialog. On the Baidu default
                        // build, a NorneNor entry skips it too; bSupport appears twice here, which
                        // gives the same result as checking it once.
                        if (!bookmarkField.mSearchEngine.equalsIgnoreCase("stardict")
                                && !bookmarkField.mSearchEngine.equalsIgnoreCase("lingoes")
                                && (!VersionManage.isBaiDuOnLineDefaultVersion(mVersion)
                                || VersionManage.isBaiDuOnLineDefaultVersion(mVersion)
                                && !bookmarkField.mSearchEngine.equalsIgnoreCase("NorneNor") && !bSupport)
                                && !bSupport) {
                            // Precedence reads the middle test as !baidu || (baidu && !NorneNor &&
                            // !bSupport). Example: a record whose engine is not stardict, lingoes
                            // or NorneNor and that has no supported dictionary gets this dialog on
                            // either build.
                            showUnSupportedDictDialog(activity
                                    , bookmarkField
                                    , true);
                            return;
                        }

                        // With !bSupport this is reached only for stardict, lingoes, or NorneNor
                        // on the Baidu default build, since the check above returns for every
                        // other unsupported record.
                        if (bNeedReQeury && !bUseOnlineEngine && !bSupport) {
                        	showPurchaseDictOrOnlineDictDialog(activity
                                    , bookmarkField
                                    , true);
                            return;
                        }
                    }

                    // Every check passed; the full record is shown, with the same true flag the
                    // dialogs get.
                    showDict(bookmarkField, true);
			    }
		    }
        };
    }

    @Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Sets the same type name as initFragment, so mType holds it whichever of the two runs
	    // first.
	    mType = BookmarkProtos.Bookmarks.Item.Type.valueOf(1).name();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    PPLog.releaseLog(TAG, "onCreateView, inflater = " + inflater + " container = " + container + " savedInstanceState = " + savedInstanceState);
	    return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    PPLog.releaseLog(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
        // The first load happens once the activity exists; mBookmarks is cleared before LoadTask
        // starts.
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

	    // onResume sets mViewIsShown to true, and onPause clears it.
	    mViewIsShown = true;
	    // Runs the reload that notifyDataSetChanged deferred while the fragment was off screen.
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
     * Reloads at once while shown. While hidden it only flags the data, so any number of calls
     * collapse into one reload at onResume.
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

        // Redraws the list only; nothing is reloaded.
        mListView.postInvalidate();
    }

    @Override
    public void FindRecords(String strSearch) {
        new SearchTask(mActivity, strSearch, null).execute();
    }

    @Override
    public void FindRecords(String strSearch, OnDataSetChangedListener listener) {
        new SearchTask(mActivity, strSearch, listener).execute();
    }

    /**
     * Moves the item to index 0. remove drops its first equal occurrence and the item is then
     * inserted at the top, so an item not already present is added. The adapter is told only if it
     * exists.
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
        new SortTask(context, mType, strSortName, nType, listener).execute();
    }

    @Override
    public void ReloadFromDB(final OnDataSetChangedListener listener, boolean bOnlySourceUpdated) {

        // The old list is discarded before the task starts, so a reader in between sees null
        // rather than stale items.
        mBookmarks = null;
	    new LoadTask(mActivity, mType, mCategory, listener).execute();
    }

    /**
     * Writes each field under a key equal to its name; MyRestoreSavedInstance must read the same
     * keys.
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
     * A null bundle returns before super is called; missing keys come back as 0, false or null.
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
}
