package com.sohu.kan.controllers.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCacheDataModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.callbacks.ListScrollDistanceCalculator;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleClickListener;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.common.view.pullrefreshview.skin.NewYearLoadingLayout;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.KeyboardResizeLayout;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import java.io.File;
import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.Callable;

import pl.droidsonroids.gif.GifImageView;

/**
 * Timeline screen: a header bar, a pull-to-refresh feed list with paging, and a pull-down
 * ball-and-gif animation when useSkin is set.
 */
public class TimelineFragment extends Fragment implements Observer, TimeLineModel.VideoDeleteCallback,
		EventListener {

	private Context mContext;
	public View mRootLayout;
	private View mEmptyView;
	private TextView mEmptyText;
	private LoadingViewSns mLoadingView;
	private ListView mListView;
	public TimelineAdapter mTimeLineAdapter;



	private TextView mEmpty2CareText;

	private ImageView mEmptyIconImage;
	private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();


	private ImageView itemView;


	private GifImageView topGif;



	// 玩成动画后top的限制的高度（斜线起点）
	private float itemScrollx = 0;
	// 动画结束后下拉的限制的高度（斜线终点）
	private float itemScrolly;
	// 动画结束后最大下拉的高度（上移的高度限制）
	private float itemScrollz;

	private float appearHeight = 0;
	private float totalAppearHeight = 0;
	private float pullMaxHeight = 0;

	private ObjectAnimator alphaAnimator;

	private boolean useSkin = true;

	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	public TimelineHeaderView mTimelineHeaderView;
	RedPointDataManager mRedPointDataManager = RedPointDataManager
			.getInstance();

	private KeyboardResizeLayout mTimelineRootLayout;


	private GuideFloatWindow mFloatWindow;
	private FeedItemWindowViewHolder mMoreInfoHolder;
	private PullToRefreshListView mPull2RefreshView;

	private GuideFloatWindow mRpCardWindow;
	private ListScrollDistanceCalculator listScrollDistanceCalculator;
	private int scrollTotalDistance = 0;
	private boolean showGuide = false;

	private TimelineHandler handler = new TimelineHandler(this);


	private void initUI() {

		mTimelineRootLayout = (KeyboardResizeLayout) mRootLayout.findViewById(R.id.timeline_root_layout);
		// Any touch-down in the root layout closes the guide float window.
		mTimelineRootLayout.setmTouchListener(new KeyboardResizeLayout.OnTouchListener() {
			@Override
			public void onTouchDown() {
				if (mFloatWindow != null && mFloatWindow.isShowing()) {
					mFloatWindow.directDismiss();
				}
			}
		});


		mTimelineHeaderView = TimelineHeaderView.build(mTimelineRootLayout.findViewById(R.id.timeline_header_bar), mContext);



		mTimelineHeaderView.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop any playing video before leaving for search.
				SnsVideoPlayerControl.getInstance().stop();
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				// Pass the bar's vertical position on screen minus the status bar height.
				ActivityModel.toSearchActivity(mContext, location[1] - SnsUtil.getStatusBarHeight(getActivity()));
				SnsBiSearchAgent.search_bar_click(mContext, Global.getUserId());

			}
		});



		// 加载中
		mLoadingView = (LoadingViewSns) mRootLayout
				.findViewById(R.id.timeline_loading_view);
		mLoadingView.showLoadingViewDelay();
		// 空列表状态下显示内容
		mEmptyView = mRootLayout.findViewById(R.id.timeline_empty_view);
		mEmptyText = (TextView) mEmptyView
				.findViewById(R.id.timeline_empty_text);
		mEmptyIconImage = (ImageView)mEmptyView.findViewById(R.id.timeline_empty_imageview);

		mEmpty2CareText = (TextView) mEmptyView.findViewById(R.id.timeline_empty_to_care_text);
		mEmpty2CareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ActivityModel.toConnectFellowsActivity(mContext);

			}
		});




		itemView = (ImageView) findViewById(R.id.item_beside);
		GlideUtils.setImageBmp(
				FileUtil.getLoadingResoucePath() + "/upPng3x.png", itemView);
		topGif = (GifImageView) findViewById(R.id.top_gif);


		final String url = FileUtil.getLoadingResoucePath() + "/upGif3x.gif";



		GlideUtils.loadPreLoadedImage(url,topGif,new SimpleTarget<File>() {
			@Override
			public void onResourceReady(final File file, GlideAnimation<? super File> glideAnimation) {
				Task.call(new Callable<Object>() {
					@Override
					public Object call() throws Exception {



						// Decoding bounds only reads the width without loading pixels. A 540-wide
						// gif on a 1080-wide screen gives a scale of 2.0. If the width can't be
						// read, the scale stays 0.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), options);
						int w = options.outWidth;

						float scale = 0;
						if(w > 0){
							scale = 1 *(float)Global.screenWidth/w;
						}
						return scale;
					}
				}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						try {
							Float scale = (Float)task.getResult();
							Matrix m =new Matrix();
							m.setScale(scale,scale);
							topGif.setImageMatrix(m);
						}catch (Exception e){
							e.printStackTrace();
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		});


		// The file's modification time is the Glide cache signature, so replacing the gif at the
		// same path loads fresh. A missing file yields 0.
		File file = new File(url);
		String modifyTime = String.valueOf(file.lastModified());
		if (useSkin) {
			Glide.with(mContext).load(url).asGif().signature(new StringSignature(modifyTime)).into(topGif);

		}

		DoubleClickListener.setToView(mTimelineHeaderView.layout,new DoubleClickListener.DoubleClicked(){

			@Override
			public void call(View view) {
				// The double tap acts only when the list has rows.
				if (mListView != null && mListView.getCount() > 0) {
					onSnsTabClickedAgain();
				}
			}
		});


		// 个人
		mTimelineHeaderView.userHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityModel.toTimeline(mContext, 2);

				SnsBiTimelineAgent.home_icon_click(mContext);
				// Clear the cached red-point flag and the badge together.
				mRedPointCacheDataModel.cacheIsShowRedPointData2xml(mContext,
						Global.getPassportId(), false);
				mTimelineHeaderView.userHome.setNewMessage(false);
				if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
					mMoreInfoHolder.dismiss();
				}
			}
		});

		// 首页消息按钮
		mTimelineHeaderView.messageBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored.
				if (!SnsUtil.isFastDoubleClick()) {
					// The count is fetched synchronously on the click. A null bean counts as zero
					// messages.
					ApiBeans.MessageCountBean messageCountBean = mRedPointDataManager.getTimelineMsgDataSync(mContext);
					int messageCount = 0;
					if (messageCountBean !=null){
						messageCount = messageCountBean.followMsgCount+messageCountBean.otherMsgCount;
					}
					MixPanelBIAgent.clickMessageBox(messageCount);
					onMessageBtnClick();
					SnsBiTimelineAgent.message_icon_click(mContext);
					if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
				}

			}
		});
		// 摄像机
		mTimelineHeaderView.cameraView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SnsUtil.isFastDoubleClick()) {
					onGalleryBtnClick();
					if (mMoreInfoHolder != null
							&& mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
					SnsBiTimelineAgent.camera_icon_click(mContext);
					MixPanelBIAgent.clickCamera();
				}
			}
		});

		// 手势下拉
		mPull2RefreshView = (PullToRefreshListView) mRootLayout
				.findViewById(R.id.timeline_pulltorefreshview);

		mPull2RefreshView.setScrollStateListener(new PullToRefreshBase.ScrollStateListener() {
			@Override
			public void onScroll(int scrollY) {
				mTimelineHeaderView.setScrollStat(scrollY);
			}
		});


		// 内容列表
		mListView = mPull2RefreshView.getRefreshableView();
		mListView.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.transparent));

		mListView.setScrollingCacheEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);

		mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());

		final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int position = mListView.getLastVisiblePosition();
				mScrollState = scrollState;
				if (!mPull2RefreshView.isLoadingData()) {
					// Load the next page only when no load is running, more data exists, the list
					// has settled and the last visible position is the last row or one past it.
					if (mPull2RefreshView.getIfHasMore()
							&& scrollState == SCROLL_STATE_IDLE
							&& (position == mListView.getAdapter().getCount()
									|| position == mListView.getAdapter()
											.getCount() - 1)) {
						mPull2RefreshView.onFooterLoadStart();
						getNextPageFeedDataAsync();
					}
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					findVideoToPlay();
					recycleUseless();
					addExposureBi();
					sendShowBubbleMessage();
				}
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == SCROLL_STATE_FLING) {
					if (mMoreInfoHolder != null
							&& mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
				}

				mTimelineHeaderView.setScrollStateChange(scrollState);
				// 0 is SCROLL_STATE_IDLE, so any touch or fling closes the red-point card window.
				if (scrollState != 0 && mRpCardWindow != null
						&& mRpCardWindow.isShowing()) {
					mRpCardWindow.directDismiss();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
                /*-----auto Hide TopRight Guide-*/
				if (firstVisibleItem == 0) {
					View firstVisibleItemView = mListView.getChildAt(0);
					// 防止timeLineAdapter为0时空指针
					if (firstVisibleItemView != null
							&& firstVisibleItemView.getTop() == 0) {
						hideTimelineGuidePopupWindow();
					}
				}
                /*end*/
				handler.sendEmptyMessage(5);

				mTimelineHeaderView.setFirstItemScroll(mListView.getChildAt(0), firstVisibleItem, mPull2RefreshView.isRefreshing(), mPull2RefreshView);

				// When the pull view is back at rest but the ball is still visible, restore the
				// header.
				if (mPull2RefreshView.getScrollY() == 0
						&& itemView.getAlpha() != 0) {
					mPull2RefreshView.resetHeaderForTimeline();
				}
			}
		};

		ListScrollDistanceCalculator.ScrollDistanceListener scrollListener = new ListScrollDistanceCalculator.ScrollDistanceListener() {
			@Override
			public void onScrollDistanceChanged(int delta, int total,
												int scrollUp, int scrollDown) {
				// The guide needs 600 dp of downward scroll, converted to pixels, plus 225 of
				// upward scroll taken as a raw value, and showGuide must be set.
				if (Math.abs(scrollDown) >= (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 600, getResources()
								.getDisplayMetrics())
						&& Math.abs(scrollUp) >= 225
						&& showGuide) {
					showTimelineGuidePopupWindow();
				}
				// Only the first nonzero total is kept. After that the field is never updated
				// here.
				if (scrollTotalDistance == 0) {
					scrollTotalDistance = Math.abs(total);
				}
				mTimelineHeaderView.setScrollDistanceChange(delta, total, scrollUp, scrollDown);
			}

		};

		listScrollDistanceCalculator = new ListScrollDistanceCalculator();
		listScrollDistanceCalculator.setOnScrollListener(onScrollListener);
		listScrollDistanceCalculator.setScrollDistanceListener(scrollListener);
		// The calculator is the only scroll listener on the pull view. It forwards to
		// onScrollListener and also reports distances.
		mPull2RefreshView.setOnScrollListener(listScrollDistanceCalculator);

		mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// Clear the footer state before the first page is reloaded.
				mPull2RefreshView.resetFooter();
				getFirstPageFeedListDataAsync();
			}

			// Left empty; further pages are loaded from onScrollStateChanged.
			@Override
			public void onPullUpToRefresh() {


			}
		});


		// Add the header only if the list has none, so running this again doesn't stack a second
		// header.
		if (mListView.getHeaderViewsCount() == 0) {
			mPull2RefreshView.addHeaderlayout(mContext, mListView,useSkin);
			mPull2RefreshView.setLayoutPaddingforTimeline(useSkin);
		}


		if (useSkin) {
			ViewUtils.show(itemView);
			mPull2RefreshView.getNewYearLoadingLayout()
					.setHeightChangeListener(new NewYearLoadingLayout.LoadingHeightChangeListener() {

						public void onLoadingHeightChanged(int height) {
							// initData() runs before the thresholds below are read, on every
							// height change.
							initData();
							// 1 球的进度
							float itemPrecent = 0;
							// Ball progress climbs from 0 to 1 between appearHeight and
							// totalAppearHeight. For example, with 100 and 300, a height of 200
							// gives 0.5. If the two are equal, this branch can't be entered, so
							// there is no division by zero.
							if (height >= appearHeight
									&& height < totalAppearHeight) {
								itemPrecent = (float) (height - appearHeight)
										/ (float) (totalAppearHeight - appearHeight);
							} else if (height < appearHeight) {
								itemPrecent = 0;
							} else if (height >= totalAppearHeight) {
								itemPrecent = 1;
							}
							float itemTransYPrecent = getValueByLine(
									itemScrollx, itemScrolly, itemPrecent);

							// 2 百叶窗的进度
							float curveScrollPrecent = 0;
							// Shutter progress starts only where ball progress ends. With
							// totalAppearHeight 300 and pullMaxHeight 500, a height of 400 gives
							// 0.5.
							if (height >= totalAppearHeight
									&& height < pullMaxHeight) {
								curveScrollPrecent = (float) (height - totalAppearHeight)
										/ (float) (pullMaxHeight - totalAppearHeight);
							} else if (height >= pullMaxHeight) {
								curveScrollPrecent = 1;
							}

							// Once shown here, the gif stays visible until reset() hides it.
							if (curveScrollPrecent >= 0.99f) {
								ViewUtils.show(topGif);
							}


							float dyMoveCurve = getValueByLine(itemScrolly,
									itemScrollz, curveScrollPrecent);

							itemView.setTranslationY(itemTransYPrecent
									+ dyMoveCurve);
							itemView.setAlpha(itemPrecent);

						}

						@Override
						public void reset() {
							// Cancel before hiding the gif. ObjectAnimator.cancel() also fires
							// onAnimationEnd, which shows topGif, so hiding it first would let the
							// end callback show it again.
							if (alphaAnimator != null) {
								alphaAnimator.cancel();
							}
							ViewUtils.dismiss(topGif);
							itemView.setAlpha(0);
							itemView.setTranslationY(0);

						}

						@Override
						public void onScrollHeightChanged(int height) {
							// Fires only when the height equals exactly -pullMaxHeight after
							// truncating it to int. Any other value, including a fractional miss,
							// skips the step.
							if (height == -(int) pullMaxHeight) {
								// 第一步，球上升
								float curAlpha = itemView.getAlpha();
								ObjectAnimator curveScrollAlpha = getAlphaAnimator(curAlpha);
								curveScrollAlpha.start();

								// 箭背景展示出来
								mPull2RefreshView.getNewYearLoadingLayout().showTopBackground();
								itemView.setTranslationY(itemScrollz
										- itemScrollx);
							}
						}
					});
		} else {
			// Without the skin, neither the gif nor the ball is used.
			ViewUtils.dismiss(topGif);
			ViewUtils.dismiss(itemView);
		}

		// The adapter starts with an empty list; rows are filled in later.
		mTimeLineAdapter = new TimelineAdapter(new ArrayList<>(), mContext, mLoadingView, mListView);
		mMoreInfoHolder = new FeedItemWindowViewHolder(mContext);
		mTimeLineAdapter.setWindowHolder(mMoreInfoHolder);
		mListView.setAdapter(mTimeLineAdapter);

		mTimelineHeaderView.personalMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrivateMessageClick();
				if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
					mMoreInfoHolder.dismiss();
				}
			}
		});

	}

	/**
	 * Each call replaces alphaAnimator, so reset() can cancel only the most recent one. It fades
	 * itemView from its current alpha to 1 over 200 ms, then shows topGif.
	 */
	private ObjectAnimator getAlphaAnimator(float curAlpha) {
		alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", curAlpha,
				1.0F);
		alphaAnimator.setDuration(200L);
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewUtils.show(topGif);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		return alphaAnimator;
	}



}
