/*
 * Picker item whose key is its numeric value as text and whose display text is desc.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.ui_lib.pickerview.PickerDialog

import java.io.Serializable

class ErrandTimeLimitOption: PickerDialog.PickerItem, Serializable {
    private var value: Long = 0L
    var desc = ""

    override fun getKey(): String {
        return value.toString()
    }

    /**
     * Returns desc, not the number; use getNumericValue for the Long.
     */
    override fun getValue(): String {
        return desc
    }

    fun getNumericValue(): Long {
        return value
    }

    fun setValue(value: Long) {
        this.value = value
    }
}
