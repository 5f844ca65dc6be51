package com.sohu.kan.controllers.newchat.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.view.span.ClickableSpanSnsTag;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.player.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedUtil {

  private FeedUtil() {
  }

  /**
   * The two %s slots take the feed id first and then the user id.
   */
  private static final String openFeedDetailInside = "sns://feedDetail/open/{\"feed_id\":\"%s\",\"user_id\":\"%s\"}";
  private static final String openSnsWebViewInside = "sns://browser/goto/{\"url\":\"%s\",\"title\":\"%s\"}";

  /**
   * Reads six fixed keys from the map; the Context is not used.
   */
  public static ChatFeedBean createIceFeedBean(Context mContext, HashMap<String, String> mParams) {

    ChatFeedBean mBean = new ChatFeedBean();
    String h5Url = mParams.get("com.sohu.kan.sohunews.keys.url");
    String h5Title = mParams.get("com.sohu.kan.sohunews.keys.title");
    String h5Content = mParams.get("com.sohu.kan.sohunews.keys.description");
    String h5ImgUrl = mParams.get("com.sohu.kan.sohunews.keys.picPath");
    String wenXinImgUrl = mParams.get("com.sohu.kan.sohunews.keys.sharePic");
    String pkg = mParams.get("com.sohu.kan.sohunews.keys.packageName");

    // Missing keys become "", so these three bean fields are never null here.
    mBean.h5Url = h5Url == null ? "" : h5Url;
    mBean.h5Content = h5Content == null ? "" : h5Content;
    mBean.h5ImgUrl = h5ImgUrl == null ? "" : h5ImgUrl;

    // 指定了包名时，改用分享图片
    if (pkg != null && StringUtil.isNotEmpty(pkg)) {
      // Once a package name is given, the share picture replaces picPath even when it is missing,
      // which leaves "".
      mBean.h5ImgUrl = wenXinImgUrl == null ? "" : wenXinImgUrl;
    }

    // 处理有的大分享或者文章的标题为空的情况
    if (h5Title != null && StringUtil.isNotEmpty(h5Title)) {
      mBean.h5Title = h5Title;
    } else {
      mBean.h5Title = "分享链接";
    }
    // Map-based cards always get feedType "0".
    mBean.feedType = "0";
    return mBean;
  }

  /**
   * Requires mFeed.sourceFeed to be non-null; feedType starts as the template number unless the
   * default branch overrides it.
   */
  public static ChatFeedBean createIceFeedBean(Context context, Feed mFeed) {

    String h5Url = String.format(openFeedDetailInside, mFeed.feedId, mFeed.userId);
    String h5Title = String.format(context.getString(R.string.newchat_feed_title_def), mFeed.userName);
    String h5Content;
    String h5ImgUrl = "";
    String feedType = String.valueOf(mFeed.sourceFeed.template);

    // ice中字段定义
    final int IMAGE_TEMPLATE = 3;
    final int VIDEO_TEMPLATE = 9;
    final int LIVE_TEMPLATE = 14;
    final int SHARE_TEMPLATE = 23;

    // 普通动态
    switch (mFeed.sourceFeed.template) {
      case IMAGE_TEMPLATE:
        if (mFeed.sourceFeed.isDeleted()) {
          h5ImgUrl = "";
        } else {
          h5ImgUrl = mFeed.sourceFeed.parseImage();
        }

        // Special-publish tags pass empty content, so only the mentions or the default image text
        // can remain.
        h5Content = getH5Content(Constant.isSpecialPublish(mFeed.sourceFeed.tag) ? "" : mFeed.sourceFeed.content, mFeed.sourceFeed.at, context.getString(R.string.newchat_feed_content_def_img));

        break;
      case VIDEO_TEMPLATE:
        if (mFeed.sourceFeed.isDeleted()) {
          h5ImgUrl = "";
        } else {
          h5ImgUrl = mFeed.sourceFeed.getVideoCoverUrl();
        }
        h5Content = getH5Content(Constant.isSpecialPublish(mFeed.sourceFeed.tag) ? "" : mFeed.sourceFeed.content, mFeed.sourceFeed.at, context.getString(R.string.newchat_feed_content_def_video));

        break;
      case LIVE_TEMPLATE:
        if (mFeed.sourceFeed.isDeleted()) {
          h5ImgUrl = "";
        } else {
          // qfLive is read only when the feed is not deleted and must then be non-null.
          h5ImgUrl = mFeed.sourceFeed.qfLive.coverPic;
        }

        h5Content = getH5Content(Constant.isSpecialPublish(mFeed.sourceFeed.tag) ? "" : mFeed.sourceFeed.content, mFeed.sourceFeed.at, context.getString(R.string.newchat_feed_content_def_live));

        break;
      default:
        // 文章、专辑、综艺
        // 有linkId时feedType为-2
        // 分享的视频feedType为-1
        if (SHARE_TEMPLATE == mFeed.sourceFeed.template) {
          if (mFeed.firstFeed != null) {
            h5Content = getH5Content(mFeed.firstFeed.content, mFeed.firstFeed.at, TextUtils.isEmpty(mFeed.sourceFeed.content) ? mFeed.sourceFeed.tagDesc : mFeed.sourceFeed.content);
            SpannableString fullLink = mFeed.parseFullLinkContent();
            // Equality with sourceFeed.content means getH5Content fell back to its default, so the
            // full link text is used instead when there is any.
            if (!TextUtils.isEmpty(fullLink) && h5Content.equals(mFeed.sourceFeed.content)) {
              h5Content = fullLink.toString();
            }
          } else {
            h5Content = getH5Content(Constant.isSpecialPublish(mFeed.sourceFeed.tag) ? "" : mFeed.sourceFeed.content, mFeed.sourceFeed.at, TextUtils.isEmpty(mFeed.sourceFeed.content) ? mFeed.sourceFeed.tagDesc : mFeed.sourceFeed.content);
          }
          // Content that is only whitespace is replaced by tagDesc.
          if (TextUtils.isEmpty(h5Content.trim())) {
            h5Content = mFeed.sourceFeed.tagDesc;
          }
        } else {

          if (!TextUtils.isEmpty(mFeed.sourceFeed.linkId)) {
            feedType = String.valueOf(-2);
          }

          // This check runs after the linkId check, so a shared video gets -1 even when a linkId
          // is present.
          if (mFeed.sourceFeed.isSharedVideo()) {
            feedType = String.valueOf(-1);
          }

          if (mFeed.sourceFeed.isDeleted()) {
            h5ImgUrl = "";
          } else {
            h5ImgUrl = mFeed.sourceFeed.parseImage();
          }

          if (mFeed.firstFeed != null) {
            h5Content = getH5Content(mFeed.firstFeed.content, mFeed.firstFeed.at, TextUtils.isEmpty(mFeed.sourceFeed.title) ? context.getString(R.string.newchat_feed_content_def_news) : mFeed.sourceFeed.title);
            SpannableString fullLink = mFeed.parseFullLinkContent();
            // Same fallback test as the share case, but compared against the title that served as
            // the default.
            if (!TextUtils.isEmpty(fullLink) && h5Content.equals(mFeed.sourceFeed.title)) {
              h5Content = fullLink.toString();
            }
          } else {
            h5Content = getH5Content(Constant.isSpecialPublish(mFeed.sourceFeed.tag) ? "" : mFeed.sourceFeed.content, mFeed.sourceFeed.at, TextUtils.isEmpty(mFeed.sourceFeed.title) ? context.getString(R.string.newchat_feed_content_def_news) : mFeed.sourceFeed.title);
          }

        }
        break;
    }

    ChatFeedBean chatFeedBean = new ChatFeedBean();
    chatFeedBean.h5Url = h5Url;
    chatFeedBean.h5Content = h5Content;
    chatFeedBean.h5Title = h5Title;
    chatFeedBean.h5ImgUrl = h5ImgUrl;
    chatFeedBean.feedType = feedType;

    // For feedType 2, the content is cut at the first "//" of the full link text; for example,
    // "nice post//@bob: hi" gives "nice post". parseFullLinkContent is called five times along
    // this path.
    if (mFeed.feedType == 2 && !TextUtils.isEmpty(mFeed.parseFullLinkContent()) && !TextUtils.isEmpty(mFeed.parseFullLinkContent().toString()) && mFeed.parseFullLinkContent().toString().contains("//")) {
      int position = mFeed.parseFullLinkContent().toString().indexOf("//");
      String content = mFeed.parseFullLinkContent().toString().substring(0, position);
      chatFeedBean.h5Content = content;

    }

    return chatFeedBean;

  }

  /**
   * Copies the given values without checks; feedType is the template number as a string.
   */
  public static ChatFeedBean createNewsFeedBean(Context context, String mFeedId, String mFeedUserId, String mFeedUserName, String mFeedContent, String mFeedPic, int mFeedTemplate) {

    ChatFeedBean chatFeedBean = new ChatFeedBean();
    chatFeedBean.h5Url = String.format(openFeedDetailInside, mFeedId, mFeedUserId);
    chatFeedBean.h5Content = mFeedContent;
    chatFeedBean.h5Title = String.format(context.getString(R.string.newchat_feed_title_def), mFeedUserName);
    chatFeedBean.h5ImgUrl = mFeedPic;
    chatFeedBean.feedType = String.valueOf(mFeedTemplate);

    return chatFeedBean;
  }

  /**
   * Returns the rendered content, or def when rendering yields an empty string or throws.
   */
  private static String getH5Content(String content, ArrayList<AtIndexUserBean> at, String def) {

    try {

      StringBuilder builder = new StringBuilder();
      List<ClickableSpanSnsTag> spanTags = new ArrayList<ClickableSpanSnsTag>();

      // Rendering runs only when there is content or at least one mention; otherwise def is
      // returned unchanged.
      if (!StringUtils.isEmpty(content) || (at != null && at.size() > 0)) {
        if (at == null || at.size() == 0) {
          builder.append(content);
        } else {
          // With mentions present, FeedContentModel writes the rendered text into builder; the
          // collected span tags are discarded.
          FeedContentModel.getContentForSourceTop2(builder, content, at, 1, spanTags, true);
        }
      }
      // 本地解析结果为空或出错时，使用默认的def
      if (!TextUtils.isEmpty(builder.toString())) {
        def = builder.toString();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return def;

  }
}
