/*
 * Binds one advertisement feed to a card with a type label, close icon, large image, title,
 * description and join button, and handles their clicks. updateUI must run before any click: it
 * stores the feed and its position, splits recoId into container and algorithm ids, logs an
 * exposure and fills the views. Tapping close logs a click and animates the card away. It then
 * posts ad feedback and asks the inherited callBack to remove the feed at that position. Tapping
 * the image or the button logs a click with index 0 or 1 and opens the feed's url in a browser.
 */
package com.sohu.kan.controllers.timeline.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class AdvertisementContainer extends ViewHolders.Basic implements View.OnClickListener {
    private Context mContext;
    /**
     * List position from the latest updateUI, handed back to callBack.onRemove when the card is
     * closed.
     */
    private int position;
    /**
     * Both ids are filled by spliteId and passed unchanged, possibly null, to every MixPanel call.
     */
    String container_id;
    String algorithm_id;
    private Feed mFeed;

    public View getLayout() {
        return layout;
    }

    TextView mTvType;
    ImageView mIvClose;
    RoundedImageView mIvContent;
    TextView mTvTitle;
    TextView mTvDesc;

    NormalButton mButtonJoin;

    public AdvertisementContainer(Context context, ViewGroup parent) {
        mContext = context;
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here, and the parent argument is unused.
        layout = LayoutInflater.from(context).inflate(R.layout.layout_adcontainer, null);
        initViews();
        initListener();
    }

    /**
     * Expects exactly three parts, e.g. "a_b_c" gives container "a" and algorithm "b", with "c"
     * unused. Any other shape leaves both ids null.
     */
    private void spliteId(String recoId) {
        // Cleared first so a reused card never reports the previous feed's ids.
        container_id = null;
        algorithm_id = null;
        if (!TextUtils.isEmpty(recoId)) {
            String[] ids = recoId.split("_");
            if (ids != null) {
                if (ids.length == 3) {
                    container_id = ids[0];
                    algorithm_id = ids[1];
                }
            }
        }
    }

    public void initViews() {
        mTvType = (TextView) layout.findViewById(R.id.tv_type);
        mIvClose = (ImageView) layout.findViewById(R.id.iv_close);
        mIvContent = (RoundedImageView) layout.findViewById(R.id.iv_content);
        mTvTitle = (TextView) layout.findViewById(R.id.tv_title);
        mTvDesc = (TextView) layout.findViewById(R.id.tv_desc);
        mButtonJoin = (NormalButton) layout.findViewById(R.id.button_join);
    }


    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvContent.setOnClickListener(this);
        mButtonJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                MixPanelBIAgent.containerClick2(container_id, mFeed.activityId, algorithm_id);
                //反馈
                AnimationUtils.deleteCell(layout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object obj) {
                        // The template number is sent as a string, for example 3 becomes "3"; the
                        // response is only logged and errors are ignored.
                        ApiRequest.adFeedback(mFeed.activityId, "" + mFeed.template, new RequestCallBackListener<ApiStatus>() {
                            @Override
                            public void onResponse(ApiStatus response, String str) {
                                LogUtils.d("lxy123", str);
                            }

                            @Override
                            public void onErrorResponse(Exception error) {

                            }
                        });
                        // callBack is inherited and may be unset; in that case the card is
                        // animated out but no removal is reported.
                        if (null != callBack)
                            callBack.onRemove(mFeed, position);
                    }
                });
                break;
            case R.id.iv_content:
                MixPanelBIAgent.containerClick1(container_id, mFeed.activityId, algorithm_id, 0);
                //跳转hepler
                ActivityModel.toHUYOUBrowser(mContext, mFeed.url, SnsBiPages.Other);
                break;
            case R.id.button_join:
                //跳转hepler
                MixPanelBIAgent.containerClick1(container_id, mFeed.activityId, algorithm_id, 1);
                ActivityModel.toHUYOUBrowser(mContext, mFeed.url, SnsBiPages.Other);
                break;
        }
    }

    public void updateUI(Feed feed, int position) {
        mFeed = feed;
        this.position = position;
        spliteId(mFeed.recoId);

        // Logged on every bind, so a card rebound while scrolling reports another exposure.
        MixPanelBIAgent.containerExpose(container_id, mFeed.activityId, algorithm_id);
        // Texts are replaced when the new value is non-empty and cleared otherwise, so a reused
        // card never keeps the previous feed's text.
        if (!TextUtils.isEmpty(feed.buttonText)) {
            mButtonJoin.setText(feed.buttonText);
        } else {
            mButtonJoin.setText("");
        }
        GlideUtils.setImageBmp(mFeed.backgroundPic, mIvContent); // 背景大图
        if (!TextUtils.isEmpty(mFeed.taskTitle)) {
            mTvTitle.setText(mFeed.taskTitle);
        } else {
            mTvTitle.setText("");
        }
        if (!TextUtils.isEmpty(mFeed.description)) {
            mTvDesc.setText(mFeed.description);
        } else {
            mTvDesc.setText("");
        }
        if (!TextUtils.isEmpty(mFeed.templateDesc)) {
            mTvType.setText(mFeed.templateDesc);
        } else {
            mTvType.setText("");
        }
        // The background image is requested a second time, this time with an extra drawable from
        // DrawableModel.
        GlideUtils.setImageBmp(mFeed.backgroundPic, mIvContent, DrawableModel.getBackgroundSecond());
    }
}
