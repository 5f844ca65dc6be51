/*
 * A ScrollView whose height is capped at 188 dp: it measures to fit shorter content and scrolls
 * anything taller.
 */
package hy.sohu.com.app.upgrade.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class UpgradeScrollView extends ScrollView {
    public UpgradeScrollView(Context context) {
        super(context);
    }

    public UpgradeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height constraint with AT_MOST 188 dp, ignoring what the parent
        // allowed; e.g. 100 dp of content measures 100 dp, while 400 dp measures 188 dp and
        // scrolls.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dp2Px(getContext(), 188), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
