/*
 * Backs an editable list of bookmark categories over a CategoryField list owned by the caller.
 * Each row shows a localized title for default categories or the stored name otherwise, and
 * default rows hide the delete button and ignore taps on the title. Delete posts a message
 * carrying the row position to the supplied Handler. Tapping a title opens a rename dialog that
 * validates the name as it is typed through a shared TextWatcher; on confirm, it renames the item
 * in place and saves it through the PPSQLite singleton.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class CategoryEditAdapter extends BaseAdapter {
	
	/**
	 * Holder for the row most recently bound in getView; it is reassigned on every call, so it is
	 * only meaningful during that call.
	 */
	ViewTag		mViewTag;
	
	Context		mContext;
	
	/**
	 * Shared with the caller: renames change its elements in place, while removal is left to
	 * whoever handles the delete message.
	 */
	ArrayList<CategoryField> mCategory;
	
	private LayoutInflater mInflater;
	
	/**
	 * May be null, in which case delete taps send nothing.
	 */
	private Handler mCategoryEditHandler = null;
	
    private PPSQLite mDbHelper=null;
	
	/**
	 * The dialog's views are kept in fields so the single TextWatcher instance can reach the edit
	 * field and prompt of whichever dialog is open.
	 */
	private EditText mEditText;
	
	private int mDefaultTextColor;
	
	private TextView mTextViewPrompt;
	
	/**
	 * Localized titles for the first two entries of Const.DEFAULT_CATEGORY; an entry stays null
	 * when no package string is found.
	 */
	private String[] DefaultCategory = new String[2];
	
	public CategoryEditAdapter(Context context, ArrayList<CategoryField> category, Handler handler) {
        
		mContext = context;
		mCategory = category;
		mInflater = LayoutInflater.from(context);
		mCategoryEditHandler = handler;
		
		mDbHelper = PPSQLite.getInstance(mContext);
		
		// Runs last because the lookup needs mContext to be set already.
		initDefaultCategories();
	}
	
	class ViewTag{
		
        TextView   categoryText;
        
        ImageButton deleteBtn;
        
        FrameLayout dragBtn;
        
        public ViewTag(TextView categoryText, ImageButton deleteBtn, FrameLayout dragBtn){
            this.categoryText = categoryText;
            this.deleteBtn = deleteBtn;
            this.dragBtn = dragBtn;
        }
    }

	@Override
	public int getCount() {
		return mCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategory.get(position);
	}
	
	private void initDefaultCategories() {
		
		String findKey;
		
		for (int i = 0; i < DefaultCategory.length; ++i) {
			
			// Builds a key from "Com_category_" plus the default category name and looks it up as
			// a package string.
			findKey = "Com_category_" + Const.DEFAULT_CATEGORY[i];
			
			String retKey = AccessPackageResources.getPackageString(mContext, findKey);
			
			if (retKey != null) {
				
				DefaultCategory[i] = retKey;
			
			}
		}
		
	}
	
	/**
	 * Compares stored names case-insensitively, so "Work" and "work" collide; the row being
	 * renamed is also in the list, so keeping its current name, in any case, counts as a
	 * duplicate.
	 */
	private boolean ExistingCategory(String categoryTitle) {
		
		for (CategoryField field : mCategory) {
			
			if (field.mCategoryName.equalsIgnoreCase(categoryTitle)) {
				
				return true;
				
			}
			
		}
		
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when no recycled view is given, and its holder is stored as
		// the view tag so later binds can reuse it.
		if (convertView == null) {
		
			convertView = mInflater.inflate(
					R.layout.bookmark_category_detail_layout, null);
			
			TextView categoryText = (TextView) convertView.findViewById(R.id.category_title);
            
            ImageButton delBtn = (ImageButton)convertView.findViewById(R.id.btn_remove_category);
            
            FrameLayout dragBtn = (FrameLayout)convertView.findViewById(R.id.fl_btn_setting_category);
            
            mViewTag = new ViewTag(categoryText, delBtn, dragBtn);
            convertView.setTag(mViewTag);
			
			
		} else {
			
			mViewTag = (ViewTag) convertView.getTag();
			
		}
		
		String title = mCategory.get(position).mCategoryUUID;
		
		
		String findKey = Utility.getDefaultCategoryDisplayTitle(mContext, 
				mCategory.get(position).mCategoryUUID);
		

		// When Utility gives no display title for the UUID, the user's stored name is shown
		// instead.
		if (findKey == null || findKey.isEmpty()) {

			title = mCategory.get(position).mCategoryName;
			
		}
		else {
		    
			title = findKey;
			
		}
		
		// category title

		mViewTag.categoryText.setText(title);
		mViewTag.categoryText.setOnClickListener(mClickAddNewCategory);
		
		// setOnClickListener above makes the view clickable, so this check must come after it to
		// turn clicking back off; as a result, default categories cannot be renamed.
		if (Utility.CheckDefaultCategories(mCategory.get(position).mCategoryUUID)) {
			
			mViewTag.categoryText.setClickable(false);
			
		}
		else {
			
			mViewTag.categoryText.setClickable(true);
			
		}
		
		// Position tags are read back by both click handlers, so they are set again on every bind
		// as recycled rows move.
		mViewTag.categoryText.setTag(position);
			
		// delete button
		
		if (Utility.CheckDefaultCategories(mCategory.get(position).mCategoryUUID)) {
			
			mViewTag.deleteBtn.setVisibility(View.INVISIBLE);
			
        }
        else
        {
        	
        	mViewTag.deleteBtn.setVisibility(View.VISIBLE);
        
        }
		
		mViewTag.deleteBtn.setTag(position);
		
		mViewTag.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends what = R.id.delet_category with the row position in arg1; this adapter
				// does not remove the item itself.
				Message msg = new Message();
			         
				msg.what = R.id.delet_category;
			         
			    msg.arg1 = (Integer) v.getTag();
			         
			    if (mCategoryEditHandler != null) {
			         
			    	mCategoryEditHandler.sendMessage(msg);
			        
			    }
				
			}
		});
		
	
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Opens a rename dialog filled with the stored name of the tapped row, using the index from
	 * the position tag set in getView.
	 */
	View.OnClickListener mClickAddNewCategory = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			final int index = (Integer) v.getTag();
			
			String categoryName = mCategory.get(index).mCategoryName;

			
			LayoutInflater factory = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout textEntryView = (LinearLayout) factory.inflate(
					R.layout.alert_add_user_category_layout, null);

			mTextViewPrompt = (TextView) textEntryView.findViewById(
					R.id.textView_prompt_for_user);

			mEditText = (EditText) textEntryView.findViewById(
					R.id.edittext_user_input);
			
			mEditText.setText(categoryName);

			mDefaultTextColor = mEditText.getCurrentTextColor();       

			// The watcher is attached for this dialog and detached in onDismiss, so the shared
			// instance is connected only while a dialog is open.
			mEditText.addTextChangedListener(mEditTextWatcher);
			
			AlertDialog mAddNewCategory = new AlertDialog.Builder(mContext)
					.setTitle(R.string.Menu_enter_new_category_name)
					.setView(textEntryView)
					.setOnDismissListener(
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									mEditText.removeTextChangedListener(
											mEditTextWatcher);
								}
							})
					.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(com.zenvetia.pencam.main.R.string.Com_confirm,
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The title is trimmed before validation, and an empty result
									// from isBookmarkCategoryNameValid means the name is valid.
									String categoryTitle = mEditText.getText().toString().trim();
									
									String result =
											Utility.isBookmarkCategoryNameValid(mContext, categoryTitle);

									boolean isNameValid = result.isEmpty();

									// There are three outcomes: a valid new name renames the row,
									// a valid duplicate shows the duplicate toast, and any invalid
									// name shows the invalid-name toast.
									if (isNameValid && !ExistingCategory(categoryTitle)) {

										CategoryField categoryField = mCategory.get(index);
										String categoryUUID = categoryField.mCategoryUUID;
										String categoryName = categoryTitle;
										
										// The same CategoryField object is changed and keeps its
										// UUID, so set stores back the same reference.
										categoryField.mCategoryName = categoryName;

										mCategory.set(index, categoryField);
										
										// The list refreshes before the database write, so without
										// a database helper the rename stays in memory only.
										notifyDataSetChanged();
									
										if(mDbHelper == null)
											return;
										
										// Update to database.
										mDbHelper.updateCategory(categoryField, true);

									} else if (isNameValid && ExistingCategory(categoryTitle)) {
										
										Toast.makeText(mContext, R.string.Menu_duplicate_category_detected,
												Toast.LENGTH_SHORT).show();
										
									} else {
									
										Toast.makeText(mContext, R.string.Menu_invalid_category_name_detected,
												Toast.LENGTH_SHORT).show();
										
									}
								}
							})
					.show();
		}

	};
	
	
	TextWatcher mEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {

			String strTemp = mEditText.getText().toString().trim();

			String result = Utility.isBookmarkCategoryNameValid(mContext, strTemp); 
			boolean isNameValid = result.isEmpty();

			// The prompt shows only for non-empty invalid text; an empty field hides it, yet
			// confirming empty text still gives the invalid-name toast if the validator rejects
			// it.
			if (strTemp.length() > 0 && !isNameValid) {

				mTextViewPrompt.setText(result);
				mTextViewPrompt.setVisibility(View.VISIBLE);

			} else {

				mTextViewPrompt.setText(result);
				mTextViewPrompt.setVisibility(View.INVISIBLE);

			}

		}

	};
	
}
