/*
 * Lets the user compose a post and then either queue it for upload or save it as a draft. A post
 * holds text with @-mentions and at most one topic, pictures, one video or a long-form diary
 * entry, and an optional place. getDataPassed turns intent extras into fields and into the
 * selected-media list held by the ShareFeedDataManager singleton; the extras can be a share from
 * another app, a photo-wall selection or a draft id. updateUI then builds the location strip, the
 * topic chip and the media or diary area from that state, and update redraws the media view when
 * one of the three observed managers reports a change. A selection listener and a TextWatcher on
 * the edit text keep inserted names and link content intact as units, and atUsers and idNameMap
 * carry their ids to the submit methods. onCreate must set mContext and mFeedDraft before
 * getDataPassed, and must find views in initView before updateUI and setUpInfo read them.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.SGLocationData;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallCallBackModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedCallBackModel;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.snscommonmethod.SnsCommonMethodExecutor;
import com.sohu.kan.common.callbacks.CallbackNone;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SGLocationUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.common.utils.image.ImageNativeUtility;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.activity.FeedDraftActivity;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.controllers.adapter.LocationRecycleAdapter;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.feeddraft.FeedDraftImpl;
import com.sohu.kan.controllers.newchat.ui.chatmsg.EmojiPagerAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.widget.KeyboardResizeLayout;
import com.sohu.kan.controllers.photoedit.draws.DrawDataManager;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.sharefeed.view.NineImageView;
import com.sohu.kan.controllers.photos.sharefeed.view.NineImageViewEventAdapter;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiShareAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.CustomScrollView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * description: 发布图文动态
 */
public class ShareFeedActivity extends BaseFragmentActivity implements Observer, ViewPager.OnPageChangeListener {

    private static final String TAG = ShareFeedActivity.class.getSimpleName();
    /**
     * 剩余字数
     * */
    TextView tvCountDown = null;
    /**
     * 图片展示
     * 仅供展示
     * */
    RecyclerView mPhotoGridView = null;
    /**
     * 分享图片数据管理适配器
     * */
    ShareFeedGridAdapter2 mPublishPicGridAdapter = null;
    /**
     * 最多选择4张图片
     * */
    public int mMaxCount = 4;
    /**
     * 地点展示
     * 自定义地点view
     * */
    RecyclerView mLocationListView = null;
    /**
     * 地点展示数据适配器
     * */
    LocationRecycleAdapter locationRecycleAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * 取消
     * */
    TextView mCancelTextView;
    private Context mContext = null;
    /**
     * 选择文件类型
     * 1、图片 2、动图 3、普通视频 4、短视频
     * */
    public int mSharFileType = 1;
    /**
     * Created in onCreate with this activity; onActivityResult uses it to write each friend picked
     * in the contact screen into the edit text as an @-name.
     */
    public TransportModel mTransportModel;
    /**
     * 视频文件地址
     * */
    private String mVideoFilePath = null;
    /**
     * File name only: either the MEDIA_FILE_NAME extra or the last '/' segment of mVideoFilePath,
     * so "/a/b/c.mp4" gives "c.mp4". It is sent as the video feed's videoName.
     */
    private String mVideoName = null;
    /**
     * Thumbnail of the selected video, handed to the nine-image adapter in updateFancyView;
     * onSubmitVideoBtnClick refuses to publish while it is null.
     */
    public Bitmap mVideoFirstFrameBmp = null;
    /**
     * Duration string in milliseconds; the submit and play paths parse it and divide by 1000 with
     * integer division, so "4500" becomes 4 seconds.
     */
    public String mCurVideoDuration = null;
    /**
     * Where the video came from; when it equals PhotoWallActivity.RECORDED_VIDEO, the video submit
     * reuses the source path as the transcoded path and sends cameraPos.
     */
    private int mVideoFromeType = PhotoWallActivity.LOCAL_VIDEO;
    private LinearLayout locationChosenLayout;
    private View locationInclude;
    private TextView locationChosenTv;
    private View locationLayout;
    private ImageView imgCancel;
    private View verDivider;
    private ImageView imgLocation;
    /**
     * Last response from getMapPreread; its list is trimmed in place before entries are copied
     * into mapDatas.
     */
    private ApiBeans.SougouMapLocation result;
    private View leftShadow;
    private View rightShadow;
    /**
     * 表情输入框
     * */
    EmojiEditText emojiEditText = null;
    /**
     * 绑定控制键盘打开和关闭的View
     * */
    private KeyboardResizeLayout rootView;

    /**
     * Kept current by the keyboard visibility listener registered in onCreate; the emoji toggle
     * and the edit-text touch handler read it to decide whether to close the soft keyboard.
     */
    public boolean isKeyboardOpen = false;
    Unregistrar unregistrar;
    /**
     * Entries of the horizontal location strip. Index 0 is an add-location placeholder with only a
     * caption, and when the list reaches 7 entries a "more" placeholder is appended as the 8th;
     * tapping either placeholder opens the location picker instead of choosing it.
     */
    private List<ApiBeans.MapData> mapDatas;
    /**
     * 顶部标题
     * */
    private TextView midTittle;
    /**
     * Camera position from the recorder_camera_position extra, default 1; only a recorded video
     * sends it with the feed.
     */
    private int cameraPos = 1;
    /**
     * Set once a non-empty share map arrives; it also limits the selection to one picture
     * (mMaxCount 1) and switches the header title in initView.
     */
    private boolean isShare = false; // 从其他APP分享进来
    private String Other_APP_ID;
    private String Other_APP_KEY;
    private String mPackageName;
    /**
     * Besides the values listed, getDataPassed sets 5 when the shared network image matches the
     * recognised host and path, 6, 7 or 3 when the shared local file is unusable (from 1, 2 or
     * anything else), and 4 when a usable local file arrives with fromType 0. Example: an external
     * share with fromType 1 whose file is missing ends as 6.
     */
    public int fromType = 0; // 0 - 自己分享，1 - 从其他APP分享进来，8 - 长文
    private String topicName;
    private String content;
    /**
     * Image URL from the share map; when fromType ends as 5 or 3 it is URL-encoded and sent as
     * picShareUrl with the picture feed.
     */
    private String networkUrl;
    private String imagelocalUrl;
    private ImageView at;
    private ImageView topic;
    private ImageView back;
    private ImageView emojiLogo;// 表情
    private ImageView ivAddPhoto;
    /**
     * Topic id from the share map; setUpInfo adds it only while the edit text is still empty.
     */
    private String topicId;
    TextView commit;
    private ImageView ivPlay;
    private ImageView ivDeletePhoto;
    private RelativeLayout rlAddPhoto;
    private ViewPager mViewPagerEmoji;
    /**
     * Number of @-mentioned users. onAtClick and the contact result refuse to go past 6, and
     * onAtNameDeleted lowers it when a name is erased.
     */
    public int atCount;
    /**
     * Sum of StrUtils.getNewLength over the mentioned names; updateImputCount adds it back into
     * its remaining-length formula, offsetting the names' text.
     */
    public int atLength;
    /**
     * The add paths (addTopicToEditText, onTopicClick) refuse a topic once this reaches 1;
     * ensureDeleteTopic and onTopicNameDeleted lower it.
     */
    public int topicCount;
    /**
     * Remaining length computed by updateImputCount; every submit method shows a toast and stops
     * while it is negative.
     */
    public int tempCount;
    private boolean firstToast;
    /**
     * Display name to id and type for every mention, type 1 for users and type 2 for the topic;
     * idNameMap maps IdAndType.toString() back to the name. Both go to
     * TransportModel.dealWithAtUserContent at submit and into the draft's atList.
     */
    private SimpleArrayMap<String, TransportModel.IdAndType> atUsers = new SimpleArrayMap<>();
    private HashMap<String, String> idNameMap = new HashMap<>();
    final Tuples.Two<String, ArrayList<AtIndexUserBean>> richContent = new Tuples.Two<>(null, null);
    private EmojiPagerAdapter mEmojiAdapter;
    private ArrayList<EmojiGridFragment> fragments;
    private IndicatorView mIndicatorView;
    private View mBtnEmojiGif, mBtnEmojiList, mBtnEmojiNow;
    private TextView sohu_emojitv,sohu_giftv,system_emojitv;
    /**
     * PorterDuff MULTIPLY filter put on the three emoji tab backgrounds by initEmoji when the
     * theme is not the default day theme; in the day theme the filters are cleared.
     */
    private ColorFilter mMaskNightFilter;
    private static final int MODE_PIC=1;
    private static final int MODE_CURRENT=2;
    /**
     * Topic passed in through the key_topic_id and key_topic_name extras; each submit copies
     * speTopicId into hasSpeTopicId, and onTopicNameDeleted clears both when the text before a
     * delete equals the name ignoring case.
     */
    public String speTopicId,speTopicName;
    // 是否已话题结束
    public boolean topicSpaceChanged;
    /**
     * atSpaceChanged and topicSpaceChanged are set by the first delete of a two-step removal and
     * read once, then cleared, by the single-character insert branch of afterTextChanged, which
     * highlights the name.
     */
    public boolean atSpaceChanged;
    /**
     * Text currently highlighted as the topic or @-name pending deletion; a non-empty atLight
     * makes the next delete remove the whole name.
     */
    public  String topicLight;
    public String atLight;
    private ImageView mImgTopicHashSign;
    private TextView mTvContent;
    private ImageView mImgTopicClose;
    private RelativeLayout mRlTopicClose;

    /**
     * Draft store; created in onCreate before getDataPassed, which calls getDraftById on it.
     */
    private FeedDraftImpl mFeedDraft;
    /**
     * Latest confirm dialog; each show method reassigns it so the positive handler can close it
     * with dismissNoAnima.
     */
    private SelectDialog selectDialog;
    private SelectDialog selectDialog2;
    /**
     * Location picked from the strip, the picker or a draft; null means none. Submit copies
     * caption, city and id from it, and isFeedDraftChanged compares its id with the draft's.
     */
    private ApiBeans.MapData chosenData;
    private View mRlTopic;
    /**
     * Static, so it outlives this activity; onSubmitVideoBtnClick sets it to true before starting
     * the upload task.
     */
    public static boolean submitVideo = false;
    /**
     * Lowered by StrUtils.getNewLength(name, 2) when a typed topic is deleted.
     */
    public int topicLength;
    /**
     * One shared span instance; calling setSpan again with the same object moves it, so at most
     * one highlight exists at a time.
     */
    public BackgroundColorSpan selectSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));
    /**
     * Splits the edit text into the typed part (newImput, a prefix) and link content appended
     * after it, with positionArray and lengthArray giving each tag's start and end inside the link
     * content and nowPosition the tag the cursor follows.
     */
    public CommentImputAction imputAction = new CommentImputAction();
    /**
     * False while the cursor sits inside link content; afterTextChanged then removes typed
     * characters and treats a single backspace as deleting a whole tag.
     */
    private boolean canImput = true;
    /**
     * At or below this many remaining characters the counter in updateImputCount turns red.
     */
    private final int LengthForAlert = 10;//剩余长度提醒界限
    /**
     * Draft loaded by id; its text is the baseline isFeedDraftChanged compares against, and its id
     * is the target of update and delete.
     */
    private FeedDraftBean data;
    /**
     * Id of the draft being edited; any positive value means draft mode, which changes the back
     * flow and forces a jump to the timeline on publish.
     */
    private int chooseFeedDraftId = 0;
    private RelativeLayout emojiTab;
    /**
     * Computed on a background thread in readEmojiRedPoints and read on the UI thread in its
     * continuation.
     */
    protected boolean mMoreEmojiRedPoint;
    protected RedPointView mRedPointEmoji;
    public boolean mLocalGifRedPoint;
    protected RedPointView mRedPointLocalGif;
    /**
     * Location returned by the picker with request code 2004; chosenDataFeedDraft is the location
     * stored in the draft, kept as the baseline for change detection.
     */
    private ApiBeans.MapData returnedData;
    private ApiBeans.MapData chosenDataFeedDraft;

    /**
     * 读取传入的参数：来自其他应用的分享参数，或者照片墙选择的图片、视频，以及草稿箱的草稿
     * @param intent
     */
    private void getDataPassed(Intent intent){
        // A null intent leaves every field at its default.
        if (null != intent) {
            // Only the value 8 (long-form diary) also reads a DiaryBean here; the share branch
            // below may rewrite fromType.
            fromType = intent.getIntExtra("instation", 0);
            if (fromType == 8) {// 长文
                mDiaryBean = (DiaryBean) intent.getSerializableExtra(DIARY_PARAM);
            }
            // 来自其他应用的分享参数
            HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("key_shareInfo");
            // Share from another app: at most one picture, and topic, content and image URL come
            // from the map instead of separate extras.
            if (null != map && map.size() > 0) {//兼容分享的接口
                // Captured before fromType can be rewritten to 5 or 6 below, so the data-directory
                // check still applies to an outside share.
                final boolean fromOtherApp = fromType == 1;
                isShare = true;
                mMaxCount = 1;
                Other_APP_ID = map.get("com.sohu.kan.sohunews.keys.appId");
                Other_APP_KEY = map.get("com.sohu.kan.sohunews.keys.appKey");
                mPackageName = map.get("com.sohu.kan.sohunews.keys.packageName");
                topicId = map.get("com.sohu.kan,sohunews.keys.topicId");
                topicName = map.get("com.sohu.kan.sohunews.keys.topicName");
                content = map.get("com.sohu.kan.sohunews.keys.content");
                networkUrl = map.get("com.sohu.kan.sohunews.keys.sharePic");
                if (true == map.containsKey("com.sohu.kan.sohunews.keys.picPath")) {//如果分享的接口带了图片地址，优先使用。
                    boolean syncImg = false;//是否使用网络的图
                    String decodeUrl = null;
                    // The network URL carries encoded parameters, so it is decoded before parsing;
                    // if decoding throws, the raw URL is used.
                    if (!TextUtils.isEmpty(networkUrl)) {//因为网络图片地址是带参数的，所以预处理
                        try {
                            decodeUrl = URLDecoder.decode(networkUrl);
                        } catch (Exception e) {
                            decodeUrl = networkUrl;
                        }
                    }
                    try {
                        // Any exception here is swallowed and leaves syncImg false and fromType
                        // unchanged; only a match on both the host and the path selects the
                        // network image and fromType 5.
                        Uri uri = Uri.parse(decodeUrl);
                        String authority = uri.getAuthority();//域名
                        String path = uri.getPath();//路径
                        if (authority.contains("cdn.example") && path.contains("/medals/share/other/formatted/")) {
                            syncImg = true;
                            fromType = 5;//外部分享的接口。
                        }
                    } catch (Exception e) {
                    }
                    String localUri = map.get("com.sohu.kan.sohunews.keys.picPath");
                    File mShareFile = null;
                    if (!TextUtils.isEmpty(localUri)) {
                        mShareFile = new File(localUri);
                        // For a share from another app, a path whose canonical form lies in this
                        // app's data directory is dropped, which sends the flow to the network
                        // image.
                        if (fromOtherApp && isInAppDataDir(mShareFile)) {
                            mShareFile = null;
                        }
                    }
                    // A missing, absent or zero-length local file falls back to the network image
                    // and remaps fromType: 1 becomes 6, 2 becomes 7, anything else 3.
                    if (null == mShareFile || (!mShareFile.exists()) || mShareFile.length() == 0) {
                        //本地图片不可用，使用网络的图片直接发布
                        syncImg = true;
                        if (fromType == 1) {
                            fromType = 6;
                        } else if (fromType == 2) {
                            fromType = 7;
                        } else {
                            fromType = 3;
                        }
                    }
                    // With a network URL the image is downloaded through Glide and the method
                    // returns early, skipping the cache clear and draft loading below; with an
                    // empty URL it continues and leaves the selection as it was.
                    if (syncImg) {//使用网络的图，直接发布动态。
                        if (!TextUtils.isEmpty(networkUrl)) {
                            // Cleared before the download starts, so the grid is empty until
                            // onResourceReady fills it.
                            ShareFeedDataManager.getInstance().clearData();
                            Glide.with(mContext).load(networkUrl).downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                    // Runs when the download finishes: the selection becomes the
                                    // single downloaded file and the grid adapter and commit
                                    // button are refreshed. onLoadFailed only calls the base
                                    // class, so a failed download leaves the selection empty.
                                    imagelocalUrl = resource.getPath();
                                    ArrayList<MediaFileBean> selectedMediaList = new ArrayList<>();
                                    selectedMediaList.add(new MediaFileBean(imagelocalUrl, 0L, 1,resource.lastModified()));
                                    ShareFeedDataManager.getInstance().clearData();
                                    ShareFeedDataManager.getInstance().resetSelectedMedias(selectedMediaList);
                                    mPublishPicGridAdapter.setData(ShareFeedDataManager.getInstance().getSelectedMedias(), fromType);
                                    updateCommitTextColor(selectedMediaList.size());// 设置按钮颜色
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                            });
                            //直接使用网络的图
                            return;
                        }
                    } else {//使用本地的图，直接发布动态。
                        // Local image path: the selection becomes just this file, and a plain
                        // share (fromType 0) is marked 4; fromType 1 stays 1.
                        ArrayList<MediaFileBean> selectedMediaList = new ArrayList<>();
                        selectedMediaList.add(new MediaFileBean(map.get("com.sohu.kan.sohunews.keys.picPath")));
                        //第三方分享接口，使用一张图片，所以每次都是从头开始
                        ShareFeedDataManager.getInstance().clearData();
                        ShareFeedDataManager.getInstance().resetSelectedMedias(selectedMediaList);
                        if (0 == fromType) {
                            fromType = 4;
                        }
                    }
                }
            } else {//从照片墙分享的图片或者视频
                // Photo-wall or camera path: FILE_TYPE picks the media kind, defaulting to 1
                // (picture).
                mSharFileType = intent.getIntExtra("FILE_TYPE", 1);
                mIsGotoTimeline = intent.getBooleanExtra("goto_timeline", false);
                String cameraFilePath = intent.getStringExtra("MEDIA_FILE_PATH");
                if(!TextUtils.isEmpty(cameraFilePath)) {
                    // Joins directory and file name, adding a separator only when the directory
                    // lacks one; "/sdcard/DCIM" and "a.mp4" give "/sdcard/DCIM/a.mp4".
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(cameraFilePath);
                    if(!cameraFilePath.endsWith(File.separator)) {
                        buffer.append(File.separator);
                    }
                    buffer.append(intent.getStringExtra("MEDIA_FILE_NAME"));
                    mVideoFilePath = buffer.toString();
                }
                mVideoName = intent.getStringExtra("MEDIA_FILE_NAME");
                mVideoFirstFrameBmp = intent.getParcelableExtra("MEDIA_FILE_THUMBNAIL");
                mVideoFromeType = intent.getIntExtra("KEY_VIDEO_TYPE", PhotoWallActivity.LOCAL_VIDEO);
                cameraPos = intent.getIntExtra("recorder_camera_position", 1);
                mCurVideoDuration = intent.getStringExtra("MEDIA_FILE_DURATION");
                // For video types a missing duration or thumbnail is read from the file itself.
                if (mVideoFilePath != null && isVideoType()) {
                    // 没有传入时长和封面时，从视频文件中获取
                    if(TextUtils.isEmpty(mCurVideoDuration)) {
                        mCurVideoDuration = VideoUtil.getVideoDuration(mVideoFilePath);
                    }
                    if(mVideoFirstFrameBmp == null) {
                        mVideoFirstFrameBmp = ImageNativeUtility.createVideoThumbnail(mVideoFilePath, 1);
                    }
                }
                if (mVideoFirstFrameBmp == null) {
                    LogUtils.d(TAG, "mVideoFirstFrameBmp==null");
                }

                // The KEY_PHOTO_SELECTED list is passed to resetSelectedMedias as received,
                // including a null when the extra is absent.
                ArrayList<MediaFileBean> selectedMediaList = (ArrayList<MediaFileBean>) intent.getSerializableExtra("KEY_PHOTO_SELECTED");
                LogUtils.d(TAG,"selectedMediaList: "+selectedMediaList);
                ShareFeedDataManager.getInstance().clearData();
                ShareFeedDataManager.getInstance().resetSelectedMedias(selectedMediaList);
            }
            // Picture mode clears the cropped-picture cache that PicCopyRunable fills, before
            // update's reset handling copies the new selection.
            if (isPictureType())
                PicCopyRunable.delCachedPicFiles();// 清除切图的缓存
            // A positive FeedDraftActivity.POSITION loads that draft; because it runs after the
            // media branches, a draft with photos replaces the selection set above.
            int id = intent.getIntExtra(FeedDraftActivity.POSITION, 0);
            if (0 < id) {
                chooseFeedDraftId = id;
                data = mFeedDraft.getDraftById(id);
                mDiaryBean = (DiaryBean) intent.getSerializableExtra(DIARY_PARAM);
                getFeedDraftData();
            }
        }
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved first. The separator in
     * the prefix test keeps siblings out: with dataDir "/data/user/0/app", "/data/user/0/app2/x"
     * is outside and "/data/user/0/app/x" is inside. If either path cannot be resolved, the file
     * counts as inside.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Parses the draft's JSON fields into baselines: topic into mSelectedTopicFeedDraft, media
     * into mSelectedMediasFeedDraft, location into chosenDataFeedDraft and diary id into
     * mSelectedDiaryId. isFeedDraftChanged later compares the live state against these. Empty
     * fields are skipped, so their baselines stay null.
     */
    public void getFeedDraftData() {
        if (!TextUtils.isEmpty(data.topicUrl)) {
            mSelectedTopicFeedDraft = new TransportModel.IdAndType();
            mSelectedTopicFeedDraft = GsonUtils.getFromStr(data.topicUrl, new TypeToken<TransportModel.IdAndType>() {
            }.getType());
        }
        if ( !TextUtils.isEmpty(data.photoUrl)) {
            Type type = new TypeToken<ArrayList<MediaFileBean>>() {
            }.getType();
            mSelectedMediasFeedDraft = GsonUtils.getFromStr(data.photoUrl, type);
            // A draft holding exactly one video switches to short-video mode (4) and rebuilds
            // duration and thumbnail from the file.
            if(null != mSelectedMediasFeedDraft && mSelectedMediasFeedDraft.size() == 1 && mSelectedMediasFeedDraft.get(0).isVideo()){//草稿箱的视频只有一个
                mVideoFilePath=mSelectedMediasFeedDraft.get(0).getUri();
                mSharFileType = 4;
                mCurVideoDuration = VideoUtil.getVideoDuration(mVideoFilePath);
                mVideoFirstFrameBmp = null;
                mVideoFirstFrameBmp = ImageNativeUtility.createVideoThumbnail(mVideoFilePath, 1);
            }
            ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectedMediasFeedDraft);
        }
        if ( !TextUtils.isEmpty(data.locationUrl)) {
            chosenDataFeedDraft = GsonUtils.getFromStr(data.locationUrl, new TypeToken<ApiBeans.MapData>() {
            }.getType());
        }
        mSelectedDiaryId = data.diaryId;
    }


    /**
     * Puts the loaded draft back on screen: mentions into atUsers, text into the edit box, topic
     * chip, media or diary view, and location chip. It finishes by recomputing the counter and the
     * commit button. It expects getFeedDraftData to have run and the views from initView and
     * initUIForLocation to exist.
     */
    public void showFeedDraftUI() {
        if (data != null) {

            // Only type 1 users are restored; each adds to atCount and atLength exactly as the
            // contact-picker result does.
            ArrayList<AtIndexUserBean> list = GsonUtils.getFromStr(data.atList, new TypeToken<ArrayList<AtIndexUserBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AtIndexUserBean bean = list.get(i);
                    if (bean != null) {
                        ArrayList<AtIndexUserBean.User> userList = bean.u;
                        for (int j = 0; j < userList.size(); j++) {
                            TransportModel.IdAndType idAndType = new TransportModel.IdAndType();
                            AtIndexUserBean.User user = userList.get(j);
                            if (user != null) {
                                if (user.type == 1) {
                                    idAndType.id = user.userId;
                                    idAndType.type = 1;
                                    idAndType.username = user.userName;
                                    atCount++;
                                    atLength += StrUtils.getNewLength(idAndType.username, 3);
                                    atUsers.put(idAndType.username, idAndType);
                                    idNameMap.put(idAndType.toString(), idAndType.username);
                                }
                            }
                        }
                    }
                }
            }
            // getContent3 rebuilds the spannable with the names in place; when it returns null the
            // plain input (or "" for null) is used instead.
            data.text = FeedContentModel.getContent3(data.inputContent,list,1,true);
            if(data.text==null){
                data.text = new SpannableString( data.inputContent==null?"":data.inputContent);
            }
            // The cursor handler, run while setText sets the selection, takes text past newImput as
            // read-only link content.
            imputAction.newImput = data.text;
            emojiEditText.setText(data.text);
            // Cursor goes to the end so typing resumes after the restored text.
            emojiEditText.setSelection(emojiEditText.getText().length());
        }
        // Goes through addTopicToEditText, so it is refused when an intent topic already took the
        // single topic slot in initView.
        if (mSelectedTopicFeedDraft != null) {
            addTopicToEditText(mSelectedTopicFeedDraft.id, mSelectedTopicFeedDraft.username);
        }
        // A draft tied to a diary switches to diary mode; otherwise the media view is refreshed,
        // with a single video's thumbnail rebuilt first.
        if (data != null && !TextUtils.isEmpty(data.diaryId)){
            fromType = 8;
            initUIForDiary();
        }else {
            if (mSelectedMediasFeedDraft != null){
                if (mSelectedMediasFeedDraft.size() == 1 && mSelectedMediasFeedDraft.get(0).isVideo()){
                    mVideoFirstFrameBmp = null;
                    mVideoFirstFrameBmp = ImageNativeUtility.createVideoThumbnail(mSelectedMediasFeedDraft.get(0).getUri(), 1);
                }
                mPublishPicGridAdapter.setData(ShareFeedDataManager.getInstance().getSelectedMedias(), fromType);
            }
        }
        // Restored through onLocationChosen so chosenData equals the draft baseline and an
        // untouched draft compares as unchanged.
        if (chosenDataFeedDraft != null) {
            onLocationChosen(chosenDataFeedDraft);
        }
        updateImputCount();
        int count = 0;
        if (null != ShareFeedDataManager.getInstance().getSelectedMedias()) {
            count = ShareFeedDataManager.getInstance().getSelectedMedias().size();
        }
        updateCommitTextColor(count);// 设置按钮颜色
    }

    /**
     * Re-reads the new intent into the same fields, then repeats setUpInfo and updateUI without
     * recreating the views found in initView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "---onNewIntent---");
        getDataPassed(intent);
        setUpInfo();
        updateUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "---onCreate---");
        closeSlide = true;
        // Must precede setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.bg_3_night : R.color.bg_3_light));
        // Set before getDataPassed, which hands mContext to Glide for the shared network image.
        mContext = this;

        mSGLocationUtil = new SGLocationUtil(this);
        setContentView(R.layout.share_feed_activity);
        mFeedDraft = new FeedDraftImpl();
        // Registered before any selection is reset, so changes from getDataPassed onward reach
        // update; onDestroy removes all three.
        ShareFeedDataManager.getInstance().addObserver(this);
        PhotoWallDataManager.getInstance().addObserver(this);
        RedPointDataManager.getInstance().addObserver(this);
        mTransportModel = new TransportModel(this);
        // Order matters: getDataPassed fills the fields that initView (title) and updateUI read,
        // initLocation needs latlng and the strip adapter from initUIForLocation, and setUpInfo
        // needs the edit text and topic chip.
        getDataPassed(getIntent());
        initView();
        updateUI();
        initLocation();
        setUpInfo();
        // Closing the keyboard also clears emojiClick; the unregistrar is released in onDestroy.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                isKeyboardOpen = isOpen;
                if (!isOpen) {
                    emojiClick = false;
                }
            }
        });
    }
    @Override
    protected void onRestart() {
       super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the adapter's click guard so photos can be opened again after returning from
        // another screen.
        if (nineImageViewEventAdapter != null) {
            nineImageViewEventAdapter.isClicked=false;
        }
        LogUtils.d(TAG, "---onResume---");
        // Runs 200 ms after resume: diary mode always enables commit, other modes enable it only
        // with media, and the flag set by a topic-picker result is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromType == 8){
                    updateCommitTextColor(1);// 设置按钮颜色
                }else{
                    // 设置按钮颜色
                    updateCommitTextColor(ShareFeedDataManager.getInstance().getSelectedMedias().size());
                }
                if (isEmojiShow() || mIsGobackFromTopic || chosenData != null) {
                    mIsGobackFromTopic = false;
                }
            }
        }, 200);
        // Without permission the strip is still usable when the photo has a geotag (status 1),
        // otherwise status 0. When permission was granted while away and status was 0, the
        // location flow restarts.
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!permission) {
            if (hasPicLocation()) {
                locationStatus = 1;
            } else {
                locationStatus = 0;
            }
        } else if (locationStatus == 0) {
            locationStatus = 1;
            initLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted so it runs after the current message, once the window is set up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                setImmersiveStatusBar();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The float window is dismissed before super.onDestroy.
        if ( mFloatWindow != null) {
            mFloatWindow.directDismiss();
        }
        super.onDestroy();
        LogUtils.d(TAG,"---onDestroy---");
        // The managers are singletons that keep their observers, so this removal stops a destroyed
        // activity from receiving updates and staying reachable.
        ShareFeedDataManager.getInstance().deleteObserver(this);
        PhotoWallDataManager.getInstance().deleteObserver(this);
        RedPointDataManager.getInstance().deleteObserver(this);
        if (unregistrar != null){
            unregistrar.unregister();
        }
        mSGLocationUtil.removeListener();
    }

    /**
     * Dispatches results by request code: 2000 contacts, 2003 topic, 2004 location, the photo-wall
     * code, 268 photo edit and 200 photo list. Unknown codes and cancelled results of the first
     * three are ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG,"---onActivityResult---");
        // 通讯录
        if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
            // Result format is "id|name" pairs joined by '&', e.g. "11|Ann&12|Bob" adds two
            // mentions. The whole batch is refused when it would push atCount past 6; the count
            // includes malformed pairs, which are then skipped.
            if (data.hasExtra("FriendContactResult")) {
                String FriendContact = data.getStringExtra("FriendContactResult");
                String[] couple = FriendContact.split("&");
                if (atCount + couple.length > 6) {
                    ToastModel.showRed(mContext, "您@好友数量已达上限");
                } else {
                    for (int i = 0; i < couple.length; i++) {
                        String[] nvs = couple[i].split("\\|");
                        if (nvs.length == 2) {
                            String userId = nvs[0];
                            String username = nvs[1];
                            atCount++;
                            atLength += StrUtils.getNewLength(username, 3);
                            mTransportModel.addUserToEditText(username, emojiEditText);
                            TransportModel.IdAndType idAndType = new TransportModel.IdAndType();
                            idAndType.id = userId;
                            idAndType.type = 1;
                            atUsers.put(username, idAndType);
                            idNameMap.put(idAndType.toString(), username);
                        }
                    }
                }
            }
        }
        // 话题
        else if (requestCode == 2003 && resultCode == RESULT_OK && null != data) {
            // Marks the return from the topic picker; addTopicToEditText still refuses a second
            // topic.
            mIsGobackFromTopic = true;
            String topicId =data.getStringExtra("key_topic_id");
            String topicName = data.getStringExtra("key_topic_name");
            addTopicToEditText(topicId, topicName);
        } else if (requestCode == 2004 && resultCode == RESULT_OK && null != data) {
            // A missing or wrongly typed extra is swallowed and the current location stays.
            try {
              returnedData =  (ApiBeans.MapData) data.getSerializableExtra("select_location");
                onLocationChosen(returnedData);
            } catch (Exception e) {
            }
        } else if(requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL) {
            // The location strip is recomputed for the new first photo only while it holds at most
            // the placeholder, i.e. before any preread results arrived.
            ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
            if (mapDatas != null && mapDatas.size() <= 1) {
                handlePicChange(mSelectedMedias);
            }
        }else if(requestCode == 268){
            // After an edit the grid adapter is told to rebind so the edited image shows.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean photoEdited = data.getBooleanExtra("key_photo_edited", false);
                    if(photoEdited) {
                        mPublishPicGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }else if(requestCode == 200 && null != data){
            // Rebuilds the nine-image view in mode 0 with the returned list, replacing its
            // adapter.
            ArrayList<MediaFileBean> mSelectedMedias = (ArrayList<MediaFileBean>) data.getSerializableExtra("photos");
            if (null != mSelectedMedias) {
                fancyView.setFancyMode(0);
                nineImageViewEventAdapter=new NineImageViewEventAdapter(this,mSelectedMedias);
                fancyView.setAdapter(nineImageViewEventAdapter);
            }
        }
    }

    /**
     * Picks the location source for the first photo: its geotag if both coordinates are non-zero,
     * else the device location, else a permission request. A photo with latitude or longitude
     * exactly 0 counts as having no geotag. No photos resets latlng to {0, 0} and leaves only the
     * placeholder.
     */
    private void handlePicChange(ArrayList<MediaFileBean> mSelectedMedias) {
        if (mSelectedMedias.size() > 0) {
            float[] firstLatLng = photoLocation(mSelectedMedias.get(0).getUri());
            if (firstLatLng[0] != 0 && firstLatLng[1] != 0) {//有经纬度，直接使用。
                locationStatus = 1;
                latlng = firstLatLng;//图片中取得的经纬度
                clearList();
                getMapPreread(true);
            } else {
                latlng[0] = 0;//清空上一张图片的位置
                latlng[1] = 0;
                if (hasCurrentLocation()) {//有当前位置，刷新caption 列表。
                    clearList();
                    getMapPreread(true);
                } else {
                    clearList();//没有刷新用的经纬度
                    requestPermission(1, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        } else {//没有图片
            latlng[0] = 0;//清空上一张图片的位置
            latlng[1] = 0;
            clearList();//直接更新列表，都不需要重新刷新caption列表
        }
    }

    /**
     * Runs only while the edit text is empty, so a second intent does not add the shared topic and
     * content again. Topic names longer than one character without a leading '#' are wrapped, e.g.
     * "travel" becomes "#travel#"; a one-character name is left as is.
     */
    private void setUpInfo() {
        if (TextUtils.isEmpty(emojiEditText.getText())) {
            if (null != topicId && !TextUtils.isEmpty(topicName)) {
                if (topicName.length() > 1 && topicName.charAt(0) != '#') {
                    topicName = "#" + topicName + "#";
                }
                addTopicToEditText(topicId, topicName);
            }
            if (!TextUtils.isEmpty(content)) {
                emojiEditText.append(content);
            }
        }
    }

    /**
     * The topic is shown as a chip, not inserted into the text, with StrUtils.clearHashSign
     * applied to its label. It is stored in atUsers under the full topic name as type 2 and
     * counted in topicCount, which caps topics at one.
     */
    private void addTopicToEditText(String topicId, String topicName) {
        if (topicCount >= 1) {
            ToastModel.showRed(mContext, R.string.topic_limit);
        } else {
            topicCount++;
            mRlTopic.setVisibility(View.VISIBLE);
            mRlTopic.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Blk_10", "Blk_10", 0f, 4f, true));
            ThemeUtility.setImageViewSrc(mImgTopicClose, R.drawable.ic_location_close_drawable_light, R.drawable.ic_location_close_drawable_night);
            ThemeUtility.setImageViewSrc(mImgTopicHashSign, R.drawable.icon_topic_hash_sign_light, R.drawable.icon_topic_hash_sign_night);
            mTvContent.setText(StrUtils.clearHashSign(topicName));

            mSelectedTopic = new TransportModel.IdAndType();
            mSelectedTopic.id = topicId;
            mSelectedTopic.type = 2;
            mSelectedTopic.username = topicName;
            atUsers.put(topicName, mSelectedTopic);
            idNameMap.put(mSelectedTopic.toString(), topicName);
        }
    }

    /**
     * Back first closes the soft keyboard; with the keyboard hidden it runs the same draft-aware
     * cancel flow as the cancel button. Returning true keeps the default back handling from
     * finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (KeyboardVisibilityEvent.isKeyboardVisible(mActivity)){
                InputUtils.hide(emojiEditText,mContext);
            }else{
            goBackClickedForCancelButton();
            }
            break;
        default:
            return super.onKeyDown(keyCode, e);
        }
        return true;
    }

    /**
     * Message 1 shows the photo-grid tip; removeMessages drops duplicates queued by quick
     * successive notifyDataSetChanged calls, so a burst within 100 ms leads to a single check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    removeMessages(1);
                    checkTips();
                    break;
                default:
                    break;
            }
        }
    };
    private BubbleManager bubbleManager = BubbleManager.getInstance();

    private GuideFloatWindow mFloatWindow;
    /**
     * Receives notifications from the three observed managers and acts by payload class and type.
     * Most branches replace mSharFileType and the video fields from the new list before rebuilding
     * the nine-image view. Red-point payloads only hide dots.
     */
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG,"---update---");
        if(null != data && data instanceof ShareFeedCallBackModel) {
            ShareFeedCallBackModel callBackModel = (ShareFeedCallBackModel)data;
            // Type 1 (a photo removed): refreshes commit state and view, and when nothing is left
            // clears the photo location and the strip.
            if(callBackModel.type == 1) {
                LogUtils.d(TAG,"---SHARE_FEED_SUB_PHOTOS---");
                ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
                updateCommitTextColor(mSelectedMedias.size());
                notifyDataSetChanged();
                if(mSelectedMedias.size() == 0) {
                    latlng[0] = 0;//清空上一张图片的位置
                    latlng[1] = 0;
                    clearList();
                }
            }
            // Type 2 (selection reset): in picture mode starts one copy task per picture,
            // iterating a copy so changes to the manager's list during the loop do not break it.
            if(callBackModel.type == 2) {
                LogUtils.d(TAG,"---SHARE_FEED_RESET_MEDIAS---");
                if (isPictureType()) {
                    ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
                    List<MediaFileBean> filePaths = new ArrayList<MediaFileBean>(mSelectedMedias);
                    for(MediaFileBean mediaFileBean : filePaths) {
                        PicCopyRunable.newTask(mediaFileBean.getUri());
                    }
                }
            }
            // Type 3 closes the page; finish also clears the crop restore data.
            if (callBackModel.type == 3) {
                LogUtils.d(TAG,"---SHARE_FEED_CLOSE---");
                finish();
            }
            // Type 4 switches to a normal local video (mode 3) built from the first item, deriving
            // name, thumbnail and duration from its path.
            if (callBackModel.type == 4) {
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>) callBackModel.object;
                if (null != mSelectPic && mSelectPic.size() > 0) {
                    LogUtils.d(TAG, "mSelectPic: " + mSelectPic);
                    mSharFileType = 3;// 普通视频
                    mVideoFromeType = PhotoWallActivity.LOCAL_VIDEO;
                    mVideoFilePath = mSelectPic.get(0).getUri();
                    if (!TextUtils.isEmpty(mVideoFilePath)) {
                        String[] uriArray = mVideoFilePath.split("/");
                        mVideoName = uriArray[uriArray.length - 1];
                        mVideoFirstFrameBmp = ImageNativeUtility.createVideoThumbnail(mVideoFilePath, 1);
                        mCurVideoDuration = VideoUtil.getVideoDuration(mVideoFilePath);
                        ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectPic);
                        notifyDataSetChanged();
                    }
                }
            }
        }
        if(null!=data && data instanceof PhotoWallCallBackModel) {
            PhotoWallCallBackModel callBackModel = (PhotoWallCallBackModel)data;
            // Photo-wall type 4 and type 1 take the media kind from the first item, defaulting to
            // 1 when that item is null.
            if(callBackModel.type == 4) {
                LogUtils.d(TAG,"---PHOTO_WALL_NEW_MEDIA_FILES---");
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>)callBackModel.object;
                if(null != mSelectPic) {
                    LogUtils.d(TAG,"mSelectPic: "+mSelectPic);
                    mSharFileType = null == mSelectPic.get(0) ? 1 : mSelectPic.get(0).getType();
                    ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectPic);
                    notifyDataSetChanged();
                }
            } else if(callBackModel.type == 1) {
                LogUtils.d(TAG,"---PHOTO_WALL_SELECT_PHOTOS---");
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>)callBackModel.object;
                if(null != mSelectPic) {
                    LogUtils.d(TAG,"mSelectPic: "+mSelectPic);
                    if (mSelectPic.size() > 0) {
                        mSharFileType = null == mSelectPic.get(0) ? 1 : mSelectPic.get(0).getType();
                    }
                    ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectPic);
                    notifyDataSetChanged();
                }
            } else if(callBackModel.type == 3) {
                LogUtils.d(TAG,"---PHOTO_WALL_SELECT_VIDEOS---");
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>)callBackModel.object;
                if(null != mSelectPic) {
                    LogUtils.d(TAG,"mSelectPic: "+mSelectPic);
                    if(mSelectPic.size()>0){
                        mSharFileType = null == mSelectPic.get(0) ? 3 : mSelectPic.get(0).getType();
                        mVideoFromeType = mSelectPic.get(0).convertTypeToPhotoWallType();
                        mVideoFilePath = mSelectPic.get(0).getUri();
                    }
                    if (!TextUtils.isEmpty(mVideoFilePath)) {
                        String[] uriArray = mVideoFilePath.split("/");
                        mVideoName = uriArray[uriArray.length - 1];
                        mVideoFirstFrameBmp = ImageNativeUtility.createVideoThumbnail(mVideoFilePath, 1);
                        mCurVideoDuration = VideoUtil.getVideoDuration(mVideoFilePath);
                        ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectPic);
                        notifyDataSetChanged();
                    }
                }
            }
        }
        // 10000 hides the local GIF dot and clears its flag; 10002 hides the emoji-button dot.
        if (data instanceof RedPointCallBackModel){
            RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
            int valueType = callbackData.valueType;
            switch (valueType){
                case 10000:
                    mLocalGifRedPoint = false;
                    mRedPointLocalGif.setVisibility(View.GONE);
                    break;
                case 10002:
                    mRedPointEmoji.setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * The view is rebuilt at once; the tip check waits 100 ms so the grid items have a layout to
     * measure.
     */
    private void notifyDataSetChanged() {
        updateFancyView();
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void hideInputSoft() {
        InputUtils.hide(emojiEditText,mContext);
    }
    /**
     * With any media the add button is hidden, and the play and delete overlay shows only when the
     * first item is a video; with none the add button returns.
     */
    private void notifyVideoUi() {
        if (ShareFeedDataManager.getInstance().getSelectedMedias().size() > 0) {
            ViewUtils.dismiss(rlAddPhoto);
            if (ShareFeedDataManager.getInstance().getSelectedMedias().get(0).isVideo()) {
                ViewUtils.show(ivPlay,ivDeletePhoto);
            }else {
                ViewUtils.dismiss(ivPlay,ivDeletePhoto);
            }
        }else{
            ViewUtils.dismiss(ivPlay,ivDeletePhoto);
            ViewUtils.show(rlAddPhoto);
        }
    }

    /**
     * Shows the swap-photo tip bubble only when the page is alive, a bubble with text exists, the
     * grid has at least 3 items and item 1 is at least half visible. Example: a 200 px item with
     * 120 px visible qualifies, with 90 px it does not. The bubble points at the item's top
     * centre.
     */
    private void checkTips() {
        if(!isFinishing()){
            ApiBeans.RemindBubble.Bubble bubble = bubbleManager.getExchangePicBubble();
            if (null != bubble){
                if (!TextUtils.isEmpty(bubble.content)){//内容不为空
                    if (null != mPhotoGridView){
                        if (null != mPublishPicGridAdapter){
                            if (mPublishPicGridAdapter.getItemCount() >= 3){
                                GridLayoutManager manager = (GridLayoutManager) mPhotoGridView.getLayoutManager();
                                View view = manager.findViewByPosition(1);
                                if (null != view){
                                    int[] pos = new int[2];
                                    view.getLocationInWindow(pos);
                                    Rect rect = new Rect();
                                    view.getGlobalVisibleRect(rect);
                                    int viewVisibilityHeight = rect.bottom - rect.top;
                                    if (viewVisibilityHeight >= view.getHeight()/2){
                                            mFloatWindow = new GuideFloatWindow(this, 1333);
                                        mFloatWindow.addAlphaIn().addAlphaOut().setNeedOvershootInterpolator(true).setSlideInType(2).setArrowLocation(25).setWindowInfo(bubble).setmOnDismissListener(new GuideFloatWindow.OnDismissListener() {
                                                @Override
                                                public void onDismiss(ApiBeans.RemindBubble.Bubble bubble) {
                                                    // Dismissing marks the bubble type as not to remind
                                                    // and removes it, so it is not offered again.
                                                    if (null != bubble){
                                                        bubbleManager.unRemindBubble(bubble.type);
                                                        bubbleManager.remove(bubble);
                                                    }
                                                }
                                            }).setShowText(bubble.content);
                                            mFloatWindow.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + view.getWidth() / 2, pos[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds location strip and topic chip first, then the content area: drafts restore their own
     * content (diary drafts skip the photo view), and new posts get either the photo view or the
     * diary card depending on fromType.
     */
    private void updateUI() {
        LogUtils.d(TAG, "---initUI---");
        initUIForLocation();
        initUIForTopic();
        if (chooseFeedDraftId > 0) {
            if (!TextUtils.isEmpty(data.diaryId)) {
                showFeedDraftUI();
            } else {
                initUIForFancyPhoto();
                showFeedDraftUI();
            }
        } else if (isFeedPhotoOrVideoType()) {
            initUIForFancyPhoto();
        } else if (isFeedDiaryType()) {
            initUIForDiary();
        }
    }

    private void initUIForTopic() {
        mRlTopicClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureDeleteTopic();
            }
        });
    }

    private void initUIForLocation() {
        mLocationListView = (RecyclerView) this.findViewById(R.id.location_listview);
        leftShadow = this.findViewById(R.id.left_shadow);
        // The left fade starts hidden because the strip starts scrolled to position 0.
        leftShadow.setVisibility(View.GONE);
        rightShadow = this.findViewById(R.id.right_shadow);
        ThemeUtility.setDrawableBackground(leftShadow,R.drawable.gradient_background_left_right_bg3_transparent_light,
                R.drawable.gradient_background_left_right_bg3_transparent_night);
        ThemeUtility.setDrawableBackground(rightShadow,R.drawable.gradient_background_left_right_transparent_bg3_light,
                R.drawable.gradient_background_left_right_transparent_bg3_night);
        //非普通入口或长文时不显示地点列表
        if(isNotNormalCalled() || fromType == 8){
            locationLayout.setVisibility(View.GONE);
        }
        ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
        mPublishPicGridAdapter = new ShareFeedGridAdapter2(this,mSelectedMedias,fromType);
        if(fromType != 0) {
            locationLayout.setVisibility(View.GONE);
        }

        if (mSelectedMedias != null && mSelectedMedias.size() > 0) {
            // The first photo's geotag seeds latlng, so initLocation can skip the permission
            // request.
            latlng = photoLocation(mSelectedMedias.get(0).getUri());
        }

        mapDatas = new ArrayList<>();
        mapDatas.add(getFakeMapData("添加位置"));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLocationListView.setLayoutManager(linearLayoutManager);
        locationRecycleAdapter = new LocationRecycleAdapter(this);
        locationRecycleAdapter.setLocations(mapDatas);
        mLocationListView.setAdapter(locationRecycleAdapter);
        // The strip's state is neither saved nor restored with the activity.
        mLocationListView.setSaveEnabled(false);
        mLocationListView.setSaveFromParentEnabled(false);
        locationRecycleAdapter.setOnRecyclerItemClickListener(new LocationRecycleAdapter.onRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                long currTime = System.currentTimeMillis();
                // Taps within 500 ms of the previous one are ignored.
                if (currTime - doubleClick < 500) {
                    return;
                }
                doubleClick = currTime;

                // Position 0 (add) and, when the list is full at 8 entries, the last position
                // (more) open the picker with request code 2004; every other position is chosen
                // directly. Example: size 8, position 7 opens the picker; size 5, position 4 is
                // chosen.
                if (position != 0 && (position != mapDatas.size() - 1 || mapDatas.size() < 8)) {
                    SnsBiLocation.feed_publish_feed_edit_location_name_click(mContext,position);
                    onLocationChosen(mapDatas.get(position));
                } else {
                    if(position==0){
                        SnsBiLocation.feed_publish_feed_edit_location_adding_button_click(mContext);
                    }else{
                        SnsBiLocation.feed_publish_feed_edit_more_button_click(mContext);
                    }
                    ActivityModel.toLocationActivity(ShareFeedActivity.this, getCurrentLongitude(), getCurrentLatitude(), latlng,null, 2004);
                }
            }
        });

        mLocationListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the left fade shows unless the first item is fully
                // visible, and the right fade hides only when the last item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){//空闲
                    int firstPositon = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    LogUtils.d(TAG,"first positon: " + firstPositon);
                    LogUtils.d(TAG, "last positon: " + lastPosition);

                    if(firstPositon!=0){
                        leftShadow.setVisibility(View.VISIBLE);
                    }else{
                        leftShadow.setVisibility(View.GONE);
                    }
                    if (lastPosition == locationRecycleAdapter.getItemCount()-1){
                        rightShadow.setVisibility(View.GONE);
                    }else{
                        rightShadow.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        initLocationChosen();
    }

    /**
     * Adds the diary card to the content container with 14 dp side margins; with a diary present
     * the topic chip also gets a 14 dp top margin.
     */
    private void initUIForDiary(){
        mDiaryFeedView = new DiaryFeedView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtils.dp2Px(mContext,14),0,ScreenUtils.dp2Px(mContext,14),0);
        mRlShareContentContainer.addView(mDiaryFeedView,params);
        if (mDiaryBean != null){
            mDiaryFeedView.setTitle(mDiaryBean.title);
            mDiaryFeedView.bindData(mDiaryBean);
            mDiaryFeedView.setSummary(mDiaryBean.getSummary());
            RelativeLayout.LayoutParams paramsTopic = (RelativeLayout.LayoutParams) mRlTopic.getLayoutParams();
            paramsTopic.topMargin = ScreenUtils.dp2Px(mContext,14);
            mRlTopic.setLayoutParams(paramsTopic);
        }
    }

    /**
     * Builds a 4-column grid whose drag helper shares the same media list as the adapter, so
     * reordering changes the selection itself; it also sets the edit text's 87 dp minimum height
     * used by updateImputCount.
     */
    private void initUIForMedia() {
        mPhotoGridView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_share_feed_media, mRlShareContentContainer).findViewById(R.id.share_pic_grid);
        ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
        mPublishPicGridAdapter = new ShareFeedGridAdapter2(this,mSelectedMedias);
        mPhotoGridView.setAdapter(mPublishPicGridAdapter);
        mPhotoGridView.setLayoutManager(new GridLayoutManager(this,4));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ShareFeedItemTouchHelperCallback(mSelectedMedias,mPublishPicGridAdapter));
        itemTouchHelper.attachToRecyclerView(mPhotoGridView);
        handler.sendEmptyMessageDelayed(1, 100);
        mEditTextMinHeight = ScreenUtils.dp2Px(mContext,87);
        emojiEditText.setMinHeight(mEditTextMinHeight);
    }

    private void initUIForFancyPhoto(){
        // inflate with a root attaches the layout and returns the container, so the lookups below
        // search the whole container.
        View mediaFancyContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_feed_fancy_typesetting, mRlShareContentContainer);
        fancyView = (NineImageView)mediaFancyContentView.findViewById(R.id.nine_image_view);
        ivPlay = (ImageView)mediaFancyContentView.findViewById(R.id.iv_share_feed_play);
        ivDeletePhoto = (ImageView)mediaFancyContentView.findViewById(R.id.iv_share_feed_delete_photo);
        rlAddPhoto = (RelativeLayout)mediaFancyContentView.findViewById(R.id.rl_share_feed_add_photo);
        updateFancyView();
        notifyVideoUi();
        ivDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });
        rlAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhotoClick();
            }
        });
    }

    /**
     * Recreated from the current selection on every change, always starting in fancy mode 0; the
     * video thumbnail is passed for the first item.
     */
    private void updateFancyView(){
        fancyView.setFancyMode(0);
        ArrayList<MediaFileBean> mSelectedMedias = ShareFeedDataManager.getInstance().getSelectedMedias();
        nineImageViewEventAdapter=new NineImageViewEventAdapter(this,mSelectedMedias);
        nineImageViewEventAdapter.setmVideoFirstFrameBmp(mVideoFirstFrameBmp);
        fancyView.setAdapter(nineImageViewEventAdapter);
        notifyVideoUi();
    }

    private void deleteVideo(){
        // Removes only a video in first position, by its URI; the manager's notification then
        // drives the UI update.
        if(ShareFeedDataManager.getInstance().getSelectedMedias().size() > 0 &&  ShareFeedDataManager.getInstance().getSelectedMedias().get(0).isVideo()){
            ShareFeedDataManager.getInstance().subSelectedMedia(ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri());
        }
    }

    private void toPlayVideo(){
        // The duration string is in milliseconds and is passed to the player in whole seconds.
        ActivityModel.toVideoActivity(mContext,fancyView,null,null,null, ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri(),0, 0, Integer.parseInt(mCurVideoDuration)/1000, true,
                SnsBiPages.ShareFeedActivity, 0L, 0, 0, true);
    }

    private boolean isFeedDiaryType(){
        boolean result = false;
        if (fromType == 8){
            result = true;
        }
        return result;
    }

    /**
     * The complement of isFeedDiaryType: every fromType other than 8 is photo or video.
     */
    private boolean isFeedPhotoOrVideoType(){
        boolean result = false;
        if (fromType!=8){
            result = true;
        }
        return result;
    }

    /**
     * Drops the topic from both lookup maps, decrements topicCount and hides the chip.
     */
    private void ensureDeleteTopic() {
        if(mSelectedTopic != null){
            atUsers.remove(mSelectedTopic.username);
            idNameMap.remove(mSelectedTopic.toString());
            mSelectedTopic = null;
        }
        topicCount--;
        mRlTopic.setVisibility(View.GONE);
    }

    /**
     * The chosen-location chip: its close button clears the choice, and tapping it reopens the
     * picker with the current choice preselected.
     */
    private void initLocationChosen() {
        locationInclude = findViewById(R.id.item_location_chosen);
        locationChosenLayout = (LinearLayout) findViewById(R.id.location_layout);
        verDivider = findViewById(R.id.ver_divider);
        locationChosenTv = (TextView) findViewById(R.id.tv_name_location);
        imgCancel = (ImageView) findViewById(R.id.img_more);
        imgLocation = (ImageView) findViewById(R.id.img_location);

        ThemeUtility.setDrawableBackground(locationChosenLayout,R.drawable.background_location_chosen,R.drawable.background_location_chosen_night);
        ThemeUtility.setTextViewColorFromeXml(locationChosenTv, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setImageViewSrc(imgLocation,R.drawable.ic_location_logo_drawable_light,R.drawable.ic_location_logo_drawable_night);
        ThemeUtility.setImageViewSrc(imgCancel,R.drawable.ic_location_close_drawable_light, R.drawable.ic_location_close_drawable_night);
        ThemeUtility.setColorBackground(verDivider, R.color.Blu_1, R.color.sel_blue_1_night);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiLocation.feed_publish_feed_edit_location_clear_button_click(mContext);
                onLocationCancel();
            }
        });

        locationChosenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiLocation.feed_publish_feed_edit_selected_location_name_click(mContext);
                ActivityModel.toLocationActivity(ShareFeedActivity.this, getCurrentLongitude(), getCurrentLatitude(), latlng, chosenData,2004);
            }
        });
    }

    /**
     * Showing the chip hides the strip, so the strip and the chip are never visible together after
     * a choice.
     */
    private void onLocationChosen(ApiBeans.MapData mapData) {
        chosenData = mapData;
        locationChosenTv.setText(mapData.caption);
        locationInclude.setVisibility(View.VISIBLE);
        mLocationListView.setVisibility(View.GONE);
    }

    private void onLocationCancel(){
        chosenData = null;
        locationInclude.setVisibility(View.GONE);
        mLocationListView.setVisibility(View.VISIBLE);
    }

    /**
     * 图片地址和当前位置
     * */
    float[] latlng = {0 , 0};
    SGLocationUtil mSGLocationUtil;
    /**
     * Holds one key, "locationInfo", as "longitude,latitude"; e.g. "116.3,39.9" gives longitude
     * "116.3" and latitude "39.9" through the getters below.
     */
    private Map<String, String> currentLocation = null;
    /**
     * Set from permission checks in onResume, requestPermission and onRequestPermissionsResult;
     * onResume restarts the location flow when it finds 0 with permission granted.
     */
    private int locationStatus = 1;// 0 无权限 1有权限
    /**
     * Set on entry to requestLngLat and reset only when a locate result arrives.
     */
    private boolean isGettingLocation = false;

    /**
     * 权限
     * 获取经纬度，当前位置
     * */
    private void initLocation() {
        // A photo geotag needs no permission and goes straight to the preread; otherwise the
        // coarse-location permission is checked or requested first.
        if(hasPicLocation()){
            getMapPreread(true);
        }else {
            requestPermission(1,Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Locates only when no device location is cached, observing on the main thread. A photo geotag
     * takes precedence, so the preread runs only when the photo has none.
     */
    private void requestLngLat() {
        if (!isGettingLocation) {
            isGettingLocation = true;
            if (!hasCurrentLocation()) {
                mSGLocationUtil.startLocate().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SGLocationData>() {
                    @Override
                    public void accept(SGLocationData sgLocationData) throws Exception {
                        isGettingLocation = false;
                        currentLocation = new HashMap<>();
                        currentLocation.put("locationInfo", sgLocationData.longitude + "," + sgLocationData.latitude);
                        if (!hasPicLocation()) {
                            getMapPreread(true);
                        }
                    }
                });
            } else if(!hasPicLocation()){
                getMapPreread(true);
            }
        }
    }

    /**
     * Resets the strip to the placeholder alone and redraws; a null or empty list is left
     * untouched.
     */
    private void clearList() {
        if (null != mapDatas && mapDatas.size() > 0) {
            mapDatas.clear();
            mapDatas.add(getFakeMapData("添加位置"));
            locationRecycleAdapter.setLocations(mapDatas);
            locationRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * From Android 6 on, a missing permission triggers the system request and the flow continues
     * in onRequestPermissionsResult. Earlier versions decide at once from PermissionUtility, and a
     * denial clears the strip.
     */
    protected void requestPermission(int requestCode, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            // 判断权限是否已经授予
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                return;
            } else {
                locationStatus = 1;
                requestLngLat();
            }
        } else {
            if(PermissionUtility.isPermissionGranted(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locationStatus = 1;
                requestLngLat();
            } else {
                locationStatus = 0;
                clearList();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and arrays and re-checks the permission itself.
        if(PermissionUtility.isPermissionGranted(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationStatus = 1;
            requestLngLat();
        } else {
            locationStatus = 0;
            clearList();
        }
    }

    /** The photo's latitude/longitude, or {0, 0} when the photo has none. */
    private static float[] photoLocation(String uri) {
        float[] location = SnsUtil.getPhotoLocation(uri);
        return location != null ? location : new float[]{0, 0};
    }

    /**
     * Both coordinates must be non-zero.
     */
    private boolean hasPicLocation() {
        return latlng[0] != 0 && latlng[1] != 0;
    }

    private String getPicLongitude() {
        return String.valueOf(latlng[0]);
    }
    private String getPicLatitude() {
        return String.valueOf(latlng[1]);
    }
    private boolean hasCurrentLocation() {
        return currentLocation != null && currentLocation.get("locationInfo") != null;
    }

    private String getCurrentLongitude() {
        String s = null;
        if(currentLocation != null && currentLocation.containsKey("locationInfo")) {
            String data = currentLocation.get("locationInfo");
            // Splits at the first comma; longitude is everything before it, latitude everything
            // after.
            int index = data.indexOf(',');
            s = data.substring(0,index);
        }
        return s;
    }
    private String getCurrentLatitude() {
        String s = null;
        if(currentLocation != null && currentLocation.containsKey("locationInfo")) {
            String data = currentLocation.get("locationInfo");
            int index = data.indexOf(',');
            s = data.substring(index + 1);
        }
        return s;
    }
    /**
     * A photo geotag wins over the device location for all map queries.
     */
    private String getLongitude() {
        return hasPicLocation() ? getPicLongitude() : getCurrentLongitude();
    }
    private String getLatitude() {
        return hasPicLocation() ? getPicLatitude() : getCurrentLatitude();
    }

    private void getMapPreread(final boolean clear) {
        // On success the list is reset to the placeholder, the first result is dropped when there
        // are at least 2, at most 6 are kept, and "more" is added when the list reaches 7.
        // Example: 8 results become 7, then 6, giving placeholder + 6 + more = 8 entries; 1 result
        // is kept, giving 2 entries. Errors leave the list unchanged.
        ApiRequest.getMapPreread(this, getLongitude(),getLatitude(),1,6, new RequestCallBackListener<ApiBeans.SougouMapLocation>() {
            @Override
            public void onResponse(ApiBeans.SougouMapLocation response, String text) {
                result = response;
                if(result != null && result.data != null && result.data.list != null){
                    if(clear)
                        clearMapData();
                    if(result.data.list.size() >= 2)
                        result.data.list.remove(0);
                    if(result.data.list.size() >= 6)
                        mapDatas.addAll(result.data.list.subList(0, 6));
                    else
                        mapDatas.addAll(result.data.list);
                    if(mapDatas.size() >= 7)
                        mapDatas.add(getFakeMapData("更多"));
                    locationRecycleAdapter.setLocations(mapDatas);
                    locationRecycleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
            }

        });
    }

    private void clearMapData() {
        if(mapDatas!=null) {
            mapDatas.clear();
            mapDatas.add(0, getFakeMapData("添加位置"));
        }
    }

    /**
     * Placeholder entries carry only a caption; their id, city and other fields stay unset.
     */
    private ApiBeans.MapData getFakeMapData(String caption){
        ApiBeans.MapData data = new ApiBeans.MapData();
        data.caption = caption;
        return data;
    }


    public void showSoftInput() {
        InputUtils.show(emojiEditText);
    }

    public void hideSoftInput() {
        InputUtils.hide(emojiEditText, this);
    }

    /**
     * Finds the page's views and wires them. The title depends on isShare, so getDataPassed must
     * run first. A topic passed in the intent takes the single topic slot here, before any draft
     * topic from updateUI. Scrolling the content closes the soft input.
     */
    private void initView() {
        rootView = (KeyboardResizeLayout) findViewById(R.id.root_view);
        mScrollView = (CustomScrollView)findViewById(R.id.scrollView);
        mRlShareContentContainer = (RelativeLayout)findViewById(R.id.rl_share_content_container);
        mScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll() {
                rootView.closeInputView();
            }
        });
        locationLayout = findViewById(R.id.location_list_layout);
        midTittle = (TextView) findViewById(R.id.base_header_center_tittle);
        if (isShare){
            midTittle.setText(R.string.transport_my_sohu);
        }else{
            midTittle.setText(R.string.share_dynamic);
        }
        mCancelTextView = (TextView) ViewUtils.findView(this, R.id.tv_title);
        mCancelTextView.setText(R.string.cancel_sns);
        mCancelTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                InputUtils.hide(emojiEditText,mContext);
                goBackClickedForCancelButton();
            }
        });

        emojiEditText = (EmojiEditText) findViewById(R.id.comment_input);
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);
        tvCountDown.setText("" + Constant.COMMENT_LENGTH);
        layoutEmoji = findViewById(R.id.newchat_include_emoji);
        emojiTab =  (RelativeLayout) findViewById(R.id.emojis_tab);
        back = (ImageView) findViewById(R.id.base_header_bar_left_image);
        topic = (ImageView) findViewById(R.id.iv_topic);
        at = (ImageView) findViewById(R.id.iv_at);
        ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
        emojiLogo = (ImageView) findViewById(R.id.emoji_sina);
        commit = (TextView) findViewById(R.id.tv_commit_bottom);
        commit.setText("发布");
        mViewPagerEmoji = (ViewPager) findViewById(R.id.emojis_pager);
        mRlTopic = findViewById(R.id.rl_topic_show);
        mImgTopicHashSign = (ImageView)findViewById(R.id.iv_topic_hash_sign);
        mTvContent = (TextView)findViewById(R.id.tv_topic_content);
        mImgTopicClose = (ImageView)findViewById(R.id.iv_topic_close);
        mRlTopicClose = (RelativeLayout) findViewById(R.id.rl_topic_close);
        initEmoji();
        speTopicId = getIntent().getStringExtra("key_topic_id");
        speTopicName = getIntent().getStringExtra("key_topic_name");
        if (!TextUtils.isEmpty(speTopicId) && !TextUtils.isEmpty(speTopicName)) {
            addTopicToEditText(speTopicId, speTopicName);
        }
        mRedPointEmoji = (RedPointView) findViewById(R.id.red_point_emoji2);
        mRedPointLocalGif = (RedPointView) findViewById(R.id.red_point_emoji);
        readEmojiRedPoints();
    }

    /**
     * Both red-point counts are read synchronously on a background executor and applied on the UI
     * thread. When no more-emoji count exists, the emoji button mirrors the local GIF dot.
     */
    private void readEmojiRedPoints(){
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiBeans.MessageCountBean localGif = RedPointDataManager.getInstance().getLocalGifDataSync(SnsApplication.getInstance());
                mLocalGifRedPoint = localGif != null && localGif.msg_unread_count > 0;
                ApiBeans.MessageCountBean moreEmoji = RedPointDataManager.getInstance().getMoreEmojiRedPointSync(SnsApplication.getInstance());
                if (null == moreEmoji){
                    mMoreEmojiRedPoint = mLocalGifRedPoint;
                }else{
                    mMoreEmojiRedPoint = moreEmoji.msg_unread_count > 0;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (mMoreEmojiRedPoint) {
                    mRedPointEmoji.setVisibility(View.VISIBLE);
                } else {
                    mRedPointEmoji.setVisibility(View.GONE);
                }
                if (mLocalGifRedPoint) {
                    mRedPointLocalGif.setVisibility(View.VISIBLE);
                } else {
                    mRedPointLocalGif.setVisibility(View.GONE);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void goBack() {
        if (isOutstationCalled()) {
            sendBroadcast(TransportActivity.getCallBackIntent(2, mPackageName));
            callFinish();
            SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult",SnsCommonMethodExecutor.getShareForSnsMap(-1),null);
        }
        else {
            mActivity.finish();
            mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
        }
    }

    private boolean isOutstationCalled() {
        return fromType == 1;
    }

    public boolean isNotNormalCalled() {
        return fromType != 0;
    }

    /**
     * Skipped when the page is already finishing, so the timeline is opened once.
     */
    private void callFinish() {
        InputUtils.hide(emojiEditText, getApplicationContext());
        if (!isFinishing()) {
            ActivityModel.toTimeline(mContext);
            ISohuNews.exitApp();
        }
    }

    /**
     * From the goto_timeline extra; onCommitClick forces it to true for drafts, and the picture
     * and video submits open the timeline after closing when it is set.
     */
    private boolean mIsGotoTimeline;
    private DiaryBean mDiaryBean;
    public static final String DIARY_PARAM = "diary_param";
    public static final String PUBLISH_AND_GOTO_TIMELINE = "goto_timeline";
    private DiaryFeedView mDiaryFeedView;
    public static final int MAX_GRID_PHOTO = 4;
    RelativeLayout mRlShareContentContainer;
    private CustomScrollView mScrollView;
    private String mSelectedDiaryId;
    private int mEditTextMinHeight;
    private NineImageView fancyView;
    private ArrayList<MediaFileBean> mSelectedMediasFeedDraft;
    private TransportModel.IdAndType mSelectedTopic;
    private TransportModel.IdAndType mSelectedTopicFeedDraft;
    /**
     * Time of the last accepted strip tap, for the 500 ms guard.
     */
    private long doubleClick;
    public NineImageViewEventAdapter nineImageViewEventAdapter;

    /**
     * Checks in order: emoji panel open closes it; no media, a picture post with no text, or a
     * local video with no text leaves at once; anything else asks through showGoBackDialog first.
     */
    public void goBackClicked() {
        int textCount = emojiEditText.getText().length();
            if (isEmojiShow()) {
                closeEmoji();// 关闭表情键盘
            } else if (ShareFeedDataManager.getInstance().getSelectedMedias().size() == 0) {
                goBack();
            } else if (isPictureType() && textCount == 0 ) {
                goBack();
            } else if(isVideoType() && mVideoFromeType == PhotoWallActivity.LOCAL_VIDEO && textCount == 0) {
                goBack();
            } else {
                showGoBackDialog(mContext, 0, new CallbackNone() {
                    @Override
                    public void call() {
                        goBack();
                    }
                });
            }
    }

    /**
     * 是否有草稿，是编辑草稿页进来的状态
     */
    public void goBackClickedForCancelButton() {
        // Only draft mode computes a change code; a new post keeps 0.
        int textCount = emojiEditText.getText().length();
        int isUpdate = 0;// 是否有草稿
        if (chooseFeedDraftId > 0) {
            isUpdate = isFeedDraftChanged();
        }
        if (isNewContentCreated(isUpdate)) {
            showGoBackDialog(mContext, isUpdate, new CallbackNone() {
                @Override
                public void call() {
                    toTimeline();
                }
            });
        } else {
            toTimeline();
        }
    }

    /**
     * A changed draft (code 1 or 2) always counts as new content. With code 0, any media or any
     * text counts. Example: an untouched draft with text gives code 0 and text, so true, and
     * showGoBackDialog then leaves directly because the code is 0.
     */
    public boolean isNewContentCreated(int isUpdate) {
        boolean result = false;
        if (isUpdate > 0 && chooseFeedDraftId > 0) {// 修改草稿了
            result = true;
        }
        if (isUpdate == 0) {
            if (ShareFeedDataManager.getInstance().getSelectedMedias().size() > 0
                    || emojiEditText.getText().length() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     *  0 退出 1 存草稿 2 删草稿
     * @return
     */
    public int isFeedDraftChanged() {
        int changed = 0;
        boolean inputChanged = false;
        boolean mediaChanged = false;
        boolean diaryChanged = false;
        if (TransportModel.getTrimStartText(emojiEditText).toString().length() == 0
                && ShareFeedDataManager.getInstance().getSelectedMedias().size() == 0) {
            changed = 2;// 输入框和图片为空 删除草稿
        } else {
            // The text comparison trims only the start; the draft baseline is the restored text.
            if (!TransportModel.getTrimStartText(emojiEditText).equals(data.text.toString()))
                inputChanged = true;
            boolean locationChanged = false;
            boolean topicChanged = false;
            if (chosenDataFeedDraft != null && chosenData != null) {
                if (!StringUtils.equals(chosenDataFeedDraft.id, chosenData.id))
                    locationChanged = true;
            } else if (!(chosenData == null && chosenDataFeedDraft == null)) {
                locationChanged = true;
            }

            if (mSelectedTopicFeedDraft != null && mSelectedTopic != null) {
                if (!StringUtils.equals(mSelectedTopicFeedDraft.id, mSelectedTopic.id))
                    topicChanged = true;
            } else if (!(mSelectedTopic == null && mSelectedTopicFeedDraft == null)) {
                topicChanged = true;
            }

            int lenNow = ShareFeedDataManager.getInstance().getSelectedMedias().size(), lenBefore = 0;
            if (mSelectedMediasFeedDraft != null) {
                lenBefore = mSelectedMediasFeedDraft.size();
            }
            if (lenBefore != lenNow) {
                mediaChanged = true;
            } else {
                for (int index = 0; index < mSelectedMediasFeedDraft.size(); index++) {
                    MediaFileBean draft = mSelectedMediasFeedDraft.get(index);
                    MediaFileBean newOne = ShareFeedDataManager.getInstance().getSelectedMedias().get(index);
                    if (draft == null || newOne == null || !draft.getUri().equals(newOne.getUri())) {
                        mediaChanged = true;
                    }
                }
            }
            if (!TextUtils.isEmpty(TransportModel.getTrimStartText(emojiEditText)) && mDiaryBean != null) {
                if (mDiaryBean.id != null && !mDiaryBean.id.equals(mSelectedDiaryId)) {
                    diaryChanged = true;
                }
            }
            if (inputChanged || locationChanged || topicChanged || mediaChanged || diaryChanged) {
                changed = 1;
            }
        }
        return changed;
    }

    public static ShareFeedActivity getActivity(Context context){
        return  (ShareFeedActivity)context;
    }

    /**
     * Publishes a picture post. Photos whose file no longer exists are pointed at their
     * PicCopyRunable copy; setUri changes the shared bean, so the manager's list sees the new path
     * too. The feed is registered locally, announced with event 2, handed to the upload task and
     * any draft is deleted. Navigation then depends on fromType.
     */
    private void onSubmitPicBtnClick() {
        LogUtils.d(TAG,"---onSubmitPicBtnClick---");
        if (tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
        } else {
            final String text = TransportModel.getTrimStartText(emojiEditText);
            ArrayList<MediaFileBean> tempSelectPhotos  = new ArrayList<>();
            for (MediaFileBean mediaFileBean : ShareFeedDataManager.getInstance().getSelectedMedias()) {
                if(!new File(mediaFileBean.getUri()).exists()) {
                    mediaFileBean.setUri(PicCopyRunable.getDestPath(mediaFileBean.getUri()));
                }
                tempSelectPhotos.add(mediaFileBean);
            }
            // Stops with a toast when the selection is empty.
            if(tempSelectPhotos == null || tempSelectPhotos.size() == 0){
                ToastModel.showRed(mContext, "分享图片不存在");
                return;
            }

            final TweetPhotoTextRequest newFeed = TweetPhotoTextRequest.newFeed();

            if (chosenData != null) {
                newFeed.caption = chosenData.caption;
                newFeed.city = chosenData.city;
                newFeed.mapId = chosenData.id;
            }
            newFeed.userId = Global.getUserId();
            // With mentions or a topic the content and their ids are built by
            // dealWithAtUserContent; without them the trimmed text is sent as is.
            if (atUsers != null && atUsers.size() > 0) {
                TransportModel.dealWithAtUserContent(newFeed, text, atUsers, idNameMap);
            }else{
                newFeed.content = text;
            }
            if(Other_APP_ID != null) {
                newFeed.sourceAppId = Other_APP_ID;
            }
            newFeed.mPackageName = mPackageName;
            newFeed.fromType = fromType;
            // Network-image shares (5 or 3) send the original URL, encoded, alongside the file.
            if(fromType == 5 || fromType == 3){
                String tempUrl = URLEncoder.encode(networkUrl);
                newFeed.picShareUrl = tempUrl;
            }
            newFeed.imageFiles = tempSelectPhotos;
            newFeed.picTpl = getFancyModeType(fancyView.getFancyMode());
            newFeed.isSending = true;
            newFeed.hasSpeTopicId=speTopicId;
            LocalTweetFeedManager.getInstance().setLocalFeed(newFeed);
            EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(2, newFeed.localId));
            PicCsAndShareRunable.newTask(newFeed);
            deletePublishedDraft();
            // An outside share goes back to the timeline; shares marked 5, 4 or 3 only close the
            // page; other posts log a topic event when a topic is set, close, and open the
            // timeline when mIsGotoTimeline is set.
            if (isOutstationCalled()) {
                callFinish();
            } else {
                InputUtils.hide(emojiEditText, mContext);
                if(fromType==5||fromType==4||fromType==3){//外部分享接口的图片
                    goBack();
                }else {
                    if(topicCount > 0) {
                        SnsBiShareAgent.topic_then_publish(mContext, Global.getUserId());
                    }
                    goBack();
                    if (mIsGotoTimeline) {
                        ActivityModel.toTimeline(this);
                    }
                }

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        //清空裁切模式restoreBean缓存数据
        DrawDataManager.getInstance().clearRestoreBean();
    }

    /**
     * Publishes a video post after checks in order: length, 100 MB free storage, existing files
     * and a thumbnail, then at least 3 seconds. Duration uses integer seconds, so "2999" ms gives
     * 2 and is rejected while "3000" passes; an unparsable duration skips this check.
     */
    private void onSubmitVideoBtnClick() {
        LogUtils.d(TAG,"---onSubmitVideoBtnClick---");
        if (tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
        } else if (!hasEnoughStorage(100)){
            String str = mContext.getResources().getString(R.string.storage_not_enough_hint);
            ToastModel.showRed(mContext, str);
            return;
        }else {
            final String text = TransportModel.getTrimStartText(emojiEditText) ;
            ArrayList<MediaFileBean> tempSelectMediaList = new ArrayList<>();
            for ( MediaFileBean mediaFileBean : ShareFeedDataManager.getInstance().getSelectedMedias()) {
                if(new File(mediaFileBean.getUri()).exists()) {
                    tempSelectMediaList.add(mediaFileBean);
                }
            }
            if(tempSelectMediaList == null || tempSelectMediaList.size() == 0 || mVideoFirstFrameBmp == null){
                ToastModel.showRed(mContext, "分享视频不存在");
                return;
            }
            if(!TextUtils.isEmpty(mCurVideoDuration)){
                try {
                    int duration = Integer.parseInt(mCurVideoDuration)/1000;
                    if(duration < 3){
                        ToastModel.showRed(mContext, "视频少于3秒");
                        return;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            VideoLocalFeedData locatVideoFeed = VideoLocalFeedData.newVideoLocalFeed();
            if (chosenData != null) {
                locatVideoFeed.caption = chosenData.caption;
                locatVideoFeed.city = chosenData.city;
                locatVideoFeed.mapId = chosenData.id;
            }
            locatVideoFeed.userId = Global.getUserId();
            if (atUsers != null && atUsers.size() > 0) {
                TransportModel.dealWithAtUserContent(locatVideoFeed, text, atUsers, idNameMap);
            }else{
                locatVideoFeed.content = text;
            }
            locatVideoFeed.videoFromeType = mVideoFromeType;
            locatVideoFeed.videoName = mVideoName;
            // The sent duration defaults to "30" when the string is empty or cannot be parsed.
            String videoDuration = "30";
            try {
                if(!TextUtils.isEmpty(mCurVideoDuration)){
                    int duration = Integer.parseInt(mCurVideoDuration)/1000;
                    if(duration >= 0) {
                        videoDuration = "" + duration;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            locatVideoFeed.videoDuration = videoDuration;
            locatVideoFeed.localSrcVideoPath = mVideoFilePath;
            // A recorded video is uploaded from its source path without a separate transcode step,
            // and the camera position goes with it.
            if (locatVideoFeed.videoFromeType  == PhotoWallActivity.RECORDED_VIDEO) {
                locatVideoFeed.transcodeVideoPath = locatVideoFeed.localSrcVideoPath;
                locatVideoFeed.cameraPos = cameraPos;
            }
            locatVideoFeed.isSending = true;
            locatVideoFeed.hasSpeTopicId=speTopicId;
            LocalVideoFeedManager.getInstance().addLocalVideoData(locatVideoFeed);
            LogUtils.d(TAG,"---VideoCsAndShareRunable.newTask(locatVideoFeed)---");
            submitVideo = true;
            // Unlike the picture path, an outside share here gets no broadcast or exit; the page
            // just closes.
            VideoCsAndShareRunable.newTask(locatVideoFeed);
            deletePublishedDraft();
            InputUtils.hide(emojiEditText, mContext);
            finish();
            if (mIsGotoTimeline) {
                ActivityModel.toTimeline(this);
            }
        }
    }

    /**
     * 当前图片样式
     * @return
     */
    private String getFancyModeType(int fancyMode){
        // Maps the nine-image mode to a layout code; modes 0, 7 and any unknown mode all give
        // "4c", e.g. mode 3 gives "3a".
        String fancyModeType = "";
        switch (fancyMode){
            case 0:
                fancyModeType = "4c";
                break;
            case 1:
                fancyModeType = "2a";
                break;
            case 2:
                fancyModeType = "2b";
                break;
            case 3:
                fancyModeType = "3a";
                break;
            case 4:
                fancyModeType = "3b";
                break;
            case 5:
                fancyModeType = "4a";
                break;
            case 6:
                fancyModeType = "4b";
                break;
            case 7:
                fancyModeType = "4c";
                break;
            default:
                fancyModeType = "4c";
                break;
        }
        return fancyModeType;
    }


    /**
     * Publishes a diary post: no media check, content built like the other posts, event 8
     * announces it locally, the request starts, and the page always ends on the timeline.
     */
    private void onSumbitDiaryBtnClick() {
        LogUtils.d(TAG,"onSumbitDiaryBtnClick");
        if (tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
        } else {
            String text = TransportModel.getTrimStartText(emojiEditText);
            DiaryLocalFeedData newFeed = new DiaryLocalFeedData();
            newFeed.fromType = fromType;
            if (chosenData != null) {
                newFeed.caption = chosenData.caption;
                newFeed.city = chosenData.city;
                newFeed.mapId = chosenData.id;
            }
            newFeed.userId = Global.getUserId();
            if (null != atUsers && atUsers.size() > 0) {
                TransportModel.dealWithAtUserContent(newFeed, text, atUsers, idNameMap);
            } else {
                newFeed.content = text;
            }
            newFeed.mDiaryBean = mDiaryBean;
            newFeed.isSending = true;
            newFeed.hasSpeTopicId=speTopicId;
            LocalDiaryFeedManager.getInstance().addLocalFeed(newFeed);
            EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(8, newFeed.localId));
            publishDiaryFeed(newFeed);
            deletePublishedDraft();
            InputUtils.hide(emojiEditText, mContext);
            finish();
            ActivityModel.toTimeline(this);
        }
    }

    /**
     * Static and capturing only the feed, so the callback can finish after this page is gone.
     */
    public static void publishDiaryFeed(final DiaryLocalFeedData newFeed) {
        DiaryApiRequest.diaryPublish(newFeed.getPublishBody(), new RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryDraftSaveResult response, String text) {
                try {
                    // On success the feed gets its server id and a publish time formatted with an
                    // English locale, leaves the sending and local lists, and event 9 carries the
                    // whole feed.
                    if (null != response && response.isStatusOk()) {
                        newFeed.feedId = ((DiaryApiBeans.DiaryDraftSaveResult) response).getNewFeedId();
                        DateFormat dateFormat = new SimpleDateFormat(DateUtil.DATETIME_FORMAT_SECOND, Locale.ENGLISH);
                        newFeed.publishTime = dateFormat.format(TimeUtility.getNow());
                        newFeed.isSending = false;
                        LocalDiaryFeedManager.getInstance().removeDiarySending(newFeed.localId);
                        LocalDiaryFeedManager.getInstance().removeLocalDiaryData(newFeed);
                        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(9, newFeed));
                    } else {
                        onPublishDiaryFailed(newFeed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                onPublishDiaryFailed(newFeed);
                e.printStackTrace();
            }
        });
    }

    /**
     * Increments the failure count, re-adds the feed to the local list and posts event 10 with its
     * local id.
     */
    private static void onPublishDiaryFailed(DiaryLocalFeedData newFeed) {
        newFeed.timeOfFail++;
        newFeed.isSending = false;
        LocalDiaryFeedManager.getInstance().removeDiarySending(newFeed.localId);
        LocalDiaryFeedManager.getInstance().addLocalFeed(newFeed);
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(10, newFeed.localId));
    }

    /**
     * For a new post it first checks whether the draft box is full. In draft mode code 1 asks to
     * update, 2 asks to delete, and 0 leaves without asking.
     */
    public void showGoBackDialog(Context mContext, int isUpdate, CallbackNone onConfirm) {
        if (chooseFeedDraftId == 0) {// 非草稿箱
            checkSizeOutOfBounds(onConfirm);
        } else {// 草稿箱
            if (isUpdate == 1) {// 更新草稿
                showUpdateFeedDraftDialog(onConfirm);
            } else if (isUpdate == 2) {// 清空草稿
                showDeleteFeedDraftDialog(onConfirm);
            } else {// 走草稿箱但是没有修改
                toTimeline();
            }
        }
    }

    public void toTimeline() {
        goBack();
        ActivityModel.toTimeline(this);
    }

    /**
     * 删除草稿确认框
     */
    private void showDeleteFeedDraftDialog(CallbackNone onConfirm) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        selectDialog = builder.setMessage(mContext.getResources().getString(R.string.feed_draft_update_empty)).setNegativeBtn(mContext.getResources().getString(R.string.feed_draft_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toTimeline();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.feed_draft_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDialog.dismissNoAnima();
                mFeedDraft.deleteDraftById(data.id);
                onConfirm.call();
            }
        }).onCreate();
        selectDialog.show();
    }

    /**
     * 保存新草稿确认框
     */
    public void showInsertNewFeedDraftDialog(CallbackNone onConfirm) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        selectDialog = builder.setMessage(mContext.getResources().getString(R.string.feed_draft_store)).setNegativeBtn(mContext.getResources().getString(R.string.feed_draft_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toTimeline();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.feed_draft_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDialog.dismissNoAnima();
                insertNewFeedDraft();
                onConfirm.call();
            }
        }).onCreate();
        selectDialog.show();
    }

    /**
     * 草稿达到10个则提示草稿箱已满，否则提示保存草稿
     * @param onConfirm
     */
    private void checkSizeOutOfBounds(CallbackNone onConfirm) {
        // Counts drafts on a background thread and picks the dialog on the UI thread: 10 or more
        // shows the full-box dialog, fewer shows the save dialog.
        Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                List<FeedDraftBean> data = mFeedDraft.handleDraftData(mFeedDraft.queryFeedDraftData(3, System.currentTimeMillis()));
                return data == null ? 0 : data.size();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                if (task.getResult() >= 10) {
                    showFeedDraftFullDialog(onConfirm);
                } else {
                    showInsertNewFeedDraftDialog(onConfirm);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Negative only dismisses, so the user stays on the page; positive leaves without saving.
     */
    private void showFeedDraftFullDialog(CallbackNone onConfirm) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        selectDialog = builder.setMessage(mContext.getResources().getString(R.string.feed_draft_full_tips)).setNegativeBtn(mContext.getResources().getString(R.string.feed_draft_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.feed_draft_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDialog.dismissNoAnima();
                onConfirm.call();
            }
        }).onCreate();
        selectDialog.show();
    }

    /**
     * 更新草稿确认框
     */
    public void showUpdateFeedDraftDialog(CallbackNone onConfirm) {
        SelectDialog.Builder builder2 = new SelectDialog.Builder(mContext);
        selectDialog = builder2.setMessage(mContext.getResources().getString(R.string.feed_draft_update_tips)).setNegativeBtn(mContext.getResources().getString(R.string.feed_draft_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toTimeline();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.feed_draft_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectDialog.dismissNoAnima();
                updateFeedDraft(data.id);
                onConfirm.call();
            }
        }).onCreate();
        selectDialog.show();
    }

    /**
     * Snapshots the page into a draft. The text is taken from newImput, the typed part, with names
     * located by getPositionOfReferredUser when it returns a result. Topic and location are stored
     * only when set, so their fields stay null and are skipped on load.
     */
    public FeedDraftBean getFeedDraftBean() {
        FeedDraftBean feedDraftData = new FeedDraftBean();
        feedDraftData.timeId = new Date().getTime();
        feedDraftData.passportId = Global.getPassportId();
        Tuples.Two<String, HashMap<Integer, ArrayList<TransportModel.IdAndType>>> dealedComment = TransportModel.getPositionOfReferredUser(imputAction.newImput.toString(), atUsers);
        if (dealedComment != null) {
            feedDraftData.inputContent = dealedComment.mValue1;
        } else {
            feedDraftData.inputContent = imputAction.newImput.toString();
        }
        ArrayList<MediaFileBean> photoUrls = ShareFeedDataManager.getInstance().getSelectedMedias();
        feedDraftData.photoUrl = GsonUtils.objToStr(photoUrls);
        if (mSelectedTopic != null) {
            feedDraftData.topicUrl = GsonUtils.objToStr(mSelectedTopic);// idandtype
        }
        if (chosenData != null) {
            feedDraftData.locationUrl = GsonUtils.objToStr(chosenData);// MapData
        }
        if (mDiaryBean != null){
            feedDraftData.diaryId = mDiaryBean.id;
            feedDraftData.diaryTitle = mDiaryBean.title;
        }
        // Mentions are collected from the trimmed text and stored as JSON, read back by
        // showFeedDraftUI.
        feedDraftData.atList = GsonUtils.objToStr(TransportModel.parsetoAtUser(TransportModel.getTrimStartText(emojiEditText), atUsers, idNameMap));
        return feedDraftData;
    }

    /**
     * 更新草稿
     * @param id
     */
    public void updateFeedDraft(int id) {
        FeedDraftBean feedDraftData = getFeedDraftBean();
        feedDraftData.id = id;
        mFeedDraft.updateDraft(feedDraftData);
    }

    /**
     * 保存草稿
     */
    public void insertNewFeedDraft() {
        mFeedDraft.saveDraft(getFeedDraftBean());
    }

    public void showVideoGoBackDialog(Context mContext, CallbackNone onConfirm) {
        onConfirm.call();
    }

    /**
     * Converts megabytes to bytes, e.g. 100 gives 104857600. The product is an int, so the limit
     * must stay below 2048 to avoid overflow.
     */
    private boolean hasEnoughStorage(int limit) {
        return StoragePathProxy.hasAvailableStorage(limit * 1024 * 1024);
    }

    /**
     * Kinds 1 and 2 are pictures; 3 and 4 are videos (isVideoType). Other values match neither.
     */
    public boolean isPictureType() {
        return mSharFileType == 2 ||
                mSharFileType == 1;
    }

    public boolean isVideoType() {
        return mSharFileType == 4 ||
                mSharFileType == 3;
    }

    //======================================此处为表情代码========================================
    private boolean mIsGobackFromTopic = false;
    private View layoutEmoji;


    /**
     * Sets icons, tints the tab backgrounds for the theme, builds the emoji pages and reopens the
     * last used page. onEmojiPagerChange is called directly because the page listener is attached
     * later in initEmojiEvent and so misses this first setCurrentItem.
     */
    private void initEmoji() {
        at.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.at_normal_light, R.drawable.at_normal_night, true));
        ivAddPhoto.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.icon_share_feed_photo_choice, R.drawable.icon_share_feed_photo_choice,true));
        topic.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.pound_normal_light, R.drawable.pound_normal_night, true));
        back.setImageDrawable(ThemeUtility.getDrawable(R.drawable.go_back_src_light, R.drawable.go_back_src_night));
        back.setVisibility(View.GONE);// 此位置隐藏了
        emojiLogo.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        mIndicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        mBtnEmojiNow = findViewById(R.id.sohu_emoji);
        mBtnEmojiList = findViewById(R.id.system_emoji);
        mBtnEmojiGif = findViewById(R.id.sohu_gif);
        mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
        sohu_emojitv = (TextView) findViewById(R.id.sohu_emojitv);
        sohu_giftv = (TextView) findViewById(R.id.sohu_giftv);
        system_emojitv = (TextView) findViewById(R.id.system_emojitv);
        Drawable emojiNowDrawble = sohu_emojitv.getBackground();// 自带
        Drawable giftDrawble = sohu_giftv.getBackground();// gif
        Drawable emojiListDrawble = system_emojitv.getBackground();// 系统
        if (SnsUtil.isThemeDefaultSimple()) {//日间模式
            emojiNowDrawble.setColorFilter(null);
            giftDrawble.setColorFilter(null);
            emojiListDrawble.setColorFilter(null);
        } else {
            emojiNowDrawble.setColorFilter(mMaskNightFilter);
            giftDrawble.setColorFilter(mMaskNightFilter);
            emojiListDrawble.setColorFilter(mMaskNightFilter);
        }
        fragments = EmojiGridFragment.getEmojiFragments(this, false,emojiEditText, SnsBiPages.ShareFeed.getName() );
        mEmojiAdapter = new EmojiPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPagerEmoji.setAdapter(mEmojiAdapter);
        mViewPagerEmoji.setCurrentItem(EmojiHistorySp.getInstance(getApplicationContext()).getLastIndex(),true);//上次使用的表情页
        onEmojiPagerChange(mViewPagerEmoji.getCurrentItem());

        initEmojiEvent();
    }

    /**
     * One click listener serves every button, switched on view id; the tab buttons jump to pages
     * 0, 1 and 3. Commit from an outside share (fromType 1) first obtains a share token.
     */
    private void initEmojiEvent() {
        setEditTextListener();//光标处理
        /**
         * 返回发送按钮公用
         * */
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.tv_commit_bottom:
                    if (fromType == 1) {
                        generateToken();// 需要生成token后发布
                    } else {
                        onCommitClick();// 发布
                    }
                    break;
                case R.id.base_header_bar_left_image:
                    onBackClick();
                    break;
                case R.id.iv_at://艾特
                    onAtClick();
                    break;
                case R.id.iv_topic://话题
                    onTopicClick();
                    break;
                case R.id.emoji_sina://表情
                    onEmojiIconClick();
                    break;
                    case R.id.sohu_emoji:
                        mViewPagerEmoji.setCurrentItem(0);
                        onEmojiPagerChange(mViewPagerEmoji.getCurrentItem());
                        break;
                    case R.id.sohu_gif:
                        mViewPagerEmoji.setCurrentItem(1);
                        onEmojiPagerChange(mViewPagerEmoji.getCurrentItem());
                        break;
                    case R.id.system_emoji:
                        mViewPagerEmoji.setCurrentItem(3);
                        onEmojiPagerChange(mViewPagerEmoji.getCurrentItem());
                        break;
                case R.id.iv_add_photo:
                    onAddPhotoClick();
                    break;
                }
            }
        };
        back.setOnClickListener(onClickListener);
        topic.setOnClickListener(onClickListener);
        at.setOnClickListener(onClickListener);
        ivAddPhoto.setOnClickListener(onClickListener);
        emojiLogo.setOnClickListener(onClickListener);
        commit.setOnClickListener(onClickListener);
        mBtnEmojiNow.setOnClickListener(onClickListener);
        mBtnEmojiList.setOnClickListener(onClickListener);
        mBtnEmojiGif.setOnClickListener(onClickListener);
        mViewPagerEmoji.setOnPageChangeListener(this);
        emojiEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiClick = false;
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mTouchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(null != layoutEmoji && layoutEmoji.getVisibility() == View.VISIBLE ){//如果表情键盘已经打开 直接show出输入法
                            layoutEmoji.setVisibility(View.GONE);
                            InputMethodManager inputManager = (InputMethodManager) emojiEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(emojiEditText, 0);
                            emojiLogo.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
                            ((ShareFeedActivity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }else {                                                                 //如果没打开表情键盘，show出输入法
                            InputMethodManager inputManager = (InputMethodManager) emojiEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(emojiEditText, 0);
                        }
                        if(Math.abs(event.getY() - mTouchDownY) > ViewConfiguration.get(mContext).getScaledTouchSlop()){//手指滑动距离大于 touchslop值时隐藏输入法
                            if(isKeyboardOpen){
                                InputUtils.hide(emojiEditText,mContext);
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A response holding a share token publishes; any other response broadcasts result 6 to the
     * caller and returns to the timeline. A network error only shows a toast and the page stays.
     */
    private void generateToken() {
        TransportModel.generateShareToken(this,
                Other_APP_KEY,
                Other_APP_ID,
                Global.getUserId(),
                new RequestCallBackListener<ApiBeans.GenerateTokenData>() {

                    @Override
                    public void onResponse(ApiBeans.GenerateTokenData response, String text) {
                        if (null != response && response.isStatusOk() && null != response.data && !TextUtils.isEmpty(response.data.share_token)) {
                            onCommitClick();
                        } else {
                            if (isOutstationCalled()) {
                                sendBroadcast(TransportActivity.getCallBackIntent(6, mPackageName));
                            }
                            callFinish();
                        }
                    }
                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(mContext);
                    }
                });
    }

    /**
     * Page 0 hides the indicator and reloads the 10 most recent favourites. Pages 1 and 2 show 2
     * dots at position - 1, and opening page 2 clears the GIF red point. Page 3 and later show 4
     * dots at position - 3, e.g. position 5 gives dot 2.
     */
    private void onEmojiPagerChange(int position) {
        if (position == 0){// 自带按钮
            mIndicatorView.setVisibility(View.INVISIBLE);
            mIndicatorView.setIndicator(1, 0);
            mBtnEmojiNow.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiNow.getContext(), R.attr.emoji_type_selected_bg));
            mBtnEmojiList.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_change_bg));
            mBtnEmojiGif.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_change_bg));

            if (null != fragments && fragments.size()>0) {
                EmojiGridFragment favoriteFragment = fragments.get(0);
                favoriteFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mContext, 10));//重新获取一下最新的最近使用表情
            }
        } else if (position == 1 || position == 2){
            if (position == 2) {
                if (mLocalGifRedPoint){
                    RedPointDataManager.getInstance().resetGifEmojiData(SnsApplication.getInstance());
                }
            }
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setIndicator(2, position - 1);//gif
            mBtnEmojiList.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_change_bg));
            mBtnEmojiNow.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiNow.getContext(), R.attr.emoji_type_change_bg));
            mBtnEmojiGif.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_selected_bg));
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setIndicator(4, position - 3);//系统
            mBtnEmojiList.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_selected_bg));
            mBtnEmojiNow.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiNow.getContext(), R.attr.emoji_type_change_bg));
            mBtnEmojiGif.setBackgroundColor(ThemeUtility.getColor(mBtnEmojiList.getContext(), R.attr.emoji_type_change_bg));
        }
    }

    /**
     * The draft being published is deleted in the background once the post has been handed off.
     */
    private void deletePublishedDraft() {
        // Only a draft being edited is deleted; this runs after the post is queued, so the draft
        // is removed whatever the upload result.
        if (0 < chooseFeedDraftId) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    mFeedDraft.deleteDraftById(chooseFeedDraftId);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    private void onCommitClick() {
        if (0 < chooseFeedDraftId) {
            mIsGotoTimeline = true;
            // Publishing from a draft always jumps to the timeline.
        }
        if(isFeedPhotoOrVideoType()){
            if (isPictureType()) {
                onSubmitPicBtnClick();
            }else{
                onSubmitVideoBtnClick();
            }
        }else if(isFeedDiaryType()){
            onSumbitDiaryBtnClick();
        }
    }

    /**
     * A topic already present blocks the picker with a toast.
     */
    private void onTopicClick() {
        if(topicCount>=1){
            ToastModel.showRed(mContext,R.string.topic_limit);
        }else {
            InputUtils.hide(emojiEditText,mContext);
            ActivityModel.SearchTopicActivityForResult(this);
            SnsBiShareAgent.topic_btn_click(mContext, Global.getUserId());
        }
    }

    private void onBackClick() {
        InputUtils.hide(emojiEditText,this);
        goBackClickedForCancelButton();
    }

    private void onAtClick() {
        // The contact picker is told how many slots remain, e.g. 2 mentions leave 4.
        if (atCount >= 6) {
            ToastModel.showRed(mContext, "您@好友数量已达上限");
        } else {
            InputUtils.hide(emojiEditText,mContext);
            ActivityModel.toContactActivityForResult(this,6-atCount);
            at.setTag("REAL_CLICK");
        }
    }

    /**
     * Opens the photo wall with the current selection preselected; it may be chosen again only
     * when the first item is of type 4.
     */
    private void onAddPhotoClick() {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity,null);
        config.getResultByType = 1;
        config.showMediaIcon=true;
        config.needRecord=true;
        config.needEdit=true;
        if(ShareFeedDataManager.getInstance().getSelectedMedias().size() > 0  && ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getType() == 4){
            config.canChoiceAgain = true;
        }else {
            config.canChoiceAgain = false;
        }
        config.mSelectedMedia.addAll(ShareFeedDataManager.getInstance().getSelectedMedias());
        ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager.getInstance().getSelectedMedias(), PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null,config);
    }

    /**
     * Tapping the emoji button clears its red point first. Fast double taps are ignored. An open
     * panel swaps to the keyboard; otherwise the keyboard closes and the panel opens.
     */
    private void onEmojiIconClick() {
        if(mRedPointEmoji.getVisibility() == View.VISIBLE){
            RedPointDataManager.getInstance().resetMoreEmojiData(SnsApplication.getInstance());
        }
        if (!SnsUtil.isFastDoubleClick()) {
            if (null != layoutEmoji && layoutEmoji.getVisibility() == View.VISIBLE ){//如果表情键盘已经打开 直接show出输入法
                closeEmoji();
                showSoftInput();
            } else {//如果没打开表情键盘
                if (isKeyboardOpen) {//如果输入法打开，则关闭输入法
                    rootView.closeInputView();
                }
                showEmoji();
            }
        }
    }

    private void closeEmoji() {
        layoutEmoji.setVisibility(View.GONE);//隐藏表情键盘
        emojiLogo.setImageDrawable(StateListModel.getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        emojiClick = false;
    }
    private void showEmoji() {
            emojiClick = true;
            layoutEmoji.setVisibility(View.VISIBLE);//展开表情键盘
            emojiLogo.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_selector_keyboard_light, R.drawable.newchat_ic_selector_keyboard_night));

    }

    private boolean isEmojiShow() {
        return layoutEmoji.getVisibility() == View.VISIBLE;
    }

    /**
     * Diary mode keeps commit enabled with no media; other modes need at least one item.
     */
    public void updateCommitTextColor(int selectPicCount) {
        if (selectPicCount <= 0 && fromType != 8) {
            commit.setEnabled(false);// 设置按钮颜色
        } else {
            commit.setEnabled(true);
        }
    }

    /*
    * 光标移动支撑
    * */
    public void setEditTextListener(){
        // Snaps every cursor or selection end to a position outside names and tags; setSelection
        // re-fires the listener with the snapped value.
        emojiEditText.setSectionChangeListener(new EmojiEditText.SectionChangeListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                LogUtils.e("section", "start:" + selStart + "  end:" + selEnd);
                if (selStart == selEnd) {
                    int index = moveCursorByClick(selStart);
                    emojiEditText.setSelection(index);
                } else {
                    int indexStart = moveCursorByClick(selStart);
                    int indexEnd = moveCursorByClick(selEnd);
                    emojiEditText.setSelection(indexStart, indexEnd);
                }
            }

            // Past the end, the cursor goes to the end and typing is blocked when tags exist. In
            // the link area it stops before a tag or jumps to its end. In typed text it skips over
            // an @-name ending in a NUL marker, so "hi @Bob\0 x" clicked at 'B' (4) moves to 8.
            private int moveCursorByClick(int index) {
                int textLength = emojiEditText.length();
                int allLenght;
                if (index < 0) {
                    setCanImput(true);
                    allLenght = 0;
                } else if (index >= textLength) {
                    if (imputAction.linkContentForSubmit.size() > 0) {
                        imputAction.nowPosition = imputAction.linkContentForSubmit.size();
                        setCanImput(false);
                    }
                    allLenght = textLength;
                } else {
                    // Link area: positions are taken relative to the end of newImput. Example:
                    // typed length 5, one tag spanning 0 to 8, click at 9 gives 4, inside the tag,
                    // so the cursor goes to 13 and nowPosition becomes 1.
                    if (index > imputAction.newImput.length()) {
                        setCanImput(false);
                        // 不可输入
                        int userImputLength = imputAction.newImput.length();
                        allLenght = emojiEditText.length();
                        int contentPosition = index - userImputLength;

                        for (int i = 0; i < imputAction.positionArray.size(); i++) {
                            int position = imputAction.positionArray.get(i);// 每个标签的起始位置
                            int length = imputAction.lengthArray.get(i);// 每个标签的终止位置
                            if (contentPosition <= position) {// 在当前标签之前的任何位置都不动
                                imputAction.nowPosition = i;
                                LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                                allLenght = position + userImputLength;
                                break;
                            }else if (contentPosition > position && contentPosition <= length) {// 在当前标签之间的任何点都跳转到末尾
                                imputAction.nowPosition = i + 1;
                                LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                                allLenght = length + userImputLength;
                                break;
                            }
                        }
                    } else {
                        imputAction.nowPosition = 0;
                        setCanImput(true);
                        String editable = emojiEditText.getText().toString();//截至目前所有的文本
                        // A NUL or space right at the cursor moves it one step forward.
                        if (editable.charAt(index) == 0 || editable.charAt(index) == ' ') {
                            allLenght = index + 1;
                        } else {
                            char temp;
                            allLenght = index;
                            // Scans forward: stops on '@', steps past a NUL, steps past a '#' that
                            // ends the text or is followed by a space, and stops on any other '#'.
                            while (allLenght < textLength) {
                                temp = editable.charAt(allLenght);
                                if (temp == '@') {
                                    break;
                                }
                                if (temp == 0) {
                                    allLenght++;
                                    break;
                                }
                                if (temp != '#') {
                                    allLenght++;
                                    continue;
                                }
                                if (allLenght >= textLength - 1 || editable.charAt(allLenght + 1) == ' ') {
                                    allLenght++;
                                }
                                break;
                            }
                            // Reaching the end, or landing on '@' or '#' not preceded by a space,
                            // keeps the original index.
                            if (allLenght == textLength) {
                                allLenght = index;
                            } else {
                                if (allLenght != textLength
                                        && (editable.charAt(allLenght) == '@' || editable.charAt(allLenght) == '#')) {
                                    // 跳过@和#字符
                                    if (allLenght > 1 && editable.charAt(allLenght - 1) != ' ')
                                        allLenght = index;
                                }
                            }
                        }
                    }
                }
                return allLenght;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            String strBefore;//删除操作之前的字符串
            String strAfter;//删除操作之后的字符串
            int startNum;// 输入value的位置
            int imputNum;// 输入value的字符个数
            int startIndex;
            int countBefore;
            int countReplace;
            boolean replase = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text and the change bounds, used by afterTextChanged to tell a
                // one-character delete (1, 0) from a one-character insert (0, 1).
                strBefore = s.toString();
                startNum = start;
                imputNum = after;
                startIndex = start;
                countBefore = count;
                countReplace = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                strAfter = s.toString();
            }

            // In typing mode single-character deletes of name markers start name removal, flagged
            // inserts add the highlight, and a typed '@' becomes a contact-picker tap; newImput is
            // then recomputed. In link mode a delete removes a whole tag and any insert is undone.
            // The counter is updated in both modes.
            @Override
            public void afterTextChanged(Editable editable) {
                if (canImput) {
                    if (countBefore == 1 && countReplace == 0) {
                        if (startIndex >= 1) {
                            char temp1 = strBefore.charAt(startIndex);
                            char temp2 = strBefore.charAt(startIndex - 1);
                            // A deleted NUL, or a space right after a NUL, belongs to an @-name; a
                            // '#' not after a space, or a space after '#', belongs to a topic.
                            if (temp1 == 0 || (temp1 == ' ' && temp2 == 0)) {
                                if (atCount > 0) {
                                    onAtNameDeleted();
                                }
                            } else if ((temp1 == '#' && temp2 != ' ') || (temp1 == ' ' && temp2 == '#')) {
                                if (topicCount > 0)
                                    onTopicNameDeleted();
                            }
                        }
                    }
                    if (countBefore == 0
                            && countReplace == 1) {
                        if (topicSpaceChanged) {
                            topicSpaceChanged = false;
                            // Highlights from the previous '#' through the re-inserted space and
                            // remembers the topic text.
                            String temp = strBefore.substring(0, startIndex);
                            int index = temp.lastIndexOf('#');
                            int lastIndex = temp.substring(0, index).lastIndexOf('#');

                            Editable sp = emojiEditText.getText();// 将输入的内容赋给editable
                            sp.setSpan(selectSpan, lastIndex, startIndex + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 将此值设置到输入框中
                            topicLight = strBefore.substring(lastIndex, startIndex);

                        }
                        if (atSpaceChanged) {
                            atSpaceChanged = false;
                            String temp = strBefore.substring(0, startIndex);
                            int index = temp.lastIndexOf(0);
                            // The marker itself was deleted and is being put back at startIndex.
                            if (editable.charAt(startIndex) == 0) index = startIndex;
                            // Highlights from the name's '@' through the restored character and
                            // keeps that text in atLight, which arms the second delete.
                            int lastIndex = temp.substring(0, index).lastIndexOf('@');
                            Editable sp = emojiEditText.getText();// 将输入的内容赋给editable
                            sp.setSpan(selectSpan, lastIndex, startIndex + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 将此值设置到输入框中
                            atLight = strBefore.substring(lastIndex, startIndex);
                        }
                    }

                    // Detects exactly one inserted character; a typed '@' is removed and the @
                    // button clicked, so the contact picker inserts the name instead.
                    if (startNum >= 0 && imputNum == 1 && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {
                        String tarChar = strAfter.substring(startNum, startNum + 1);
                        if (tarChar.equals("@")) {
                            //删除输入框输入的信息，防止影响判断
                            emojiEditText.getText().replace(startNum, startNum + 1, "");
                            at.setTag("TRIGGER_CLICK");
                            at.performClick();
                        } else if (tarChar.equals("#")) {
                        }
                    }

                    // 更新本地数据
                    int length = emojiEditText.getText().length() - imputAction.getLinkContentLength();
                    // The typed part is everything before the link content.
                    imputAction.newImput = emojiEditText.getText().subSequence(0, length);
                } else {
                    // replase marks the delete this branch's own undo triggers, so that nested
                    // callback does not remove a tag.
                    if (countBefore == 1 && countReplace == 0 && !replase) {// 执行删除标签操作
                        onLinkDelete();
                    }
                    if (replase) {
                        replase = false;
                    }
                    // Typing inside link content is undone at once, e.g. a typed 'a' is removed
                    // and the text keeps its previous value.
                    if (startNum >= 0 && imputNum==1 && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {// 插入字符，则删除
                        replase = true;
                        emojiEditText.getText().replace(startNum, startNum + 1, "");
                    }
                }
                updateImputCount();
            }

            /*
             * 删除一个完整的标签，并更新当前标签位置
             */
            private void onLinkDelete() {
                LogUtils.e("onLinkDelete", "onLinkDelete");
                // Removes the tag before the cursor, from the end of the tag before it (or the end
                // of the typed part for the first tag) up to the cursor. Example: nowPosition 1
                // cuts from the typed part's end, returns to typing mode and sets nowPosition 0.
                int tar = imputAction.nowPosition;
                LogUtils.e("nowPosition", "nowPosition" + tar);

                int tarLength = imputAction.newImput.length();
                if (imputAction.nowPosition >= 2) {
                    tarLength = tarLength + imputAction.lengthArray.get(tar - 2);
                }

                imputAction.removeContentLink(imputAction.nowPosition - 1);// 删除标签
                imputAction.nowPosition--;
                if (imputAction.nowPosition == 0)
                    setCanImput(true);
                else
                    setCanImput(false);

                emojiEditText.getText().replace(tarLength, startIndex, "");// 删除多余字符
            }

            private void onTopicNameDeleted() {
                // Right after a '#' with no highlight, the space is restored and topicSpaceChanged
                // set. Otherwise the text from the last '#' to the cursor is cut, and topicCount
                // and topicLength drop only when more than the '#' itself goes; with no '#' one
                // character is cut.
                int index = strBefore.substring(0, startIndex).lastIndexOf('#');
                if (startIndex == index + 1 && TextUtils.isEmpty(topicLight)) {// 不存在话题且末端为空
                    topicSpaceChanged = true;
                    emojiEditText.getText().insert(startIndex, " ");
                } else {
                    if (index >= 0) {
                        if (startIndex - index > 1) {
                            String tempStr = strBefore.substring(index, startIndex);
                            topicCount--;
                            topicLight = null;
                            if (!TextUtils.isEmpty(speTopicName) && strBefore.equalsIgnoreCase(speTopicName)) {
                                speTopicName = null;
                                speTopicId = null;
                            }
                            topicLength = topicLength - StrUtils.getNewLength(tempStr,2);
                        }
                        emojiEditText.getText().replace(index, startIndex, "");// 清除话题
                    } else {
                        emojiEditText.getText().replace(startIndex - 1, startIndex, "");// 清除字符
                    }
                }
            }

            // Deleting an @ name takes two backspaces. The first one re-inserts the deleted char and sets
            // atSpaceChanged; the insert branch then highlights the name and stores it in atLight.
            // The second removes everything from the '@' up to the cursor and takes the name off
            // atCount and atLength.
            private void onAtNameDeleted() {
                // The @-name is cut from its '@' only on this second delete; without an '@' before
                // the cursor a single character is cut.
                if (atSpaceChanged || !TextUtils.isEmpty(atLight)) {
                    int index = strBefore.substring(0, startIndex).lastIndexOf('@');
                    String tempStr = strBefore.substring(index, startIndex);
                    if (index >= 0) {
                        atCount--;
                        atLength = atLength - StrUtils.getNewLength(tempStr,1);
                        emojiEditText.getText().replace(index, startIndex, "");
                        atLight = null;
                    } else {
                        emojiEditText.getText().replace(startIndex - 1, startIndex, "");
                    }
                } else {
                    atSpaceChanged = true;
                    emojiEditText.getText().insert(startIndex, strBefore.charAt(startIndex) == 0 ? "\0" : " ");
                }
            }
        };
        emojiEditText.addTextChangedListener(textWatcher);

        updateImputCount();
    }

    /**
     * Remaining count = floor((2 × COMMENT_LENGTH − typed length + atLength) / 2), capped at
     * COMMENT_LENGTH. Example: typed length 10 and atLength 4 give COMMENT_LENGTH − 3.
     */
    public void updateImputCount() {
        // 字符总长度去链接内容
        tempCount = (int) Math.floor((Constant.COMMENT_LENGTH * 2 - imputAction.getNewInputLength() + atLength)/2.0f);
        // The final updateCommitTextColor call sets commit from the media count and replaces this
        // value, so the length limit is enforced by the tempCount check in each submit method.
        if (tempCount < 0) {
            commit.setEnabled(false);// 设置按钮颜色
        } else {
            commit.setEnabled(true);
        }
        if (tempCount > Constant.COMMENT_LENGTH) {
            tempCount = Constant.COMMENT_LENGTH;
        }
        tvCountDown.setText("" + tempCount);

        if (tempCount > LengthForAlert) {
            ThemeUtility.setTextViewColor(tvCountDown,R.color.Blk_5,R.color.Blk_5_night);
        } else {
            ThemeUtility.setTextViewColor(tvCountDown,R.color.Red_1,R.color.Red_1_night);
        }

        //根据输入框的高度调整内容区域
        if (emojiEditText.getMeasuredHeight() > mEditTextMinHeight){//现有的编辑框高度大于初始化的高度，对当前界面进行处理
            // Both branches reset the container margins to zero; only the minimum-height case also
            // sets 4 dp line spacing.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlShareContentContainer.getLayoutParams();
            lp.setMargins(0,0,0,0);
            mRlShareContentContainer.setLayoutParams(lp);
        }else {//现有的编辑框高度回到初始化高度，对当前界面进行处理
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlShareContentContainer.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            emojiEditText.setLineSpacing(ScreenUtils.dp2Px(mContext,4),1.0f);
            mRlShareContentContainer.setLayoutParams(lp);
        }
        updateCommitTextColor(ShareFeedDataManager.getInstance().getSelectedMedias().size());
    }

    private float mTouchDownY;
    public boolean emojiClick = false;
    /**
     * Saturation 1 restores normal colours and 0 renders grey; mutate keeps the filter off other
     * users of the same drawable. The @ and emoji buttons stay clickable only while typing is
     * allowed.
     */
    private void setCanImput(Boolean canImput) {
        try {
            this.canImput = canImput;
            LogUtils.e("canImput", "canImput " + canImput);
            if (canImput) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(1);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                at.getBackground().mutate().setColorFilter(cf);
                at.setClickable(true);
                emojiLogo.getBackground().mutate().setColorFilter(cf);
                emojiLogo.setClickable(true);
            } else {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                Drawable drawable = at.getBackground();
                drawable.mutate().setColorFilter(cf);
                at.setClickable(false);
                emojiLogo.getBackground().mutate().setColorFilter(cf);
                emojiLogo.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //记住选择的位置,下次直接使用该位置
        EmojiHistorySp.getInstance(getApplicationContext()).setLastEmojiPageIndex(position);
        onEmojiPagerChange(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
