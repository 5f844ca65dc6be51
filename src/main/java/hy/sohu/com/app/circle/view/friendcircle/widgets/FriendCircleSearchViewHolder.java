/*
 * Draws a friend-circle search row in one of two forms. With action type 1 only a suggestion line
 * is shown, and its highlighted HTML is parsed on a background executor. Otherwise the result row
 * shows a logo, a name and a status-driven set of buttons and notices. Taps record the action and
 * the bound item in lastAction and requestItem, and the observer in initContent turns the server
 * reply into a new status, stores it on that item, redraws if the item is still bound and posts a
 * FriendCircleChangedEvent. Every async result checks that the holder still shows the item it was
 * started for.
 */
package hy.sohu.com.app.circle.view.friendcircle.widgets;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel;
import hy.sohu.com.app.search.common.view.SearchActionType;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FriendCircleChangedEvent;
import unnamed.FriendCircleSearchItem;
import unnamed.HighlightInfo;
import unnamed.HighlightText;
import unnamed.ImageLoader;
import unnamed.LiveDataObserver;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.zc9;

public final class FriendCircleSearchViewHolder extends CustomLifeCycleViewHolder<FriendCircleSearchItem> {

    public final View suggestLayout;
    public final TextView suggestText;
    public final View resultLayout;
    public final HyRoundedImageView logoView;
    public final TextView nameView;
    public final ImageView stateIcon;
    public final EmojiTextView noticeText;
    public final HyNormalButton acceptButton;
    public final HyNormalButton ignoreButton;

    public FriendCircleOperateViewModel operateViewModel;
    public int searchActionType;
    public int lastAction;
    /**
     * Set while a request is pending and cleared by the first reply; it also pins the item a reply
     * belongs to, since the holder may be rebound before the reply arrives.
     */
    private FriendCircleSearchItem requestItem;

    @org.jetbrains.annotations.NotNull
    public String circleId;

    public FriendCircleSearchViewHolder(@org.jetbrains.annotations.NotNull View itemView, @org.jetbrains.annotations.NotNull ViewGroup parent) {
        super(itemView, parent);
        operateViewModel = new FriendCircleOperateViewModel(this);
        // Defaults to 1, the suggestion form, until the adapter sets the real action type.
        searchActionType = 1;
        circleId = "";

        suggestLayout = itemView.findViewById(R.id.ll_suggest);
        suggestText = itemView.findViewById(R.id.tv_search_suggest);
        resultLayout = itemView.findViewById(R.id.rl_result);
        logoView = itemView.findViewById(R.id.iv_logo);
        nameView = itemView.findViewById(R.id.tv_name);
        stateIcon = itemView.findViewById(R.id.iv_invite_state);
        noticeText = itemView.findViewById(R.id.tv_notice_or_invite_state);
        acceptButton = itemView.findViewById(R.id.btn_accept);
        ignoreButton = itemView.findViewById(R.id.btn_no_accept);
    }

    @Override
    public void initContent() {
        LiveDataObserver.observe(operateViewModel.getOperateResult(), this, (BaseResponse response) -> {
            // The item that sent the request, which may no longer be the bound one.
            final FriendCircleSearchItem item = requestItem;
            if (item == null) {
                return;
            }
            // Cleared before the status checks, so any reply, including a failure that returns
            // below, lets the next tap through.
            requestItem = null;
            // map the last action to the status shown after the server reply
            int status = 3;
            // For example, a successful invite (action 1) stores 1, the waiting row, and a
            // successful ignore (3) stores 0, the invite row. Any other successful action, such as
            // accept (4), stores 2, the linked row.
            if( response.isStatusOk() ) {
                if (lastAction == 1) {
                    status = 1;
                }else if( lastAction == 3 ) {
                    status = 0;
                }else {
                    status = 2;
                }
            }else if( response.status != 244405 ) {
                return;
            }
            item.setFriendCircleStatus(status);
            // If the holder now shows another item, only the stored status changes, and it appears
            // when that item is bound again through bindContent.
            if (item == data) {
                bindStatus(status);
            }
            // The change event is posted only once the status is stored, never for failures that
            // returned early.
            zc9.f().j(new FriendCircleChangedEvent());
        });
    }

    public final void setCircleId(@org.jetbrains.annotations.NotNull String circleId) {
        this.circleId = circleId;
    }

    public final void setSearchActionType(@SearchActionType int searchActionType) {
        this.searchActionType = searchActionType;
    }

    @Override
    public void bindData() {
        bindContent();
    }

    public final void bindContent() {
        // Action type 1 is the suggestion form; every other value draws the full result row.
        if( this.searchActionType == 1 ) {
            suggestLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            // Captured so the background result can be matched against whatever item is bound when
            // it arrives.
            final FriendCircleSearchItem item = data;
            HyApp.getAppExecutors().background().execute(() -> loadHighlightText(item));
        }else {
            suggestLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(logoView, data.getCircleLogo());
            String name = null;
            // Reads the highlighted name null-safely; with no highlight or no circle name, the
            // plain name is shown instead.
            if (data.getHighlight() != null && data.getHighlight().getCircleName() != null) {
              name = data.getHighlight().getCircleName().getAppStyle();
            }
            if( StringUtil2.isNotEmpty(name)) {
                final FriendCircleSearchItem item = data;
                // Until the parsed name arrives on the main thread, the name view keeps whatever
                // text it had before.
                Observable.create((ObservableEmitter<Spanned> emitter) -> {
                    HighlightInfo highlight = item.getHighlight();
                    HighlightText circleName;
                    String appStyle;
                    // The highlight is read again inside the task, from the item that was bound
                    // when the task was created.
                    if (highlight != null && (circleName = highlight.getCircleName()) != null) {
                        appStyle = circleName.getAppStyle();
                    } else {
                        appStyle = null;
                    }
                    emitter.onNext(Html.fromHtml(appStyle));
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Spanned data) -> {
                    if (this.data == item) {
                        this.nameView.setText(data);
                    }
                });
            }else{
                this.nameView.setText(data.getCircleName());
            }

            // The status is read from the item, so a status stored by the reply observer survives
            // recycling.
            bindStatus(data.getFriendCircleStatus());
        }
    }

    /**
     * Runs on the background executor and posts its result, parsed or null, to the main thread.
     */
    void loadHighlightText(FriendCircleSearchItem item) {
        // An empty highlight style clears the suggestion text.
        if( StringUtil2.isNotEmpty(item.getHighlightStyle())) {
            Spanned text = Html.fromHtml(item.getHighlightStyle());
            HyApp.getAppExecutors().mainThread().execute(() -> setSuggestText(item, text));
        }else{
            HyApp.getAppExecutors().mainThread().execute(() -> setSuggestText(item, null));
        }
    }

    private void setSuggestText(FriendCircleSearchItem item, Spanned text) {
        // A result for an item that is no longer bound is dropped.
        if (this.data == item) {
            suggestText.setText(text);
        }
    }

    public final void bindStatus(int status) {
        // Status 0 offers an invite, 1 shows the invitation as sent and waiting, 3 shows an
        // incoming invitation with accept and ignore, and 2 shows the circles as linked; any other
        // value only logs.
        switch(status){
            // Each case sets the visibility of the icon, the ignore button and the notice itself,
            // because a recycled holder carries over the previous state.
            case 0:
                stateIcon.setVisibility(View.GONE);
                ignoreButton.setVisibility(View.GONE);
                noticeText.setVisibility(View.VISIBLE);
                // An empty notice falls back to the friend_no_notice string.
                if( TextUtils.isEmpty(data.getNotice())) {
                    noticeText.setText(itemView.getContext().getResources().getString(R.string.friend_no_notice));
                }else{
                    noticeText.setText(data.getNotice());
                }
                noticeText.setTextColor(itemView.getContext().getResources().getColor(R.color.Blk_4));
                acceptButton.setText("邀请");
                acceptButton.setStatus(HyNormalButton.Status.NORMAL);
                acceptButton.setOnClickListener((View v) -> {
                    // Action 1 is the invite; a success stores status 1.
                    operate(1);
                });
                break;
            case 1:
                stateIcon.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_wrong_xs_normal);
                noticeText.setText("等待对方圈主接受邀请");
                noticeText.setTextColor(itemView.getContext().getResources().getColor(R.color.Red_3));
                ignoreButton.setVisibility(View.GONE);
                acceptButton.setText("已邀请");
                acceptButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                break;
            case 3:
                stateIcon.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_wrong_xs_normal);
                noticeText.setText("对方圈主正在邀请你");
                noticeText.setTextColor(itemView.getContext().getResources().getColor(R.color.Red_3));
                ignoreButton.setVisibility(View.VISIBLE);
                ignoreButton.setText("忽略");
                ignoreButton.setIgnoreStyle();
                ignoreButton.setOnClickListener((View v) -> {
                    // Ignore sends 3, which on success returns the row to status 0; accept sends
                    // 4, which on success stores 2.
                    operate(3);
                });
                acceptButton.setText("接受");
                acceptButton.setStatus(HyNormalButton.Status.NORMAL);
                acceptButton.setOnClickListener((View v) -> {
                    operate(4);
                });

                break;
            case 2:
                stateIcon.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_right_xs_normal);
                noticeText.setText("对方圈子已是您的友情小组");
                noticeText.setTextColor(itemView.getContext().getResources().getColor(R.color.friend_circle_search_guanlian));
                ignoreButton.setVisibility(View.GONE);
                acceptButton.setText("已关联");
                acceptButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                break;
            default:
                // Logs the bound item's stored status and leaves the views unchanged.
                Logger2.log("yh_test", "error friendCircleStatus = " + data.getFriendCircleStatus());
                break;
        }
    }

    private final void operate(int actionType) {
        // A tap while a reply is still pending is ignored.
        if (requestItem != null) {
            return;
        }
        // Read by the reply observer to choose the new status, so it is set before the request is
        // sent.
        lastAction = actionType;
        requestItem = data;
        // The first id is the one the adapter set through setCircleId; the second is the searched
        // circle's own id.
        operateViewModel.operateFriendCircle(circleId, data.getCircleId(), actionType);
    }
}
