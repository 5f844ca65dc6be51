package com.sohu.kan.common.view.contactlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.controllers.contactlist.ContactItemViewHolder;
import com.sohu.snsbridge.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter to show the contact list item in contact list where each item has a
 * section view and content view
 */
public abstract class ContactListAdapter extends
		ArrayAdapter<TransportContactBean> {

	private Context mContext;
	private int resLayoutId;
	private LayoutInflater inflater;
	private boolean inSearchMode = false;
	private ContactsSectionIndexer contactsSectionIndexer = null;

	public ContactListAdapter(Context _context, int _resource,
			List<TransportContactBean> _items) {
		super(_context, _resource, _items);
		this.resLayoutId = _resource;
		this.mContext = _context;
		inflater = LayoutInflater.from(mContext);

		// sort the list by each item's index text
		Collections.sort(_items, new ContactItemComparator());

		// The reorder runs after sorting, so letter-initial items stay sorted at the front; the
		// indexer is built last so its positions match the final order.
		resetList(_items);
		setContactsSectionIndexer(new ContactsSectionIndexer(_items));
	}

	public void resetList(List<TransportContactBean> _items) {
		try {
			int length = _items.size();
			HashMap<String, String> data = new HashMap<String, String>();
			// move contacts whose pinyin doesn't start with a letter to the end
			for (int i = 0; i < length; i++) {
				TransportContactBean bean = _items.get(i);
				// Items with empty pinyin stay where they are.
				if (!StringUtils.isEmpty(bean.pinyin)) {
					char t = bean.pinyin.charAt(0);
					if (t >= 'a' && t <= 'z' || t >= 'A' && t <= 'Z') {
						// do nothing, go to loop next item
					} else {
						// Re-appending keeps non-letter items in their sorted relative order at
						// the tail; shrinking length stops the loop before it reaches items
						// already moved.
						_items.remove(i);
						_items.add(bean);
						length--;
						// the next item has shifted into position i
						i--;
					}
				} else {
					// do nothing, go to loop next item
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If this is the first item of its section, set the section view to show it
	 */
	public void showSectionViewIfFirstItem(ContactItemViewHolder holder,
			ContactItemInterface item, int position) {
		// Search results show no section headers at all.
		if (inSearchMode) {
			holder.tvSectionLetter.setVisibility(View.GONE);
			return;
		}

		if (contactsSectionIndexer.isFirstItemInSection(position)) {
			String key = contactsSectionIndexer.getSectionTitle(item
					.getItemForIndex());
			// An empty key and the recent marker both get the recent-contacts label and a smaller,
			// normal-weight style.
			if (StringUtils.isEmpty(key)
					|| !StringUtils.isEmpty(key)
					&& key.equals(ContactsSectionIndexer.RECENT)) {
				key = mContext.getString(R.string.recently_contact_user);
				ColorModel.setGray3Double(mContext, holder.tvSectionLetter);
				holder.tvSectionLetter.setTypeface(null, Typeface.NORMAL);
				holder.tvSectionLetter.setTextSize(14);
			} else {
				// The other-users header takes its label and the letter headers' style.
				if (!StringUtils.isEmpty(key)
						&& key.equals(ContactsSectionIndexer.OTHER)) {
					key = mContext.getString(R.string.other_user);
				}
				ColorModel.setGray1Double(mContext, holder.tvSectionLetter);
				holder.tvSectionLetter.setTypeface(null, Typeface.BOLD);
				holder.tvSectionLetter.setTextSize(15);
			}
			holder.tvSectionLetter.setText(key);

			holder.tvSectionLetter.setVisibility(View.VISIBLE);
		} else {
			holder.tvSectionLetter.setVisibility(View.GONE);
		}
	}

	/**
	 * Get the container view of contact list item layout
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransportContactBean item = getItem(position);
		// Recycled views reuse the holder stored in their tag instead of inflating again.
		if (convertView == null) {

			ContactItemViewHolder holder = new ContactItemViewHolder(mContext)
					.findViews();
			convertView = holder.layout;
			convertView.setTag(holder);

		}
		ContactItemViewHolder holder = ((ContactItemViewHolder) convertView
				.getTag());

		showSectionViewIfFirstItem(holder, item, position);

		setItemView(holder, item, position);

		return holder.layout;
	}

	public abstract void setItemView(ContactItemViewHolder holder,
			TransportContactBean item, int position);

	public boolean isInSearchMode() {
		return inSearchMode;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	public ContactsSectionIndexer getContactsSectionIndexer() {
		return contactsSectionIndexer;
	}

	public void setContactsSectionIndexer(
			ContactsSectionIndexer contactsSectionIndexer) {
		this.contactsSectionIndexer = contactsSectionIndexer;
	}

}
