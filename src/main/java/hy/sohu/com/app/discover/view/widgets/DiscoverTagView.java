/*
 * Tag label view that inflates view_discover_tag into this RelativeLayout and shows tag text with
 * a "# " prefix.
 */
package hy.sohu.com.app.discover.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;

public final class DiscoverTagView extends RelativeLayout {


    /**
     * Each constructor stores the context and calls initView(), so mTvTag is set before
     * setTag(String) can be used.
     */
    public DiscoverTagView(@NotNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DiscoverTagView(@NotNull Context context,@NotNull AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public Context mContext;
    public View mRootView;
    public TextView mTvTag;

    public DiscoverTagView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public final void initView() {
        mRootView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_discover_tag, this);

        View rootView = mRootView;

        TextView bellIcon = (TextView) rootView.findViewById(R.id.tv_discover_tag);
        mTvTag = bellIcon;
    }

    /**
     * Overloads View.setTag(Object): a call with a String argument lands here and sets the text
     * instead of storing a view tag; for example, "food" is shown as "# food".
     */
    public final void setTag(@NotNull String tag) {
        TextView tvTag = mTvTag;
        tvTag.setText((CharSequence)("# " + tag));
    }

}
