/*
 * Shows a horizontal strip of quick-comment bubble images above an anchor view and submits the
 * tapped bubble as a comment on the bound feed. The caller sets the feed with setFeedBean,
 * optionally sets an anchor with setAnchorView, and then calls showAt, which positions the window
 * and records its offsets. An item tap builds a QuickCommentRequest and passes it to
 * submitComment, which sends it through the activity-scoped CommentViewModel2. On success the
 * feed's bubble counts are updated in place, a feed action is posted on RxBus and showTip plays a
 * fill animation. Two status codes route through retryWithCaptcha, which resubmits the same
 * request with a captcha token.
 */
package hy.sohu.com.app.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feedoperation.bean.QuickCommentRequest;
import hy.sohu.com.app.resource.QuickCommentResourceManager;
import hy.sohu.com.app.resource.bean.QuickCommentResourceBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BasePopupWindow;
import unnamed.AppLaunchReporter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedActionState;
import unnamed.FeedBeanUtils;
import unnamed.GsonUtils;
import unnamed.ImageLoadUtils;
import unnamed.Logger2;
import unnamed.CommentViewModel2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ResultCallback;
import unnamed.RxBus;
import unnamed.SdkConfig;
import unnamed.StatEvent;
import unnamed.StringUtil2;
import androidx.lifecycle.ViewModelProvider;

/**
 * 快速评论气泡选择弹窗
 */

public final class QuickCommentPopupWindow extends BasePopupWindow {
    public QuickCommentPopRecyclerView mRecyclerView;
    public QuickCommentAdapter mAdapter;
    public View mViewBackground;
    public int arrowDirection;//箭头方向：0-居左；1-居右
    /**
     * Set to null by dismiss, after which submitComment returns without sending anything.
     */
    public CommentViewModel2 presenter;//提交快速评论
    public NewFeedBean feedBean;//feed bean用于判断是否点击过
    public View anchorView;//提供填色tip的锚点
    public int offsetX;//记录展示的位置，用于气泡填色图提示锚点位置计算
    public int offsetY;

    /**
     * Requires context to be a FragmentActivity. initViews is called here so the arrow background
     * is applied after arrowDirection has been stored.
     */
    public QuickCommentPopupWindow(Context context, int arrowDirection) {
        super(context);
        this.arrowDirection = arrowDirection;
        initViews();
        // A transparent ColorDrawable background, together with outside-touch and focus, lets a
        // tap outside the window or the back key close it. Turning clipping off lets the window be
        // placed partly beyond the screen edges.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        // context must be a FragmentActivity; any other Context makes this cast throw.
        ViewModelProvider provider = new ViewModelProvider((FragmentActivity) context);
        // provider.get returns the ViewModel scoped to the activity, so this is the same instance
        // that other code in that activity gets for CommentViewModel2.
        presenter = (CommentViewModel2) provider.get(CommentViewModel2.class);
        QuickCommentAnimPopWindow.COMPANION.preloadAsync();
    }

    /**
     * Chooses the bubble background by arrow side: 1 uses the right-arrow drawable, 0 the
     * left-arrow one, and any other value keeps the layout's own background. It reads
     * mViewBackground, so initData must already have assigned it.
     */
    @Override
    public void initViews() {
        if (arrowDirection == 1) {
            getViewBackground().setBackgroundResource(R.drawable.qipao_you);
        } else if (arrowDirection == 0) {
            getViewBackground().setBackgroundResource(R.drawable.qipao_zuo);
        }
    }

    /**
     * Looks up the recycler view and the background view in the layout named by getLayoutId.
     */
    @Override
    public void initData() {
        setRecyclerView((QuickCommentPopRecyclerView) findViewById2(R.id.recycler_view));
        setViewBackground((View) findViewById2(R.id.view_background));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_quickcomment_popupwindow;
    }

    /**
     * Clearing presenter after dismissing means a later submitComment call, such as a captcha
     * retry that finishes after the window closed, sends nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        presenter = null;
    }

    /**
     * Builds the horizontal adapter from QuickCommentResourceManager's beans, using an empty list
     * when it has none, and turns each item tap into a quick-comment request.
     */
    @Override
    public void initListeners() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(0);// horizontal
        ArrayList<QuickCommentResourceBean> list = QuickCommentResourceManager.INSTANCE.getBeans();
        if (list == null) {
            list = new ArrayList<>();
        }
        setAdapter(new QuickCommentAdapter(list));
        getRecyclerView().setAdapter(getAdapter());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setMOnItemClickListener(new QuickCommentPopRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ImageView imageView) {
                QuickCommentResourceBean resourceBean = getAdapter().getItems().get(pos);
                NewFeedBean feedBean = getFeedBean();
                Logger2.debug("qcpop", "onItemClick:" + pos + ":" + feedBean + ":" + resourceBean.getName());
                QuickCommentTimelineBean.QuickComment bean = resourceBean.getQuickComment();
                if (FeedBeanUtils.isUserClicked(getFeedBean(), bean)) {//点击过不可再点
                    dismiss();
                    return;
                }
                // The request carries the resolved feed id, the bubble id as a string, the bubble
                // serialized to JSON and the current time in milliseconds as its tid. No captcha
                // token is set on this first attempt.
                QuickCommentRequest request = new QuickCommentRequest();
                String feedId = FeedBeanUtils.resolveFeedId(getFeedBean());
                request.setFeed_id(feedId);
                request.setPic_id(resourceBean.getId() + "");
                String fast_comment = GsonUtils.toJson(bean);
                request.setFast_comment(fast_comment);
                request.setTid(System.currentTimeMillis() + "");
                submitComment(request, resourceBean, bean, imageView, null);
            }
        });
    }

    public final QuickCommentAdapter getAdapter() {
        return mAdapter;
    }

    public final NewFeedBean getFeedBean() {
        return feedBean;
    }

    public final QuickCommentPopRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public final View getViewBackground() {
        return mViewBackground;
    }

    /**
     * 提交写气泡
     */
    public final void submitComment(QuickCommentRequest request, QuickCommentResourceBean resourceBean, QuickCommentTimelineBean.QuickComment quickComment, ImageView imageView, String vCodeToken) {
        // A captcha token is attached only when it is non-blank. A retry that gets no token keeps
        // whatever token the same request object already holds.
        if (vCodeToken != null && StringUtil2.isNotBlank(vCodeToken)) {
            request.setVcode_token(vCodeToken);
        }
        if (presenter == null) {
            return;
        }
        // The callback decides the outcome: onSuccess goes to handleResponse, statuses 411001 and
        // 411005 start a captcha retry and keep the window open, and any other status dismisses
        // the window.
        presenter.showCommentOwner((FragmentActivity) context, request, new ResultCallback() {
            public void handleResponse(BaseResponse response) {
                // A missing response, data object or comment id yields an empty comment id for the
                // click report.
                CommentReplyBean data = response != null ? (CommentReplyBean) response.data : null;
                String commentId = data != null && data.commentId != null ? data.commentId : "";
                reportClick(resourceBean.getName(), commentId);
                // The bound feed is changed in place, so holders of the same NewFeedBean see the
                // new counts.
                if (getFeedBean() != null) {
                    QuickCommentTimelineBean quickCommentTimelineBean = getFeedBean().fastComment;
                    QuickCommentTimelineBean.QuickComment bean = quickComment;
                    QuickCommentTimelineBean.PicListBean picListBean = new QuickCommentTimelineBean.PicListBean((int) bean.getId(), 1, bean);
                    // contains and indexOf depend on PicListBean equality. When an equal entry
                    // exists its count goes up by one; otherwise the new entry is appended at the
                    // end.
                    if (quickCommentTimelineBean.getPicList().contains(picListBean)) {//气泡总数+1
                        QuickCommentTimelineBean.PicListBean item = (QuickCommentTimelineBean.PicListBean) quickCommentTimelineBean.getPicList()
                                .get(quickCommentTimelineBean.getPicList().indexOf(picListBean));
                        item.setPicNum(item.getPicNum() + 1);
                    } else {//当前总列表不存在则直接添加
                        quickCommentTimelineBean.getPicList().add(quickCommentTimelineBean.getPicList().size(), picListBean);
                    }
                    // The bubble is added only when absent, so userClicked holds no duplicates.
                    if (!quickCommentTimelineBean.getUserClicked().contains(bean)) {//点击记录添加
                        quickCommentTimelineBean.getUserClicked().add(bean);
                    }
                    // The total bubble count and the feed's comment count each rise by one, and
                    // operateId records the bubble just sent.
                    quickCommentTimelineBean.setTotalCount(quickCommentTimelineBean.getTotalCount() + 1);
                    quickCommentTimelineBean.setOperateId((int) bean.getId());
                    // The action built with -13 carries the response and the updated feed to RxBus
                    // subscribers.
                    FeedActionState action = new FeedActionState(-13);
                    FeedBeanUtils.setCommentCount(getFeedBean(), FeedBeanUtils.getCommentCount(getFeedBean()) + 1);
                    action.setLikeResponse(response);
                    action.setFeed(getFeedBean());
                    RxBus.getInstance().post(action);
                    // The fill animation is placed using this window's recorded offsets and is
                    // shown before the window is dismissed.
                    showTip(imageView,resourceBean);
                }
                // Dismiss also runs when no feed is bound, in which case no counts change.
                dismiss();
            }

            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onStatus(int status, String desc) {
                ResultCallback.super.onStatus(status, desc);
                if (status == 411001 || status == 411005) {
                    retryWithCaptcha(status, request, resourceBean, quickComment, imageView);
                    return;
                }
                dismiss();
            }

        });
    }

    /**
     * Holds the image view of one bubble item. The checked flag is only stored and read through
     * its accessors.
     */
    public static final class QuickCommentViewHolder extends RecyclerView.ViewHolder {
        public boolean checked;
        public ImageView imageView;

        public QuickCommentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }

        public final boolean isChecked() {
            return checked;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Keeps the list passed to its constructor as items, so the item tap handler reads by position
     * from the same list that was bound.
     */
    public static final class QuickCommentAdapter extends RecyclerView.Adapter {
        public ArrayList<QuickCommentResourceBean> items = new ArrayList<>();

        public QuickCommentAdapter(ArrayList<QuickCommentResourceBean> list) {
            items = list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final ArrayList<QuickCommentResourceBean> getItems() {
            return items;
        }

        /**
         * Loads the bubble image from the item's URL into the holder's image view. Nothing else is
         * bound.
         */
        public void bindItem(QuickCommentViewHolder holder, final int position) {
            //加载图片显示
            ImageLoadUtils.loadImageSimple(holder.getImageView(), items.get(position).getUrl());
        }

        @Override
        public QuickCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves it to the RecyclerView to add the item
            // view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quickcomment_popwindow, parent, false);
            return new QuickCommentViewHolder(Objects.requireNonNull(view));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((QuickCommentViewHolder) holder, position);
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * 静态内部类（伴生对象）,作用类似kotlin的companion object
     */
    public static final class Companion {
    }

    /**
     * Reports a show event of type 64. showAt calls it each time the window is displayed.
     */
    public final void reportShow() {
        StatEvent reportEvent = new StatEvent();
        reportEvent.setType(64);
        ReportManager.getInstance().reportEvent(reportEvent);
    }

    /**
     * Sends the click statistic. The new comment id goes in the image URL field, the feed id in
     * the page URL, "quick_comment|||" plus the bubble name in the activity info, and the source
     * feed's id, if any, in extra. feedBean must be non-null, since requireNonNull throws
     * otherwise.
     */
    public final void reportClick(String name, String commentId) {
        StatEvent statEvent = new StatEvent();
        statEvent.setImageUrl(commentId);
        statEvent.setPageUrl(Objects.requireNonNull(feedBean).feedId);
        statEvent.setActivityInfo("quick_comment" + "|||" + name);
        statEvent.setSourceId(302);
        statEvent.setExtra(feedBean != null && feedBean.sourceFeed != null ? feedBean.sourceFeed.feedId : null);
        // The source page value picks which extra fields are filled, and it is also sent as the
        // status.
        int source_page = AppLaunchReporter.getSourcePage(Objects.requireNonNull(context));
        // On page 32 the message is the circle name and id joined by an underscore. A
        // RateObjectDetailActivity context reports the board id as source; any other context
        // reports SdkConfig's mode and token.
        if (source_page == 32) {
            statEvent.setMessage(Objects.requireNonNull(feedBean).getCircleName() + "_" + Objects.requireNonNull(feedBean).getCircleId());
            if (context instanceof RateObjectDetailActivity) {//一级圈子展开
                statEvent.setSource(Objects.requireNonNull(feedBean).getBoardId());
            } else {
                statEvent.setTotal(SdkConfig.getMode());
                statEvent.setSource(SdkConfig.getToken());
            }
        } else if (source_page == 80) {
            // With a null feed this gives the text "null_null", since string concatenation turns
            // null into "null".
            statEvent.setMessage((feedBean != null ? feedBean.getCircleName() : null) + "_" + (feedBean != null ? feedBean.getCircleId() : null));
        }
        // On page 1 the level is 49 for feedFrom 1 and 48 otherwise. It becomes 52 when the feed
        // is a normal template with feedFrom 2.
        if (source_page == 1) {
            if (Objects.requireNonNull(feedBean).feedFrom == 1) {
                statEvent.setLevel(49);
            } else {
                statEvent.setLevel(48);
            }
            if (FeedBeanUtils.isNormalTpl(feedBean) && Objects.requireNonNull(feedBean).feedFrom == 2) {
                statEvent.setLevel(52);
            }
        }

        statEvent.setStatus(source_page);
        ReportManager.getInstance().reportStat(statEvent);
    }

    /**
     * Returns this so that setFeedBean, setAnchorView and showAt can be chained.
     */
    public final QuickCommentPopupWindow setFeedBean(NewFeedBean feedBean) {
        this.feedBean = feedBean;
        return this;
    }

    public final QuickCommentPopupWindow setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public final void setAdapter(QuickCommentAdapter adapter) {
        mAdapter = adapter;
    }

    public final void setRecyclerView(QuickCommentPopRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public final void setViewBackground(View viewBackground) {
        this.mViewBackground = viewBackground;
    }

    /**
     * Places the window 87dp above the anchor's top. With a left arrow its x equals the anchor's
     * left. With a right arrow it moves left by 245dp minus half the anchor width, then right by
     * 14dp. At density 2, with the anchor at (600, 1000) and 100px wide, a right arrow gives x =
     * 600 - (490 - 50) + 28 = 188 and y = 1000 - 174 = 826. Both values are kept in offsetX and
     * offsetY for showTip.
     */
    public final QuickCommentPopupWindow showAt(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int right = location[0];
        if (arrowDirection == 1) {//右箭头靠右
            right =(int) (location[0]-( DensityUtils.dp2px(context,245)-anchorView.getWidth()/2.0f)+DensityUtils.dp2px(context,14));
        }
        int bottom = location[1] - DensityUtils.dp2px(context, 87);
        offsetX = right;
        offsetY = bottom;
        showAtLocation(anchorView, Gravity.NO_GRAVITY, right, bottom);
        reportShow();
        return this;
    }

    /**
     * 重新获取验证码再提交
     */
    public final void retryWithCaptcha(int validateCode, final QuickCommentRequest request, final QuickCommentResourceBean resourceBean, final QuickCommentTimelineBean.QuickComment quickComment, final ImageView imageView) {
        // The captcha dialog needs a FragmentActivity. With any other context the retry is dropped
        // and the window stays open.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        CaptChaManager.INSTANCE.postStringEvent("COMMENT_PUBLISH");
        //添加验证码逻辑
        Context activity = context;
        // The status code that triggered the retry selects the app secret passed to showCaptcha.
        CaptChaManager.INSTANCE.showCaptcha((FragmentActivity) activity, 0, CaptChaManager.INSTANCE.getAppSecret(0, validateCode), new CaptChaManager.Callback2() {
            @Override
            public void onError(int status, String s) {
                //验证码失败回调
                String token = CaptChaManager.INSTANCE.getCaptchaId(0);
                // Even when the captcha reports an error, the same request is resubmitted with the
                // token from getCaptchaId(0).
                submitComment(request, resourceBean, quickComment, imageView, token);
            }

            @Override
            public void onValidate(String s, String s1) {
                //验证码成功回调
                if (StringUtil2.isNotBlank(s)) {//验证码传值
                    // Only a non-blank validation result is resubmitted. A blank one sends nothing
                    // and leaves the window open.
                    submitComment(request, resourceBean, quickComment, imageView, s);
                }
            }

            // Closing the captcha does nothing, so the window stays open and nothing is sent.
            @Override
            public void onClose(Integer i) {
            }
        });
    }

    /**
     * 获取坐标，显示填色动画的气泡
     */
    public final void showTip(ImageView imageView,QuickCommentResourceBean resourceBean) {
        // Nothing is shown unless setAnchorView supplied an anchor. The animation is positioned
        // against that view, which may differ from the one passed to showAt.
        if (anchorView == null) {
            return;
        }
        int offsetY =  this.offsetY;
        // The local y moves up by 38dp less 20dp, which is 18dp. At density 2 a stored offsetY of
        // 826 becomes 826 - (76 - 40) = 790.
        int height = DensityUtils.dp2px(context, 125) - DensityUtils.dp2px(context, 87);//差异高度
        offsetY -= height - DensityUtils.dp2px(context, 20);//填色圈子稍小差异高度
        int[] anchorLoc = new int[]{0, 0};
        int[] imageLoc = new int[]{0, 0};
        //在窗口中的位置
        anchorView.getLocationInWindow(anchorLoc);
        imageView.getLocationInWindow(imageLoc);//获取点击的view位置
        Rect anchorRect = new Rect(anchorLoc[0], anchorLoc[1], anchorLoc[0] + anchorView.getWidth(), anchorLoc[1] + anchorView.getHeight());//锚点位置
        Rect imageRect = new Rect(imageLoc[0], imageLoc[1], imageLoc[0] + imageView.getWidth(), imageLoc[1] + imageView.getHeight());//填色图标位置
        imageRect.left += offsetX;
        imageRect.right += offsetX;
        imageRect.top += this.offsetY;
        imageRect.bottom += this.offsetY;
        QuickCommentAnimPopWindow popupWindow = new QuickCommentAnimPopWindow(context,resourceBean);//填色动画气泡
        // Centres a 180dp-wide span on the anchor. At density 2, with anchor left 600 and width
        // 100, x = 600 - (180 - 50) - 0 = 470, so the 360px span is centred at 650, the anchor's
        // middle.
        float offsetX_ = anchorRect.left - (DensityUtils.dp2px(context,180)/2f- anchorRect.width()/2f)-DensityUtils.dp2px(context,0);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) offsetX_, offsetY);//显示到锚点对应位置
    }
}
