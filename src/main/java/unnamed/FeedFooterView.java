/*
 * Footer part of a feed item. It inflates its layout on construction and looks up the operate bar,
 * publish-failure view, together entrance, divider and statement text, then rebinds them to the
 * current feed bean. bindFeedItem runs the base binding, then onSizeChanged with 0 and the
 * position, then the failure-view and together-entrance updates. onSizeChanged decides whether the
 * statement is shown from its second argument and treats several negative values of its first
 * argument as repost codes. It also sets the operate bar's top margin from whether a repost link
 * or first footer view is visible. Divider sizes come from the bound bean when there is one.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.widget.HyFeedRepostAnim;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedTogetherEntranceView;
import hy.sohu.com.app.timeline.view.widgets.component.HyPublishFailView;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class FeedFooterView extends FeedItemBaseView {
    /**
     * These fields are assigned in findViews. findViewById returns null when the layout lacks an
     * id, which is why most methods null-check them.
     */
    public HyFeedOperateView operateView;
    public HyPublishFailView failView;
    public HyFeedTogetherEntranceView togetherEntranceView;
    public View divider;
    public TextView statementTv;

    public FeedFooterView(Context context) {
        super(context);
        // findViews runs from the constructor, so the child views exist before any bind call.
        findViews();
    }

    /**
     * Returns Unit.INSTANCE so it can be used where a value-returning function is expected.
     */
    public static final Unit hideStatement(TextView view) {
        view.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    public final TextView getStateMentTv() {
        return statementTv;
    }

    public final void setStateMentTv(TextView tv) {
        this.statementTv = tv;
    }

    public int getLayoutId() {
        // findViews inflates this layout with the view itself as parent.
        return R.layout.layout_item_footer;
    }

    public final View getDivider() {
        return divider;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    @Override
    public int getDividerHeight() {
        // The bound bean's dividerHeight takes precedence. With no bean, the base class value is
        // used.
        NewFeedBean mData = getMData();
        if (mData != null) {
            return mData.dividerHeight;
        }
        return super.getDividerHeight();
    }

    @Override
    public int getDividerMargin() {
        NewFeedBean mData = getMData();
        // Same rule as the height: the bean's dividerMargin, otherwise the base value.
        if (mData != null) {
            return mData.dividerMargin;
        }
        return super.getDividerMargin();
    }

    public final HyFeedOperateView getMOperateView() {
        return operateView;
    }

    public final void setMOperateView(HyFeedOperateView view) {
        this.operateView = view;
    }

    public final HyPublishFailView getMFailView() {
        return failView;
    }

    public final void setMFailView(HyPublishFailView view) {
        this.failView = view;
    }

    public final HyFeedTogetherEntranceView getMTogetherEntranceView() {
        return togetherEntranceView;
    }

    public final void setMTogetherEntranceView(HyFeedTogetherEntranceView view) {
        this.togetherEntranceView = view;
    }

    @Override
    public void bindFeedItem(NewFeedBean feed, int position) {
        super.bindFeedItem(feed, position);
        // Passes 0 as w and the position as oldw. So the statement shows only for position 2, and
        // none of the negative repost codes can match 0 on this path.
        onSizeChanged(0, position);
        // clearState rebinds the publish-failure view to the current bean rather than clearing
        // anything.
        clearState();
        updateTogetherEntrance();
    }

    @Override
    public void clearState() {
        if (failView != null) {
            failView.bindFeed(getMData());
            hideIfOnlyShowContent(failView);
        }
    }

    @Override
    public void onSizeChanged(int w, int oldw) {
        if (statementTv != null) {
            // Any oldw other than 2 hides the statement outright.
            if (oldw == 2) {
                NewFeedBean mData = getMData();
                if (mData != null) {
                    NewSourceFeedBean newSourceFeedBean = mData.sourceFeed;
                    if (newSourceFeedBean != null) {
                        String statementContent = newSourceFeedBean.statementContent;
                        if (statementContent != null) {
                            // Non-null but blank text is still set on the view while it stays
                            // hidden. A null text, missing source feed or missing bean hides it
                            // through hideStatement.
                            if (StringUtil2.isNotBlank(statementContent)) {
                                statementTv.setVisibility(View.VISIBLE);
                            } else {
                                statementTv.setVisibility(View.GONE);
                            }
                            statementTv.setText(statementContent);
                        } else {
                            hideStatement(statementTv);
                        }
                    } else {
                        hideStatement(statementTv);
                    }
                } else {
                    hideStatement(statementTv);
                }
            } else {
                statementTv.setVisibility(View.GONE);
            }
        }
        if (operateView != null) {
            // The operate bar is rebound and made visible on every call, which undoes the GONE set
            // by refresh.
            operateView.bindFeed(getMData());
            operateView.setVisibility(View.VISIBLE);
            // Codes -11, -10, -7, -5 and -4 take the repost path. All five call
            // updateRepostLink(false), and only -5 may also play the repost animation.
            if (w == -11 || w == -10 || w == -7 || w == -5 || w == -4) {
                // 转发
                if (w == -5) {
                    // The repost animation is skipped inside the feed detail screen.
                    if (!(getContext() instanceof FeedDetailActivity)) {
                        HyFeedRepostAnim.Companion.getInstance(getContext()).showWithDelay(operateView.repostText);
                    }
                }
                updateRepostLink(false);
            }
        }
        hideIfOnlyShowContent(operateView);
        View mRepostLinkView = getMRepostLinkView();
        // The top margin is 0dp when the repost link is visible, otherwise 0dp when the first
        // footer view is visible, otherwise 10dp. Every branch then ends with
        // updateQuickComment(w). The cast requires the operate bar's layout params to be
        // MarginLayoutParams.
        if (mRepostLinkView != null && mRepostLinkView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams lp = operateView.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 0f);
            updateQuickComment(w);
            return;
        } else {
            View feedFootFirst = getFeedFootFirst();
            // This check is reached only when the repost link is absent or not visible.
            if (feedFootFirst != null && feedFootFirst.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams lp = operateView.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
                layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 0f);
                updateQuickComment(w);
                return;
            }
            ViewGroup.LayoutParams lp = operateView.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 10f);
            updateQuickComment(w);
        }
    }

    @Override
    public void refresh() {
        // The operate bar and together entrance are hidden after the base refresh. onSizeChanged
        // makes the operate bar visible again on the next bind.
        super.refresh();
        if (operateView != null) {
            operateView.setVisibility(View.GONE);
        }
        if (togetherEntranceView != null) {
            togetherEntranceView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the together entrance to the current bean first, then passes it to
     * hideIfOnlyShowContent.
     */
    public final void updateTogetherEntrance() {
        if (togetherEntranceView != null) {
            togetherEntranceView.bindFeed(getMData());
        }
        hideIfOnlyShowContent(togetherEntranceView);
    }

    @Override
    public void findViews() {
        // Inflation comes first, so the layout's children exist when super.findViews and the
        // lookups below run.
        LayoutInflater.from(getMContext()).inflate(getLayoutId(), this);
        super.findViews();
        operateView = findViewById(R.id.feed_item_operate);
        failView = findViewById(R.id.feed_item_fail);
        togetherEntranceView = findViewById(R.id.feed_item_together);
        divider = findViewById(R.id.feed_item_divider);
        statementTv = findViewById(R.id.statement_tv);
    }

    @Override
    public void setOperateViewEnable(boolean b) {
        // Only the enabled state of the operate bar changes; its visibility is left as it is.
        if (operateView != null) {
            operateView.setEnabled(b);
        }
    }

    public final void updateQuickComment(int w) {
        // Quick-comment icons are never loaded inside the feed detail screen.
        if (getContext() instanceof FeedDetailActivity) {
            return;
        }
        NewFeedBean bean = getMData();
        if (bean != null) {
            QuickCommentTimelineBean quickCommentData = bean.fastComment;
            if (quickCommentData != null) {
                if (operateView != null) {
                    // The icon is chosen by the bean's operate id. The log line below still runs
                    // when operateView is null, recording w and the id.
                    operateView.loadQuickCommentIcon(quickCommentData.getOperateId());
                }
                Logger2.log("devlog", "updateQuickCommentData: " + w + ":" + quickCommentData.getOperateId());
            }
        }
    }

}
