/*
 * A live-room tool bar of three image buttons: complaint, screen switch and like. The bar type is
 * read from the layout attribute or set through setToolBarType. switchToolBarType then picks the
 * second button's icon and attaches the click handler, so getView must have bound the views first.
 * Clicks reach the shared component callback as LiveEvent objects. Like clicks also go through a
 * per-second rate check and report the like button's cached screen position to an
 * OnLikeBtnClickListener.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiEnvironment;

public class ToolsLayout extends SnsLinearLayout implements IComponent, View.OnClickListener {
    public View mRootView;

    @BindView(R.id.iv_first)
    ImageView mIvFirst;

    @BindView(R.id.iv_second)
    ImageView mIvSecond;

    @BindView(R.id.iv_third)
    ImageView mIvThird;
    /**
     * Receives the like button and its on-screen position on every like click that passes the
     * network check, whether or not the rate check counted it.
     */
    private OnLikeBtnClickListener mLikeBtnClickListener;

    /**
     * 工具栏类别
     */
    private int type;
    /**
     * Cached screen position of the like button; 0 in either field means it has not been measured
     * yet, so doAnimForLike measures it again.
     */
    private int mLikeXInScreen = 0;
    private int mLikeYInScreen = 0;

    public ToolsLayout(Context context) {
        this(context, null);
    }

    public ToolsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the ToolsLayout styleable; with no attribute the type
        // stays 0, which later leaves the second icon unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolsLayout);
        type = typedArray.getInteger(0, 0);
        typedArray.recycle();
        setOrientation(HORIZONTAL);
    }

    @Override
    public <T extends View> T getView() {
        // Inflation with attachToRoot true returns this layout itself, so the binding targets and
        // searches this view, and repeated calls neither inflate nor bind again.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.component_tools, this, true);
            ButterKnife.bind(mRootView);
        }
        return (T) mRootView;
    }

    @Override
    public void initComponent() {
    }

    /**
     * 供给外部的设置方法
     *
     * @param type
     */
    public void setToolBarType(int type) {
        this.type = type;
        switchToolBarType(type);
    }

    /**
     * Needs the three image views bound by getView beforehand, otherwise the setImageResource
     * calls fail on null fields.
     */
    public void switchToolBarType(int barType) {
        mIvFirst.setImageResource(R.drawable.complaint);

        // Types 1, 2 and 3 each pick a different icon for the second button; any other value keeps
        // whatever image it already had.
        switch (barType) {
            case 1:
                mIvSecond.setImageResource(R.drawable.scale_vertical);
                break;
            case 2:
                mIvSecond.setImageResource(R.drawable.scale_fullscreen);
                break;
            case 3:
                mIvSecond.setImageResource(R.drawable.scale_horzontal);
                break;
        }

        mIvThird.setImageResource(R.drawable.group_live_like);
        mIvFirst.setOnClickListener(this);
        mIvSecond.setOnClickListener(this);
        mIvThird.setOnClickListener(this);
    }

    @Override
    public void onApplyTheme() {
        // Re-running the icon selection reloads the drawables after a theme change, using the type
        // last stored.
        switchToolBarType(type);
    }

    @Override
    public void onClick(View v) {
        // Without a component callback every button click is ignored, including the complaint
        // page, which does not use the callback itself.
        if (mCallback != null) {
            switch (v.getId()) {
                case R.id.iv_first:
                    String url = SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE ? "https://fe.w.sohu.com/sns-complaint/view/" : "https://fe.w.sohu.com/sns-complaint-test/view/";
                    // Appends the current streamer id as userId and a fixed objtype of 6 to the
                    // environment-specific complaint address.
                    String complaint_url = UriUtils.addUrlValue(UriUtils.addUrlValue(url, "userId", PlayerManager.getInstance().getConfig().getLiveInfo().streamer_id), "objtype", "6");
                    ActivityModel.toHUYOUBrowser(getContext(), complaint_url, SnsBiPages.Other);
                    break;
                case R.id.iv_second:
                    // Bar types 1 and 3 send target 1 when the live orientation is 0 and target 2
                    // otherwise; bar type 2 always sends target 3.
                    if (type == 1 || type == 3) {
                        int toType;
                        if (PlayerManager.getInstance().getConfig().getLiveOrientation() == 0) {
                            //横屏
                            toType = 1;
                        } else {
                            //竖屏
                            toType = 2;
                        }
                        mCallback.onEvent(new LiveEvent<>(0, toType));
                    } else if (type == 2) {
                        mCallback.onEvent(new LiveEvent<>(0, 3));
                    }
                    break;
                case R.id.iv_third:
                    // When offline, the like is neither counted nor animated; only the network
                    // error toast appears.
                    if (!NetworkUtils.isConnect(getContext())) {
                        ToastModel.showNetworkError(getContext());
                        return;
                    }
                    checkShouldRequest();
                    doAnimForLike();
                    break;
            }
        }
    }

    private void doAnimForLike() {
        // The position is read once and reused, so later layout moves of the button are not picked
        // up unless a coordinate was 0.
        if (mLikeXInScreen == 0 || mLikeYInScreen == 0) {
            int[] location = new int[2];
            mIvThird.getLocationOnScreen(location);
            mLikeXInScreen = location[0];
            mLikeYInScreen = location[1];
        }
        if (mLikeBtnClickListener != null) {
            mLikeBtnClickListener.onClick(mIvThird, mLikeXInScreen, mLikeYInScreen);
        }
    }

    public void setOnLikeBtnClickListener(OnLikeBtnClickListener listener) {
        mLikeBtnClickListener = listener;
    }

    // 当前计时周期内已计入的点赞次数
    private short count = 0;
    // 当前计时周期的开始时间
    private long time = 0;

    /**
     * 每个超过一秒的计时周期内最多计入三次点赞
     */
    private void checkShouldRequest() {
        // Example: clicks at 0, 200, 400 and 600 ms after a window began are counted 1, 2, 3 and
        // then dropped. A click after the 1000 ms mark starts a new window and is itself counted
        // only if the count was still below three.
        long timeNow = System.currentTimeMillis();
        boolean isTimeStampValid = (timeNow - time) > 1000 ? true : false;
        boolean isClickCountValid = count < 3 ? true : false;
        if (isTimeStampValid || isClickCountValid) {
            if (isTimeStampValid) {
                time = timeNow;
                count = 0;
            }
            if (isClickCountValid) {
                // Bumps the locally held like total and fires event 4; this callback use relies on
                // onClick having already checked mCallback for null.
                PlayerManager.getInstance().getConfig().getLiveInfo().like_num++;
                mCallback.onEvent(new LiveEvent<>(4));
                count++;
            }
        }
    }

    public interface OnLikeBtnClickListener {
        void onClick(View view, int xInScreen, int yInScreen);
    }
}
