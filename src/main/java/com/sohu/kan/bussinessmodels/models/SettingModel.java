/*
 * Holds the Activity for a settings screen and defines RowItem. RowItem binds one settings row
 * layout to its title and content TextViews and switches clickability for that row.
 */
package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ViewUtils;

public class SettingModel extends BaseModel<SettingModel> {

    public SettingModel(Activity activity) {
        super(activity);
        // The activity also goes to BaseModel, and this field keeps it typed as Activity.
        mActivity = activity;
    }

    private Activity mActivity;

    public static class RowItem {
        public View layout;
        public TextView tvTitle;
        public TextView tvContent;

        public RowItem(View layout) {
            this.layout = layout;
            // The row layout must contain views with ids R.id.tv_title and R.id.tv_content. They
            // are looked up once, here.
            tvTitle = (TextView) ViewUtils.findView(this.layout, R.id.tv_title);
            tvContent = (TextView) ViewUtils.findView(this.layout, R.id.tv_content);
        }

        public void setOnClick(View.OnClickListener onClickListener) {
            // setOnClick and setUnClick both act on the whole row layout, not on the individual
            // text views.
            ClickUtils.setAll(onClickListener, layout);
        }

        public void setUnClick() {
            ClickUtils.setAllUnClick(layout);
        }
    }
}
