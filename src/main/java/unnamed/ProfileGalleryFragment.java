/*
 * Shows a user's gallery of image and video posts in a three-column grid, loading pages through
 * ProfileHomeViewModel with the paging cursor score and appending each page as its LiveData
 * delivers it. initView builds the views, reads userid and username from the arguments and
 * registers on RxBus; initData then shows loading, sends the first request and observes results,
 * so it needs initView to have run first. handleGalleryResponse sets the blank page, load-more and
 * no-more states from each response. Tapping a cell turns the image and video items into preview
 * entries and opens the preview screen at the tapped item. A delete event removes matching items
 * and finishes the activity once none are left.
 */
package unnamed;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.GalleryData;
import hy.sohu.com.app.profile.bean.ProfileGalleryBean;
import hy.sohu.com.app.profile.viewmodel.ProfileGalleryGeter;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryFragment extends BaseFragment2 {

  public String userId = "";
  public String userName = "";
  /**
   * Paging cursor: starts at 0, is sent with every request, and is replaced by pageInfo.score from
   * each non-empty page that carries pageInfo, so the next load continues after it.
   */
  public double score = 0;
  public HyRecyclerView galleryView;
  public HyNavigation navigation;
  public GalleryAdapter galleryAdapter;
  /**
   * List handed to the adapter in initView; its size decides whether the retry button refetches
   * and whether a failed request shows the error page.
   */
  public List<GalleryData> galleryList = new ArrayList<>();
  public HyBlankPage blankPage;
  public String imageSizeParam;

  public ProfileHomeViewModel galleryViewModel;

  @Override
  public int getRootViewResource() {
    return R.layout.fragment_profile_gallery;
  }

  @Override
  public void initData() {
    showLoading();
    reloadGallery();
    // Results arrive through LiveData bound to this fragment's lifecycle, so each getPhotoData
    // call ends in handleGalleryResponse.
    galleryViewModel.getPhotoLiveData().observe(this, baseResponse -> {
      handleGalleryResponse(baseResponse);
    });
  }

  @Override
  public void initView() {
    galleryView = rootView.findViewById(R.id.rv_gallery);
    navigation = rootView.findViewById(R.id.hy_navigation);
    galleryViewModel = FragmentWrappers.wrapFragment(this).get(ProfileHomeViewModel.class);
    RxBus.getInstance().register(this);
    Bundle bundle = getArguments();
    userId = bundle.getString("userid");
    userName = bundle.getString("username");
    initNavigation();
    blankPage = new HyBlankPage(mContext);
    // Three columns; the cell width in the click handler is computed as screen width divided by 3
    // to match.
    GridLayoutManager manager = new GridLayoutManager(mContext, 3);
    galleryView.setLayoutManager(manager);
    galleryView.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(mContext, 3.0f)));
    galleryView.setPlaceHolderView(blankPage);
    galleryAdapter = new GalleryAdapter(mContext);
    galleryAdapter.setData(galleryList);
    galleryView.setAdapter(galleryAdapter);
    // Only load-more is switched on here; pull-to-refresh is switched off.
    galleryView.setLoadEnable(true);
    galleryView.setRefreshEnable(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteFeedEvent(FeedActionState event) {
    // Only events of type -9 remove items: every adapter entry whose feedId equals the event's
    // resolved feed id is dropped.
    if (event.getType() == -9) {
      for (int i = 0; i < galleryAdapter.getDatas().size(); i++) {
        if (FeedBeanUtils.resolveFeedId(event.getFeed()).equals(galleryAdapter.getDatas().get(i).feedId)) {
          galleryAdapter.removeData(i);
          // Step back after a removal so the item that shifted into index i is also checked;
          // matches at 2 and 3 are both removed this way.
          i--;
        }
      }
      if (galleryAdapter.getDatas().size() == 0) {
        // With nothing left to show, the hosting activity is finished rather than leaving an empty
        // grid.
        getActivity().finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the register call in initView so events stop reaching a destroyed fragment.
    RxBus.getInstance().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void setListener() {
    blankPage.setNetButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry only refetches when nothing has loaded; with items present the button does
        // nothing.
        if (galleryList.size() == 0) {
          reloadGallery();
        }
      }
    });
    galleryView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
      @Override
      public void onRefresh() {
        // Only resets the cursor; no request is sent from here.
        score = 0;
      }

      @Override
      public void onLoadMore(int itemCount) {
        // Load-more sends the same request with the current score, so the new page is appended
        // after the existing items.
        reloadGallery();
      }
    });

    galleryView.setOnItemClickListener(new OnItemClickListener2() {
      @Override
      public void onItemClick(View view, int position) {
        View imageView = view.findViewById(R.id.iv_profile_gallery);
        GalleryData tempData = (GalleryData) imageView.getTag(R.id.profile_gallery_item_data);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Width of one grid cell: a 1080 px screen gives 360, which becomes w_360,h_360 in the
        // thumbnail parameter below.
        int width = screenWidth / 3;
        int startNo = 0;
        ArrayList galleries = new ArrayList<>();
        int imgIndex = -1;
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int index = 0; index < galleryAdapter.getDatas().size(); index++) {
          // imgIndex is the tapped item's adapter position, found by reference identity with the
          // tag stored on the cell; only the first match is kept.
          if (imgIndex == -1 && tempData == galleryAdapter.getDatas().get(index)) {
            Logger2.info("dbg index", index + "");
            Logger2.info("dbg temp", tempData.feedId + "");
            Logger2.info("dbg galleryAdapter.getDatas()", galleryAdapter.getDatas().get(index).feedId + "");
            imgIndex = index;
          }
          GalleryData data = (GalleryData) galleryAdapter.getItem(index);
          // Only type 14 items become ImageEntry and type 17 items become VideoEntry; any other
          // type adds no entry.
          if (data.type == 14) {
            PrewOptionBuilder.ImageEntry imageEntry = new PrewOptionBuilder.ImageEntry("");
            String previCoverUrl = null;
            String picUrl = "";
            // For picType 1 the thumbnail is cp; without cp it is derived from rp by replacing
            // "pic" with the zoom token built from tw, and the full image path is always rp.
            if (data.picType == 1) {
              String url = data.cp;
              if (TextUtils.isEmpty(url)) {
                url = data.rp;
                String relWidth = FeedBeanUtils.buildZoomUrl(galleryAdapter.getDatas().get(index).tw);
                if (!TextUtils.isEmpty(url)) {
                  previCoverUrl = url.replace("pic", relWidth);
                }
              } else {
                previCoverUrl = url;
              }
              picUrl = data.rp;
              imageEntry.setId("" + index);
              imageEntry.setFeedId(data.feedId);
              imageEntry.setAnimTop(false);
              imageEntry.setThumbPath(previCoverUrl);
              imageEntry.setPath(picUrl);
            } else {
              // Other images get their thumbnail by replacing "s_big" in p with a centered fit box
              // the size of a grid cell, keep p as the full path, and pass
              // BitmapSizeUtil.isLongImage to setAnimTop.
              imageSizeParam = "c_fit,w_" + width + ",h_" + width + ",g_center";
              String picThumUrl = data.p.replace("s_big", imageSizeParam);
              String picOriginUrl = data.p;
              imageEntry.setId("" + index);
              imageEntry.setFeedId(data.feedId);
              imageEntry.setThumbPath(picThumUrl);
              imageEntry.setAnimTop(BitmapSizeUtil.isLongImage(data.w, data.h));
              imageEntry.setPath(picOriginUrl);
            }
            // Each entry carries a feed bean with the feed id plus the gallery owner's id and name
            // for the preview screen.
            NewSourceFeedBean feedBean = new NewSourceFeedBean();
            feedBean.feedId = data.feedId;
            feedBean.userId = userId;
            feedBean.userName = userName;
            imageEntry.setAny(feedBean);
            galleries.add(imageEntry);
          } else if (data.type == 17) {
            String url;
            // A blank playUrl becomes an empty string for the entry.
            if (!StringUtil2.isBlankText(data.video.playUrl)) {
              url = data.video.playUrl;
            } else {
              url = "";
            }
            PrewOptionBuilder.VideoEntry videoEntry = new PrewOptionBuilder.VideoEntry(url);
            if (!StringUtil2.isBlankText(data.video.vid)) {
              // A vid that does not parse as a long is logged and left unset instead of aborting
              // the tap.
              try {
                videoEntry.setVid(Long.parseLong(data.video.vid));
              } catch (NumberFormatException e) {
                Logger2.error("IReportPageView", "OnItemClick:  vid = " + data.video.vid);
              }
            }
            videoEntry.setId("" + index);
            // The cover comes from the first video picture's bp, falling back to the item's p when
            // there are no pictures.
            if (data.video.pics != null && data.video.pics.size() > 0) {
              videoEntry.setCoverUrl(data.video.pics.get(0).bp);
            } else {
              videoEntry.setCoverUrl(data.p);
            }
            // duration is multiplied by 1000 to give milliseconds, so 12 becomes 12000.
            videoEntry.setDurationMs((long) (data.video.duration * 1000));
            videoEntry.setWidth(data.w);
            videoEntry.setFeedId(data.feedId);
            videoEntry.setHeight(data.h);
            videoEntry.setPlayable(true);
            Logger2.debug("media_dbg", "w = " + data.w + ",h = " + data.h);
            Logger2.debug("media_dbg", "tw = " + data.tw + ",th = " + data.th);
            NewSourceFeedBean feedBean = new NewSourceFeedBean();
            feedBean.feedId = data.feedId;
            feedBean.userId = userId;
            feedBean.userName = userName;
            videoEntry.setAny(feedBean);
            galleries.add(videoEntry);
          }

        }
        // 收集当前可见图片的位置信息
        for (int i = 0; i < galleryView.getChildCount(); i++) {
          View viewTemp = galleryView.getChildAt(i);
          ImageView imageShareIcon = viewTemp.findViewById(R.id.iv_profile_gallery);
          if (imageShareIcon != null) {
            GalleryData temp = (GalleryData) imageShareIcon.getTag(R.id.profile_gallery_item_data);
            if (temp != null) {
              // Each visible cell's ImageInfo keeps its GalleryData in refrence so findItemIndex
              // can map it back to an adapter position.
              ImageInfo imageInfo = ImageInfoFactory.create(imageShareIcon, false, temp.h, temp.w);
              imageInfos.add(imageInfo);
              imageInfos.get(imageInfos.size() - 1).refrence = temp;
            }
          }
        }
        // startNo is the adapter position of the first visible cell, passed with imageInfos so the
        // preview can match on-screen cells to entries.
        startNo = findItemIndex(galleryAdapter.getDatas(), imageInfos.get(0));
        // The option passes the current cursor and the user's id and name along with the entries
        // to the preview screen.
        ProfileGalleryGeter option = new ProfileGalleryGeter();
        option.setScore(score);
        option.setMUserId(userId);
        option.setMUserName(userName);
        ActivityModel.toProfileGalleryPreviewActivity(mContext, imgIndex, galleries, imageInfos, startNo, false, 2, userId, userName, option);
      }
    });
  }

  /**
   * 根据图片引用的数据获取当前图片的position
   */
  public int findItemIndex(List<GalleryData> galleries, ImageInfo imageInfo) {
    // Returns 0 when galleryView is null, when no item matches refrence by identity, or when any
    // exception occurs, such as a null imageInfo.
    if (galleryView == null)
      return 0;
    try {
      GalleryData data = (GalleryData) imageInfo.refrence;
      for (int i = 0; i < galleries.size(); i++) {
        if (galleries.get(i) == data) {
          return i;
        }
      }
      return 0;
    } catch (Exception e) {
      return 0;
    }
  }

  private void initNavigation() {
    navigation.setDefaultGoBackClickListener(getActivity());
    navigation.hideDivider();
    // The right menu icon is shown only when the gallery belongs to the current user.
    if (UserManager2.getInstance().isCurrentUser(userId)) {
      navigation.setImageRight1Visibility(View.VISIBLE);
    } else {
      navigation.setImageRight1Visibility(View.GONE);
    }
    navigation.setOnDoubleClickToTopImpl(galleryView);
    navigation.setTitle(getString(R.string.profile_gallery));
    navigation.setImageRight1Visibility(UserManager2.getInstance().isCurrentUser(userId) ? View.VISIBLE : View.GONE);
    navigation.setImageRight1Bitmap(IconBitmapFactory.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));
    navigation.setImageRight1ClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArrayList<PopDialogItem> items = new ArrayList<>();
        // A single menu entry; picking it opens the privacy selector with type 8 and the option
        // list 0, 1 and 4.
        items.add(new PopDialogItem("\u76f8\u518c\u6743\u9650\u8bbe\u7f6e"));
        new ActionSheetBuilder().show(mContext, items, new ItemActionListener() {
          @Override
          public void onItemClick(int position) {
            ArrayList<Integer> selectProvacyList = new ArrayList<>();
            selectProvacyList.add(0);
            selectProvacyList.add(1);
            selectProvacyList.add(4);
            ActivityModel.toPrivacySelectActivity(mContext, 8, -1, selectProvacyList, 0);

          }

          @Override
          public void onItemCheck(int position, boolean isChecked) {

          }
        });
      }
    });
  }

  private void requestGallery() {
    galleryViewModel.getPhotoData(userId, score);
  }

  private void reloadGallery() {
    requestGallery();
  }

  private void handleGalleryResponse(BaseResponse<ProfileGalleryBean> returnData) {
    if (returnData != null) {
      // isSuccessful and isStatusOk are checked separately: failing the first leads to the retry
      // toast, failing the second to the status-specific blank pages.
      if (returnData.isSuccessful) {
        resetBlankPage();
        if (returnData.isStatusOk()) {
          // A non-empty page is appended to both galleryList and the adapter, and score moves to
          // pageInfo.score when present.
          if (returnData.data != null && returnData.data.list != null && returnData.data.list.size() > 0) {
            galleryList.addAll(returnData.data.list);
            if (returnData.data.pageInfo != null) {
              score = returnData.data.pageInfo.score;
            }
            galleryAdapter.addData(returnData.data.list);
            if (returnData.data == null || returnData.data.pageInfo == null) {
              galleryView.setNoMore(true);
            } else {
              galleryView.setNoMore(!returnData.data.pageInfo.hasMore);
            }
          } else {
            galleryView.setNoMore(true);
          }
          // With nothing loaded, load-more is switched off and the empty text is shown on the
          // blank page.
          if (galleryAdapter.getDatas().size() == 0) {
            galleryView.setLoadEnable(false);
            blankPage.setEmptyContentText("\u6682\u65e0\u5185\u5bb9");
            blankPage.setStatus(-2);
          } else {
            galleryView.setLoadEnable(true);
          }
        } else {
          // Status 220401 sets a dedicated image; with no items it fills the blank page, otherwise
          // the server's desc becomes the no-more footer text.
          if (returnData.status == 220401) {
            blankPage.setEmptyImage(R.drawable.img_yinsi);
            if (galleryAdapter.getDatas().size() == 0) {
              blankPage.setEmptyContentText("\u8fd9\u91cc\u88abTa\u85cf\u8d77\u6765\u4e86\uff0c\u6682\u65f6\u4e0d\u53ef\u4ee5\u67e5\u770b\u54e6\uff01");
              blankPage.setStatus(-2);
            } else {
              galleryView.setNomoreText(returnData.desc);
              galleryView.setNoMore(true);
            }
          } else {
            blankPage.setStatus(-1);
          }
        }
        // Fewer than 9 items switches load-more off even if the server reports more; 6 items
        // leaves it off.
        if (galleryAdapter.getItemCount() < 9) {
          galleryView.setLoadEnable(false);
        }
        // For every successful response the no-more flag is set again from pageInfo, overriding
        // the choices above; a missing data or pageInfo means no more.
        if (returnData.data == null || returnData.data.pageInfo == null) {
          galleryView.setNoMore(true);
        } else {
          galleryView.setNoMore(!returnData.data.pageInfo.hasMore);
        }
      } else {
        resetBlankPage();
        ToastUtil.showRetryToast(mContext);
        // A failed request with nothing loaded shows the error page and stops load-more; with
        // items present only the toast appears.
        if (galleryList.size() == 0) {
          galleryView.setLoadEnable(false);
          blankPage.setStatus(-1);
        }
      }
    }
  }

  public void resetBlankPage() {
    blankPage.setStatus(-3);
  }

  public void showLoading() {
    blankPage.setStatus(11);
  }

}
