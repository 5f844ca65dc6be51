/*
 * Base for feed container cards: it finds the shared views, binds the container's text, avatar and
 * link label, and handles their clicks. The constructor calls initViews, which subclasses extend
 * to add their media view, so those overrides run before the subclasses' own constructor bodies
 * and field initializers. initViews chooses between two layouts by runtime type. The avatar
 * variants get an avatar, a user name, a text link and a long-press popup on the content, and all
 * others get a link button. Clicks on the link, avatar or name report an event, send feedback and
 * open the link. The operation icon offers two dismiss choices that post a delete event and send
 * feedback.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import unnamed.UrlUtils2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import unnamed.FeedListViewModel;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import hy.sohu.com.app.HyApp;
import unnamed.BitmapUtil;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.ViewUtils2;
import android.graphics.drawable.BitmapDrawable;
import unnamed.RxBus;
import unnamed.ContainerDeleteEvent;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.ItemActionListener;
import unnamed.ActionSheetBuilder;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import unnamed.PopupMenuHelper;
import hy.sohu.com.report_module.ReportManager;

public abstract class BaseContainerViewHolder extends AbsViewHolder<NewFeedBean> implements
        View.OnClickListener {
    public ImageView avatarView;
    public TextView enterText;
    public HyNormalButton enterButton;
    public EmojiTextView userNameText;
    public EmojiTextView contentText;
    public TextView playerCountText;
    public RelativeLayout containerLayout;
    public ImageView operationIcon;
    public TextView descText;
    /**
     * Raw screen position of the last ACTION_DOWN on contentText, used to place the long-press
     * popup.
     */
    public float touchX;
    public float touchY;
    public ViewModelStoreOwner viewModelStoreOwner;
    /**
     * Stays null when no ViewModelStoreOwner is found for the context, and submitMaterial calls it
     * without a check.
     */
    public FeedListViewModel timelineViewModel;

    /**
     * Holds the most recent popup shown by a long press on the content text.
     */
    public PopupWindow popupWindow;

    public BaseContainerViewHolder(LayoutInflater inflater,
                            ViewGroup parent, int layout_id) {
        super(inflater, parent, layout_id);
        // initViews runs here, inside the base constructor, before any subclass constructor body.
        initViews();
    }

    /**
     * Optional views are null-checked because initViews finds only one set per subclass. An empty
     * avatar or user name clears the previous value on a recycled holder.
     */
    @Override
    public void bindData() {
        contentText.setText(data.funcCont.content);
        // The player count is hidden when its text is empty, so a recycled holder does not show
        // the previous card's count.
        if (!TextUtils.isEmpty(data.funcCont.player)) {
            playerCountText.setVisibility(View.VISIBLE);
            playerCountText.setText(data.funcCont.player);

        } else {
            playerCountText.setVisibility(View.GONE);
        }
        descText.setText(data.funcCont.desc);

        // initViews finds only one of enterText and enterButton, so the other stays null.
        if (enterText != null) {
            enterText.setText(data.funcCont.linkDesc);
        }
        if (enterButton != null) {
            enterButton.setText(data.funcCont.linkDesc);
        }

        if (avatarView != null) {
            if (!TextUtils.isEmpty(data.funcCont.avatar)) {
                GlideUtils.loadImage(avatarView, data
                        .funcCont.avatar);
            } else {
                avatarView.setImageDrawable(null);
            }
        }
        if (userNameText != null) {
            if (!TextUtils.isEmpty(data.funcCont.userName)) {
                userNameText.setText(data.funcCont.userName);
            } else {
                userNameText.setText("");
            }
        }

    }

    public void initViews() {
        viewModelStoreOwner = ActivityUtils.findViewModelStoreOwner(context);
        if (viewModelStoreOwner != null) {
            timelineViewModel = new ViewModelProvider(viewModelStoreOwner).get(FeedListViewModel.class);
        }
        contentText = (EmojiTextView) itemView.findViewById(R.id.container_show_textview);
        playerCountText = (TextView) itemView.findViewById(R.id.container_playercount);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.container_container);
        operationIcon = itemView.findViewById(R.id.container_operation);
        ViewUtils2.setImageDrawableSafely(operationIcon, StateListModel.getStateListDrawable(new BitmapDrawable(context.getResources(), BitmapUtil
                .createIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_5)), true));
        descText = (TextView) itemView.findViewById(R.id.container_des);
        // The layout is chosen by runtime type. ImageContainerAvatarViewHolder and
        // VideoContainerAvatarViewHolder layouts must contain the avatar, user name and enter text
        // views, and every other subclass layout must contain container_enter_btn, or the listener
        // calls below throw.
        if (this instanceof ImageContainerAvatarViewHolder || this instanceof
                VideoContainerAvatarViewHolder) {
            avatarView = (ImageView) itemView.findViewById(R.id.container_avatar);
            userNameText = (EmojiTextView) itemView.findViewById(R.id.container_username);
            enterText = (TextView) itemView.findViewById(R.id.container_enter_tv);
            enterText.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            userNameText.setOnClickListener(this);
            contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup is anchored on contentText at the raw coordinates recorded by the
                    // touch listener below; returning true consumes the long press.
                    popupWindow = PopupMenuHelper.show(HyApp
                            .context, contentText, contentText,
                            touchX, touchY);
                    return true;
                }
            });
        } else {
            enterButton = (HyNormalButton) itemView.findViewById(R.id.container_enter_btn);
            enterButton.setOnClickListener(this);
        }
        operationIcon.setOnClickListener(this);
        // Records touch coordinates for every subclass, although only the avatar variants use
        // them.
        contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                }
                return false; //这里判断是否监听其他事件,不可以return true，否则不会long click
            }
        });
    }

    public final void submitMaterial(String id, int type) {
        // Sends feedback for the item id with type 3 when the link is opened, and with types 2 and
        // 1 for the two dismiss options.
        timelineViewModel.sendFeedback(id, type);
    }

    public final void dispatchMaterialEvent(String id, int type) {
        // Posts a ContainerDeleteEvent carrying the id on the RxBus.
        RxBus.getDefault().post(new ContainerDeleteEvent(id));
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are ignored before any report or navigation happens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.container_enter_tv:
            case R.id.container_enter_btn:
            case R.id.container_username:
            case R.id.container_avatar:
                // All four targets share one path: first an event report with the container id,
                // then, only if a link exists, feedback type 3 and navigation.
                ReportManager.getInstance().reportEvent(117, 0, "", "", null, "", false, "", data
                        .funcCont.id);
                if (data.funcCont != null && !TextUtils.isEmpty(data.funcCont.link)) {
                    submitMaterial(data.funcCont.id, 3);
                    Bundle bundle = new Bundle();
                    // The bundle passed to CircleRouter carries instation=true.
                    bundle.putBoolean("instation", true);
                    // The amended link is kept local, so every click starts from the original.
                    String link = data.funcCont.link;
                    // Links containing circleList get sourcePage=1 and sourceClick=6 appended
                    // through UrlUtils2.
                    if (link.contains("circleList")) {
                        link = UrlUtils2.appendQueryParam(link, "sourcePage", "1");
                        link = UrlUtils2.appendQueryParam(link, "sourceClick", "6");
                    }
                    CircleRouter.openLink(context, link, bundle);

                }
                break;
            case R.id.container_operation:
                ArrayList<PopDialogItem> items = new ArrayList<>();
                PopDialogItem itemOne = new PopDialogItem(context.getResources()
                        .getString(R.string.reduce_container));
                PopDialogItem itemTwo = new PopDialogItem(context.getResources()
                        .getString(R.string.no_container));
                items.add(itemOne);
                items.add(itemTwo);
                // Position 0 is the reduce_container option and position 1 the no_container
                // option. Both post the delete event before sending feedback.
                new ActionSheetBuilder().show(context, items, new
                        ItemActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                switch (position) {
                                    case 0:
                                        dispatchMaterialEvent(data.funcCont.id, 2);
                                        submitMaterial(data.funcCont.id, 2);
                                        break;
                                    case 1:
                                        dispatchMaterialEvent(data.funcCont.id, 1);
                                        submitMaterial(data.funcCont.id, 1);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onItemCheck(int position, boolean isChecked) {
                            }
                        });
                break;
            default:
        }
    }
}
