package com.sohu.kan.common.view.contactlist;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// Items whose index key is null are ordered before items that have one.
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		if (lhs.getItemForIndex() == null)
			return rhs.getItemForIndex() == null ? 0 : -1;
		return 1;
	}
}
