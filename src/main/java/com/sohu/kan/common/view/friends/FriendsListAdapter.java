/*
 * Feeds a ListView of chat friends grouped under section headers, optionally led by one
 * select-group row and ended by a blank footer row. The constructor sorts the caller's list in
 * place, moves friends whose pinyin starts with a non-letter to the end, and builds a
 * FriendsSectionIndexer over that same order, so indexer positions count friends only. getCount
 * and getItemViewType add the extra rows, and getView turns an adapter position back into a friend
 * index before binding a FriendItemViewHolder. Taps on either row type go to the listener given to
 * setLitener, which has to be set before a row is tapped.
 */
package com.sohu.kan.common.view.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.contactlist.ContactItemComparator;
import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.friends.OnSelectOneGroupItemClickListener;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.snsbridge.StringUtils;

import java.util.Collections;
import java.util.List;

public class FriendsListAdapter extends ArrayAdapter<ChatFriendBean> implements
		FriendsIndexScroller.ContactsSectionIndexerFacatoy{

	protected Context mContext;
	private OnSelectOneGroupItemClickListener mOnSelectOneGroupItemClickListener;
	private LayoutInflater inflater;
    private boolean inSearchMode = false;
    private FriendsSectionIndexer contactsSectionIndexer = null;
    private static final int VIEW_TYPE_MAX = 3;
    private static final int VIEW_TYPE_FOOTER = 2;
    private FriendsDataManager mFriendsDataManager = FriendsDataManager.getInstance();
    /**
     * Read once from FriendsDataManager in the constructor; the value 3011 adds the select-group
     * row at position 0 and shifts every friend row down by one.
     */
    private int forwordType;
    /**
     * Number of friends as of the last setListLength call; showSectionViewIfFirstItem compares
     * against it to find the last friend, so it follows list changes only when setListLength is
     * called again.
     */
    private int listLength;
    private int resLayoutId;
    /**
     * Set by setFinish; with at least 5 friends it adds the footer row.
     */
    private boolean isFinish;
	public FriendsListAdapter(Context _context, int _resource,
			List<ChatFriendBean> _items) {
		super(_context, _resource, _items);
		resLayoutId=_resource;
		mContext = _context;
        inflater = LayoutInflater.from(mContext);
		forwordType = mFriendsDataManager.getForwordType();
		// Sorts the caller's list in place; ArrayAdapter keeps this same list as its data, so the
		// adapter, the stored length and the indexer built below all see this order.
		Collections.sort(_items, new ContactItemComparator());
		resetList(_items);
       setListLength(_items);
		this.setContactsSectionIndexer(new FriendsSectionIndexer(_items));
	}
	public void setLitener(OnSelectOneGroupItemClickListener mOnSelectOneGroupItemClickListener) {
		this.mOnSelectOneGroupItemClickListener = mOnSelectOneGroupItemClickListener;
	}
	public void setListLength(List<ChatFriendBean> items){
		listLength=items.size();
	}

	private int getListLength(){
	   return listLength;
   }
	/**
	 * Moves each friend whose pinyin starts with something other than an ASCII letter to the end,
	 * keeping the relative order of both groups; entries with empty pinyin stay put. i only
	 * advances when the entry stays, and shrinking s stops moved entries from being visited again.
	 * For pinyin 1x, b, #c: 1x moves (b, #c, 1x; s=2), b stays (i=1), #c moves (b, 1x, #c; s=1)
	 * and the loop ends.
	 */
	public void resetList(List<ChatFriendBean> _items){
	try{
			int s=_items.size();
		for (int i=0;i<s;){
			ChatFriendBean item=_items.get(i);
			if (!StringUtils.isEmpty(item.userPinyin)) {
				char itemChar = item.userPinyin.charAt(0);
				if ((itemChar < 'a' || itemChar > 'z') && (itemChar < 'A' || itemChar > 'Z')){
					_items.remove(i);
					_items.add(item);
					s--;
				}else {
					i++;
				}
			}else {
				i++;
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	/**
	 * notifyDataSetChanged makes the ListView call getCount again, so the footer row appears or
	 * disappears at once.
	 */
	public void setFinish(boolean finish) {
		isFinish = finish;
		notifyDataSetChanged();
	}


	/**
	 * ListView requires every value from getItemViewType to be below this count. The types used
	 * are 0, 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_MAX;
	}

	@Override
	public int getItemViewType(int position) {
		int type = FriendItemViewHolder.VIEW_TYPE;

		// The select-group check comes first, so position 0 is never the footer.
		if(forwordType == 3011 &&position == 0){
			type = SelectOneGroupViewHolder.ITEM_SELECT_GROUP;
		} else if (hasFooter() && position == getCount() - 1) {
			type = VIEW_TYPE_FOOTER;
		}
		return type;
	}
	/** A finished list of at least 5 friends ends with one footer row. */
	private boolean hasFooter() {
		return isFinish && super.getCount() >= 5;
	}

	@Override
	public int getCount() {
		// Example: 10 friends, forwordType 3011 and finished give 12 rows: select-group at 0,
		// friends at 1 to 10, footer at 11. With fewer than 5 friends no footer is counted.
		if(forwordType == 3011){
			if (hasFooter()){
				return super.getCount() + 2 ;
			}
			return super.getCount() + 1;
		}
		if (hasFooter()){
			return super.getCount() + 1 ;
		}
		return super.getCount();



	}

	/**
	 * position is the friend index, not the adapter position. The header shows only on the first
	 * friend of a section; an empty or RECENT title becomes the recently-contacted string and
	 * OTHER becomes the other-user string. In search mode the header is hidden and the divider is
	 * not touched.
	 */
	public void showSectionViewIfFirstItem(FriendItemViewHolder holder,
			ContactItemInterface item, int position) {
		if (inSearchMode) {
			holder.tvSectionLetter.setVisibility(View.GONE);
			return;
		} else {

			boolean needShowSection = this.contactsSectionIndexer
					.isFirstItemInSection(position);
			if (needShowSection) {
				String sectionTitle = this.contactsSectionIndexer
						.getSectionTitle(item.getItemForIndex());
				if (StringUtils.isEmpty(sectionTitle)
						|| (!StringUtils.isEmpty(sectionTitle) && sectionTitle
								.equals(ContactsSectionIndexer.RECENT))) {
					sectionTitle = mContext
							.getString(R.string.recently_contact_user);
				} else if (!StringUtils.isEmpty(sectionTitle)
						&& sectionTitle.equals(ContactsSectionIndexer.OTHER)) {
					sectionTitle = mContext.getString(R.string.other_user);
				}
				holder.tvSectionLetter.setText(sectionTitle);
				holder.tvSectionLetter.setVisibility(View.VISIBLE);
			} else {
				holder.tvSectionLetter.setVisibility(View.GONE);
			}

			// True when the next friend opens a new section.
			boolean isFeedItemDividerLongVisible = this.contactsSectionIndexer
					.nextIsFirstItemInSection(position);

			// the divider is hidden on the last item and before a new section
			boolean hideFeedItemDivider = (position == getListLength() - 1)
					|| isFeedItemDividerLongVisible;

			if (hideFeedItemDivider) {
				holder.feedItemDivider.setVisibility(View.GONE);
			} else {
				holder.feedItemDivider.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int viewType = getItemViewType(position);
		if (viewType == VIEW_TYPE_FOOTER) {
			// The footer is a bare View with no holder; ListView recycles by view type, so a
			// convertView here is always a footer view.
			return convertView != null ? convertView : new View(mContext);
		}
		if (viewType == SelectOneGroupViewHolder.ITEM_SELECT_GROUP) {
			if (convertView == null) {
				SelectOneGroupViewHolder holder = new SelectOneGroupViewHolder(
						mContext).findViews();
				convertView = holder.layout;
				convertView.setTag(holder);
			}
			// The holder comes back from the tag, so a recycled row reuses the views it already
			// found.
			SelectOneGroupViewHolder holder = (SelectOneGroupViewHolder) convertView.getTag();
			holder.onRefresh(position);
			view = holder.layout;

		} else {
			if(forwordType==3011) {
				// Adapter position 0 is the select-group row, so the friend index is position
				// minus one; the indexer gets that friend index, while setViews keeps the adapter
				// position for onClick.
				ChatFriendBean item = getItem(position - 1);
				if (convertView == null) {
					FriendItemViewHolder holder = new FriendItemViewHolder(mContext).findViews();
					convertView = holder.layout;
					convertView.setTag(holder);
				}
				FriendItemViewHolder holder = (FriendItemViewHolder) convertView.getTag();
				showSectionViewIfFirstItem(holder, item, position - 1);
				holder.setViews(position, item);
				view = holder.layout;
			}else{
				ChatFriendBean item = getItem(position);
				if (convertView == null) {
					FriendItemViewHolder holder = new FriendItemViewHolder(mContext).findViews();
					convertView = holder.layout;
					convertView.setTag(holder);
				}
				FriendItemViewHolder holder = (FriendItemViewHolder) convertView.getTag();
				showSectionViewIfFirstItem(holder, item, position );
				holder.setViews(position, item);
				view = holder.layout;
			}

		}
		return view;
	}
	/**
	 * Holds the views of one friend row and handles taps on the whole row.
	 */
	class FriendItemViewHolder implements View.OnClickListener {
		public static final int VIEW_TYPE = 1;
    	public ChatFriendBean dataBean;
        public LinearLayout rlBody;
        public TextView tvSectionLetter;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public View feedItemDivider;
		public View layout;
        private Context mContext;
        public String TAG = "ContactItemViewHolder";

        public FriendItemViewHolder(Context context) {
            mContext = context; 
            layout = LayoutInflater.from(mContext).inflate(
                    R.layout.friends_list_item, null);
        }

        public FriendItemViewHolder findViews() {
            tvSectionLetter = (TextView) layout
                    .findViewById(R.id.friends_list_section_letter);

            rlBody = (LinearLayout) layout
                    .findViewById(R.id.friends_list_body);

            ivAvatar = (RoundedImageView) layout
                    .findViewById(R.id.friends_list_avatar);

            tvUsername = (EmojiTextView) layout
                    .findViewById(R.id.friends_list_username);

            feedItemDivider = layout.findViewById(R.id.feed_item_divider);

			layout.setOnClickListener(this);
			layout.setTag(this);

            return this;
        }

        /**
         * Binds name and avatar and stores the adapter position under a keyed tag that onClick
         * reads back; a null bean leaves the row's previous binding in place.
         */
        public FriendItemViewHolder setViews(final int position, final ChatFriendBean bean) {

            LogUtils.d(TAG, "---setViews---bean: " + bean);

            if (bean != null) {
                tvUsername.setText(bean.userName);

             GlideUtils.setPortraitBmp(bean.avatar,ivAvatar);

                dataBean = bean;

                LogUtils.d(TAG, "---rlBody.setOnClickListener---");

					layout.setTag(R.id.groupchat_tag_user_list_friends_position,
							position);
            }
            return this;
        }
		@Override
		public void onClick(View v) {
			int position = (Integer) v
					.getTag(R.id.groupchat_tag_user_list_friends_position);
			// The stored value is the adapter position, so with the select-group row the friend
			// sits one before it.
			if(forwordType==3011){
				mOnSelectOneGroupItemClickListener.onSelectOneGroupItemClicked(position, getItem(position-1));
			}else{
				mOnSelectOneGroupItemClickListener.onSelectOneGroupItemClicked(position, getItem(position));
			}


		}
	}
	
	/**
	 * Row shown only at position 0 when forwordType is 3011.
	 */
	class SelectOneGroupViewHolder implements View.OnClickListener {

		public static final int ITEM_SELECT_GROUP = 0;
		public LinearLayout llSelectOneGroup;
		public ImageView rivSelectOneGroup;
		public EmojiTextView tvSelectOneGroup;
		private Context mContext;
		public View layout;

		public SelectOneGroupViewHolder(Context context) {
			mContext = context;
			layout = LayoutInflater.from(mContext).inflate(
					R.layout.group_members_select_one_list_item_ll, null);
		}

		public SelectOneGroupViewHolder findViews() {
			llSelectOneGroup = (LinearLayout) layout
					.findViewById(R.id.members_select_one_group);

			rivSelectOneGroup = (ImageView) layout
					.findViewById(R.id.riv_group_select_one_group);

			tvSelectOneGroup = (EmojiTextView) layout
					.findViewById(R.id.members_tv_select_one_group);

			layout.setOnClickListener(this);

			layout.setTag(this);

			return this;
		}

		/**
		 * Chooses the icon by comparing Global.skin with the default theme, colours the text
		 * through ThemeUtility with its day and night colours, then stores the position for
		 * onClick.
		 */
		public void onRefresh(int position) {
			if (Global.skin == ThemeUtility.Theme_Default) {
				rivSelectOneGroup.setImageResource(R.drawable.my_group_chat);
			} else {
				rivSelectOneGroup.setImageResource(R.drawable.ic_group_select_group_night);
			}
			tvSelectOneGroup.setTextSize(18);
			ThemeUtility.setTextViewColor(tvSelectOneGroup, R.color.Blk_1, R.color.Blk_1_night);
			layout.setTag(R.id.groupchat_tag_user_list_friends_position,
					position);
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v
					.getTag(R.id.groupchat_tag_user_list_friends_position);
			// Passes null as the item, which is how the listener can tell this row from a friend.
			mOnSelectOneGroupItemClickListener
					.onSelectOneGroupItemClicked(position, null);
		}
	}
	 
	public boolean isInSearchMode() {
		return this.inSearchMode;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	/**
	 * The FriendsIndexScroller interface method; it returns the indexer built in the constructor.
	 */
	@Override
	public FriendsSectionIndexer getContactsSectionIndexer() {
		return contactsSectionIndexer;
	}

	public void setContactsSectionIndexer(
			FriendsSectionIndexer contactsSectionIndexer) {
		this.contactsSectionIndexer = contactsSectionIndexer;
	}

}
