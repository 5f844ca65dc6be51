package unnamed;

import android.content.Context;

import java.util.ArrayList;

import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialogRecycleView;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;

/**
 * A bottom action sheet: one text row per item in a HyHalfPopDialog, each tap reported to the
 * listener by position.
 */
public class ActionSheetBuilder {
    public HyHalfPopDialog create(Context context, ArrayList<PopDialogItem> items, ItemActionListener listener) {
        return new HyHalfPopDialog.Builder(context)
                .setItemList(items, HyHalfPopDialogRecycleView.ContentType.TYPE_TEXT, listener)
                .build();
    }

    public HyHalfPopDialog show(Context context, ArrayList<PopDialogItem> items, ItemActionListener listener) {
        HyHalfPopDialog dialog = create(context, items, listener);
        dialog.show();
        return dialog;
    }
}
