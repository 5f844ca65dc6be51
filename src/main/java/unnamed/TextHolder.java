/*
 * Bus event carrying one non-null string; a null argument makes the constructor throw
 * NullPointerException.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class TextHolder implements BusEvent {
	public String text;

	public TextHolder(String str) {
		if (str == null) {
			throw null;
		}
		text = str;
	}

	public final String getText() {
		return text;
	}
}
