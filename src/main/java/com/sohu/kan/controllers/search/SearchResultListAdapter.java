/*
 * Lists user search results by handing each row to SearchResultUserListItemViewHolder. That holder
 * inflates the row, stores itself as the row's tag and binds the SearchUser at that position.
 * getCount and getView read the public topFeedList directly, and isSuggestion is pushed into the
 * holder on each bind. notifyByKeywordAndIndex stores a keyword and an index in static fields
 * shared by every instance and then refreshes the list; getKeyword reads them back by tag.
 */
package com.sohu.kan.controllers.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.search.view.SearchResultUserListItemViewHolder;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Rows come straight from this list, so any caller that changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	public ArrayList<SearchUser> topFeedList = new ArrayList<SearchUser>();

	public SearchResultListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return CollectionUtils.size(topFeedList);
	}

    public boolean isSuggestion;
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		SearchResultUserListItemViewHolder holder = null;

		// A new holder inflates its own layout without using convertView. A reused row gets its
		// holder back from the tag that findView set.
		if (convertView == null) {
			holder = new SearchResultUserListItemViewHolder(mContext);
			holder.findView(pos, convertView, parent);

		} else {
			holder = (SearchResultUserListItemViewHolder) convertView.getTag();
		}
		final SearchUser feedComment = topFeedList.get(pos);
        // The holder's row click handler reads this flag when tapped, so it is refreshed on every
        // bind, including for reused holders.
        holder.setIsSuggestion(isSuggestion);
		holder.setView(feedComment,pos);
		return holder.layout;
	}

	 /**
	  * These are static, so the last keyword and index set by any adapter instance are visible to
	  * all of them, and getKeyword can read them without an instance.
	  */
	 private static String keyword;
	 private static String index;
	 /**
	  * Returns null for an empty list. It also returns null when CollectionUtils.getLast throws,
	  * after printing the stack trace.
	  */
	 public SearchUser getLastSearchUser() {
	 SearchUser suser;
         if(topFeedList.size() == 0){
             suser = null;
         }else{
             try {
                 suser = CollectionUtils.getLast(topFeedList);
             } catch (Exception e) {
                 suser = null;
                 e.printStackTrace();
             }
         }

         return suser;
	 }
	 
	 public void notifyByKeywordAndIndex(String keyword, String index) {
		 SearchResultListAdapter.keyword = keyword;
		 SearchResultListAdapter.index = index;
		 this.notifyDataSetChanged();
	 }
	 
	 /**
	  * @param tag 
	  * 1 for the keyword, 2 for the index
	  */
	 public static String getKeyword(int tag){
	 	String keyword = null;
	 	// Any tag other than 1 or 2 matches no case and returns null.
	 	switch(tag){
	 	case 1:
	 		keyword = SearchResultListAdapter.keyword;
	 		break;
	 	case 2:
	 		keyword = SearchResultListAdapter.index;
	 		break;
	 	}
	 	return keyword;
	 }

    public void setIsSuggestion(boolean isSuggestion) {
        this.isSuggestion = isSuggestion;
    }

}
