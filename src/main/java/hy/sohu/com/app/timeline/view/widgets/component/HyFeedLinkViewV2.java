/*
 * Renders a feed's shared external link in one of two layouts inside the same inflated view: a big
 * cover picture with a title, or a small thumbnail with a title. bindFeed stores the feed, reads
 * the first picture and the template from the source feed's h5Feed, and picks the layout. The show
 * methods read feedBean, so bindFeed must set it before either of them runs. Tapping either layout
 * opens the link through openSourceLink, which chooses between an in-app jump and a web page with
 * extra parameters. An optional Glide RequestListener, set before binding, is passed to the
 * picture loads.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.common.bean.HyAppDataProtocol;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import unnamed.ClickGuard;
import unnamed.ImageSizeCalc;
import unnamed.ViewUtils2;
import unnamed.GsonUtils;
import unnamed.WebPageLauncher;
import unnamed.TextLinkUtil;
import unnamed.JumpHelper;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import unnamed.ImageLoadUtils;
import unnamed.FeedBeanUtils;
import unnamed.ViewUtil;

public class HyFeedLinkViewV2 extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and used for clearing images, for toasts, and for the
     * Activity-type checks in openSourceLink.
     */
    public Context context;

    // 外链的数据
    public NewFeedBean feedBean;

    //////////////外链－网页链接的布局///////////////
    public RelativeLayout newsBody;
    public HyRoundConorLayout newsLayout;
    public ImageView newsPic;

    public TextView newsText;

    public ImageView linkIcon;

    public TextView newsUrl;

    //////////////外链－大图的布局///////////////
    public HyRoundConorLayout picLayout;
    public ImageView bigPic;

    public TextView bigTitle;

    /**
     * May be null; passed to the image loads so a caller can hear when a picture is ready.
     */
    public RequestListener requestListener;

    public HyFeedLinkViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    ///////////////////
    // 布局的初始化
    // /////////////////
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_link, this);

        newsPic = findViewById(R.id.iv_news_pic);
        linkIcon = findViewById(R.id.iv_news_link_iv);
        newsBody = findViewById(R.id.rl_news_body);
        newsText = findViewById(R.id.tv_news_text);
        newsUrl = findViewById(R.id.source_feed_news_context_url);
        newsLayout = findViewById(R.id.source_feed_news_rl);
        bigPic = findViewById(R.id.big_pic);
        bigTitle = findViewById(R.id.big_title);
        picLayout = findViewById(R.id.source_feed_pic_rl);

        newsLayout.setClip(true);
        picLayout.setClip(true);

        // Both layouts share this class's onClick, which tells them apart by view id.
        newsLayout.setOnClickListener(this);
        picLayout.setOnClickListener(this);
    }

    /**
     * Clears the pictures in both image views through ImageLoadUtils, one view at a time.
     */
    public void refreshPics() {
        ImageLoadUtils.clearImage(context, newsPic);
        ImageLoadUtils.clearImage(context, bigPic);
    }

    public final void showBigPicLink(String pic, int picWidth, int picHeight) {
        newsLayout.setVisibility(View.GONE);
        picLayout.setVisibility(View.VISIBLE);

        int imgWidth, imgHeight;
        imgWidth = ImageSizeCalc.contentWidth;
        // The height keeps a 347:170 box over the content width, whatever the picture's own size;
        // for example, a content width of 694 px gives 694 * 170 / 347.0 = 340 px.
        imgHeight = (int) (imgWidth * 170 / 347.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picLayout.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        picLayout.setLayoutParams(layoutParams);

        // With no picture URL, the listener is told at once with null arguments and the load runs
        // with no listener, so the caller gets a single ready callback while the placeholder
        // shows.
        if (TextUtils.isEmpty(pic)) {
            if (requestListener != null)
                requestListener.onResourceReady(null, null, null, null, false);
            ImageLoadUtils.loadImageDataWithPlaceholder(bigPic, pic, R.drawable.Blk_7, null);
        } else {
            ImageLoadUtils.loadImageDataWithPlaceholder(bigPic, pic, R.drawable.Blk_7, requestListener);
        }
        // Template 3 takes the title from the source feed's text content, and other templates use
        // the h5Feed title; a blank title hides the TextView instead of leaving old text in it.
        if (feedBean.sourceFeed.stpl == 3) {
            if (!StringUtil2.isBlankText(feedBean.sourceFeed.content)) {
                ViewUtil.show(bigTitle);
                bigTitle.setText(feedBean.sourceFeed.content);
            } else {
                ViewUtil.hide(bigTitle);
            }
        } else {
            if (!StringUtil2.isBlankText(feedBean.sourceFeed.h5Feed.title)) {
                ViewUtil.show(bigTitle);
                bigTitle.setText(feedBean.sourceFeed.h5Feed.title);
            } else {
                ViewUtil.hide(bigTitle);
            }
        }
    }

    public final void showNewsLink(String pic, boolean isRecommend) {
        newsLayout.setVisibility(VISIBLE);
        picLayout.setVisibility(GONE);

        // An empty URL loads the default link icon as the picture, and the listener is still told.
        if (TextUtils.isEmpty(pic)) {
            ImageLoadUtils.loadResourceIdWithCallback(newsPic, R.drawable.ic_link_mid_normal, requestListener);
        } else {
            ImageLoadUtils.loadImageWithPlaceholderListener(newsPic, pic, R.drawable.ic_link_mid_normal,
                    requestListener);
        }

        // isRecommend comes from bindFeed and is true only for source template 12.
        if (isRecommend) linkIcon.setVisibility(View.VISIBLE);
        else linkIcon.setVisibility(View.GONE);

        setLinkBackground(R.color.Blk_11);

        // Makes this view take its drawable state, such as pressed, from its parent.
        setDuplicateParentStateEnabled(true);

        // Unlike showBigPicLink, this path null-checks sourceFeed and h5Feed, since bindFeed falls
        // back here when reading them failed.
        if (feedBean.sourceFeed != null && feedBean.sourceFeed.h5Feed != null
                && !StringUtil2.isBlankText(feedBean.sourceFeed.h5Feed.title)) {
            ViewUtil.show(newsText);
            newsText.setText(feedBean.sourceFeed.h5Feed.title);
        } else {
            ViewUtil.hide(newsText);
        }
        // The URL line is always hidden in this layout.
        ViewUtil.hide(newsUrl);
    }

    public void bindFeed(NewFeedBean feedBean) {
        this.feedBean = feedBean;
        String pic = "";
        int pictpl = 0;
        int imageWidth = 0;
        int imageHeight = 0;
        // Any failure in this chain, such as a null sourceFeed or h5Feed or an empty pics list, is
        // caught and leaves the defaults: an empty picture, size 0 and template 0, so the small
        // news layout is used.
        try {
            imageWidth = feedBean.sourceFeed.h5Feed.pics.get(0).imageWidth;
            imageHeight = feedBean.sourceFeed.h5Feed.pics.get(0).imageHeight;
            pic = feedBean.sourceFeed.h5Feed.pics.get(0).bp;
            // When links should be collapsed, the template stays 0, which forces the small layout
            // even for big-picture links.
            if (!FeedBeanUtils.shouldCollapseLinks(feedBean, context)) {
                pictpl = feedBean.sourceFeed.h5Feed.picTpl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only templates 0 and 1 are handled; any other value changes neither layout's visibility.
        switch (pictpl) {
            case 1://大图
                showBigPicLink(pic, imageWidth, imageHeight);
                break;
            case 0://小图+文字的新闻链接类型
                showNewsLink(pic, feedBean.sourceFeed != null && feedBean.sourceFeed.stpl == 12);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.source_feed_news_rl://新闻链接类型点击事件,小图+左边
            case R.id.source_feed_pic_rl://新闻连接类型点击事件,大图
                // A missing source feed or a status of 0 shows a toast instead of opening the
                // link.
                if (feedBean.sourceFeed == null || feedBean.sourceFeed.status == 0) {
                    ToastUtil.showToastText(context, "此链接已删除");

                } else
                    openSourceLink(feedBean);
                break;

            default:
                break;
        }
    }

    public void setLinkBackground(int resourcecolor) {
        ViewUtils2.setBackgroundColorSafely(newsLayout, resourcecolor);
    }

    public void openSourceLink(NewFeedBean newFeedBean) {
        String url;
        url = newFeedBean.sourceFeed.h5Feed.url;
        // Fast repeat taps and a null URL do nothing.
        if (ClickGuard.isFastDoubleClick() || url == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("canShare", "1");
        if (!TextUtils.isEmpty(newFeedBean.sourceFeed.h5Feed.extractionCode)) {
            bundle.putString("BAI_DU_EXTRACTED_CODE", newFeedBean.sourceFeed.h5Feed.extractionCode);
        }
        String cricleGson = "";
        // Circle data is attached only when the feed has a source circle and the screen is a
        // circle page, meaning CircleTogetherActivity or MainActivity on its circle tab; otherwise
        // cricleGson stays empty.
        if (FeedBeanUtils.hasSourceCircle(newFeedBean)) {
            if (context instanceof CircleTogetherActivity ||
                    context instanceof MainActivity && ((MainActivity) context).isCircleTab()) {
                HyAppDataProtocol hyAppDataProtocol =
                        new HyAppDataProtocol(FeedBeanUtils.getCircleId(newFeedBean),
                                FeedBeanUtils.getCircleName(newFeedBean));
                cricleGson = GsonUtils.getGson().toJson(hyAppDataProtocol);
            }
        }
        // In-app page paths go to JumpHelper. The bundle (share flag and extraction code) and
        // SC_FEED are not used on this path.
        if (url.startsWith("/pages/")) {
            JumpHelper.open(context, url);
            return;
        }
        // Template 12 opens the URL unchanged; all other templates get an SC_FEED parameter
        // holding the circle JSON, which may be the empty string.
        if (newFeedBean.sourceFeed.stpl == 12) {
            WebPageLauncher.openWithBundle(context, url, bundle);
        } else {
            WebPageLauncher.openWithBundle(context, TextLinkUtil.appendUrlParams(url,
                    "SC_FEED", cricleGson), bundle);
        }
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }
}
