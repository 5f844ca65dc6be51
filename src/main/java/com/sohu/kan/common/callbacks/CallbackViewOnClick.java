/*
 * Single-method callback that receives the Android View that was clicked.
 */
package com.sohu.kan.common.callbacks;

import android.view.View;

public interface CallbackViewOnClick {
    void call(View v);
}
