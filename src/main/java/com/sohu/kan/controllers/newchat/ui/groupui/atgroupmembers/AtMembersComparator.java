/*
 * Orders pairs of a chat user and a display string by the string's natural order when
 * PinyinUtils.getAtMemberName is non-null for both strings; otherwise it reports the left pair as
 * smaller.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

import java.util.Comparator;

public class AtMembersComparator implements Comparator<Tuples.Two<ChatUserBean, String>>{
	@Override
	public int compare(Tuples.Two<ChatUserBean, String> lhs,
			Tuples.Two<ChatUserBean, String> rhs) {
		if (PinyinUtils.getAtMemberName(lhs.mValue2) != null && PinyinUtils.getAtMemberName(rhs.mValue2) != null) {
			// String.compareTo compares UTF-16 code units, so it is case-sensitive: "B" sorts
			// before "a".
			return lhs.mValue2.compareTo(rhs.mValue2);
		} else {
			return -1;
		}
	}
}
