/*
 * Callback for a view click, passed the BindViewHolder, the clicked View and a TDialog.
 */
package com.sohu.kan.controllers.share.dialog.listener;

import android.view.View;

import com.sohu.kan.controllers.share.dialog.TDialog;
import com.sohu.kan.controllers.share.dialog.base.BindViewHolder;

public interface OnViewClickListener {
    public void onViewClick(BindViewHolder holder, View view, TDialog tDialog);
}
