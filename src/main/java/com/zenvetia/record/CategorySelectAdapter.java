/*
 * Shows a list of categories as checkable rows in a RecyclerView and tracks which are selected in
 * a boolean array that runs parallel to the category list. The constructor edits the caller's
 * list: it removes the entry matching the first default category and records where the second,
 * exclusive one sits. Row taps post messages to a local Handler, which updates the array and
 * enforces the exclusivity rule. Callers read or set the selection through getSelectedItems and
 * setSelectedItems, and both work only because the constructor has already sized the array.
 */
package com.zenvetia.record;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class CategorySelectAdapter extends RecyclerView.Adapter{
    private static final String TAG = "20180604";

    public static final int SELECTED_ITEMS_CHANGED = 10000;
    public static final String KEY_SELECTED_ITEMS_CHANGED = "KeySelectedItemsChanged";
	
	Context mContext;
	ArrayList<CategoryField> mCategory;
	private String[] DefaultCategory = new String[2];
	// Position of the default "uncategorized" category, which is exclusive of all others; -1 if absent
    private int mIntExclusivePos = -1;

    private LayoutInflater mInflater;
    Handler mHandler;
    private Handler mLocalHandler;
	private CompoundButton.OnCheckedChangeListener mCheckChangeListener;
	private boolean[] mSelectedItem;
	/**
	 * Snapshot of the selection taken before the latest change, used to restore it when the
	 * exclusive row is unchecked; null when there is nothing to restore.
	 */
	private boolean[] mShadowSelectedItem = null;

    private static final int MSG_ITEM_CHECKED_CHANGE = 9000;

    private static final String KEY_CHANGED_VIEW = "KeyChangedView";
	private static final String KEY_CHANGED_STATUS = "KeyChangedStatus";
	
	public CategorySelectAdapter(Context context, ArrayList<CategoryField> category, Handler handler) {
        PPLog.debugLog(TAG, "CategorySelectAdapter.Constructor");
		mContext = context;
		mCategory = category;
        mInflater = LayoutInflater.from(context);
		mHandler = handler;
		// Built with the no-argument constructor, so it runs on the constructing thread's looper,
		// and each change is applied after the click callback that posted it returns.
		mLocalHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = (Bundle)msg.obj;
				if (msg.what == MSG_ITEM_CHECKED_CHANGE && bundle != null) {
					int whichView = bundle.getInt(KEY_CHANGED_VIEW);
					boolean bChecked = bundle.getBoolean(KEY_CHANGED_STATUS);
					// Example with rows A(0), exclusive U(1) and B(2), and A selected: tapping U
					// saves {A} and leaves {U}; tapping U again restores {A}.
					if (mIntExclusivePos != -1 && whichView != mIntExclusivePos) {
						mShadowSelectedItem = mSelectedItem.clone();
						mSelectedItem[whichView] = bChecked;

                        // Unchecking the last ordinary row re-selects the exclusive row, so once
                        // the exclusive row exists the selection is never left empty by a tap.
                        if (!bChecked) {
							boolean bEmpty = true;
							for (int i = 0; i < mSelectedItem.length; ++i) {
								if (mSelectedItem[i] == true) {
									bEmpty = false;
									break;
								}
							}
							if (bEmpty) {
								mSelectedItem[mIntExclusivePos] = true;
								notifyDataSetChanged();
							}
						} else {
							// Checking any ordinary row drops the exclusive row, and a refresh is
							// needed only when the exclusive row was actually set.
							if (mSelectedItem[mIntExclusivePos] == true) {
								mSelectedItem[mIntExclusivePos] = false;
								notifyDataSetChanged();
							}
						}
					} else if (mIntExclusivePos != -1 && whichView == mIntExclusivePos) {
						if (bChecked == true) {
							mShadowSelectedItem = mSelectedItem.clone();
							for (int i = 0; i < mSelectedItem.length; ++i) {
								mSelectedItem[i] = false;
							}
							mSelectedItem[whichView] = bChecked;
							notifyDataSetChanged();
						} else {
							// With no snapshot, the array keeps the exclusive row set and nothing
							// is refreshed.
							if (mShadowSelectedItem != null) {
								mSelectedItem = mShadowSelectedItem;
								mShadowSelectedItem = null;
								notifyDataSetChanged();
							}
						}
					} else {
						// No exclusive category, so the tap is a plain toggle; no refresh is
						// needed because the row already shows the new state.
						mSelectedItem[whichView] = bChecked;
					}
				}
			}
		};
		mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Message aMessage = mLocalHandler.obtainMessage(MSG_ITEM_CHECKED_CHANGE);
				Bundle b = new Bundle();
				b.putInt(KEY_CHANGED_VIEW, (Integer) buttonView.getTag());
				b.putBoolean(KEY_CHANGED_STATUS, isChecked);
				aMessage.obj = b;
				mLocalHandler.sendMessage(aMessage);
			}
		};
		initDefaultCategories();
	}

	/**
	 * Returns the checked categories in list order; the array and list must still have matching
	 * lengths, so the list must not grow after construction.
	 */
	public ArrayList<CategoryField> getSelectedItems() {
		ArrayList<CategoryField> selectedItem = new ArrayList<CategoryField>();
		for (int i = 0; i < mCategory.size(); ++i) {
			if (mSelectedItem[i]) {
				selectedItem.add(mCategory.get(i));
			}
		}
		
		return selectedItem;
	}
	
	/**
	 * Matches categories by UUID, ignoring case, and ignores entries absent from the list. It
	 * requests no refresh and leaves the snapshot untouched, so rows already on screen keep their
	 * old check state until the caller refreshes them.
	 */
	public void setSelectedItems(ArrayList<CategoryField> selectedItems) {
		for (int i = 0; i < mCategory.size(); ++i) {
			CategoryField category = mCategory.get(i);
			mSelectedItem[i] = false;
			for (int j = 0; j < selectedItems.size(); ++j) {
				CategoryField item = selectedItems.get(j);
				if (category.mCategoryUUID.equalsIgnoreCase(item.mCategoryUUID)) {
					mSelectedItem[i] = true;
					break;
				}
			}
		}
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int pos){
        PPLog.debugLog(TAG, "CategorySelectAdapter.onCreateViewHolder");
		View convertView = mInflater.inflate(R.layout.bookmark_category_select_layout, null);
		ViewHolder holder = new ViewHolder(convertView);
		return holder;
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PPLog.debugLog(TAG, "CategorySelectAdapter.onBindViewHolder, position = "+position);
        ViewHolder itemViewHolder = (ViewHolder)holder;
        // A default category gets its display title from Utility, and any other category, or one
        // with an empty title, falls back to its stored name.
        String categoryTitle = Utility.getDefaultCategoryDisplayTitle(mContext, mCategory.get(position).mCategoryUUID);
        if (categoryTitle == null || categoryTitle.isEmpty()) {
            categoryTitle = mCategory.get(position).mCategoryName;
        }
        itemViewHolder.category_title.setText(categoryTitle);
        // The position stored as the tag is how the click handler tells the Handler which array
        // slot to change.
        itemViewHolder.category_title.setTag(Integer.valueOf(position));
        itemViewHolder.RL_category_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row's RelativeLayout, so the checkable child is looked up inside it.
                View tempView = v.findViewById(R.id.category_checkedTextView1);
                if (tempView == null)
                    return;
                CheckedTextView ctv = (CheckedTextView) tempView;
                int viewId = ((Integer) ctv.getTag()).intValue();
                boolean bCurrentChecked = ctv.isChecked();
                Message aMessage = mLocalHandler.obtainMessage(MSG_ITEM_CHECKED_CHANGE);
                Bundle b = new Bundle();
                b.putInt(KEY_CHANGED_VIEW, viewId);
                // Posts the inverted state and then flips the view at once, so the row updates
                // visibly before the Handler applies the change.
                b.putBoolean(KEY_CHANGED_STATUS, !bCurrentChecked);
                aMessage.obj = b;
                mLocalHandler.sendMessage(aMessage);
                ctv.setChecked(!bCurrentChecked);
            }
        });
        // The state is set from the array on every bind so that a recycled row does not keep a
        // previous row's check mark.
        itemViewHolder.category_title.setSelected(mSelectedItem[position]);
        itemViewHolder.category_title.setChecked(mSelectedItem[position]);
    }

    @Override
    public long getItemId(int position) {
        PPLog.debugLog(TAG, "CategorySelectAdapter.getItemId, aPosition = "+position);
        // Ids equal positions, so an item's id changes whenever the removal in
        // initDefaultCategories shifts the list.
        return position;
    }

    @Override
    public int getItemCount() {
        PPLog.debugLog(TAG, "CategorySelectAdapter.getItemCount = "+mCategory.size());
        return mCategory.size();
    }

	public class ViewHolder extends RecyclerView.ViewHolder{
		public CheckedTextView category_title;
        public RelativeLayout RL_category_title;
		public ViewHolder(View itemView){
			super(itemView);
 			category_title = (CheckedTextView)itemView.findViewById(R.id.category_checkedTextView1);
			RL_category_title = (RelativeLayout)itemView.findViewById(R.id.rl_category_checkedTextView1);
		}
	}

	private void initDefaultCategories()
	{
        PPLog.debugLog(TAG, "CategorySelectAdapter.initDefaultCategories");
		for (int i = 0; i < 2; ++i) {
			// Resolves the localized name; a name is matched if it equals either this localized
			// string or the raw constant, ignoring case.
			String localStr = AccessPackageResources.getPackageString(mContext, "Com_category_"+Const.DEFAULT_CATEGORY[i]);
			if (i == 0) {
				for (int j = 0; j < mCategory.size(); ++j) {
					CategoryField category = mCategory.get(j); 
					String categoryName = category.mCategoryName;
					if (categoryName.equalsIgnoreCase(localStr) || 
							categoryName.equalsIgnoreCase(Const.DEFAULT_CATEGORY[i])) {
                        PPLog.debugLog(TAG, "拔除預設的\"全部\"類別");
						// Only the first match is removed; this happens before the exclusive
						// search, so mIntExclusivePos indexes the list after the removal.
						mCategory.remove(j);
						break;
					}
				}
			} else if (i == 1) {
				mIntExclusivePos = -1;
				for (int j = 0; j < mCategory.size(); ++j) {
					CategoryField category = mCategory.get(j); 
					String categoryName = category.mCategoryName;
					if (categoryName.equalsIgnoreCase(localStr) || 
							categoryName.equalsIgnoreCase(Const.DEFAULT_CATEGORY[i])) {
                        PPLog.debugLog(TAG, "標記預設的\"未分類\"類別");
						mIntExclusivePos = j;
						break;
					}
				}
			}
			if (localStr != null) {
				DefaultCategory[i] = localStr;
			} 
		}

		// Sized after the removal; every row starts unchecked, including the exclusive one.
		mSelectedItem = new boolean[mCategory.size()];
		for (int i = 0; i < mCategory.size(); ++i) {
			mSelectedItem[i] = false;
		}
	}

	public void scrollToFirstSelected(RecyclerView recyclerView){
		int i;
		for (i = 0; i < mSelectedItem.length; ++i) {
			if (mSelectedItem[i])
				break;
		}
		// No selected row leaves i at the array length, and then no scroll happens.
		if (i >= mSelectedItem.length)
			i = -1;
		if(i != -1)
			recyclerView.scrollToPosition(i);
	}
}
