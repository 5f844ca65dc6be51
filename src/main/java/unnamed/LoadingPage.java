package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

/**
 * A full-page loading/error layer laid over a screen's container: a blank page for the states and,
 * for page type 1, a back button so the screen can be left while the layer covers its toolbar.
 */
public class LoadingPage extends FrameLayout {
    private final HyBlankPage blankPage;
    private int pageType;
    private int errorType = -1;
    private View.OnClickListener backListener;

    public LoadingPage(Context context) {
        super(context);
        blankPage = new HyBlankPage(context);
        addView(blankPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public LoadingPage setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    /** The blank-page status showError uses for an error that is not a network error. */
    public LoadingPage setErrorType(int errorType) {
        this.errorType = errorType;
        return this;
    }

    public LoadingPage setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
        return this;
    }

    public LoadingPage setRetryListener(View.OnClickListener listener) {
        blankPage.setNetButtonClickListener(listener);
        return this;
    }

    /** Adds the layer over the whole container and returns it. */
    public LoadingPage attachTo(ViewGroup container) {
        if (pageType == 1) {
            ImageView back = new ImageView(getContext());
            back.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_fanhui_1, 24, R.color.Blk_1));
            back.setScaleType(ImageView.ScaleType.CENTER);
            int size = DensityUtils.dp2px(getContext(), 44f);
            LayoutParams lp = new LayoutParams(size, size, Gravity.START | Gravity.TOP);
            lp.topMargin = DensityUtils.getStatusBarHeight(getContext());
            back.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            });
            addView(back, lp);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void showStatus(int status) {
        setVisibility(View.VISIBLE);
        bringToFront();
        blankPage.setStatus(status);
    }

    public void hide() {
        blankPage.hide();
        setVisibility(View.GONE);
    }

    /** Shows the error state with the error's code: the net-error page for a network error. */
    public void showError(ResponseThrowable throwable) {
        blankPage.setErrorInfo(throwable.getErrorCode(), throwable.getMessage() == null ? "" : throwable.getMessage());
        showStatus(throwable.isNetError() || errorType < 0 ? -1 : errorType);
    }
}
