/*
 * Lets the user pick categories for a set of bookmarks and returns the chosen category UUIDs to
 * the caller. onCreate reads the bookmark UUIDs from the intent and loads each bookmark. It
 * derives the starting selection from the bookmarks' tags, then builds the RecyclerView of
 * user-defined categories with that selection applied. The add button opens a dialog that
 * validates a name, stores a new category, rebuilds the list and selects the new entry. Confirm
 * joins the selected UUIDs into the result. mCurrentCategoryList and mAdapter are replaced on
 * every initial_RecyclerView call. mHandler must exist before that first call because the adapter
 * is given it.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class ChangeCategoryActivity extends AppCompatActivity {
    private static final String TAG = "20180604";
    /**
     * Intent extra key: the caller supplies a String[] of bookmark UUIDs under it; without it
     * onCreate finishes the activity.
     */
    public static final String KEY_CHANGE_BOOKMARK_CATEGORY_LIST = "要變更類別的書籤列表";
    /**
     * Result extra key: on RESULT_OK it holds the selected category UUIDs joined by commas.
     */
    public static final String KEY_FINAL_CATEGORIES_UUIDS_STRING = "最終的書籤類別字串";
    private PPSQLite mDbHelper = null;
    /**
     * Id of the category named DEFAULT_CATEGORY[1], resolved once in onCreate.
     */
    private String unfiledUUID = "";
    /**
     * Fallback selection used for untagged bookmarks and for mixed multi-bookmark selections.
     */
    private CategoryField defUnfiledCategory;
    private RecyclerView mLv = null;
    private CategorySelectAdapter mAdapter = null;
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Filled once by buildLocalSelectedBookmarkList; its size decides whether a mixed selection
     * collapses to the fallback.
     */
    private ArrayList<DictWordField> mBookmarksList;
    /**
     * Reloaded from Settings by each initial_RecyclerView call; ExistingCategory and the new
     * category's order both read it.
     */
    private ArrayList<CategoryField> mCurrentCategoryList = null;
    //進度條
    private ProgressDialog mProgressdialog;
    // 處理執行緒訊息用
    private Handler mHandler;
    private int mDefaultTextColor;
    /**
     * mEditText and mTextViewPrompt point at the views of the most recently opened add dialog;
     * each click on the add button rebinds them.
     */
    private EditText mEditText;
    private TextView mTextViewPrompt;



    // 回到主頁面
    View.OnClickListener mClickReturnPreviousPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PPLog.releaseLog(TAG, "Return Previous Page");
            PPLog.releaseLog(TAG, "Return Previous Page Leave");

            ChangeCategoryActivity.this.finish();
        }
    };

    /**
     * Watcher for edittext changed event.
     */
    TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            PPLog.debugLog(TAG, "beforeTextChanged Called, s = " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            PPLog.debugLog(TAG, "onTextChanged Called, s = " + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            PPLog.debugLog(TAG, "afterTextChanged Called, s = " + s.toString());
            // Reads the bound EditText and trims it, so leading and trailing spaces never affect
            // validation.
            String text = mEditText.getText().toString().trim();
            PPLog.debugLog(TAG, "afterTextChanged Called, text = " + text);
            String warning_text = "";
            boolean isValid = true;

            // The helper returns an empty string for a valid name and a warning message otherwise,
            // so validity is derived from emptiness.
            warning_text = Utility.isBookmarkCategoryNameValid(ChangeCategoryActivity.this, text);
            isValid = warning_text.isEmpty();

            // An empty field never shows the warning, even if the helper rejects it. INVISIBLE
            // rather than GONE keeps the prompt's space, so the dialog does not resize while
            // typing.
            if (text.length() > 0 && !isValid) {
                mTextViewPrompt.setText(warning_text);
                mTextViewPrompt.setVisibility(View.VISIBLE);
            } else {
                mTextViewPrompt.setText(warning_text);
                mTextViewPrompt.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Add new category.
     */
    View.OnClickListener mClickAddNewCategory = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PPLog.releaseLog(TAG, "Click Add New Category");

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // A fresh layout is inflated per click. The shared watcher is attached here and
            // detached on dismiss, so it is registered on only one EditText at a time.
            LinearLayout textEntryView = (LinearLayout) inflater.inflate(
                    R.layout.alert_add_user_category_layout, null);
            mTextViewPrompt = textEntryView.findViewById(R.id.textView_prompt_for_user);

            mEditText = textEntryView.findViewById(R.id.edittext_user_input);
            mDefaultTextColor = mEditText.getCurrentTextColor();
            mEditText.addTextChangedListener(mEditTextWatcher);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangeCategoryActivity.this)
                    .setTitle(R.string.Menu_enter_new_category_name)
                    .setView(textEntryView)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mEditText.removeTextChangedListener(mEditTextWatcher);
                        }
                    })
                    .setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })

                    .setPositiveButton(R.string.Menu_add_new_category, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Validation is repeated on confirm because the positive button stays
                            // enabled whatever the prompt shows.
                            String new_category_name = mEditText.getText().toString().trim();
                            boolean isValid = true;
                            String warning_text = Utility.isBookmarkCategoryNameValid(ChangeCategoryActivity.this, new_category_name);
                            isValid = warning_text.isEmpty();

                            // Only a valid name that matches no existing or default category is
                            // stored; a valid duplicate gets its own toast, and anything else gets
                            // the invalid-name toast.
                            if (isValid && !ExistingCategory(new_category_name)) {
                                // 將所有的屬性設定都到自定類別裏
                                CategoryField c = new CategoryField();
                                c.mCategoryUUID = Utility.ConfirmedUniqueID(ChangeCategoryActivity.this, null, "tbBookMarkCategories");
                                c.mCategoryName = new_category_name;
                                // The new category goes to the end of the order: with 3 categories
                                // listed it gets order 3.
                                c.mCategoryOrder = mCurrentCategoryList.size();
                                c.mCategoryModifyTime = Utility.getStandardTimeFormat();

                                // 把類別名稱加到 DB 裡面去
                                mDbHelper.addCategory(c, true);

                                // The selection is captured from the current adapter before
                                // initial_RecyclerView replaces mAdapter, then reapplied to the
                                // new one.
                                ArrayList<CategoryField> selectedCategories = mAdapter.getSelectedItems();
                                // A selection holding only the fallback category is replaced by
                                // the new one. For example, [fallback] becomes [new], while [A,
                                // fallback] becomes [A, fallback, new].
                                if(selectedCategories.size() == 1 && selectedCategories.get(0).mCategoryUUID.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID)){
                                    selectedCategories.remove(0);
                                }
                                selectedCategories.add(c);
                                // Rebuilding reloads mCurrentCategoryList from Settings so the
                                // stored category appears in the list.
                                initial_RecyclerView();
                                mAdapter.setSelectedItems(selectedCategories);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.scrollToFirstSelected(mLv);
                            } else if (isValid && ExistingCategory(new_category_name)) {
                                Toast.makeText(ChangeCategoryActivity.this, R.string.Menu_duplicate_category_detected, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChangeCategoryActivity.this, R.string.Menu_invalid_category_name_detected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            alertDialogBuilder.show();

            PPLog.releaseLog(TAG, "Click Add New Category Leave");
        }
    };

    // 判斷此類別名稱是否已存在
    private boolean ExistingCategory(String categoryName) {
        // Name matching is case-insensitive: "Work" matches an existing "work". The default
        // category names are also reserved through Utility.IsDefaultCategory.
        PPLog.releaseLog(TAG, "ExistingCategory");
        for (CategoryField category : mCurrentCategoryList) {
            if (category.mCategoryName.equalsIgnoreCase(categoryName)) {
                PPLog.releaseLog(TAG, "ExistingCategory Leave 1");
                return true;
            }
        }

        if (Utility.IsDefaultCategory(ChangeCategoryActivity.this, categoryName)) {
            PPLog.releaseLog(TAG, "ExistingCategory Leave 2");
            return true;
        }

        PPLog.releaseLog(TAG, "ExistingCategory Leave 3");
        return false;
    }

    /**
     * 設定 ActionBar 自定義內容
     */
    private void setActionbar(int ActionBarId) {
        // Inflates the custom action bar layout, wires its back, confirm and add buttons, and
        // installs it as the support action bar's custom view.
        final RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(ActionBarId, null);

        final LinearLayout lnrClickArea = v.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
        if (lnrClickArea != null) {
            lnrClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeCategoryActivity.this.finish();
                }
            });
        }

        // setOnClickListener keeps only the last listener set on a view, so on this area the
        // listener set here replaces the one set just above.
        LinearLayout bt = v.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
        bt.setOnClickListener(mClickReturnPreviousPage);

        FrameLayout fl_Confirm = v.findViewById(R.id.fl_btn_change_categories_confirm);
        fl_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 18 shows the progress dialog before the result is built.
                mHandler.sendEmptyMessage(18);
                ArrayList<CategoryField> selectedItems = mAdapter.getSelectedItems();

                // checkValue 1 marks an empty selection. The 1000 ms delay keeps the toast and
                // progress dialog up before finishing; a non-empty selection finishes with no
                // delay.
                int checkValue = -1;
                int delay = 0;
                String categoriesResult = "";
                if (selectedItems.size() < 1) {
                    delay = 1000;
                    checkValue = 1;
                    Toast.makeText(ChangeCategoryActivity.this, R.string.Com_no_category_selected, Toast.LENGTH_SHORT).show();
                }else{
                    // The UUIDs are comma-joined in adapter order: a selection of A then B gives
                    // "A,B".
                    for (CategoryField category : selectedItems) {
                        if(!categoriesResult.isEmpty()){
                            categoriesResult += ",";
                        }
                        categoriesResult += category.mCategoryUUID;
                    }
                }

                final int finalCheckValue =  checkValue;
                final String finalCategoriesResult = categoriesResult;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Message 19 dismisses the progress dialog before the result is set and
                        // the activity finishes.
                        mHandler.sendEmptyMessage(19);
                        if(finalCheckValue > 0){
                            setResult(RESULT_CANCELED, null);
                        }else{
                            // 修改類別成功後，回傳類別的最終UUID清單
                            Intent passIntent = new Intent();
                            passIntent.putExtra(KEY_FINAL_CATEGORIES_UUIDS_STRING, finalCategoriesResult);
                            setResult(RESULT_OK, passIntent);
                        }
                        ChangeCategoryActivity.this.finish();
                    }
                }, delay);
            }
        });

        FrameLayout changeCategory = v.findViewById(R.id.fl_btn_add_category);
        changeCategory.setOnClickListener(mClickAddNewCategory);

        ActionBar supportActionBar = getSupportActionBar();
        // When the theme provides no action bar, the custom view is inflated and wired but never
        // shown.
        if (supportActionBar != null) {
            supportActionBar.setCustomView(v,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            supportActionBar.setIcon(new ColorDrawable(0));
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);

            // The code expects the custom view's parent to be the support Toolbar. Zeroing its
            // insets and padding lets the custom view span the full width.
            Toolbar parent = (Toolbar) v.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs MyExceptionHandler as the default uncaught exception handler for all threads
        // each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        setContentView(R.layout.bookmark_change_category_layout);

        // 存取 Bookmark 表格
        mDbHelper = PPSQLite.getInstance(this);
        // Looks up the id by category name, then loads the full row used as the fallback
        // selection.
        unfiledUUID = Utility.getDefaultCategoryIDByName(this, com.zenvetia.wddatabaseaar.Const.DEFAULT_CATEGORY[1]);
        defUnfiledCategory = mDbHelper.getCategory(unfiledUUID);
        mLv = findViewById(R.id.change_bookmarks_categories_RecyclerView);

        // Builds a non-cancelable spinner, shown and hidden only through mHandler messages 18 and
        // 19.
        if (mProgressdialog == null) {
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCancelable(false);
            mProgressdialog.setMessage(getResources().getString(R.string.Com_load_message));
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }


        // 處理執行緒訊息所用
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 18:
                        // 顯示進度條
                        if (mProgressdialog != null && !mProgressdialog.isShowing()) {
                            mProgressdialog.show();
                        }
                        break;
                    case 19:
                        // 關閉進度條
                        if (mProgressdialog != null && mProgressdialog.isShowing()) {
                            mProgressdialog.dismiss();
                        }
                        break;

                    // Messages whose what equals R.id.delet_category are received but deliberately
                    // ignored on this screen.
                    case R.id.delet_category:
                        // 此頁面不處理刪除類別
                        break;

                    default:
                        PPLog.debugLog(TAG, "這是甚麼訊息? " + msg.what);
                        PPLog.debugLog(TAG, "目前沒有預期要收到訊息");
                        break;
                }
            }
        };

        Intent intent = getIntent();
        // With no intent or no UUID extra, finish() only requests closing, so setActionbar below
        // still runs.
        if (intent != null) {
            String[] bookmarkUUIDList;

            bookmarkUUIDList = intent.getStringArrayExtra(KEY_CHANGE_BOOKMARK_CATEGORY_LIST);
            if (bookmarkUUIDList != null) {
                // Order matters here. The bookmark list must exist before the category list is
                // derived from it. initial_RecyclerView must create mAdapter before the selection
                // is applied.
                buildLocalSelectedBookmarkList(bookmarkUUIDList);


                ArrayList<CategoryField> selectedCategories = new ArrayList<>();
                buildLocalSelectedCategoryList(selectedCategories);
                initial_RecyclerView();
                mAdapter.setSelectedItems(selectedCategories);
                mAdapter.notifyDataSetChanged();
                mAdapter.scrollToFirstSelected(mLv);
            } else {
                finish();
            }
        } else {
            finish();
        }

        // 設定actionbar
        setActionbar(R.layout.change_category_activity_actionbar);
    }

    /**
     * Collects the union of every bookmark's tag category ids, with UUIDs compared
     * case-insensitively so duplicates are dropped. Each untagged bookmark contributes the
     * fallback category.
     */
    private void buildLocalSelectedCategoryList(ArrayList<CategoryField> selectedCategories) {
        for (int i = 0; i < mBookmarksList.size(); i++) {
            DictWordField bookmarkField = mBookmarksList.get(i);
            // split always returns at least one element, even for an empty mTags, so an empty
            // mTags is checked directly to reach the else branch below.
            String[] tagsList = bookmarkField.mTags.split(",");

            // A non-empty tag string is treated as comma-separated category UUIDs, each loaded
            // from the database.
            if (!bookmarkField.mTags.isEmpty() && tagsList != null && tagsList.length > 0) {
                for (String ID : tagsList) {
                    CategoryField c = mDbHelper.getCategory(ID);
                    boolean existing = false;
                    for (CategoryField category : selectedCategories) {
                        if (category.mCategoryUUID.equalsIgnoreCase(c.mCategoryUUID)) {
                            existing = true;
                            break;
                        }
                    }

                    if (!existing) {
                        selectedCategories.add(c);
                    }
                }
            } else {
                boolean existing = false;
                for (CategoryField category : selectedCategories) {
                    if (category.mCategoryUUID.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID)) {
                        existing = true;
                        break;
                    }
                }

                if (!existing) {
                    selectedCategories.add(defUnfiledCategory);
                }
            }
        }

        PPLog.debugLog(TAG, "選取的書籤的類別數量: " + selectedCategories.size());
        // With several bookmarks, any union larger than one collapses to just the fallback. Tags
        // "A" and "A,B" give [A, B], which becomes [fallback]. Two bookmarks both tagged "A" keep
        // [A]. A single bookmark tagged "A,B" keeps [A, B].
        if (mBookmarksList.size() != 1) {
            if (selectedCategories.size() > 1) {
                selectedCategories.clear();
                selectedCategories.add(defUnfiledCategory);
            }
        }
    }

    /**
     * One database lookup per UUID, kept in the given order; a repeated UUID adds the bookmark
     * twice.
     */
    private void buildLocalSelectedBookmarkList(String[] bookmarkUUIDList) {
        mBookmarksList = new ArrayList<>();
        for (String UUID : bookmarkUUIDList) {
            DictWordField bookmark = mDbHelper.queryBookMarkByUUID(UUID);
            mBookmarksList.add(bookmark);
        }

        PPLog.debugLog(TAG, "選取的書籤數量: " + mBookmarksList.size());
    }


    private void initial_RecyclerView() {
        // restoreUserDefinedCategory is called between getInstance and releaseInstance, and the
        // list it returns becomes mCurrentCategoryList.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentCategoryList = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();

        // A new adapter and layout manager are created on every call. The adapter receives
        // mHandler so it can post messages to this activity.
        mAdapter = new CategorySelectAdapter(this, mCurrentCategoryList, mHandler);
        mLayoutManager = new LinearLayoutManager(this);
        mLv.setLayoutManager(mLayoutManager);

        // 这里用线性显示 类似于list view
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(mLv.getContext(), mLayoutManager.getOrientation());

        mLv.addItemDecoration(verticalDecoration);
        mLv.setAdapter(mAdapter);
        mLv.setItemAnimator(new DefaultItemAnimator());
        mLv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                PPLog.debugLog(TAG, "ViewRecycled. holder = " + holder);
            }
        });

        // Clicks on the RecyclerView itself are only logged; item selection is handled by the
        // adapter.
        mLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PPLog.debugLog(TAG, "onClick, v = " + v);
            }
        });

        // 更新清單
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper = null;
    }


    /**
     * 作返回鍵功能
     */
    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED explicitly before the default back handling finishes the activity.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
