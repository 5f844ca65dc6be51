/*
 * Supplies the string by which contact items are sorted and sectioned.
 */
package com.sohu.kan.common.view.contactlist;

public interface ContactItemInterface {
	public String getItemForIndex();
}
