/*
 * Backs a profile page's ListView in one of three content modes chosen by contentType: a feed
 * list, a single web/detail row, or a photo/video wall of three thumbnails per row. getCount,
 * getItemViewType and getItem all branch on contentType and derive their answers from feedList,
 * galleryList, isAllLoaded and canSeePhoto, so these public fields must be updated (then
 * notifyDataSetChanged called) before the list lays out again. In feed mode row 0 is always an
 * "original/all" switch and feeds start at row 1, so every feed lookup subtracts one. The hosting
 * context is cast to ProfileActivity in several places, so the adapter needs one as its context.
 */
package com.sohu.kan.controllers.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.profile_recommend.ProfileRecommendItem;

import java.util.ArrayList;

public abstract class ProfileAdapter extends BaseAdapter {

    /**
     * View-type ids handed to the ListView recycler; they must stay within 0 to TYPE_MAX_COUNT - 1
     * so that getViewTypeCount covers them all.
     */
    private static final int TYPE_FEED_LIST_ITEM = 0;
    private static final int TYPE_MAX_COUNT = 8;
    private static final int TYPE_PROFILE_GALLERY = 5;//Galley全部权限
    private static final int TYPE_WEBVIEW = 3; //webview
    private static final int TYPE_EMPTY = 2;  //无数据内容
    /**
     * Values for contentType, a separate numbering from the view types, so TYPE_WEB equals
     * TYPE_EMPTY and TYPE_GALLERY equals TYPE_WEBVIEW by number only.
     */
    public static final int TYPE_FEED = 1;   //feed
    public static final int TYPE_WEB = 2; //web
    public static final int TYPE_GALLERY = 3; //图集
    public static final int TYPE_PROFILE_GALLERY_NO_PERMISSION = 7; //Galley无权限
    private static final int TYPE_PROFILE_RECOMMEND_ITEM = 4;//推荐给你
    private static final int TYPE_ORIGINAL = 6;//原创开关
    /**
     * Feeds shown from row 1 onward in feed mode; read directly by position - 1, so callers fill
     * it before refreshing the list.
     */
    public ArrayList<Feed> feedList = new ArrayList<>();
    /**
     * Flat list of wall entries; each list row shows the entries at indexes row*3, row*3+1 and
     * row*3+2.
     */
    public ArrayList<ApiBeans.ProfileGallery.GalleryData> galleryList = new ArrayList<>();
    private Context mContext;
    private UserDetail mUserDetail;
    public String mProfileUserId = "";
    /**
     * Selects the mode that every counting and typing method branches on; expected to be
     * TYPE_FEED, TYPE_WEB or TYPE_GALLERY.
     */
    public int contentType = TYPE_FEED;
    /**
     * In gallery mode, false collapses the wall to a single no-permission row.
     */
    public Boolean canSeePhoto = true;
    /**
     * Empty-placeholder rows appear in feed mode only once this is true, so a list still loading
     * shows no "no data" row.
     */
    public boolean isAllLoaded;
    /**
     * Total shown in the switch row's title, set from outside and not derived from feedList.
     */
    public int feedCount = 0;

    public ProfileAdapter(Context context, UserDetail userDetail) {
        mContext = context;
        mUserDetail = userDetail;
    }

    /**
     * Feed mode counts the feeds plus one for the switch row, but returns 0 rather than 1 when
     * there are no feeds, so an empty list gets no switch row from here; web mode is one row and
     * any other mode reports 3.
     */
    private int getItemCount() {
        if (contentType == TYPE_FEED) {
            int count = CollectionUtils.size(feedList);          // Feeds
            if (count != 0) {
                count += 1;
            }

            return count;
        } else if (contentType == TYPE_WEB) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * 数据全部加载完且为空时显示提示界面，原创与非原创使用不同的空白行数
     */
    private int getEmptyCount() {
        if (contentType == TYPE_GALLERY) {
            //galley
            return galleryList.size() == 0 ? 1 : 0;
        } else if (contentType == TYPE_WEB) {
            //web view
            return 0;
        } else {
            //所有feed
            int itemCount = getItemCount();
            if (isAllLoaded) {
                // Example: all loaded, no feeds, origin filter on gives 2 empty rows, where row 0
                // later becomes the switch and row 1 the placeholder; with the filter off only 1
                // placeholder row is added.
                return itemCount == 0 ? (((ProfileActivity) mContext).isOrigin ? 2 : 1) : 0;  //空白界面
            } else {
                return 0;
            }
        }
    }

    public Boolean getCanSeePhoto() {
        return canSeePhoto;
    }

    public void setCanSeePhoto(Boolean canSeePhoto) {
        this.canSeePhoto = canSeePhoto;
    }

    /**
     * Fixed at 8 so the recycler keeps a separate scrap pool for each of the view-type ids 0 to 7
     * declared above.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Web mode gives every row the web type and gallery mode gives every row one type from
     * permission and emptiness; feed mode decides per row from the counts computed by getItemCount
     * and getEmptyCount.
     */
    @Override
    public int getItemViewType(int position) {
        //不同的position对应不同的viewType
        if (contentType == TYPE_WEB) {
            return TYPE_WEBVIEW;
        } else if (contentType == TYPE_GALLERY) {
            if (getCanSeePhoto()) {
                return galleryList.size() > 0 ? TYPE_PROFILE_GALLERY : TYPE_EMPTY;
            } else {
                return TYPE_PROFILE_GALLERY_NO_PERMISSION;
            }
        } else {
            int count = getItemCount();
            int emptyCount = getEmptyCount();
            // Row 0 is the switch whenever feeds exist; the count > 0 test sends an empty list's
            // row 0 to the empty branch, where getView may still draw the switch.
            if (position == 0 && count > 0) {
                return TYPE_ORIGINAL;
            } else if (position < count) {
                // Feeds whose template is 8 are drawn as recommendation rows instead of normal
                // feed rows.
                if (getItem(position) instanceof Feed && 8 == ((Feed) getItem(position)).template) {
                    return TYPE_PROFILE_RECOMMEND_ITEM;
                } else {
                    return TYPE_FEED_LIST_ITEM;
                }
            } else if (position >= count && position < count + emptyCount) {
                return TYPE_EMPTY;
            } else {
                return position;
            }
        }
    }

    /**
     * Feed mode adds empty placeholder rows to the item rows; web mode is one row; gallery mode
     * packs three entries per row.
     */
    @Override
    public int getCount() {
        if (contentType == TYPE_FEED) {
            //feed
            return getItemCount() + getEmptyCount();
        } else if (contentType == TYPE_WEB) {
            //web view
            return 1;
        } else {

            // Example: 7 entries give 7 / 3 = 2 full rows plus 1 for the leftover, so 3 rows; 6
            // entries give exactly 2; 0 entries give 0 plus the single empty row from
            // getEmptyCount.
            if (contentType != TYPE_GALLERY || getCanSeePhoto()) {
                //图集
                int count = galleryList.size() / 3;
                if (galleryList.size() % 3 == 0) {
                    return count + getEmptyCount();
                } else {
                    return count + 1 + getEmptyCount();
                }
            } else {
                // Without permission the whole wall is one row, matching getItemViewType returning
                // the no-permission type for every gallery row.
                return 1;
            }
        }
    }

    /**
     * Returns a Feed, a gallery entry or, when neither applies, the boxed position itself; web
     * mode always returns the position.
     */
    @Override
    public Object getItem(int position) {
        if (contentType == TYPE_WEB) {
            //web view
            return position;
        } else {
            if (contentType == TYPE_FEED) {
                int count = getItemCount();
                if (count > 0) {
                    // Shifts by one because row 0 is the switch row, so row 1 maps to feedList
                    // index 0.
                    return feedList.get(position - 1);
                }
            }
            if (contentType == TYPE_GALLERY) {
                if (galleryList.size() > position) {
                    return galleryList.get(position);
                }
            }
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    LoadingViewSns mLoadingView;

    public void setLoadingView(LoadingViewSns loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * Dispatches on the view type to one builder per row kind; a type with no case returns the
     * recycled view unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LogUtils.d("cx_getView", "position=" + position);
        LogUtils.d("cx_getView", "type=" + type);
        LogUtils.d("cx_getView", "contentType=" + contentType);
        switch (type) {

            case TYPE_FEED_LIST_ITEM:
                return getFeedView(position, convertView, parent);
            case TYPE_EMPTY:
                // In origin mode with no feeds, row 0 falls into the empty type, so it is
                // redirected to the switch row to keep the switch reachable on an empty list.
                if (((ProfileActivity) mContext).isOrigin && contentType == TYPE_FEED && position == 0) {
                    return getOriginalView(position, convertView);
                } else {
                    return getViewEmpty(position, convertView, parent);//如果是原创，则首行显示原创开关。
                }
            case TYPE_WEBVIEW://详情页
                return getViewMedia(position, convertView, parent);
            case TYPE_PROFILE_RECOMMEND_ITEM:
                return getProfileRecommendView(position, convertView, parent);
            case TYPE_PROFILE_GALLERY:
                return getGalleryView(position, convertView);
            case TYPE_ORIGINAL:
                return getOriginalView(position, convertView);
            case TYPE_PROFILE_GALLERY_NO_PERMISSION:
                return getGalleryNoPermissionView(position, convertView, parent);
        }
        return convertView;
    }

    abstract protected View getGalleryNoPermissionView(int position, View convertView, ViewGroup parent);

    /**
     * Uses FeedItem as its own holder stored in the row's tag, reconfigures its icons for the
     * viewer each time, then binds the feed and its position.
     */
    private View getFeedView(int position, View convertView, ViewGroup parent) {
        Feed feed = (Feed) getItem(position);
        FeedItem feeditem;
        LogUtils.time("new create start", position, 3);
        // The window holder is bound only when the FeedItem is created, so setWindowHolder must be
        // called before rows are first built; recycled rows keep the holder they were created
        // with.
        if (convertView == null) {
            feeditem = new FeedItem(mContext, parent);
            feeditem.bindWindowHolder(mWindowHolder);
        } else {
            feeditem = (FeedItem) convertView.getTag();
        }

        convertView = feeditem.getLayout();
        feeditem.setShowPrivateIcon(true);
        // On the viewer's own profile the more icon works in my-profile mode and follows the
        // activity's origin filter; on anyone else's profile it works in other-profile mode with
        // origin off.
        if (Global.isLoggedUser(mProfileUserId) || (mProfileUserId != null && mProfileUserId.equals(Global.getPassportId()))) {
            feeditem.setShowMoreIcon(true);
            feeditem.moreIconAtMyProfile(true);
            if (mContext instanceof ProfileActivity) {
                feeditem.setOrigin(((ProfileActivity) mContext).isOrigin);
            } else {
                feeditem.setOrigin(false);
            }
            feeditem.moreIconAtOtherProfile(false);
        } else {
            feeditem.setShowMoreIcon(true);
            feeditem.setOrigin(false);
            feeditem.moreIconAtMyProfile(false);
            feeditem.moreIconAtOtherProfile(true);
        }
        feeditem.updateUI(feed, position);
        LogUtils.time("new update  end", position, 3);

        convertView.setTag(feeditem);
        return convertView;
    }

    /**
     * Builds a recommendation row with the same tag-as-holder reuse as feed rows.
     */
    private View getProfileRecommendView(int position, View convertView, ViewGroup parent) {
        // 第0行是原创开关，feed从第1行开始
        Feed feed = feedList.get(position - 1);
        ProfileRecommendItem feeditem;
        if (convertView == null) {
            feeditem = new ProfileRecommendItem(mContext, parent);
        } else {
            feeditem = (ProfileRecommendItem) convertView.getTag();
        }
        // Set again on every bind so a recycled item always points at the adapter's current
        // loading view.
        feeditem.setLoadingView(mLoadingView);
        convertView = feeditem.getLayout();
        feeditem.updateUI(feed, mProfileUserId);
        convertView.setTag(feeditem);
        return convertView;
    }

    /**
     * Fills one row of up to three thumbnails from galleryList, hides the slots past the end of
     * the list, and wires each thumbnail to open a video player or an animated photo viewer.
     */
    private View getGalleryView(int position, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_profile_photo_view, null, false);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon1 = (ImageView) convertView.findViewById(R.id.video_icon1);
            viewHolder.ivPhoto1 = (PhotoImageView) convertView.findViewById(R.id.iv_photo1);
            viewHolder.videoBar1 = convertView.findViewById(R.id.rl_video_bar1);
            viewHolder.tvDuration1 = (TextView) convertView.findViewById(R.id.video_duration1);

            viewHolder.ivIcon2 = (ImageView) convertView.findViewById(R.id.video_icon2);
            viewHolder.ivPhoto2 = (PhotoImageView) convertView.findViewById(R.id.iv_photo2);
            viewHolder.videoBar2 = convertView.findViewById(R.id.rl_video_bar2);
            viewHolder.tvDuration2 = (TextView) convertView.findViewById(R.id.video_duration2);

            viewHolder.ivIcon3 = (ImageView) convertView.findViewById(R.id.video_icon3);
            viewHolder.ivPhoto3 = (PhotoImageView) convertView.findViewById(R.id.iv_photo3);
            viewHolder.videoBar3 = convertView.findViewById(R.id.rl_video_bar3);
            viewHolder.tvDuration3 = (TextView) convertView.findViewById(R.id.video_duration3);

            viewHolder.container = convertView.findViewById(R.id.container);
            ThemeUtility.setColorBackground(viewHolder.container,R.color.Blk_9,R.color.Blk_9_night);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Theme drawables and colours are applied on every bind, not only at inflation, so
        // recycled rows follow a day/night switch.
        viewHolder.ivIcon1.setImageDrawable(ThemeUtility.getDrawable(R.drawable.photo_wall_video_icon_light,R.drawable.photo_wall_video_icon_night));
        viewHolder.ivIcon2.setImageDrawable(ThemeUtility.getDrawable(R.drawable.photo_wall_video_icon_light,R.drawable.photo_wall_video_icon_night));
        viewHolder.ivIcon3.setImageDrawable(ThemeUtility.getDrawable(R.drawable.photo_wall_video_icon_light,R.drawable.photo_wall_video_icon_night));

        ThemeUtility.setTextViewColor(viewHolder.tvDuration3, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(viewHolder.tvDuration2, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(viewHolder.tvDuration1, R.color.Blk_11, R.color.Blk_11_night);

        // Collects the entries for this row's three slots; slots beyond the list end are hidden,
        // and visible slots have their video bar and icon set again in the binding loop below.
        ArrayList<ApiBeans.ProfileGallery.GalleryData> data = new ArrayList<>();
        // 如果有数据，则展示，否则隐藏
        if (position * 3 < galleryList.size()) {
            data.add(galleryList.get(position * 3));
            viewHolder.ivPhoto1.setVisibility(View.VISIBLE);
            viewHolder.tvDuration1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon1.setVisibility(View.GONE);
            viewHolder.ivPhoto1.setVisibility(View.GONE);
            viewHolder.videoBar1.setVisibility(View.GONE);
            viewHolder.tvDuration1.setVisibility(View.GONE);
        }
        if (position * 3 + 1 < galleryList.size()) {
            data.add(galleryList.get(position * 3 + 1));
            viewHolder.ivPhoto2.setVisibility(View.VISIBLE);
            viewHolder.tvDuration2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon2.setVisibility(View.GONE);
            viewHolder.ivPhoto2.setVisibility(View.GONE);
            viewHolder.videoBar2.setVisibility(View.GONE);
            viewHolder.tvDuration2.setVisibility(View.GONE);
        }
        if (position * 3 + 2 < galleryList.size()) {
            data.add(galleryList.get(position * 3 + 2));
            viewHolder.ivPhoto3.setVisibility(View.VISIBLE);
            viewHolder.tvDuration3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon3.setVisibility(View.GONE);
            viewHolder.ivPhoto3.setVisibility(View.GONE);
            viewHolder.videoBar3.setVisibility(View.GONE);
            viewHolder.tvDuration3.setVisibility(View.GONE);
        }
        // One listener serves all three slots; it reads the entry from the view's tag, which is
        // rewritten on every bind, so a recycled thumbnail opens its current entry.
        final View.OnClickListener picClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断点击的图片、视频
                ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) v.getTag(R.id.tag_item_data);
                switch (temp.type) {
                    case 17:// 视频
                        // Type 17 entries open the video screen; the vid string is parsed as a
                        // long here.
                        ActivityModel.toVideoActivity(mContext, v, temp.feedId, Global.getUserId(), temp.p, "", temp.video.duration, 0, temp.video.duration, true, null, Long.parseLong(temp.video.vid), temp.video.site, 0, true);
                        break;
                    case 14:
                        try {
                            //跳到大图界面
                            ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<ImageUrlData>();
                            ArrayList<ApiBeans.ProfileGallery.GalleryData> mPhotoData = new ArrayList<>();
                            int itemPosition = -1;
                            int movedPosition = 0;
                            // Builds the photo-only list for the viewer and converts the tapped
                            // entry's index in galleryList to its index among photos. Example: for
                            // video, photo, video, photo, tapping the last gives itemPosition 3
                            // and movedPosition 2, so the viewer opens at photo 1.
                            for (int i = 0; i < galleryList.size(); i++) {
                                ApiBeans.ProfileGallery.GalleryData data = galleryList.get(i);//galleryList 有视频article
                                if (itemPosition == -1) {
                                    if (data == temp) {
                                        itemPosition = i;
                                    }
                                }
                                if (data.type == 14) {
                                    ImageUrlData urlData = new ImageUrlData();
                                    urlData.s_Url = data.tp;
                                    urlData.b_Url = data.p;
                                    mPhotoDataList.add(urlData);
                                    mPhotoData.add(data);
                                } else {
                                    if (itemPosition == -1) {
                                        movedPosition++;
                                    }
                                }
                            }
                            // Screen locations of the thumbnails let the viewer animate from the
                            // tapped image; the offset is computed by the activity from the photo
                            // list and the first location.
                            ArrayList<PhotoImageView.ImageInfo> imageLocList = ((ProfileActivity)mContext).getImageViewLocations();
                            int offset = CollectionUtils.isEmpty(imageLocList) ? 0 : ((ProfileActivity)mContext).getImageViewLocationOffset(mPhotoData, imageLocList.get(0));
                            LogUtils.d("cx_papa", "offset=" + offset);
                            LogUtils.d("cx_papa", "loc size=" + CollectionUtils.size(imageLocList));
                            LogUtils.d("cx_papa", "pic size=" + mPhotoDataList.size());

                            // With no recorded locations the other overload is used, passing no
                            // location list and no offset.
                            if (!CollectionUtils.isEmpty(imageLocList)) {
                                ActivityModel.toAnimaPhotoGalleryActivity(mContext, itemPosition - movedPosition, mPhotoDataList, imageLocList, offset, false, false, false, false, false, "", Global.mCurrPage);
                            } else {
                                ActivityModel.toAnimaPhotoGalleryActivity(mContext, itemPosition - movedPosition, mPhotoDataList, null, false, false, false, true, false, "", Global.mCurrPage);
                            }
                        } catch (Exception e) {
                            // 跳转失败时忽略
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        String imgUrl = "";
        // Placeholder drawable matches the current theme and is shown while Glide loads each
        // thumbnail.
        int defaultRes = SnsUtil.isThemeDefault()?R.drawable.default_background_light:R.drawable.default_background_night;
        // Slot i of the row receives data.get(i); because data is filled in slot order, entries
        // always land in the leading slots.
        for (int i = 0; i < data.size(); i++) {
            ApiBeans.ProfileGallery.GalleryData temp = data.get(i);
            switch (i) {
                case 0:
                    viewHolder.ivPhoto1.setTag(R.id.tag_item_data, temp);
                    viewHolder.ivPhoto1.setOnClickListener(picClickListener);
                    // Video entries show the bar, icon and formatted duration and load their image
                    // from p; other entries hide the video parts, clear the text and load tp.
                    if (temp.type == 17) {
                        viewHolder.videoBar1.setVisibility(View.VISIBLE);
                        viewHolder.ivIcon1.setVisibility(View.VISIBLE);
                        viewHolder.tvDuration1.setText(DateUtil.formatTime(temp.video.duration));
                        imgUrl = temp.p;
                    } else {
                        viewHolder.videoBar1.setVisibility(View.GONE);
                        viewHolder.ivIcon1.setVisibility(View.GONE);
                        viewHolder.tvDuration1.setText("");
                        imgUrl = temp.tp;
                    }
                    GlideUtils.setSingleImage(imgUrl, null, defaultRes, viewHolder.ivPhoto1, -1, -1,null);
                    break;
                case 1:
                    viewHolder.ivPhoto2.setTag(R.id.tag_item_data, temp);
                    viewHolder.ivPhoto2.setOnClickListener(picClickListener);
                    if (temp.type == 17) {
                        viewHolder.videoBar2.setVisibility(View.VISIBLE);
                        viewHolder.ivIcon2.setVisibility(View.VISIBLE);
                        viewHolder.tvDuration2.setText(DateUtil.formatTime(temp.video.duration));
                        imgUrl = temp.p;
                    } else {
                        viewHolder.videoBar2.setVisibility(View.GONE);
                        viewHolder.ivIcon2.setVisibility(View.GONE);
                        viewHolder.tvDuration2.setText("");
                        imgUrl = temp.tp;
                    }
                    GlideUtils.setSingleImage(imgUrl, null, defaultRes, viewHolder.ivPhoto2, -1, -1,null);
                    break;
                case 2:
                    viewHolder.ivPhoto3.setTag(R.id.tag_item_data, temp);
                    viewHolder.ivPhoto3.setOnClickListener(picClickListener);
                    if (temp.type == 17) {
                        viewHolder.videoBar3.setVisibility(View.VISIBLE);
                        viewHolder.ivIcon3.setVisibility(View.VISIBLE);
                        viewHolder.tvDuration3.setText(DateUtil.formatTime(temp.video.duration));
                        imgUrl = temp.p;
                    } else {
                        viewHolder.videoBar3.setVisibility(View.GONE);
                        viewHolder.ivIcon3.setVisibility(View.GONE);
                        viewHolder.tvDuration3.setText("");
                        imgUrl = temp.tp;
                    }
                    GlideUtils.setSingleImage(imgUrl, null, defaultRes, viewHolder.ivPhoto3, -1, -1,null);
                    break;
            }
        }
        return convertView;
    }


    /**
     * Draws the header row that switches the feed between original-only and all content, titled
     * with feedCount.
     */
    private View getOriginalView(int position, View convertView) {
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag is a ViewHolder; a view whose tag is anything
        // else is replaced by a freshly inflated switch layout.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_original, null, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.stroke = convertView.findViewById(R.id.stroke);
            viewHolder.original = (TextView) convertView.findViewById(R.id.original);
            viewHolder.choosen = (ImageView) convertView.findViewById(R.id.choosen);
            viewHolder.originalLayout = convertView.findViewById(R.id.originalLayout);
            convertView.setTag(viewHolder);
        }
        ThemeUtility.setTextViewColor(viewHolder.title,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(viewHolder.choosen,R.drawable.img_original_bg,R.drawable.img_original_bg_night);
        ThemeUtility.setDrawableBackground(viewHolder.stroke,R.drawable.img_original_stroke,R.drawable.img_original_stroke_night);
        ThemeUtility.setTextViewColor(viewHolder.original,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setColorBackground(convertView,R.color.Blk_12,R.color.Blk_12_night);

        // The checkmark's visibility mirrors the activity's isOrigin flag and also serves as the
        // toggle state that the click handler and title read.
        if (((ProfileActivity) mContext).isOrigin) {
            viewHolder.choosen.setVisibility(View.VISIBLE);
        } else {
            viewHolder.choosen.setVisibility(View.GONE);
        }
        final ViewHolder holder = viewHolder;
        // Each tap saves the currently shown data before switching, so switching back can reuse it
        // instead of requesting it again.
        viewHolder.originalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mContext instanceof ProfileActivity) {
                    final ProfileActivity activity = (ProfileActivity) mContext;
                    activity.dismissFeedWindow();
                    // A hidden checkmark means all content is shown, so the tap switches to
                    // original-only; otherwise it switches back to all.
                    if (holder.choosen.getVisibility() == View.GONE) {
                        // With cached original data the switch is immediate and the checkmark is
                        // shown at once.
                        if (activity.hasOriginCacheData()) {
                            //如果界面上有数据，直接重用数据
                            activity.cacheAllData();
                            activity.writeOriginCacheData();
                            holder.choosen.setVisibility(View.VISIBLE);
                        } else {
                            //如果界面上没有数据，需要发起请求，直接更新UI
                            activity.cacheAllData();
                            activity.showOriginFeed(new ProfileAdapter.SwitchOriginFeed() {
                                @Override
                                public void onResult(boolean success) {
                                    if ( success ) {
                                        holder.choosen.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    } else {
                        // Reverse switch: the original data is cached, then all content is
                        // restored from cache or refreshed, and the checkmark is hidden only on
                        // success.
                        if (activity.hasAllCacheData()) {
                            activity.cacheOriginData();
                            activity.writeAllCacheData();
                            holder.choosen.setVisibility(View.GONE);
                        } else {
                            activity.cacheOriginData();
                            activity.refreshDataNew("3014-10-8 10:10:57.000", new ProfileAdapter.SwitchOriginFeed() {
                                @Override
                                public void onResult(boolean success) {
                                    if ( success ) {
                                        holder.choosen.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // The title is chosen from the checkmark state set above, labelled original or all with
        // feedCount in brackets.
        if (viewHolder.choosen.getVisibility() == View.VISIBLE) {
            viewHolder.title.setText("原创(" + feedCount + ")");
        } else {
            viewHolder.title.setText("全部(" + feedCount + ")");
        }

        return convertView;
    }

    /**
     * Shared holder for two layouts: the gallery row uses the three photo slots and container, the
     * switch row uses title, stroke, original, choosen and originalLayout; the fields of the other
     * layout stay null.
     */
    private class ViewHolder {
        ImageView ivIcon1;
        PhotoImageView ivPhoto1;
        View videoBar1;
        TextView tvDuration1;

        ImageView ivIcon2;
        PhotoImageView ivPhoto2;
        View videoBar2;
        TextView tvDuration2;

        ImageView ivIcon3;
        PhotoImageView ivPhoto3;
        View videoBar3;
        TextView tvDuration3;

        View container;
        View originalLayout;
        View stroke;
        TextView original;
        ImageView choosen;
        TextView title;
    }

    /**
     * Supplied by a subclass to draw placeholder rows, including the gallery row shown when
     * galleryList is empty.
     */
    abstract protected View getViewEmpty(int position, View convertView, ViewGroup parent);

    /**
     * feed详情页
     */
    abstract public View getViewMedia(int position, View convertView, ViewGroup parent);

    /**
     * Handed to each FeedItem when it is first created in getFeedView.
     */
    private FeedItemWindowViewHolder mWindowHolder;
    public void setWindowHolder(FeedItemWindowViewHolder mWindowHolder) {
        this.mWindowHolder = mWindowHolder;
    }

    /**
     * Callback for a switch that needs a network load; the switch row changes its checkmark only
     * when onResult receives true.
     */
    public interface SwitchOriginFeed{
        // 切换成功之后需要更新UI，如果返回false，用户则不能切换成功 ； true，正常切换成功
        void onResult(boolean originSwitched);
    }
}
