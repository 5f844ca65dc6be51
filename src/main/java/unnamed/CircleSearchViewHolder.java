/*
 * Binds one circle search row in one of two layouts: a suggestion line with highlighted HTML, or a
 * result card with logo, name, notice and invite buttons. viewMode 1 picks the suggestion line and
 * any other value picks the card, whose icon, notice and buttons follow the friend-circle status.
 * A button click stores its action code in actionStatus and sends it through the presenter. When
 * the response arrives, bindObservers redraws the status from that stored code. HTML is parsed off
 * the main thread and applied only if the holder still shows the item it started with.
 */
package unnamed;

import kotlin.Unit;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.circle.CircleSearchBean;
import hy.sohu.com.app.search.user_circle.bean.CommonStyle;
import hy.sohu.com.app.search.user_circle.bean.Highlight;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * @Description: 圈子type
 */
public final class CircleSearchViewHolder extends BaseRecycleViewHolder {
    public final View suggestLayout;
    public final TextView suggestText;
    public final View resultLayout;
    public final HyRoundedImageView logoView;
    public final TextView nameView;
    public final ImageView inviteIcon;
    public final EmojiTextView noticeView;
    public final HyNormalButton acceptButton;
    public final HyNormalButton rejectButton;

    /**
     * 1, the constructor default, shows the suggestion line in bindCircleData; any other value
     * shows the result card.
     */
    public int viewMode;
    public FriendCirclePresenter presenter;
    /**
     * Sent with each update request; stays an empty string until setUserId is called.
     */
    public String userId;

    public CircleSearchViewHolder(View itemView,ViewGroup parent) {
        super(itemView,parent);
        View findViewById = itemView.findViewById(R.id.ll_suggest);
        suggestLayout = findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_search_suggest);
        suggestText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.rl_result);
        resultLayout = findViewById3;
        View findViewById4 = itemView.findViewById(R.id.iv_logo);
        logoView = (HyRoundedImageView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.tv_name);
        nameView = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.iv_invite_state);
        inviteIcon = (ImageView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.tv_notice_or_invite_state);
        noticeView = (EmojiTextView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.btn_accept);
        acceptButton = (HyNormalButton) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.btn_no_accept);
        rejectButton = (HyNormalButton) findViewById9;
        presenter = new FriendCirclePresenter(this);
        viewMode = 1;
        userId = "";
    }


    /**
     * Action code of the most recent click, read by the result observer to pick the new status.
     */
    public int actionStatus;
    /**
     * Saves the code before sending so the response handler knows which action it answers; the
     * circle id comes from the bound item.
     */
    private final void requestStatus(int status) {
        actionStatus = status;
        presenter.updateFriendCircle(userId, (((CircleSearchBean) mData).getCircleId()), status);
    }

    public final void setUserId( String userId) {
        this.userId = userId;
    }

    public final void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public final void bindCircleData() {
        // Captured so the async callbacks below can compare it with mData and drop their result if
        // the holder was rebound to another item in the meantime.
        final Object boundData = mData;
        if (viewMode == 1) {
            suggestLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            // The Html is parsed on the background executor and the text is set back on the main
            // thread. Blank highlight text leaves suggestText empty.
            suggestText.setText("");
            HyApp.getAppExecutors().backgroundExecutor().execute(() -> {
                if (StringUtil2.isNotBlank(((CircleSearchBean) boundData).getHighlightStyle())) {
                    Spanned fromHtml = Html.fromHtml(((CircleSearchBean) boundData).getHighlightStyle());
                    HyApp.getAppExecutors().mainThreadExecutor().execute(() -> {
                        if (mData == boundData) suggestText.setText(fromHtml);
                    });
                }
            });
            return;
        }
        suggestLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImageLogError(logoView, (((CircleSearchBean) mData).getCircleLogo()));
        Highlight highlight = ((CircleSearchBean) mData).getHighlight();
        CommonStyle circleName;
        // Highlighted markup is used only when the highlight, its circle name and its app style
        // all exist and the style is not blank; otherwise the plain circle name is set.
        if (StringUtil2.isNotBlank((highlight == null || (circleName = highlight.getCircleName()) == null) ? null : circleName.getAppStyle())) {
            Observable observable = Observable.create(emitter -> {
                CommonStyle style;
                Highlight highlight1 = ((CircleSearchBean) boundData).getHighlight();
                // The bound item is read inside the task, on the io scheduler.
                Spanned fromHtml = Html.fromHtml((highlight1 == null || (style = highlight1.getCircleName()) == null) ? null : style.getAppStyle());
                emitter.onNext(fromHtml);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Transform transform = it -> {
                nameView.setText((Spanned) it);
                return Unit.INSTANCE;
            };
            observable.subscribe(it -> {
                if (mData == boundData) transform.invoke(it);
            });
        } else {
            nameView.setText(((CircleSearchBean) mData).getCircleName());
        }
        // Only the result card reaches here; the suggestion branch returned earlier without
        // touching the status views.
        updateFriendStatus(((CircleSearchBean) mData).getFriendCircleStatus());
    }

    /**
     * Redraws the icon, notice and buttons for a status code: 0 shows the invite button, 1 waits
     * for the other owner to accept, 2 is already linked, and 3 means the other owner is inviting,
     * with accept and ignore buttons. Unknown codes are only logged, and the views keep their
     * previous state.
     */
    public final void updateFriendStatus( int friendCircleStatus) {
        switch (friendCircleStatus) {
            case 0:
                inviteIcon.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
                // An empty notice falls back to the friend_no_notice string resource.
                if (TextUtils.isEmpty(((CircleSearchBean) mData).getNotice())) {
                    noticeView.setText(itemView.getContext().getResources().getString(R.string.friend_no_notice));
                } else {
                    noticeView.setText(((CircleSearchBean) mData).getNotice());
                }
                noticeView.setTextColor(itemView.getContext().getResources().getColor(R.color.Blk_4));
                acceptButton.setText("邀请");
                acceptButton.setStatus(HyNormalButton.Status.NORMAL);
                // Invite sends action 1; a successful response then shows status 1.
                acceptButton.setOnClickListener(view -> requestStatus(1));
                return;
            case 1:
                inviteIcon.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.VISIBLE);
                inviteIcon.setImageResource(R.drawable.ic_wrong_xs_normal);
                noticeView.setText("等待对方圈主接受邀请");
                noticeView.setTextColor(itemView.getContext().getResources().getColor(R.color.Red_3));
                rejectButton.setVisibility(View.GONE);
                acceptButton.setText("已邀请");
                acceptButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                return;
            case 2:
                inviteIcon.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.VISIBLE);
                inviteIcon.setImageResource(R.drawable.ic_right_xs_normal);
                noticeView.setText("对方圈子已是您的友情小组");
                noticeView.setTextColor(itemView.getContext().getResources().getColor(R.color.friend_circle_search_guanlian));
                rejectButton.setVisibility(View.GONE);
                acceptButton.setText("已关联");
                acceptButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                return;
            case 3:
                inviteIcon.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.VISIBLE);
                inviteIcon.setImageResource(R.drawable.ic_wrong_xs_normal);
                noticeView.setText("对方圈主正在邀请你");
                noticeView.setTextColor(itemView.getContext().getResources().getColor(R.color.Red_3));
                rejectButton.setVisibility(View.VISIBLE);
                rejectButton.setText("忽略");
                rejectButton.applyFilledStyle();
                // Ignore sends action 3, whose success returns the row to status 0.
                rejectButton.setOnClickListener(view -> requestStatus(3));
                acceptButton.setText("接受");
                acceptButton.setStatus(HyNormalButton.Status.NORMAL);
                // Accept sends action 4, whose success shows status 2.
                acceptButton.setOnClickListener(view -> requestStatus(4));
                return;
            default:
                Logger2.error("yh_test", "error friendCircleStatus = " + ((CircleSearchBean) mData).getFriendCircleStatus());
                return;
        }
    }

    @Override public void bindObservers() {
        // Each response from the presenter is handled here with the actionStatus stored by the
        // last click.
        EventBinder.bind(presenter.getResultData(), this, data -> {
            BaseResponse baseResponse = (BaseResponse) data;
            if (baseResponse.isStatusOk()) {
                // Maps the sent action to the new status: 1 stays 1, 3 becomes 0, and any other
                // code such as 4 becomes 2; a DefaultNyImpl event is then posted on RxBus.
                updateFriendStatus(actionStatus == 1 ? 1 : actionStatus == 3 ? 0 : 2);
                RxBus.getInstance().post(new DefaultNyImpl());
                return;
            }
            // A failure with status 244405 switches the row to status 3 and posts the same event;
            // any other failing status leaves the row unchanged.
            if (baseResponse.status == 244405) {
                updateFriendStatus(3);
                RxBus.getInstance().post(new DefaultNyImpl());
            }
        });
    }

    /**
     * Refreshes by rebinding everything from mData through bindCircleData.
     */
    @Override public void updateUI() {
        bindCircleData();
    }
}
