/*
 * Callback for a virtual keyboard key press, giving the grid position and the key's value string.
 */
package com.sohu.kan.sns_pay.widget.keyboard;

import android.view.View;
import android.widget.AdapterView;

public interface OnKeyboardClickListener {

    void onKeyClick(AdapterView<?> adapterView, View view, int position, long id, String key_value);
}
