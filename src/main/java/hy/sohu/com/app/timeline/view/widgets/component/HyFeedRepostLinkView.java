/*
 * Shows a line naming up to three users who reposted a feed, followed by a repost phrase, and
 * opens a user's profile when a name is tapped. The view starts hidden. bindRepostUsers filters
 * the feed's repost user list, builds the clickable names with TextFormatUtils, appends the phrase
 * and shows the view only when canShow allows it. Touches on the text go through SpanTouchListener
 * to onSpanClicked, which acts only on user link spans.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.RepostUserBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLaunchReporter;
import unnamed.ClickGuard;
import unnamed.CollectionUtils2;
import unnamed.TextFormatUtils;
import unnamed.FeedBeanUtils;
import unnamed.LinkSpan;
import unnamed.SpanTouchListener;
import unnamed.UserManager2;

/**
 * @brief 动态转发用户布局
 */
public class HyFeedRepostLinkView extends FrameLayout {
    public TextView linkText;
    public Context context;
    public boolean hasLocation;
    /**
     * When false, bindRepostUsers still sets the text and may hide the view, but never makes it
     * visible.
     */
    public boolean canShow = true;

    public HyFeedRepostLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Hidden until bindRepostUsers finds at least one user worth showing.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_feed_repost_link, this);
        linkText = findViewById(R.id.tv_link);
    }

    /**
     * 设置是否可显示
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    /**
     * 绑定动态转发用户
     */
    public void bindRepostUsers(NewFeedBean bean) {
        // A null or empty list hides the view before any filtering.
        if (bean.fRepostUserList == null || bean.fRepostUserList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        List<RepostUserBean> users = new ArrayList<>();
        users.addAll(bean.fRepostUserList);
        List<RepostUserBean> filterUsers = new ArrayList<>();
        for (RepostUserBean repostUserBean : users) {
            // An entry is dropped only when the feed has a repost, that repost's userId is the
            // current user, and the entry is also the current user; every other entry is kept.
            if (FeedBeanUtils.hasRepost(bean)) {
                if (bean.repost.userId.equals(UserManager2.getInstance().getUserIdOrAlternative())
                        && UserManager2.getInstance().getUserIdOrAlternative().equals(repostUserBean.userId)) {
                    //转发者是自己时不显示
                    continue;
                }
            }

            filterUsers.add(repostUserBean);
        }

        if (filterUsers.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        List<RepostUserBean> showUsers = new ArrayList<>();
        // For example, 5 filtered users give the first 3 names, while the total used below still
        // counts all 5.
        if (filterUsers.size() > 3) {
            //当转发数大于三个时，只显示前三个
            for (int i = 0; i < 3; i++) {
                showUsers.add(filterUsers.get(i));
            }
        } else {
            showUsers.addAll(filterUsers);
        }
        SpannableStringBuilder ssb = TextFormatUtils.buildRepostUserNames(showUsers, 3);
        if (ssb == null || ssb.length() == 0) {
            setVisibility(GONE);
        } else {
            if (canShow) setVisibility(VISIBLE);
            // The count is of all filtered users, not just the shown ones: 10 users give three
            // names plus "等10人转发了此动态", and 8 or fewer give " 转发了此动态".
            int num = CollectionUtils2.size(filterUsers);
            if (num > 8) {
                //大于8个显示为..等n人转发了此动态
                ssb.append("等").append(num + "人转发了此动态");
            } else {
                ssb.append(" 转发了此动态");
            }
            linkText.setText(ssb);
        }

        // Set on every bind even when the view stays hidden, with the lambda holding the bean from
        // this bind.
        linkText.setOnTouchListener(new SpanTouchListener((Consumer<ClickableSpan>) span -> onSpanClicked(bean, span), true));
    }

    public void resetState() {
    }

    /**
     * Fast repeat taps are ignored, and only a LinkSpan of type 1 opens a profile, using the
     * span's id and name and the feed id.
     */
    public final void onSpanClicked(NewFeedBean bean, ClickableSpan span) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (span instanceof LinkSpan) {
            LinkSpan linkSpan = (LinkSpan) span;
            if (linkSpan.getType() == 1) {
                //用户链接跳转
                ActivityModel.toProfileActivity(context, AppLaunchReporter.getSourcePage(context),
                        linkSpan.id, linkSpan.name, bean.feedId);
            }
        }
    }
}
