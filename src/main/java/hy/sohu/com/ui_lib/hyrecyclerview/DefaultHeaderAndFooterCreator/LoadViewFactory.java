package hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.views.DefaultFooterAndHeaderView;

/**
 * Makes the two rows a paged list keeps below its items: the load row (a spinner while the next
 * page loads, the no-more text once the list has ended) and the bottom row, whose height follows
 * a pull past the end of the list. Each row is made once and reused until a new one is asked for.
 */
public class LoadViewFactory {

    public View loadView;
    public View bottomView;
    public DefaultFooterAndHeaderView loadingView;
    public TextView noMoreView;
    public String noMoreText = "";
    public int noMoreTextColor = Color.GRAY;
    public int noMoreBkgColor = Color.TRANSPARENT;
    public int bottomViewColor = Color.TRANSPARENT;

    /**
     * The load row. Override to show another view; the status methods then leave it alone.
     */
    public View getLoadView(Context context, RecyclerView recyclerView) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (46 * density)));
        loadingView = new DefaultFooterAndHeaderView(context);
        int size = (int) (loadingView.loadingDiameter * density);
        frame.addView(loadingView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        loadingView.setVisibility(View.GONE);
        noMoreView = new TextView(context);
        noMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noMoreView.setGravity(Gravity.CENTER);
        noMoreView.setText(noMoreText);
        noMoreView.setTextColor(noMoreTextColor);
        noMoreView.setVisibility(View.GONE);
        frame.addView(noMoreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.setBackgroundColor(noMoreBkgColor);
        return frame;
    }

    public View getLoadView(Context context, boolean createNew) {
        if (loadView == null || createNew) {
            loadView = getLoadView(context, (RecyclerView) null);
        }
        return loadView;
    }

    public View createLoadView(Context context, boolean createNew) {
        return getLoadView(context, createNew);
    }

    /**
     * A full-width row, 1 pixel high until the list is pulled past its end.
     */
    public View getBottomView(Context context, boolean createNew) {
        if (bottomView == null || createNew) {
            bottomView = new View(context);
            bottomView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1));
            bottomView.setBackgroundColor(bottomViewColor);
        }
        return bottomView;
    }

    public View createBottomLineView(Context context, boolean createNew) {
        return getBottomView(context, createNew);
    }

    public void onLoadViewRecycled() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            noMoreView.setVisibility(View.GONE);
            loadingView.showLoadingView();
        }
    }

    public void stopLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-more text (when there is one) once the list has no further page.
     */
    public void showNoMore(boolean noMore) {
        stopLoading();
        if (noMoreView != null) {
            noMoreView.setVisibility(noMore && !TextUtils.isEmpty(noMoreText) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nothing is loading yet but a pull past the end will load the next page.
     */
    public void showLoadable() {
        stopLoading();
        if (noMoreView != null) {
            noMoreView.setVisibility(View.GONE);
        }
    }

    public void setNomoreText(String text) {
        noMoreText = text == null ? "" : text;
        if (noMoreView != null) {
            noMoreView.setText(noMoreText);
        }
    }

    public void setNomoreTextColor(int color) {
        noMoreTextColor = color;
        if (noMoreView != null) {
            noMoreView.setTextColor(color);
        }
    }

    public void setNomoreBkgColor(int color) {
        noMoreBkgColor = color;
        if (loadView != null) {
            loadView.setBackgroundColor(color);
        }
    }

    public void setBottomViewColor(int color) {
        bottomViewColor = color;
        if (bottomView != null) {
            bottomView.setBackgroundColor(color);
        }
    }
}
