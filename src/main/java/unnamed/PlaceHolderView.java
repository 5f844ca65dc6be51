/*
 * Full-size placeholder that inflates a layout holding a background frame and a HyBlankPage. Its
 * setters adjust the blank page's height, background, title and status after construction. Every
 * setter depends on initViews having run, and the constructor does that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public final class PlaceHolderView extends FrameLayout {
    public Context mContext;
    public View mRootView;
    public View mFlPlaceHolder;
    public HyBlankPage blankPage;

    public PlaceHolderView(Context context) {
        super(context);
        this.mContext = context;
        // Views must be inflated here; each setter below dereferences the fields this call fills
        // in.
        this.initViews();
    }

    public final void initViews() {
        // Passing this as the root attaches the inflated layout as a child of this view.
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.view_commentrepost_viewholder, this);
        this.mRootView = v;
        // The values -1, -1 are MATCH_PARENT for both width and height.
        this.setLayoutParams(new LayoutParams(-1, -1));
        View v2 = this.mRootView.findViewById(R.id.fl_placeholder);
        this.mFlPlaceHolder = v2;
        v2 = this.mRootView.findViewById(R.id.comment_placeholder_blankpage);
        this.blankPage = (HyBlankPage) v2;
    }

    public final View getBlankpageView() {
        return (View) this.blankPage;
    }

    public final void setBlankHeight(int blankHeight) {
        View pagecontainer = this.blankPage.findViewById(R.id.page_container);
        ViewGroup.LayoutParams layoutParams = pagecontainer.getLayoutParams();
        // The cast requires page_container to sit inside a RelativeLayout, or it throws a
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        // blankHeight is in dp; for example 100 becomes 300 px on a display with a density of 3.
        params.height = DensityUtils.dpToPx(this.mContext, blankHeight);
        pagecontainer.setLayoutParams(params);
    }

    public final void setPlaceHolderBgColor(int color) {
        this.mFlPlaceHolder.setBackgroundColor(color);
    }

    public final void setText(String text) {
        this.blankPage.setEmptyTitleText(text);
    }

    public final void setTextVisible(int visibility) {
        // Zero is View.VISIBLE and maps to status -2; any other value maps to -3.
        if (visibility == 0) {
            this.blankPage.setStatus(-2);
        } else {
            this.blankPage.setStatus(-3);
        }
    }
}
