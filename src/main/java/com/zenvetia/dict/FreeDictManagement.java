/*
 * Lists the dictionaries of one engine, StarDict or Lingoes, chosen once from the launching
 * intent, and lets the user import new ones or delete existing ones. onCreate builds the action
 * bar and then fills the list through ConstructList, which reads what the engine reports and
 * refills the parallel lists mFreeDictList and mFreeDictSelected behind MyAdapter. Import sends
 * the user to BackupRestoreActivity; the returned paths go to importDictionaries, which imports
 * them on a worker thread behind a progress dialog. Failures come back to the main thread as an
 * IMPORT_RESULT message, and dismissing the dialog rebuilds the list. Edit mode swaps the
 * action-bar buttons for per-row delete buttons.
 */
package com.zenvetia.dict;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class FreeDictManagement extends AppCompatActivity {
    private static final String TAG = "FreeDictManagement";
    /**
     * Intent extra key and its two accepted values; a case-insensitive match on
     * MANAGEMENT_LINGOESDICT selects Lingoes, and any other value or a missing extra selects
     * StarDict.
     */
    public static final String DICT_MANAGEMENT_TARGET = "DictManagementTarget";
    public static final String MANAGEMENT_STARDICT = "ManageStarDict";
    public static final String MANAGEMENT_LINGOESDICT = "ManageLingoesDict";

    /**
     * Message.what value that importDictionaries posts to mHandler and that handleMessage checks
     * for; other messages only reach the base handler.
     */
    public static final int IMPORT_RESULT=5716243;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity
     * and runs handleMessage there, which lets the worker thread in importDictionaries show
     * dialogs through it.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bundle carries the last imported path, the last file's result code and the names
            // of every file that failed.
            if (msg.what == IMPORT_RESULT) {
                Bundle bundle = msg.getData();
                if (bundle != null){
                    String importFile = bundle.getString("ImportFile");
                    int resultCode = bundle.getInt("ResultCode");
                    ArrayList<String> errorList = bundle.getStringArrayList("errorList");

                    String session = "";
                    if (resultCode == -1) {
                        session = getString(R.string.Data_star_dictionary_import_exists);
                    }
                    // A non-cancelable dialog lists each failed file name on its own line after
                    // the failure message; nothing is shown when every file imported or already
                    // existed.
                    if (errorList != null && !errorList.isEmpty()) {
                        String errorStr = getResources().getString(com.zenvetia.pencam.main.R.string.Data_star_dictionary_import_fail) + " : ";
                        for (String item : errorList) {
                            errorStr += "\n" + item;
                        }
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FreeDictManagement.this).setCancelable(false).setMessage(errorStr);
                        alertDialog.setPositiveButton(com.zenvetia.pencam.main.R.string.Com_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Internal codes for the engine this screen manages; mImportDatabaseType holds one of them,
     * set once in onCreate.
     */
    private final int IMPORT_STARDICT_DATABASE = 0;
    private final int IMPORT_LINGOESDICT_DATABASE = 1;

    private int mImportDatabaseType = IMPORT_STARDICT_DATABASE;
    /**
     * Number of rows toggled on through their titles; reset to 0 when the list is rebuilt or edit
     * mode is entered, and never decremented below 0.
     */
    private int mCheckedCount = 0;
    private boolean mInEditMode = false;
    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Rows shown by MyAdapter; mFreeDictSelected holds the checked state at the same index, so
     * both lists must grow and shrink together.
     */
    private ArrayList<StarInfo> mFreeDictList = new ArrayList<>();
    private ArrayList<Boolean> mFreeDictSelected = new ArrayList<>();

    private LinearLayout mNoDictFound_LL = null;
    private FrameLayout mImportBtn = null;
    private FrameLayout mEditBtn = null;
    private ListView mListView = null;

    /**
     * Progress dialog shown while an import runs; its dismiss listener is what refreshes the list
     * afterwards.
     */
    private ProgressDialog mPw;
    private MyAdapter mAdapter = null;
    private StarDict mStarDict = null;
    private LingoesDict mLingoesDict = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler for uncaught exceptions on any thread, including the
        // import worker thread.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        setContentView(R.layout.free_dict_management);
        mCheckedCount = 0;
        Intent intent = getIntent();
        // Defaults to StarDict and only switches when the extra names Lingoes, so a missing intent
        // or bundle still yields a working screen.
        mImportDatabaseType = IMPORT_STARDICT_DATABASE;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String target = bundle.getString(DICT_MANAGEMENT_TARGET);
                if (target != null) {
                    if (MANAGEMENT_LINGOESDICT.equalsIgnoreCase(target)) {
                        mImportDatabaseType = IMPORT_LINGOESDICT_DATABASE;
                    }
                }
            }
        }

        // Only the engine for the chosen type is fetched; the other field stays null, and every
        // later use is guarded by the same type check.
        if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
            mStarDict = StarDict.getInstance(this);
        } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
            mLingoesDict = LingoesDict.getInstance(this);
        }

        mPw = new ProgressDialog(this);
        if (this.getPackageName().contains("worldictionaryLite")) {
            mPw.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon);
        } else {
            mPw.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon);
        }
        // The dialog can't be cancelled by the user, so it closes only when the import thread
        // dismisses it or a new import replaces it.
        mPw.setCancelable(false);
        mPw.setCanceledOnTouchOutside(false);
        // rebuild the list once an import has finished
        mPw.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the one importDictionaries does before
                // showing the dialog again, so the list may be rebuilt twice.
                ConstructList();
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView = findViewById(R.id.stardict_dictionaries_listview);
        mNoDictFound_LL = findViewById(R.id.ll_no_dict_found);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);

        // for check box
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Outside edit mode row clicks are ignored; in edit mode the checkbox's current
                // state is copied into mFreeDictSelected at the clicked position.
                if (mInEditMode) {
                    CheckBox v_checked = (CheckBox) v.findViewById(R.id.backup_restore_list_checkbox);
                    boolean checked = v_checked.isChecked();
                    mFreeDictSelected.set(position, checked);

                    PPLog.debugLog(TAG, "******** after toogled : selected dictionary pos = " + position + " id = " + id + " checked? " + checked);
                }
            }
        });

        // Must run before ConstructList, because an empty list makes updateUIStatusByDBCount call
        // restoreBrowseMode, which uses mImportBtn and mEditBtn that only setActionbar assigns.
        setActionbar(R.layout.freedictmanagement_actionbar);

        ConstructList();

        // Built after the list is filled; its preference manager is only needed later when a
        // delete is confirmed.
        mDictionaryMain = new DictionaryMain(this, mHandler, 51, 52);
        mDictionaryMain.setVersion(true);
        mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

    }

    /**
     * Rebuilds the rows from scratch by asking the engine for its current dictionaries, then
     * switches between the list and the empty-state layout.
     */
    private void ConstructList() {
        // Clearing also drops every selection, so the row and selection lists start out the same
        // length again.
        mAdapter.clear();
        mCheckedCount = 0;
        ArrayList<StarInfo> list = null;
        if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
            list = StarDict.getStarInfo(this);
        } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
            list = LingoesDict.getLingoesInfo(this);
        }
        PPLog.debugLog(TAG, "dict count = " + list.size());
        for (int i = 0; i < list.size(); i++) {
            StarInfo obj = list.get(i);
            mAdapter.addStarInfo(obj);
            mAdapter.notifyDataSetChanged();
        }

        // Forces the list to measure and redraw after the bulk refill.
        mListView.requestLayout();
        mListView.invalidate();
        updateUIStatusByDBCount();
    }

    /**
     * An empty list leaves edit mode, hides the ListView and shows the no-dictionary layout;
     * otherwise the reverse.
     */
    private void updateUIStatusByDBCount() {
        if (mFreeDictList.isEmpty()) {
            restoreBrowseMode();
            mListView.setVisibility(ListView.GONE);
            mNoDictFound_LL.setVisibility(LinearLayout.VISIBLE);
        } else {
            mNoDictFound_LL.setVisibility(LinearLayout.GONE);
            mListView.setVisibility(ListView.VISIBLE);
        }
    }

    /**
     * Returns to browse mode: both action-bar buttons come back and the adapter redraws so rows
     * hide their delete buttons.
     */
    private void restoreBrowseMode() {
        mImportBtn.setVisibility(View.VISIBLE);
        mEditBtn.setVisibility(View.VISIBLE);
        mInEditMode = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the custom action-bar layout, wires back, edit and import, and sets the title from
     * the engine type.
     */
    private void setActionbar(int layoutId) {
        ActionBar actionBar = getSupportActionBar();

        LayoutInflater mInflater = LayoutInflater.from(this);
        RelativeLayout mCustomView = (RelativeLayout) mInflater.inflate(layoutId, null);

        TextView titleTextView = mCustomView.findViewById(R.id.free_dict_management_title);

        // Back leaves edit mode first; it closes the activity only when already browsing.
        FrameLayout fl_back = (FrameLayout) mCustomView.findViewById(R.id.frameLayout_BackButton);
        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                if (mInEditMode) {
                    // if mode in edit mode, back to view mode
                    restoreBrowseMode();
                } else {
                    finish();
                }
            }

        });


        //for import
        mImportBtn = (FrameLayout) mCustomView.findViewById(R.id.fl_import_btn);
        mEditBtn = (FrameLayout) mCustomView.findViewById(R.id.frameLayout_EditTypeButton);
        // Edit mode needs at least one dictionary; it hides both buttons and clears every
        // selection so that counting starts from 0.
        mEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mFreeDictList != null && !mFreeDictList.isEmpty()) {
                    mImportBtn.setVisibility(View.GONE);
                    mEditBtn.setVisibility(View.GONE);
                    mInEditMode = true;
                    for (int i = 0; i < mFreeDictSelected.size(); i++) mFreeDictSelected.set(i, false);
                    mCheckedCount = 0;
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FreeDictManagement.this, R.string.Menu_cannot_edit_without_dict_data, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the file picker with an extension hint for the engine, bz2 for StarDict and ld2
        // for Lingoes; request code 9011 is one of the two that onActivityResult accepts.
        mImportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Session", "Import");
                if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
                    bundle.putString("ImportFileType", "bz2");
                } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
                    bundle.putString("ImportFileType", "ld2");
                }
                intent.putExtras(bundle);
                intent.setClass(FreeDictManagement.this, BackupRestoreActivity.class);
                FreeDictManagement.this.startActivityForResult(intent, 9011);
            }
        });

        String title = "";
        if (titleTextView != null) {
            if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
                title += "" + "StarDict";
            } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
                title += "" + "Lingoes";
            }
            titleTextView.setText(title);
        }

        if (actionBar != null) {
            // The custom view fills the whole bar, and the default icon, title and home display
            // are turned off so only the inflated layout shows.
            ActionBar.LayoutParams paramsActionBar = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(mCustomView, paramsActionBar);
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            // After setCustomView the inflated layout sits inside the support Toolbar; zeroing its
            // insets and padding removes the gap around the custom view.
            Toolbar parent = (Toolbar) mCustomView.getParent();
            // remove space around custom view
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Adapter over the activity's mFreeDictList and mFreeDictSelected; it keeps no rows of its
     * own, so the row count always matches mFreeDictList.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return mFreeDictList.size();
        }

        /**
         * Appends the dictionary together with an unchecked selection entry; always returns 0 and
         * does not notify the view.
         */
        public int addStarInfo(StarInfo obj) {
            mFreeDictList.add(obj);
            mFreeDictSelected.add(false);
            return 0;
        }

        /**
         * Empties both lists and notifies the view, so the ListView shows no rows until items are
         * added again.
         */
        public void clear() {
            mFreeDictList.clear();
            mFreeDictSelected.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns -1 when the dictionary isn't in the list, otherwise removes it from
         * mFreeDictList and returns 0.
         */
        public int removeStarInfo(StarInfo obj) {
            int index = mFreeDictList.indexOf(obj);
            if (index == -1) {
                return -1;
            } else {
                if (mFreeDictList.contains(obj)) {
                    mFreeDictList.remove(obj);
                }
                if (mFreeDictSelected.contains(obj)) {
                    mFreeDictSelected.remove(obj);
                }
                return 0;
            }
        }

        /**
         * Both return the position itself, not the StarInfo object.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its ViewHolder; listeners are attached only when a row is first
         * inflated and find the current row through holder.position, which is refreshed on every
         * call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.free_dictionary_list_item, null);
                holder.mContainer = (FrameLayout) convertView;
                holder.title = (TextView) convertView.findViewById(R.id.freedict_dictionary_name);
                holder.deleteBtn = (FrameLayout) convertView.findViewById(R.id.frameLayout_RemoveButton);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.backup_restore_list_checkbox);
                holder.fl_CheckBox = (FrameLayout) convertView.findViewById(R.id.frameLayout_CheckButton);
                // Child visibility is set fully only on first inflation; recycled rows only toggle
                // the delete button.
                if (mInEditMode) {
                    holder.fl_CheckBox.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.fl_CheckBox.setVisibility(View.VISIBLE);
                    holder.deleteBtn.setVisibility(View.GONE);
                }
                // Deletion asks for confirmation first; the positive button does the checks and
                // removal.
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View target) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FreeDictManagement.this)
                                .setMessage(R.string.Menu_sentence_AskDeleteFile).setCancelable(true);
                        alertDialog.setPositiveButton(R.string.Menu_action_Delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row's ViewHolder is the tag on the row root, which this walk
                                // expects to be exactly three parents above the delete button;
                                // changing the nesting in the row layout would break the lookup.
                                View parent = ((View)target.getParent().getParent().getParent() );
                                final ViewHolder tag = (ViewHolder) parent.getTag();
                                PPLog.debugLog(TAG, "tag = " + tag);
                                if (tag != null) {

                                    final int theposition = tag.position;
                                    final StarInfo obj = mFreeDictList.get(theposition);

                                    // Each block of Settings reads or writes is wrapped in its own
                                    // getInstance and releaseInstance pair.
                                    Settings.getInstance(FreeDictManagement.this,
                                            PreferenceManager.getDefaultSharedPreferences(FreeDictManagement.this));

                                    int iEngineSelection = mPreferenceInfoManager.getEngineMode();

                                    Settings.releaseInstance();

                                    // A dictionary counts as in use only if it is the one stored
                                    // as selected (name, file name and path, compared ignoring
                                    // case) and the engine mode is 5 for StarDict or 7 for
                                    // Lingoes; an in-use dictionary is kept.
                                    boolean dictUsingNow = false;
                                    if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
                                        Settings.getInstance(FreeDictManagement.this,
                                                PreferenceManager.getDefaultSharedPreferences(FreeDictManagement.this));
                                        String currentStarDictName = Settings.getSelectStarDictName(FreeDictManagement.this);
                                        String currentStarDictFileName = Settings.getSelectStarDictFileName(FreeDictManagement.this);
                                        String currentStarDictPathName = Settings.getSelectStarDictPath(FreeDictManagement.this);
                                        Settings.releaseInstance();

                                        if (obj.mStarDictFileName.equalsIgnoreCase(currentStarDictFileName) &&
                                                obj.mStarDictName.equalsIgnoreCase(currentStarDictName) &&
                                                obj.mStarDictPath.equalsIgnoreCase(currentStarDictPathName)) {

                                            // check if its stardict search engine running state
                                            if (iEngineSelection == 5) {
                                                dictUsingNow = true;
                                            } else {
                                                // The selected dictionary isn't being searched, so
                                                // the engine is closed and the stored selection is
                                                // cleared before its files are removed.
                                                mStarDict.close();
                                                dictUsingNow = false;
                                                // reset all Stardict preferences
                                                Settings.getInstance(FreeDictManagement.this,
                                                        PreferenceManager.getDefaultSharedPreferences(FreeDictManagement.this));

                                                Settings.setSelectStarDictName(FreeDictManagement.this, null);

                                                Settings.setSelectStarDictFileName(FreeDictManagement.this, null);

                                                Settings.setSelectStarDictPath(FreeDictManagement.this, null);

                                                Settings.releaseInstance();
                                            }
                                        }
                                        // Dictionaries that aren't the stored selection are
                                        // deleted directly without closing the engine.
                                        if (!dictUsingNow) {
                                            // delete the dictionary
                                            mStarDict.deleteDict(obj);
                                        }
                                    }else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
                                        Settings.getInstance(FreeDictManagement.this,
                                                PreferenceManager.getDefaultSharedPreferences(FreeDictManagement.this));
                                        String currentLingoesDictName = Settings.getSelectLingoesDictName(FreeDictManagement.this);
                                        String currentLingoesDictFileName = Settings.getSelectLingoesDictFileName(FreeDictManagement.this);
                                        String currentLingoesDictPathName = Settings.getSelectLingoesDictPath(FreeDictManagement.this);
                                        Settings.releaseInstance();

                                        // Same test as the StarDict branch, against the stored
                                        // Lingoes selection; a null stored value never equals the
                                        // dictionary's field, so such a dictionary is simply
                                        // deleted.
                                        if (obj.mStarDictFileName.equalsIgnoreCase(currentLingoesDictFileName) &&
                                                obj.mStarDictName.equalsIgnoreCase(currentLingoesDictName) &&
                                                obj.mStarDictPath.equalsIgnoreCase(currentLingoesDictPathName)) {

                                            // check if its lingoes search engine running state
                                            if (iEngineSelection == 7) {
                                                dictUsingNow = true;
                                            } else {
                                                mLingoesDict.close();
                                                dictUsingNow = false;
                                                // reset all Lingoes preferences
                                                Settings.getInstance(FreeDictManagement.this,
                                                        PreferenceManager.getDefaultSharedPreferences(FreeDictManagement.this));

                                                Settings.setSelectLingoesDictName(FreeDictManagement.this, null);

                                                Settings.setSelectLingoesDictFileName(FreeDictManagement.this, null);

                                                Settings.setSelectLingoesDictPath(FreeDictManagement.this, null);

                                                Settings.releaseInstance();
                                            }
                                        }
                                        if (!dictUsingNow) {
                                            // delete the dictionary
                                            mLingoesDict.deleteDict(obj);
                                        }
                                    }
                                    // After a delete the row leaves the list, and
                                    // updateUIStatusByDBCount leaves edit mode and shows the empty
                                    // layout when this was the last one.
                                    if (!dictUsingNow) {
                                        // update UI
                                        removeStarInfo(obj);
                                        mAdapter.notifyDataSetChanged();
                                        mListView.invalidateViews();
                                        updateUIStatusByDBCount();
                                    } else {
                                        String warningMessage = getResources().getString(R.string.Com_removing_dict_in_used);
                                        // The string resource uses a "%@" placeholder; turning it
                                        // into "%s" lets String.format put in the dictionary name.
                                        warningMessage = warningMessage.replace("%@", "%s");
                                        Toast.makeText(FreeDictManagement.this, String.format(warningMessage, obj.mStarDictName), Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });
                        // Cancel only closes the dialog; nothing is deleted.
                        alertDialog.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        return;
                    }

                });

                // Tapping a row's title toggles that row's selection and its checkbox and keeps
                // mCheckedCount in step.
                holder.title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Uses the same three-level parent walk as the delete button, so the title
                        // must sit at the same depth in the row layout.
                        View parent = ((View)view.getParent().getParent().getParent() );
                        final ViewHolder tag = (ViewHolder) parent.getTag();
                        PPLog.debugLog(TAG, "tag = " + tag);
                        if (tag != null) {
                            final int theposition = tag.position;
                            // Ignores taps on a row whose position is past the current list, as
                            // can happen after the list shrinks.
                            if (theposition >= mFreeDictSelected.size()) return;
                            final TextView mTextView = tag.title;
                            Boolean checked ;
                            // A null selection entry counts as unchecked.
                            if (mFreeDictSelected.get(theposition) != null)
                                checked = mFreeDictSelected.get(theposition);
                            else
                                checked = false;
                            // toggle the selection state
                            if (checked ==true){
                                tag.checkBox.setChecked(false);
                                PPLog.debugLog(TAG, "checked true position = " + theposition + " converted to false");
                                mFreeDictSelected.set(theposition, false);
                            }else{
                                tag.checkBox.setChecked(true);
                                PPLog.debugLog(TAG, "checked false position = " + theposition + " converted to true");
                                mFreeDictSelected.set(theposition, true);
                            }

                            checked = mFreeDictSelected.get(theposition);
                            PPLog.debugLog(TAG, "******** check result " + mFreeDictSelected.get(theposition));
                            // For example, two rows on and a third tapped on gives 3; tapping one
                            // off again gives 2.
                            if (checked) {
                                mCheckedCount++;
                            } else {
                                if(mCheckedCount > 0) {
                                    mCheckedCount--;
                                }
                            }

                            PPLog.debugLog(TAG, "******** checked = " + checked + " mCheckedCount = " + mCheckedCount) ;

                        }

                    }

                });
                // Storing the holder on the row root is what the parent walks in both listeners
                // rely on.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (mInEditMode) {
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteBtn.setVisibility(View.GONE);
                }
            }
            // Guards against drawing a position the list no longer has; only then are the name and
            // holder.position updated.
            if (position < mFreeDictList.size()) {
                String name = mFreeDictList.get(position).mStarDictName;
                holder.title.setText(name);
                holder.position = position;
            }
            return convertView;
        }

    }

    /**
     * Shows the progress dialog and imports every path on a new thread; results return through
     * handler, and the dialog's dismissal triggers the list refresh.
     */
    protected void importDictionaries(final String[] list, final Handler handler) {
        // A dialog already showing is dismissed first, which also fires its listener and rebuilds
        // the list.
        if (mPw.isShowing())
            mPw.dismiss();

        mPw.setMessage(getString(R.string.Sync_dictionary_importing));
        mPw.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper, so code called from it that creates a Handler
                // doesn't throw; the loop itself is never run.
                Looper.prepare();
                int leng = list.length;
                int import_count = 0;
                int result = 0;

                ArrayList<String> errorList = new ArrayList<>();

                String fullname = "";

                // fullname takes every array entry, even skipped ones, so after the loop it holds
                // the last element.
                for (int j = 0; j < leng; j++) {
                    fullname = list[j];

                    if (fullname == null || fullname.isEmpty())
                        continue;

                    // Counts only non-empty paths; if all are empty, no result message is sent.
                    import_count++;

                    String message = "";

                    if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
                        message = getString(R.string.import_stardict);
                    } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
                        message = getString(R.string.import_lingoesdict);
                    }

                    String fileName = "";
                    // The file name is the text after the last '/', or the whole string when there
                    // is none; failures are reported by this name.
                    int filePos = fullname.lastIndexOf("/");
                    if (filePos == -1) {
                        fileName = fullname;
                    } else {
                        fileName = fullname.substring(filePos + 1);
                    }

                    message += "\n" + fileName;
                    PPLog.debugLog(TAG, "******** prepare for StarDict = " + fullname);
                    String dbName = "";

                    if (mImportDatabaseType == IMPORT_STARDICT_DATABASE) {
                        // The database name is the path cut at the last ".tar"; for example
                        // "/sdcard/d/foo.tar.bz2" gives "/sdcard/d/foo", and a path without ".tar"
                        // is used whole. The Lingoes branch cuts at ".ld2" the same way.
                        int i = fullname.lastIndexOf(".tar");
                        if (i < 0) i = fullname.length();
                        dbName = fullname.substring(0, i);
                        PPLog.debugLog(TAG, "******** dbName = " + dbName);

                        filePos = fullname.lastIndexOf("/");
                        fileName = fullname.substring(filePos + 1, fullname.length());

                        result = mStarDict.importDicts(FreeDictManagement.this, fullname, dbName);
                    } else if (mImportDatabaseType == IMPORT_LINGOESDICT_DATABASE) {
                        int i = fullname.lastIndexOf(".ld2");
                        if (i < 0) i = fullname.length();
                        dbName = fullname.substring(0, i);
                        PPLog.debugLog(TAG, "******** dbName = " + dbName);

                        filePos = fullname.lastIndexOf("/");
                        fileName = fullname.substring(filePos + 1, fullname.length());

                        result = mLingoesDict.importDicts(FreeDictManagement.this, fullname, dbName);
                    }

                    // 0 is success and -1 means the dictionary already exists, which is turned
                    // into 0; -2, -3 and any other nonzero code fall through as failures.
                    if (result == 0) {
                        PPLog.debugLog(TAG, "******** import success");
                    } else if (result == -1) {
                        PPLog.debugLog(TAG, "******** db already Exist");
                        // an existing dictionary is not treated as a failure
                        result = 0;
                    } else if (result == -2) {
                        PPLog.debugLog(TAG, "******** import fail");
                    } else if (result == -3) {
                        PPLog.debugLog(TAG, "******** import confused params");
                    }

                    // Each failed file adds its name, so the error dialog can list several files
                    // from one batch.
                    if (result != 0) {
                        errorList.add(fileName);
                    }

                }
                // One message is sent per batch; ResultCode is the last processed file's result,
                // while errorList covers every file.
                if (import_count > 0 && handler != null) {
                    PPLog.debugLog(TAG, "******** send success message,  leng = " + leng + " import_count = " + import_count);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ResultCode", result);
                    bundle.putString("ImportFile", fullname);
                    bundle.putStringArrayList("errorList", errorList);
                    Message msg = null;
                    if (handler != null) {
                        msg = handler.obtainMessage();
                    }
                    msg.what = IMPORT_RESULT;
                    msg.setData(bundle);
                    if (handler != null) handler.sendMessage(msg);
                }

                // Dismissing here fires the onCreate dismiss listener, which rebuilds the list so
                // that new dictionaries appear.
                if (mPw.isShowing())
                    mPw.dismiss();
            }

        }).start();
    }


    /**
     * Accepts picker results for request codes 1010 and 9011 with RESULT_OK and starts an import;
     * every path still passes the result to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PPLog.debugLog(TAG, "onActivityResult");
        if ((requestCode == 1010 || requestCode == 9011) && resultCode == RESULT_OK) {
            Bundle bundle;
            String[] values = null;
            // Missing data or a missing FEResult ends handling without importing anything.
            if (data == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            if ((bundle = data.getExtras()) != null) {
                FEResult feResult = (FEResult) bundle.getSerializable("FERESULT");
                if (feResult == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                // The picker's full path list is preferred; only when it is null does the intent's
                // data URI supply a single path.
                values = feResult.mAllPath;
                if (values == null) {
                    Uri uri = data.getData();
                    PPLog.debugLog(TAG, "******** 1 uri = " + uri);
                    if (uri != null) {
                        String path = uri.getPath();
                        if (path != null) {
                            values = new String[1];
                            values[0] = path;
                        }
                    }
                }
                // An empty path array starts no import, so the progress dialog is not shown.
                if (values != null && values.length > 0) {
                    importDictionaries(values, mHandler);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back leaves edit mode first, matching the action-bar back button; only in browse mode does
     * it close the screen.
     */
    @Override
    public void onBackPressed() {
        // handle when user press back btn
        if (mInEditMode) {
            restoreBrowseMode();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Per-row view references; position is rewritten on every getView and read by the title and
     * delete listeners to find the row's list index.
     */
    static class ViewHolder {
        public CheckBox checkBox;
        public FrameLayout deleteBtn;
        public FrameLayout fl_CheckBox;
        public FrameLayout mContainer;
        public int position;
        public TextView title;
    }

}
