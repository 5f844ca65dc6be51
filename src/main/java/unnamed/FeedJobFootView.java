/*
 * Footer of a job feed card that shows the posting's location, a phone button, a chat entry, and
 * the circle name with an exposure count. The constructor inflates the layout and bindViews looks
 * up each child, so bindFeedItem and refresh rely on the constructor having run. bindFeedItem
 * builds the location text from the source feed's poi info and shows the phone button only when a
 * number exists. It also sets click listeners that report stat events and open the dialer, a
 * single chat or the circle page. refresh switches the card to detail mode: phone, chat and
 * divider are hidden, circle and count are shown, and the location text gets no line limit.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import java.util.Objects;

public final class FeedJobFootView extends RelativeLayout implements FeedCardView {
   public TextView tvLocation;
   public ImageView ivPhone;
   public TextView tvChat;
   public View layoutLocation;
   public View divider;
   public View feedDetailLayout;
   public IconTextView tvCircle;
   public TextView tvCount;

   public FeedJobFootView(Context context) {
      super(context);
      LayoutInflater.from(context).inflate(R.layout.layout_feed_job_footview, this);
      this.initViews();
   }

   /**
    * The casts assume the view types of layout_feed_job_footview; an id missing from that layout
    * leaves its field null, and bindFeedItem then fails when it uses it.
    */
   public final void bindViews() {
      View view = this.findViewById(R.id.iv_phone);
      this.ivPhone = (ImageView) view;
      view = this.findViewById(R.id.tv_chat);
      this.tvChat = (TextView) view;
      view = this.findViewById(R.id.tv_location);
      this.tvLocation = (TextView) view;
      view = this.findViewById(R.id.layoutLocation);
      this.layoutLocation = view;
      view = this.findViewById(R.id.divider);
      this.divider = view;
      view = this.findViewById(R.id.feedDetailLayout);
      this.feedDetailLayout = view;
      view = this.findViewById(R.id.feed_item_circle);
      this.tvCircle = (IconTextView) view;
      view = this.findViewById(R.id.tv_exposure);
      this.tvCount = (TextView) view;
   }

   /**
    * Phone click: the stored number is decrypted with the key from CryptoUtils and put into a tel:
    * URI for the dial action, which lets the user confirm before calling. If no activity accepts
    * the intent, a toast is shown instead, and the stat event is reported in both cases.
    */
   private static final void bindFeedItem$lambda$2(NewFeedBean $feedEntity, FeedJobFootView this$0, View v) {
      Intent intent = new Intent("android.intent.action.DIAL");
      String key = CryptoUtils.getAesKey();
      String tel = $feedEntity.sourceFeed.tel;
      intent.setData(Uri.parse("tel:" + CryptoUtils.aesDecrypt(key, tel)));

      try {
         this$0.getContext().startActivity(intent);
      } catch (Exception e) {
         ToastUtil.showToastText(this$0.getContext(), "该设备不支持通话");
      }

      StatEvent event = new StatEvent();
      event.setSourceId(388);
      event.setStatus(95);
      event.setMessage(FeedBeanUtils.getCircleName($feedEntity) + "_" + FeedBeanUtils.getCircleId($feedEntity));
      ReportManager manager = ReportManager.getInstance();
      // getInstance may return null, and the event is then dropped.
      if (manager != null) {
         manager.report(event);
      }

   }

   /**
    * Chat click: the stat event carries the poster's user id as its only tag and the feed id as
    * its page URL. It is reported before the single chat with that user opens.
    */
   private static final void bindFeedItem$lambda$3(NewFeedBean $feedEntity, FeedJobFootView this$0, View v) {
      StatEvent event = new StatEvent();
      event.setStatus(95);
      event.setSourceId(343);
      String[] tags = new String[1];
      tags[0] = FeedBeanUtils.getUserId($feedEntity);
      event.setTags(tags);
      event.setMessage(FeedBeanUtils.getCircleName($feedEntity) + "_" + FeedBeanUtils.getCircleId($feedEntity));
      event.setPageUrl(FeedBeanUtils.resolveFeedId($feedEntity));
      ReportManager manager = ReportManager.getInstance();
      if (manager != null) {
         manager.report(event);
      }

      ActivityModel.toSingleChatActivity(this$0.getContext(), FeedBeanUtils.getUserId($feedEntity), 0, $feedEntity);
   }

   /**
    * Circle click does nothing when the feed has no circle. A missing logo or logo URL is passed
    * on as an empty string.
    */
   private static final void bindFeedItem$lambda$4(NewFeedBean $feedEntity, FeedJobFootView this$0, View v) {
      CircleBean circle = $feedEntity.sourceFeed.circle;
      if (circle != null) {
         Context context = this$0.getContext();
         String circleId = circle.getCircleId();
         String circleName = circle.getCircleName();
         CircleLogoBean circleLogo = circle.getCircleLogo();
         String url;
         if (circleLogo == null || (url = circleLogo.url) == null) {
            url = "";
         }
         Context pageContext = this$0.getContext();
         ActivityModel.toCircleTogetherActivity(context, circleId, circleName, url, AppLaunchReporter.getSourcePage(pageContext), 1,
                 FeedBeanUtils.resolveFeedId($feedEntity), "");
      }

   }

   private final void initViews() {
      this.bindViews();
   }

   @Override
   public void bindFeedItem(NewFeedBean feedEntity, int position) {
      FeedCardView.super.bindFeedItem(feedEntity, position);
      // Location text is caption, "-", province, then city only when it differs from province,
      // then district and address, with each missing part taken as empty. Example: caption
      // "Office", province "Beijing", city "Beijing", district "Haidian", address "Road 1" gives
      // "Office-BeijingHaidianRoad 1".
      StringBuilder buffer = new StringBuilder();
      NewSourceFeedBean sourceFeed = feedEntity.sourceFeed;
      String address = "";
      MapDataBean poiInfo;
      String city;
      // Each part re-checks sourceFeed and poiInfo, so a null source feed or poi info gives empty
      // parts rather than an exception.
      if (sourceFeed == null || (poiInfo = sourceFeed.poiInfo) == null || (city = poiInfo.city) == null) {
         city = "";
      }

      String province;
      if (sourceFeed == null || (poiInfo = sourceFeed.poiInfo) == null || (province = poiInfo.province) == null) {
         province = "";
      }

      String caption;
      if (sourceFeed == null || (poiInfo = sourceFeed.poiInfo) == null || (caption = poiInfo.caption) == null) {
         caption = "";
      }

      buffer.append(caption).append("-").append(province);
      if (!Objects.equals(city, province)) {
         buffer.append(city);
      }

      NewSourceFeedBean districtSource = feedEntity.sourceFeed;
      String disctrict;
      if (districtSource == null || (poiInfo = districtSource.poiInfo) == null || (disctrict = poiInfo.district) == null) {
         disctrict = "";
      }

      buffer.append(disctrict);
      NewSourceFeedBean addressSource = feedEntity.sourceFeed;
      if (addressSource != null) {
         MapDataBean addressInfo = addressSource.poiInfo;
         if (addressInfo != null) {
            String poiAddress = addressInfo.address;
            if (poiAddress != null) {
               address = poiAddress;
            }
         }
      }

      buffer.append(address);
      String location = buffer.toString();
      this.tvLocation.setText(location);
      // location always holds at least the "-" between caption and province.
      if (!"-".equals(location)) {
         // 0 is View.VISIBLE and 8 is View.GONE, so the row leaves the layout when the text holds
         // nothing but the separator.
         this.layoutLocation.setVisibility(0);
      } else {
         this.layoutLocation.setVisibility(8);
      }

      this.tvChat.setOnClickListener(v -> bindFeedItem$lambda$3(feedEntity, this, v));
      // An empty or absent tel hides the phone button and clears its listener, so a reused view
      // does not keep the previous feed's handler.
      if (sourceFeed == null || TextUtils.isEmpty(sourceFeed.tel)) {
         this.ivPhone.setVisibility(8);
         this.ivPhone.setOnClickListener(null);
      } else {
         this.ivPhone.setVisibility(0);
         this.ivPhone.setOnClickListener(v -> bindFeedItem$lambda$2(feedEntity, this, v));
      }

      // The circle, count and detail views start hidden here and only refresh shows them, but
      // their text and the circle listener are already filled in now.
      this.tvCircle.setVisibility(8);
      this.tvCount.setVisibility(8);
      this.feedDetailLayout.setVisibility(8);
      this.tvCircle.setText(feedEntity.getCircleName() + StringUtil2.getStringRes(R.string.ic_quanzi_1));
      // An empty formatted count is shown as zero, and the same suffix follows the number in both
      // cases.
      String count = NumberFormats.formatWanInt(FeedBeanUtils.getExposureCount(feedEntity));
      String countText;
      if (TextUtils.isEmpty(count)) {
         countText = "0浏览";
      } else {
         countText = count + "浏览";
      }

      this.tvCount.setText(countText);
      this.tvCircle.setOnClickListener(v -> bindFeedItem$lambda$4(feedEntity, this, v));
   }

   @Override
   public void clearState() {
      FeedCardView.super.clearState();
   }

   @Override
   public void refresh() {
      FeedCardView.super.refresh();
      this.ivPhone.setVisibility(8);
      this.tvChat.setVisibility(8);
      this.divider.setVisibility(8);
      this.feedDetailLayout.setVisibility(0);
      this.tvCircle.setVisibility(0);
      this.tvCount.setVisibility(0);
      // Integer.MAX_VALUE lines with no ellipsis let the whole location show in detail mode.
      this.tvLocation.setMaxLines(2147483647);
      this.tvLocation.setEllipsize(null);
   }

   @Override
   public void onSizeChanged(int w, int h) {
      FeedCardView.super.onSizeChanged(w, h);
   }

   @Override
   public void setOnlyShowContent(boolean isOnly) {
      FeedCardView.super.setOnlyShowContent(isOnly);
   }

   @Override
   public void setOperateViewEnable(boolean enable) {
      FeedCardView.super.setOperateViewEnable(enable);
   }

   @Override
   public void updateLocCircleTag(boolean isInFeedDetail) {
      FeedCardView.super.updateLocCircleTag(isInFeedDetail);
   }

   @Override
   public void updateRepostLink(boolean isInFeedDetail) {
      FeedCardView.super.updateRepostLink(isInFeedDetail);
   }
}
