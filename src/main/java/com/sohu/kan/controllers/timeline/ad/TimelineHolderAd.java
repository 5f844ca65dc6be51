/*
 * Binds one advertisement entry of the timeline list to an inflated row. The constructor inflates
 * the row and looks up its views, init stores the adapter, feed and list position, and update
 * fills the row from the feed's ad info and then reapplies theme colors. init must run before
 * update, because update keys the adapter's static ad collection by position and the removal
 * callbacks use the adapter. Tapping the more icon opens a popup through the holder given to
 * bindWindowHolder. Choosing dislike sends an un-care request, and on success or failure the row
 * is animated away and its feed is removed from the adapter's list.
 */
package com.sohu.kan.controllers.timeline.ad;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.AdInfo;
import com.sohu.kan.bussinessmodels.common.beans.modle.AdShow;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.tweet.views.SourceMultiPicLayout;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TimelineHolderAd extends ViewHolders.Basic
{
    private RoundedImageView adAvatar;

    public TextView adTag;

    private TextView adUser;

    private EmojiTextView adContent;

    private TextView adDetail;

    private TextView adTime;

    public TextView adReason;

    public View mBottomDivider;

    // 正文图片
    public SourceFeedPhotoView photoView;

    public Context mContext;

    public LayoutInflater mInflater;

    public TimelineAdapter adapter;

    /**
     * Replaced by both init and update. The removal callbacks and the photo gallery read it when
     * they fire, not when they are created.
     */
    private Feed feed;

    private ImageView mMoreIcon;

    public ViewGroup parentView;

    public int position;

    /**
     * Has to be supplied through bindWindowHolder before the more icon is tapped, because the
     * icon's click handler calls it with no null check.
     */
    protected FeedItemWindowViewHolder mWindowViewHolder;

    /**
     * Theme recorded at construction. applyTheme compares it against the current theme to decide
     * whether the full recolor is needed.
     */
    private Integer nowTheme;

    private View divider;

    /**
     * Returns the row view that findViews inflated. It is null only if findViews has not run, and
     * the constructor always runs it.
     */
    public View getLayout()
    {
        return layout;
    }

    /**
     * Picks the dark style whenever the default theme is off, and otherwise keeps the light style.
     * It builds the inflater from that style, records the current theme, and inflates the row at
     * once.
     */
    public TimelineHolderAd(Context context, ViewGroup parent)
    {
        mContext = context;
        int style = R.style.AppTheme_Light;
        if (!SnsUtil.isThemeDefault())
        {
            style = R.style.AppTheme_Dark;
        }
        // getClass() never returns null, so the inflater is always based on the application
        // instance wrapped in the chosen style.
        Context pluginContext = mContext;
        if (getClass() != null)
        {
            pluginContext = SnsApplication.getInstance();
        }
        mInflater = LayoutInflater.from(new ContextThemeWrapper(pluginContext, style));
        parentView = parent;
        nowTheme = SnsUtil.getAppTheme(context);
        findViews(mInflater, parent);
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters and the
     * adapter decides when the row is attached. It returns this so calls can be chained.
     */
    public TimelineHolderAd findViews(LayoutInflater mInflater, ViewGroup parent)
    {
        layout = mInflater.inflate(R.layout.ad_item, parent, false);

        mMoreIcon = (ImageView)layout.findViewById(R.id.iv_delect);

        /* ad info */
        adAvatar = (RoundedImageView)layout.findViewById(R.id.ad_item_avatar);
        adUser = (TextView)layout.findViewById(R.id.ad_item_user);
        adTag = (TextView)layout.findViewById(R.id.ad_item_user_right);
        adTime = (TextView)layout.findViewById(R.id.ad_item_time);
        adContent = (EmojiTextView)layout.findViewById(R.id.ad_item_content);
        adDetail = (TextView)layout.findViewById(R.id.ad_detail);
        photoView = (SourceFeedPhotoView)layout.findViewById(R.id.ad_photo);
        adReason = (TextView)layout.findViewById(R.id.tv_reason);
        mBottomDivider = layout.findViewById(R.id.ad_item_bottom_divider);
        divider = layout.findViewById(R.id.repost_users_divider);
        return this;
    }

    /**
     * Only the feed, adapter and position are kept. The other arguments are accepted to match the
     * call made for other timeline holders.
     */
    public void init(TimelineAdapter _adapter, int position, FeedModel model, UserDetail userDetail, Feed _feed, Handler mHandler)
    {
        // position is used later as the key into adCollection.
        feed = _feed;
        adapter = _adapter;
        this.position = position;
    }

    /**
     * The ad data comes from the feed's tplShowList_4 field, so a feed without it fails on the
     * first access.
     */
    public void update(Feed feed)
    {
        this.feed = feed;
        final AdInfo adInfo = feed.tplShowList_4;
        // The entry is added only when none exists for this position, so rebinding the same
        // position keeps the AdShow already stored there. Ads with an empty feed id are never
        // recorded.
        if (!StringUtils.isEmpty(adInfo.feedId))
        {
            AdShow adshow = TimelineAdapter.adCollection.get(position);
            if (adshow == null)
            {
                TimelineAdapter.adCollection.put(position, new AdShow(adInfo.feedId, false));
            }
        }
        setForAd(adInfo);
        adUser.setText(adInfo.userName);
        adTime.setText(FeedModel.getDefaultTime(feed));
        ImageModel.setUserAvatarLoadingImageNotUsed(adAvatar, adInfo.avatar);
        adContent.setText(adInfo.content);
        adReason.setText(adInfo.reason);
        setAdMoreAction(adInfo);
        // The tag view is hidden when there is no tag text, so a recycled row does not show the
        // previous ad's tag.
        if (!StringUtils.isEmpty(adInfo.tagDesc))
        {
            adTag.setText(adInfo.tagDesc);
            adTag.setVisibility(View.VISIBLE);
        }
        else
        {
            adTag.setVisibility(View.GONE);
        }
        // Both the detail link and the whole row open the ad's H5 page. The user name and avatar
        // below get their own handler for the profile page.
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISohuNews.toSohuNewsDetail(mContext, adInfo.h5Url, null);
            }
        }, adDetail, layout);

        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityModel.toProfileActivity(mContext, adInfo.userId, adInfo.userName, adInfo.avatar, SnsBiPages.TimeLine);
            }
        }, adUser, adAvatar);

        // Called last so that colors apply to views whose text and visibility were just set.
        applyTheme();

    }

    /**
     * Builds a single callback shared by the popup's dislike action. Both its success and error
     * paths end in removing the row, so a dislike never leaves the ad visible.
     */
    public void setAdMoreAction(final AdInfo adInfo)
    {
        RequestCallBackListener<ApiStatus> httpCallback = new RequestCallBackListener<ApiStatus>()
        {
            @Override
            public void onResponse(ApiStatus data, String text)
            {
                // The row is animated out and its feed is removed once the animation ends.
                AnimationUtils.deleteCell(layout, new AnimationCallback()
                {
                    @Override
                    public void onAnimationEnd(Object item)
                    {
                        adapter.getFeedList().remove(feed);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onErrorResponse(Exception exception)
            {

                // A missing connection gets the network-error toast. Any other exception, or a
                // null one, gets the generic red error toast.
                if (exception != null && exception instanceof NoConnException)
                {
                    ToastModel.showNetworkError(mContext);
                }
                else
                {
                    ToastModel.showRed(mContext, R.string.tip_un_know_error);

                }
                // The row is removed even after a failed request, the same way as on success.
                AnimationUtils.deleteCell(layout, new AnimationCallback()
                {
                    @Override
                    public void onAnimationEnd(Object item)
                    {
                        adapter.getFeedList().remove(feed);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Each tap builds a new one-item list holding only the dislike entry, so the popup always
        // offers exactly that choice.
        mMoreIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                List<FeedItemWindowViewHolder.Item> listData = new ArrayList<FeedItemWindowViewHolder.Item>();

                FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(R.string.dislike_item).build();

                listData.add(item);

                mWindowViewHolder.setMoreInfoWindow(mMoreIcon, listData, new FeedItemWindowViewHolder.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(int position, String des, @StringRes int resId, Object tag)
                    {
                        // Only the dislike string id triggers the request. Any other id coming
                        // back from the popup is ignored.
                        switch (resId)
                        {

                            case R.string.dislike_item:
                                ApiRequest.unCareAd(Global.getUserId(), Global.getToken(), adInfo.template, 1, adInfo.feedId, httpCallback);
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * The photo view ends visible every time. The click handler looks up the clicked image's
     * siblings only when a tap arrives, so it reflects the layout as it was last drawn.
     */
    public void setForAd(final AdInfo ad){
        photoView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        photoView.setOnPhotoClick(new ClickCallback() {
            @Override
            public void call(View view)
            {
                View mRootView = photoView.mRootView;
                ImageView mOneImage = (ImageView) mRootView.findViewById(R.id.source_photo_one_image);
                SourceMultiPicLayout sourceMultiPicLayout = (SourceMultiPicLayout) mRootView.findViewById(R.id.source_multi_pic_layout);

                CeilImageView[] allImageViews = sourceMultiPicLayout.getSourceMultiImageView();
                ArrayList<ImageView> mShowImageView = new ArrayList<ImageView>();

                // With exactly one big photo, only the single-image view counts. Otherwise the
                // visible cells of the multi-picture grid are taken in array order.
                if (ad.getBigPhotoList().size() == 1)
                {
                    mShowImageView.add(mOneImage);
                }
                else
                {
                    for (int i = 0; i < allImageViews.length; i++)
                    {
                        CeilImageView imageView = allImageViews[i];
                        if (imageView.getVisibility() == View.VISIBLE)
                        {
                            mShowImageView.add(imageView);
                        }
                    }
                }

                // The index stays 0 if no collected view has the clicked view's id. For example,
                // tapping the third of three visible cells gives 2, and the gallery then opens at
                // index 2.
                int postion = 0;
                for (int i = 0; i < mShowImageView.size(); i++)
                {
                    ImageView imageView = mShowImageView.get(i);
                    Log.d("AdPhotoDebug", "imageView.getId()   " + String.valueOf(imageView.getId()));
                    if (imageView.getId() == view.getId())
                    {
                        postion = i;
                    }
                }

                // Screen locations are gathered for the same views in the same order, so index i
                // in each list describes the same image.
                ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();
                for (int i = 0; i < mShowImageView.size(); i++)
                {
                    mImageLocList.add(PhotoImageInfoUtil.getImageInfo(mShowImageView.get(i), false));
                }

                ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<ImageUrlData>();

                // Pairs the big photo and small path at the same index with each collected view.
                // This assumes both ad lists hold at least as many entries as there are visible
                // views.
                for (int i = 0; i < mShowImageView.size(); i++)
                {
                    ImageUrlData photoData = new ImageUrlData();
                    photoData.b_Url = ad.getBigPhotoList().get(i).uri;
                    photoData.s_Url = ad.getSmallPhotoPathList().get(i);
                    mPhotoDataList.add(photoData);
                }

                MixPanelBIAgent.clickTimelinePic(mPhotoDataList.get(postion).b_Url, feed.feedId);

                ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion, mPhotoDataList, mImageLocList, true, feed.feedId, SnsBiPages.Other);

            }
        });
        // When a first small photo exists, its zoom size is passed as the size hint along with
        // 102. Without one, the call passes a 1.0 by 1.0 size with 101.
        ImageUri imageUri = ad.getFirstSmallPhotoUri();

        if (imageUri != null) {
            photoView.updatePhotoUI(feed, ad.getSmallPhotoPathList(), imageUri.zoomWidth, imageUri.zoomHeight,102);
        } else {
            photoView.updatePhotoUI(feed, ad.getSmallPhotoPathList(), 1.0, 1.0, 101);
        }
    }

    /**
     * The full recolor runs only when the recorded theme is non-null and differs from the current
     * one, and then the new theme is recorded. If the theme is unchanged, only the more icon and
     * the divider are set, and those two are set on every call.
     */
    public void applyTheme()
    {
        if (nowTheme != null && nowTheme != SnsUtil.getAppTheme(mContext))
        {
            nowTheme = SnsUtil.getAppTheme(mContext);
            ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ColorModel.setAvatarDefaultBorderColor(adAvatar);
            ColorModel.setGray1DoubleClickable(adUser);
            ColorModel.setGray3Double(mContext, adTag);
            ThemeUtility.setTextViewColor(adTime, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setTextViewColor(adReason, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
            ThemeUtility.setTextViewColor(adDetail, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
            ColorModel.setGray2Double(mContext, adContent);
        }
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
        ThemeUtility.setDrawableBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
    }

    /**
     * Needs to be called before the more icon can be used, since setAdMoreAction's click handler
     * reads this holder when the icon is tapped.
     */
    public void bindWindowHolder(FeedItemWindowViewHolder holder)
    {
        mWindowViewHolder = holder;
    }

}
