/*
 * Builds and runs a bottom share sheet: a title, a horizontal row of share targets, an optional
 * row of business items, an optional vertical list of extra items, and a cancel button. The
 * constructor inflates one of two layouts and wires the views. Builder-style setters then fill the
 * rows from item lists and store the listeners and the ShareData, and show() sizes the window and
 * plays the entry animations. Each tap goes first to the matching listener; for some targets the
 * dialog falls back to ShareUtil or the clipboard when that listener does not handle the tap.
 * dismiss() slides the content down before the real dismissal runs.
 */
package hy.sohu.com.share_module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.share_module.ShareExtraAdapter.ShareExtraItemInfo;
import hy.sohu.com.share_module.ShareGridAdapter.ShareItemInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.OnApplyWindowInsetsListener;
import unnamed.ClickGuard;
import unnamed.Logger2;
import androidx.core.view.WindowCompat;
import unnamed.RxBus;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import androidx.core.graphics.Insets;
import unnamed.WindowUtil;

/**
 * 分享框
 */
public class ShareDialog extends Dialog {
    private final static String TAG = "ShareDialog";
    /**
     * Root of the inflated layout. In the non-penetrable mode, a tap on any part of it outside the
     * content area closes the dialog.
     */
    protected View mRootView;
    protected TextView tvTitle;
    protected RecyclerView mShareRv;
    protected RecyclerView mBusinessRv;
    protected RecyclerView mExtraRv;
    /**
     * The content panel that slides in and out. It also receives the navigation-bar bottom padding
     * from the insets listener.
     */
    protected View mLayoutView;
    protected Activity mContext;
    /**
     * Set only by setBusinessItems with a non-empty list. Until then addBusinessData has nothing
     * to add to and does nothing.
     */
    private ShareGridAdapter businessAdapter;
    private OnShareDialogClickListener mBusinessListener;

    /**
     * Backing list for the share row. initDefaultList and initShareLists clear it and refill it,
     * and initShareView wraps it in a new adapter each time.
     */
    private ArrayList<ShareItemInfo> itemList = new ArrayList<>();

    private OnDialogExtraItemClickListener mExtraItemListener;
    /**
     * The tap handlers read this field when the tap happens, not when they are built, so a later
     * setShareData still reaches them.
     */
    protected ShareData mData = new ShareData();
    /**
     * Chooses both the layout and the window mode: true gives a non-modal window at the bottom,
     * false gives a full-height window with a dimming background colour.
     */
    private boolean touchPenetrable = false;
    /**
     * A colour resource id that is applied as the window background only inside show().
     * initRootView overwrites it during construction, so setWindowBackground only takes effect if
     * called after the constructor.
     */
    protected int winBgColor = R.color.Blk_1_alpha_50;
    private View divider0;
    protected OnShareDialogClickListener mShareListener;
    private TextView mTvCancel;
    /**
     * Read at construction to hide the share row, and read again by setBusinessItems,
     * setExtraItems, show and dismiss. Call showInnerAnim before those methods so they all see the
     * same value.
     */
    private boolean innerAnim = true;//是否内部有动画

    /**
     * Duration of the slide-out, in milliseconds. It is unboxed in dismissAnim, so it must not be
     * null when dismiss() runs.
     */
    public Long dissmissDuration = 400L;

    public ShareDialog(Activity activity) {
        this(activity, false);
    }

    public ShareDialog(Activity context, boolean touchPenetrable) {
        // The full-screen dialog style is applied here. The final window size and gravity are set
        // later, in show().
        super(context, R.style.pop_dialog_full_screen_style);
        this.mContext = context;
        initView(context, touchPenetrable);
    }

    public void addBusinessData(ShareItemInfo shareItemInfo) {
        // Adds to the business row only after setBusinessItems has created its adapter. A null
        // item is also ignored.
        if (businessAdapter == null || shareItemInfo == null) return;
        businessAdapter.addData(shareItemInfo);
    }

    /**
     * Returns true only when a share listener is set and reports the tap as handled. The callers
     * in initShareView use false to fall back to the built-in share or copy action.
     */
    public boolean clickDialogItem(int platform, ShareData shareData) {
        if (null != mShareListener) {
            return mShareListener.onClick(this, platform, shareData);
        }
        return false;
    }

    public void continueShare(ShareData shareData) {
        // A platform type of 0 counts as "not chosen", so nothing is shared. For example, a
        // ShareData whose type was never set is ignored.
        if (null != shareData && shareData.getPlatformType() != 0) {
            ShareUtil.share(mContext, shareData);
        }
    }

    public void continueShare(ShareData shareData, int platFormType) {
        if (null != shareData && platFormType != 0) {
            // Sets the platform type on the given object in place, then goes through the
            // single-argument overload, which does the non-zero check again.
            shareData.setPlatformType(platFormType);
            continueShare(shareData);
        }
    }

    @Override
    public void dismiss() {
        // With the built-in animation, the real dismissal is postponed until the slide-out ends,
        // and the item animations are stopped at once. Without it, the dialog closes at once.
        if (innerAnim) {
            dismissAnim();
            stopRvAnim(mShareRv);
            stopRvAnim(mBusinessRv);
            stopRvAnim(mExtraRv);
        } else {
            super.dismiss();
        }
    }

    public void dismissAnim() {
        // Slides the content panel from its resting place down by 310 dp, the same distance show()
        // slides it up from.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mLayoutView, "translationY", 0.0F, DensityUtils.dp2px(mContext, 310.0F));
        translateAnimator.setDuration(dissmissDuration);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                /*MUST use super ,not the overrided method*/
                ShareDialog.super.dismiss();
            }
        });

        translateAnimator.start();
    }

    /**
     * Returns a new root view and, as a side effect, resets winBgColor to match the chosen mode:
     * transparent when touches pass through, half-alpha black otherwise.
     */
    public View initRootView(Context context, boolean touchPenetrable) {
        View view = null;
        if (touchPenetrable) {
            winBgColor = R.color.transparent;
            view = LayoutInflater.from(context).inflate(R.layout.layout_share_menu, null, false);
            // In the penetrable layout the root has no click listener, so taps on the root do not
            // close the dialog.
            view.setOnClickListener(null);
        } else {
            winBgColor = R.color.Blk_1_alpha_50;
            view = LayoutInflater.from(context).inflate(R.layout.layout_share_full_menu, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return view;
    }

    /**
     * Call this only after itemList has been filled. Each call sets a new adapter on the share
     * row, replacing the previous one.
     */
    public void initShareView() {
        final ShareGridAdapter adapter = new ShareGridAdapter(mContext, itemList);
        mShareRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mShareRv.setAdapter(adapter);
        adapter.setmOnShareIconEventListener(new ShareGridAdapter.OnShareIconEventListener() {
            @Override
            public void onClick(int platform) {
                // For platforms 1 to 4, the platform type is stored on mData first, so the
                // listener and ShareUtil both see the chosen target. ShareUtil runs only if the
                // listener does not handle the tap.
                switch (platform) {
                    case 1://微信
                        mData.setPlatformType(1);
                        if (!clickDialogItem(1, mData)) {
                            ShareUtil.share(mContext, mData);
                        }
                        break;
                    case 2://朋友圈
                        mData.setPlatformType(2);
                        if (!clickDialogItem(2, mData)) {
                            ShareUtil.share(mContext, mData);
                        }
                        break;
                    case 3://微博
                        mData.setPlatformType(3);
                        if (!clickDialogItem(3, mData)) {
                            ShareUtil.share(mContext, mData);
                        }
                        break;
                    case 4://QQ
                        mData.setPlatformType(4);
                        if (!clickDialogItem(4, mData)) {
                            ShareUtil.share(mContext, mData);
                        }
                        break;
                    case 6:
                        // Platforms 5, 6, 8, 10 and 11 leave mData's platform type as it was and
                        // rely only on the listener, with no built-in fallback.
                        clickDialogItem(6, mData);
                        break;
                    case 5://私信
                        clickDialogItem(5, mData);
                        break;
                    case 7://复制
                        // The clipboard copy happens only when no listener handles platform 7. An
                        // empty link breaks out of the switch, but the dialog is still dismissed
                        // afterwards.
                        if (!clickDialogItem(7, mData)) {
                            String dataLink = mData.getLink(7);
                            if (TextUtils.isEmpty(dataLink)) {
                                break;
                            }
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(dataLink);
                            ToastUtil.show(mContext, R.string.copy_link_success);

                            // Reports the copy through RxBus, using the event codes 23 and 7, so
                            // that other parts of the app can observe it.
                            ShareResultEvent shareResultEvent = new ShareResultEvent(23, 7);
                            RxBus.getInstance().post(shareResultEvent);
                        }
                        break;
                    case 9://保存图片
                        mData.setPlatformType(9);
                        clickDialogItem(9, mData);
                        break;
                    case 10://短信
                        clickDialogItem(10, mData);
                        break;
                    case 8://投诉
                        clickDialogItem(8, mData);
                        break;
                    case 11://生成分享图
                        clickDialogItem(11, mData);
                        break;
                    case 12://修改Alias
                        // Platforms 12 to 14 pass null instead of the share data, so their
                        // listener must not rely on the second argument.
                        clickDialogItem(12, null);
                        break;
                    case 13://添加黑名单
                        clickDialogItem(13, null);
                        break;
                    case 14://移除黑名单
                        clickDialogItem(14, null);
                        break;
                    default://自定义分享
                        // Any platform number not listed above is sent to the listener with mData,
                        // and its platform type is left unchanged.
                        clickDialogItem(platform, mData);
                        break;
                }
                // After every tap except platform 9, the dialog is dismissed, including taps the
                // listener has handled.
                if (platform != 9) {
                    //保存图片时不退出页面
                    dismiss();
                }
            }
        });
    }

    /**
     * Runs once, from the constructor. It looks up every view that later methods use, so the
     * setters must not be called on a dialog built without it.
     */
    public void initView(Context context, boolean touchPenetrable) {
        mRootView = initRootView(context, touchPenetrable);
        this.touchPenetrable = touchPenetrable;
        mLayoutView = mRootView.findViewById(R.id.content_view);
        tvTitle = mLayoutView.findViewById(R.id.tv_title);
        mShareRv = mLayoutView.findViewById(R.id.rv_share);
        mBusinessRv = mLayoutView.findViewById(R.id.rv_business_items);
        divider0 = mLayoutView.findViewById(R.id.divider0);
        mExtraRv = mLayoutView.findViewById(R.id.rv_extra_items);
        // The business row, the extra list and their divider start hidden. Only setBusinessItems
        // and setExtraItems make them visible, and only when their list is not empty.
        mBusinessRv.setVisibility(View.GONE);
        divider0.setVisibility(View.GONE);
        mExtraRv.setVisibility(View.GONE);

        if (innerAnim) {
            // Kept invisible rather than gone, so the row still takes up its space until the item
            // animation reveals it.
            mShareRv.setVisibility(View.INVISIBLE);
        }

        mTvCancel = mLayoutView.findViewById(R.id.tv_cancel);
        // Moves the cancel button down and makes it transparent, the start position for the entry
        // animation. When inner animation is off, show() puts it back with resetTvCacnel.
        mTvCancel.setTranslationY(400);
        mTvCancel.setAlpha(0);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the share listener about the cancel with platform 100. The listener is
                // then removed so that a second tap during the slide-out does not report cancel
                // twice.
                clickDialogItem(100, mData);
                dismiss();
                mTvCancel.setOnClickListener(null);
            }
        });

        // 消费内容区域的点击，避免触发根布局的关闭
        mLayoutView.setOnClickListener(new View.OnClickListener() {
            // Consumes clicks on the content panel itself, so they do not reach the root view's
            // close handler.
            @Override
            public void onClick(View v) {

            }
        });

        setContentView(mRootView);
        // ClickGuard is attached to the whole decor view, after the content view has been set.
        ClickGuard.watch(getWindow().getDecorView());

        setEdgeToEdge();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls the base dismiss directly, skipping the animated override, because the window is
        // already going away.
        super.dismiss();
        if (mLayoutView != null && mLayoutView.getHandler() != null){
            // Removes every pending runnable on the panel's handler, including the 150 ms delayed
            // start of the item animations posted in show().
            mLayoutView.getHandler().removeCallbacksAndMessages(null);
        }
    }


    public ShareDialog setBusinessItems(List<ShareItemInfo> items) {
        // A null or empty list leaves the business row hidden and businessAdapter null. The
        // visibility set here depends on innerAnim at the moment of the call.
        if (items != null && items.size() > 0) {
            if (!innerAnim) {
                mBusinessRv.setVisibility(View.VISIBLE);
            } else {
                mBusinessRv.setVisibility(View.INVISIBLE);
            }
            final ShareGridAdapter adapter = new ShareGridAdapter(mContext, items);
            businessAdapter = adapter;
            mBusinessRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mBusinessRv.setAdapter(adapter);
            adapter.setmOnShareIconEventListener(new ShareGridAdapter.OnShareIconEventListener() {
                @Override
                public void onClick(int platform) {
                    // Business taps always close the dialog first, then go to the business
                    // listener with the current mData. They never fall back to a built-in share.
                    dismiss();
                    if (null != mBusinessListener) {
                        mBusinessListener.onClick(ShareDialog.this, platform, mData);
                    }
                }
            });
        }
        return this;
    }


    /**
     * Fills itemList with the default targets and rebuilds the share row. Any earlier item list is
     * discarded.
     */
    public ShareDialog setDefaultShareItems(boolean isGroupShare) {
        initDefaultList(isGroupShare);
        initShareView();
        return this;
    }

    public ShareDialog setDefaultShareItems(boolean isGroupShare, boolean isInVisible) {
        initDefaultList(isGroupShare, isInVisible);
        initShareView();
        return this;
    }

    public ShareDialog setExtraItems(List<ShareExtraItemInfo> items) {
        // A null or empty list leaves the extra list and its divider hidden.
        if (items != null && items.size() > 0) {
            if (!innerAnim) {
                mExtraRv.setVisibility(View.VISIBLE);
            } else {
                mExtraRv.setVisibility(View.INVISIBLE);
            }
            divider0.setVisibility(View.VISIBLE);
            mExtraRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            final ShareExtraAdapter adapter = new ShareExtraAdapter(mContext, items);
            adapter.setOnDialogExtraItemClickListener(new OnDialogExtraItemClickListener() {
                @Override
                public boolean onClick(int platform, ShareExtraItemInfo info) {
                    //false会关闭弹窗/true不关闭
                    boolean fromUser =
                            null != mExtraItemListener && mExtraItemListener.onClick(platform, info);
                    if (!fromUser) {
                        dismiss();
                    }
                    // Always returns false to the adapter, whatever the user's listener returned.
                    return false;
                }
            });
            mExtraRv.setAdapter(adapter);
        }
        return this;
    }

    public ShareDialog setOnBusinessClickListener(OnShareDialogClickListener listener) {
        mBusinessListener = listener;
        return this;
    }

    /**
     * 监听额外增加按钮的点击事件
     *
     * @param listener
     * @return
     */
    public ShareDialog setOnExtraItemClickListener(OnDialogExtraItemClickListener listener) {
        mExtraItemListener = listener;
        return this;
    }

    public ShareDialog setOnShareClickListener(OnShareDialogClickListener listener) {
        mShareListener = listener;
        return this;
    }

    public ShareDialog setShareData(ShareData data) {
        mData = data;
        return this;
    }

    /**
     * Copies the array into a List<Integer> and uses the list overload. A null or empty array
     * leaves the current items as they are.
     */
    public ShareDialog setShareItems(int[] platforms) {
        if (platforms != null && platforms.length > 0) {
            List<Integer> list = new ArrayList<>();
            for (int i : platforms) {
                list.add(i);
            }
            return setShareItems(list);
        }
        return this;
    }

    public ShareDialog setShareItems(List<Integer> platforms) {
        // Rebuilds the share row only for a non-empty list. Otherwise the earlier items stay as
        // they are.
        if (platforms != null && platforms.size() > 0) {
            initShareLists(platforms);
            initShareView();
        }
        return this;
    }

    public ShareDialog setTitle(String title) {
        // A null or empty title hides the title view instead of showing an empty line.
        if (StringUtil2.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    public ShareDialog setWindowBackground(int colorRes) {
        winBgColor = colorRes;
        return this;
    }

    /**
     * Gives the window the full root-view height from DensityUtils, anchored at the top, with the
     * chosen colour as its own background. System dimming is switched off.
     */
    public void setWindowFullScreen() {
        setTranslucentStatus();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // These debug lines only log screen and bar measurements. They do not change the layout.
        Logger2.debug("zf___", "RealScreenHeight = " + DensityUtils.getRealScreenHeight(mContext));
        Logger2.debug("zf___", "ScreenHeight = " + DensityUtils.getScreenHeight(mContext));
        Logger2.debug("zf___", "StatusBarHeight = " + DensityUtils.getStatusBarHeight(mContext));
        Logger2.debug("zf___", "RootViewHeight = " + DensityUtils.getRootViewHeight(mContext));
        Logger2.debug("zf___", "NavigationBarHeight = " + DensityUtils.getNavigationBarHeight(mContext));
        Logger2.debug("zf___", "CurrentNavigationBarHeight = " + DensityUtils.getCurrentNavigationBarHeight(mContext));
        params.height = DensityUtils.getRootViewHeight(mContext);
        params.gravity = Gravity.TOP;
        getWindow().setBackgroundDrawableResource(winBgColor);
        getWindow().setDimAmount(0f);
        getWindow().setAttributes(params);
    }

    /**
     * 设置窗体可触摸Modal之外的窗口
     */
    public void setWindowNotTouchModal() {
        setTranslucentStatus();
        // The window wraps its content at the bottom. FLAG_NOT_TOUCH_MODAL lets touches outside
        // the window reach the windows behind it.
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        getWindow().setBackgroundDrawableResource(winBgColor);
        getWindow().setDimAmount(0f);
        getWindow().setAttributes(params);
    }

    /**
     * The same as the two-argument form with isInvisible set to false.
     */
    private void initDefaultList(boolean isGroupMessage) {
        initDefaultList(isGroupMessage, false);
    }

    //isGroupMessage 群聊分享
    private void initDefaultList(boolean isGroupMessage, boolean isInvisible) {
        // Builds the list in a fixed order: 11, 1, 4, 2, 3, then 6 unless isGroupMessage, then 5
        // if isGroupMessage or isInvisible, then 7. For example, (false, false) gives 11, 1, 4, 2,
        // 3, 6, 7; (true, false) gives 11, 1, 4, 2, 3, 5, 7; and (false, true) gives eight items,
        // with both 6 and 5.
        itemList.clear();

        ShareItemInfo shareItemInfo = null;

        // 分享到生成分享图
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 11;
        shareItemInfo.iconRes = R.drawable.ic_sharepic_normal;
        shareItemInfo.textRes = R.string.share_pic;
        itemList.add(shareItemInfo);
        //微信
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 1;
        shareItemInfo.iconRes = R.drawable.ic_wechat_normal;
        shareItemInfo.textRes = R.string.weixin;
        itemList.add(shareItemInfo);
        //QQ
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 4;
        shareItemInfo.iconRes = R.drawable.ic_qq_normal;
        shareItemInfo.textRes = R.string.qq;
        itemList.add(shareItemInfo);
        //微信圈
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 2;
        shareItemInfo.iconRes = R.drawable.ic_moments_normal;
        shareItemInfo.textRes = R.string.weixin_circle;
        itemList.add(shareItemInfo);
        //微博
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 3;
        shareItemInfo.iconRes = R.drawable.ic_weibo_normal;
        shareItemInfo.textRes = R.string.weibo;
        itemList.add(shareItemInfo);
        if (!isGroupMessage) {
            shareItemInfo = new ShareItemInfo();
            shareItemInfo.platform = 6;
            shareItemInfo.iconRes = R.drawable.ic_huyou_normal;
            shareItemInfo.textRes = R.string.huyou_post;
            itemList.add(shareItemInfo);
        }
        if (isGroupMessage || isInvisible) {
            //私信
            shareItemInfo = new ShareItemInfo();
            shareItemInfo.platform = 5;
            shareItemInfo.iconRes = R.drawable.ic_letter_normal;
            shareItemInfo.textRes = R.string.send_to_chat;
            itemList.add(shareItemInfo);
        }
        //复制
        shareItemInfo = new ShareItemInfo();
        shareItemInfo.platform = 7;
        shareItemInfo.iconRes = R.drawable.ic_copylink_normal;
        shareItemInfo.textRes = R.string.copy;
        itemList.add(shareItemInfo);
    }

    private void initShareLists(List<Integer> platforms) {
        // Keeps the caller's order and duplicates, one item per entry. A number not handled in the
        // switch still gets an item, but its iconRes and textRes are left at their defaults.
        itemList.clear();
        ShareItemInfo shareItemInfo;
        for (Integer platform : platforms) {
            shareItemInfo = new ShareItemInfo();
            shareItemInfo.platform = platform;

            switch (platform) {
                case 1://微信
                    shareItemInfo.iconRes = R.drawable.ic_wechat_normal;
                    shareItemInfo.textRes = R.string.weixin;
                    break;
                case 2://朋友圈
                    shareItemInfo.iconRes = R.drawable.ic_moments_normal;
                    shareItemInfo.textRes = R.string.weixin_circle;
                    break;
                case 3://微博
                    shareItemInfo.iconRes = R.drawable.ic_weibo_normal;
                    shareItemInfo.textRes = R.string.weibo;
                    break;
                case 4://QQ
                    shareItemInfo.iconRes = R.drawable.ic_qq_normal;
                    shareItemInfo.textRes = R.string.qq;
                    break;
                case 5://私信
                    shareItemInfo.iconRes = R.drawable.ic_letter_normal;
                    shareItemInfo.textRes = R.string.send_to_chat;
                    break;
                case 6:
                    shareItemInfo.iconRes = R.drawable.ic_huyou_normal;
                    shareItemInfo.textRes = R.string.huyou_post;
                    break;
                case 7://复制
                    shareItemInfo.iconRes = R.drawable.ic_copylink_normal;
                    shareItemInfo.textRes = R.string.copy;
                    break;
                case 10://短信
                    shareItemInfo.iconRes = R.drawable.ic_note_normal;
                    shareItemInfo.textRes = R.string.sms;
                    break;
                case 9://保存图片
                    shareItemInfo.iconRes = R.drawable.ic_savepic_normal;
                    shareItemInfo.textRes = R.string.save_image;
                    break;
                case 8://投诉
                    shareItemInfo.iconRes = R.drawable.ic_complaints_normal;
                    shareItemInfo.textRes = R.string.complaint;

                    break;
                case 11://生成分享图
                    shareItemInfo.iconRes = R.drawable.ic_sharepic_normal;
                    shareItemInfo.textRes = R.string.share_pic;
                    break;
                case 12://修改Alias
                    shareItemInfo.iconRes = R.drawable.ic_notename_normal;
                    shareItemInfo.textRes = R.string.setting_alias;
                    break;
                case 13://添加黑名单
                    shareItemInfo.iconRes = R.drawable.ic_blacklist_replace;
                    shareItemInfo.textRes = R.string.add_black;
                    break;
                case 14://移除黑名单
                    shareItemInfo.iconRes = R.drawable.ic_blacklist_replace;
                    shareItemInfo.textRes = R.string.remove_black;
                    break;
                default:
                    break;

            }
            itemList.add(shareItemInfo);
        }
    }

    private void resetRvAnim(final RecyclerView recyclerView) {
        // Posted so that the reset runs after the RecyclerView has laid out its children. Adapters
        // that do not implement ShareAnimAdapter are skipped.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() instanceof ShareAnimAdapter) {
                    ((ShareAnimAdapter) recyclerView.getAdapter()).resetAnim();
                }
            }
        });
    }

    private void resetTvCacnel(View tv) {
        // Restores the cancel button from the hidden start state set in initView.
        tv.setAlpha(1);
        tv.setTranslationY(0f);
    }

    private void setEdgeToEdge() {
        //设置edge-to-edge
        //Android 10 中只需要添加下面这行代码就可以实现减少残留底边栏对布局的影响。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 (Q) on, this switches off the contrast scrim the system draws behind
            // a transparent navigation bar.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        //使底边栏透明；
        getWindow().setNavigationBarColor(mContext.getResources().getColor(R.color.transparent));
        // Requests dark status-bar and navigation-bar icons, to suit a light background behind the
        // bars.
        WindowCompat.getInsetsController(getWindow(), mLayoutView).setAppearanceLightStatusBars(true);
        WindowCompat.getInsetsController(getWindow(), mLayoutView).setAppearanceLightNavigationBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(mLayoutView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

                // Pads only the bottom of the content panel by the navigation-bar inset and keeps
                // its other padding. The insets are returned unconsumed, so child views still
                // receive them.
                Insets tempInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // 底部处理
                mLayoutView.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        tempInsets.bottom);
                return insets;
            }
        });
    }

    private void setTranslucentStatus() {
        Window window = getWindow();
        // Lets the layout extend under the status bar and makes the status bar transparent, so
        // that the window background fills the whole screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    private void startRvAnim(RecyclerView recyclerView) {
        // A RecyclerView with no adapter, such as an empty business or extra row, fails the
        // instanceof check and is skipped.
        if (recyclerView.getAdapter() instanceof ShareAnimAdapter) {
            ((ShareAnimAdapter) recyclerView.getAdapter()).startAnim();
        }
    }

    private void startTvCancelAnim(View mTvcancel) {
        // Builds the cancel button's entry animation with ShareAnimatorUtils, passing 3, and
        // starts it at once.
        ShareAnimatorUtils.INSTANCE.getAnimatorSet(mTvcancel, 3).start();
    }

    private void stopRvAnim(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof ShareAnimAdapter) {
            ((ShareAnimAdapter) recyclerView.getAdapter()).stopAnim();
        }
    }

    @Override
    public void show() {
        // When WindowUtil reports no navigation bar, the base show is wrapped in WindowUtil's
        // prepare, restore and finish calls on the window. Otherwise the dialog is shown directly.
        if (WindowUtil.getNavigationBarHeight(mContext) > 0) {
            super.show();
        } else {
            WindowUtil.prepareWindow(getWindow());
            super.show();
            WindowUtil.restoreWindow(getWindow());
            WindowUtil.finishWindow(getWindow());
        }
        if (innerAnim) {
            // Slides the panel up from 310 dp below its place over 300 ms. The item and cancel
            // animations start 150 ms after the slide begins, so they overlap with it.
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mLayoutView, "translationY", DensityUtils.dp2px(mContext, 310.0F), 0.0F);
            translateAnimator.setDuration(300L);
            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mLayoutView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runRvAnim(ShareDialog.this, mShareRv);
                            runRvAnim(ShareDialog.this, mBusinessRv);
                            runRvAnim(ShareDialog.this, mExtraRv);
                            runTvCancelAnim(ShareDialog.this, getTvCancel(ShareDialog.this));
                        }
                    }, 150L);
                }
            });

            translateAnimator.start();
        } else {
            // Without the built-in animation, the hidden share row and cancel button are revealed
            // at once, and each row's adapter animation is reset to its end state.
            mShareRv.setVisibility(View.VISIBLE);
            resetRvAnim(mShareRv);
            resetRvAnim(mBusinessRv);
            resetRvAnim(mExtraRv);
            resetTvCacnel(mTvCancel);
        }

        // The window attributes are applied after super.show() on every call, using the mode
        // chosen at construction and the current winBgColor.
        if (touchPenetrable) {
            setWindowNotTouchModal();
        } else {
            setWindowFullScreen();
        }
    }

    /**
     * Static accessors that read the given dialog's private state. The runnables inside show()
     * call the instance helpers through them.
     */
    public static OnShareDialogClickListener getBusinessListener(ShareDialog context) {
        return context.mBusinessListener;
    }

    public static OnDialogExtraItemClickListener getExtraItemListener(ShareDialog context) {
        return context.mExtraItemListener;
    }


    public static TextView getTvCancel(ShareDialog context) {
        return context.mTvCancel;
    }

    public static void runRvAnim(ShareDialog context, RecyclerView mShareRv) {
        context.startRvAnim(mShareRv);
    }

    public static void runTvCancelAnim(ShareDialog context, View view) {
        context.startTvCancelAnim(view);
    }

    /**
     * 是否选择使用内置的动画,
     * 如果要自定义动画，可以设置false,自己处理动画
     */
    public void showInnerAnim(boolean inner) {
        // Takes full effect only if called before the row setters and before show(), because the
        // constructor has already hidden the share row using the default value of true.
        innerAnim = inner;
    }
}
