/*
 * Wraps a full-size loading layout whose LoadingBaseSns progress view follows this container's
 * visibility: the constructor inflates and attaches the layout, and setVisibility passes each
 * value on to the progress view.
 */
package hy.sohu.com.ui_lib.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import hy.sohu.com.ui_lib.R;

/**
 *
 * sns 详情loading
 */
public class LoadingViewTransplantSns extends RelativeLayout {

    private Context context;
    private RelativeLayout contentView;
    private LoadingBaseSns loadingBase;

    public LoadingViewTransplantSns(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent, so the root's XML layout params are dropped; addView below
        // makes it fill this view instead.
        contentView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.loading_view_transplant_sns, null);
        loadingBase = contentView.findViewById(R.id.fullLoadingPageProBar);
        this.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The progress view gets the same value, so GONE here also sets it GONE.
        loadingBase.setVisibility(visibility);
    }
}
