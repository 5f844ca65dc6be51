/*
 * Builds and drives a settings screen where the user picks one option from a short list of rows,
 * inside a SetNormal activity. The constructor looks up the fixed widgets in the activity's layout
 * and gives the activity to the title bar's go-back setup. showViewByType then creates two or
 * three SelectItem rows for a type code and inserts them into the first container. The click
 * setters, loading methods and setSelectedItem act only on rows that exist, so they take effect
 * only after showViewByType has run. Starting a load on one row clears the selected mark on the
 * others, and setSelectedItem maps a result code to a single selected row.
 */
package com.sohu.kan.views.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.user.SetNormal;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 *设置页面UI
 * 
 */
public class SetNormalView {

	 /**
	  * Hosting activity, used for view lookups, string resources and as the context for every
	  * SelectItem created here.
	  */
	 private SetNormal mContext;
	 private SohuhyTitleBar titleBar;
	 private LinearLayout mSelectItemContainer;
	 private RelativeLayout mSecondItemContainer;
	 private TextView mContentTips;
	 private TextView mContentTips2;
	 private SettingItem mSetItemBlock;
	 /**
	  * Option rows, each null until a case in showViewByType creates it; every later method
	  * depends on these nulls to skip rows the chosen type does not have.
	  */
	 private SelectItem mItemMe,mItemAllPeople,mItemMyFans,mItemICare;
	 
	 /**
	  * Views are looked up at once, so the activity must already have its content view; otherwise
	  * titleBar is null and initUi throws when it sets the go-back listener.
	  */
	 public SetNormalView(SetNormal act){
	    	this.mContext = act;
	    	initUi();
	    }

	    public void initUi(){
	    	titleBar=(SohuhyTitleBar) mContext.findViewById(R.id.base_header_bar);
	    	mSelectItemContainer = (LinearLayout)mContext.findViewById(R.id.select_first_items_container);
	    	mSecondItemContainer = (RelativeLayout)mContext.findViewById(R.id.select_second_items_container);
	    	mContentTips = (TextView)mContext.findViewById(R.id.content_tips);
	    	mContentTips2 = (TextView)mContext.findViewById(R.id.content_tips2);
	    	mSetItemBlock = (SettingItem)mContext.findViewById(R.id.setting_block_item);
	    	
	    	titleBar.setDefaultGoBackClickListener(mContext);
	    }
	    
	    /**
	     * Type codes: 201 and 206 build "all people" plus "me"; 202 and 207 build "all people"
	     * plus "only care people"; 203 builds "all people", "my fans" and "only care people". Only
	     * 202 and 203 also reveal the second container with the block row. For 203 the rows get
	     * ids setting_item1, setting_item2 and setting_item3 at container indices 0, 1 and 2. Any
	     * other code creates the all-people row but never adds it to the container.
	     */
	    public void showViewByType(int type){
	    	// Created for every type, even the default one, so setAllOnClick always finds a row
	    	// after this call.
	    	mItemAllPeople =  new SelectItem(mContext);
	    	mItemAllPeople.setId(R.id.setting_item1);
	        switch (type) {
	            case 201:
	                mItemAllPeople.setTitle(mContext.getString(R.string.all_people));
	                // A divider is made visible on every row except the last one added, separating
	                // stacked rows; in case 203 that is the first two rows.
	                mItemAllPeople.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemMe = new SelectItem(mContext);
	                mItemMe.setTitle(mContext.getString(R.string.me));
	                mItemMe.setId(R.id.setting_item2);
	                
	                // Explicit indices put the rows at the top of the container in this order.
	                mSelectItemContainer.addView(mItemAllPeople,0);
	                mSelectItemContainer.addView(mItemMe,1);
	                break;
	            case 202:
	                mItemAllPeople.setTitle(mContext.getString(R.string.all_people));
	                mItemAllPeople.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemICare = new SelectItem(mContext);
	                mItemICare.setTitle(mContext.getString(R.string.only_care_people));
	                mItemICare.setId(R.id.setting_item2);
	                
	                mSelectItemContainer.addView(mItemAllPeople,0);
	                mSelectItemContainer.addView(mItemICare,1);
	                
	                ViewUtils.show(mSecondItemContainer);
	                // The block row comes from the layout, so it exists for every type; this
	                // branch only makes it visible and labels it.
	                mSetItemBlock.setCategory("\u5df2\u5c4f\u853d\u7684\u4eba");
	                mSetItemBlock.  hideDivider();
	                break;
	            case 203:
	                mItemAllPeople.setTitle(mContext.getString(R.string.all_people));
	                mItemAllPeople.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemMyFans = new SelectItem(mContext);
	                mItemMyFans.setTitle(mContext.getString(R.string.my_fans));
	                mItemMyFans.setId(R.id.setting_item2);
	                mItemMyFans.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemICare = new SelectItem(mContext);
	                mItemICare.setTitle(mContext.getString(R.string.only_care_people));
	                mItemICare.setId(R.id.setting_item3);
	                
	                mSelectItemContainer.addView(mItemAllPeople,0);
	                mSelectItemContainer.addView(mItemMyFans,1);
	                mSelectItemContainer.addView(mItemICare,2);
	                
	                ViewUtils.show(mSecondItemContainer);
	                mSetItemBlock.setCategory("\u5df2\u5c4f\u853d\u7684\u4eba");
	                mSetItemBlock.hideDivider();
	                break;
	            case 206:
	                mItemAllPeople.setTitle(mContext.getString(R.string.all_people));
	                mItemAllPeople.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemMe = new SelectItem(mContext);
	                mItemMe.setTitle(mContext.getString(R.string.me));
	                mItemMe.setId(R.id.setting_item2);
	                
	                mSelectItemContainer.addView(mItemAllPeople,0);
	                mSelectItemContainer.addView(mItemMe,1);
	                break;
	            case 207:
	                mItemAllPeople.setTitle(mContext.getString(R.string.all_people));
	                mItemAllPeople.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	                
	                mItemICare = new SelectItem(mContext);
	                mItemICare.setTitle(mContext.getString(R.string.only_care_people));
	                mItemICare.setId(R.id.setting_item2);
	                
	                mSelectItemContainer.addView(mItemAllPeople,0);
	                mSelectItemContainer.addView(mItemICare,1);
	                break;
	            default:
	                break;
	        }
	    }
	    
	    /**
	     * Has no effect if called before showViewByType, because the row is still null.
	     */
	    public void setAllOnClick(View.OnClickListener click){
	    	if(mItemAllPeople != null)
	    	mItemAllPeople.setOnClickListener(click);
	    }
	    
	    /**
	     * Only types 202, 203 and 207 create this row; for the others the listener is dropped.
	     */
	    public void setICareOnClick(View.OnClickListener click){
	    	if(mItemICare != null)
	    	mItemICare.setOnClickListener(click);
	    }
	    
	    public void setMeBtnClick(View.OnClickListener click){
	    	if(mItemMe != null)
	    	mItemMe.setOnClickListener(click);
	    }
	    
	    public void setMyFansBtnClick(View.OnClickListener click){
	    	if(mItemMyFans != null)
	    	mItemMyFans.setOnClickListener(click);
	    }
	    
	    /**
	     * Unlike the option rows, mSetItemBlock is found in initUi, so this works before
	     * showViewByType, even for types that keep it hidden.
	     */
	    public void setBlockBtnClick(View.OnClickListener click){
	    	if(mSetItemBlock != null)
	    	mSetItemBlock.setOnItemClick(click);
	    }
	    
	    
	    /**
	     * With show true the all-people row shows its loading state and the other three lose their
	     * selected mark. With show false only the loading state ends and no row is re-selected, so
	     * a selection has to be set again, for example through setSelectedItem.
	     */
	    public void showAllLoading(boolean show){
			if(show){
				showLoading(mItemAllPeople, true);
				showSelected(mItemICare, false);
				showSelected(mItemMe, false);
				showSelected(mItemMyFans, false);
			}else{
				showLoading(mItemAllPeople, false);
			}
	    }
	    
	    /**
	     * Same pattern as showAllLoading, centred on the "only care people" row.
	     */
	    public void showICareLoading(boolean show){
			if(show){
				showLoading(mItemICare, true);
				showSelected(mItemAllPeople, false);
				showSelected(mItemMe, false);
				showSelected(mItemMyFans, false);
			}else{
				showLoading(mItemICare, false);
			}
	    }
	    
	    /**
	     * Same pattern as showAllLoading, centred on the "my fans" row.
	     */
	    public void showMyFansLoading(boolean show){
			if(show){
				showLoading(mItemMyFans, true);
				showSelected(mItemAllPeople, false);
				showSelected(mItemMe, false);
				showSelected(mItemICare, false);
			}else{
				showLoading(mItemMyFans, false);
			}
	    }
	    
	    
	    /**
	     * Same pattern as showAllLoading, centred on the "me" row.
	     */
	    public void showMeLoading(boolean show){
			if(show){
				showLoading(mItemMe, true);
				showSelected(mItemAllPeople, false);
				showSelected(mItemICare, false);
				showSelected(mItemMyFans, false);
			}else{
				showLoading(mItemMe, false);
			}
	    }
	    
	    
	    /**
	     * Result codes: 0 selects all people, 1 "only care people", 2 "me", 3 "my fans"; any other
	     * value leaves every row unchanged. For example, result 2 under type 201 selects the "me"
	     * row, while the null fans and care rows are skipped by showSelected.
	     */
	    public void setSelectedItem(int result){
	    	if(result == 0){
				showSelected(mItemAllPeople, true);
				showSelected(mItemMyFans, false);
				showSelected(mItemICare, false);
				showSelected(mItemMe, false);
			}else if(result == 1){
				showSelected(mItemAllPeople, false);
				showSelected(mItemMyFans, false);
				showSelected(mItemICare, true);
				showSelected(mItemMe, false);
			}else if(result == 2){
				showSelected(mItemAllPeople, false);
				showSelected(mItemMyFans, false);
				showSelected(mItemICare, false);
				showSelected(mItemMe, true);
			}else if(result == 3){
				showSelected(mItemAllPeople, false);
				showSelected(mItemMyFans, true);
				showSelected(mItemICare, false);
				showSelected(mItemMe, false);
			}
	    }
	    
	    public void setTitle(String title){
	    	titleBar.setTitle(title);
	    }
	    
	    
	    public void setContentTips(String tips){
	    	mContentTips.setText(tips);
	    }
	    
	    public void setContentTips2(String tips2){
	    	mContentTips2.setText(tips2);
	    }
	    
	    /**
	     * Null guard so callers can pass any row field whether or not the current type created it.
	     */
	    private void showLoading(SelectItem selectItem,boolean show){
        	if(selectItem == null){
        		return;
        	}
        	selectItem.showLoading(show);
        }
        private void showSelected(SelectItem selectItem,boolean show){
        	if(selectItem == null){
        		return;
        	}
        	selectItem.showSelected(show);
        }
	    
}
