/*
 * Turns a queue of player items into play information and related lists for a media player,
 * running every network-bound load on a background thread. Callers enter through request,
 * getVideoList and requestVideoList. Worker threads fetch through PlayItem and then call the
 * threadNotify methods, which block while paused and post Messages to internalHandler. The handler
 * thread then calls the loading-state listener, the player callback and the list listeners. The
 * input list, album list, relative list and cached current item are shared by both threads. Atomic
 * flags allow one load of each kind at a time and drop notifications after cancel or release.
 */
package com.valsaro.player.playermanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.entity.Advert;
import com.valsaro.player.playermanager.datasource.BizzListener;
import com.valsaro.player.playermanager.datasource.PlayInfo;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.PlayItemListener;
import com.valsaro.player.playermanager.datasource.PlayList;
import com.valsaro.player.playermanager.datasource.PlaylistListener;
import com.valsaro.player.playermanager.datasource.SohuPlayItem;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ErrorReporter;

/**
 * Worker threads must never call the listeners directly; they go through the threadNotify methods
 * so that delivery happens on the handler's thread, after any pause has ended.
 */
public final class PlayerDataProvider implements DataProvider {

	private static final String TAG = "PlayerDataProvider";

	protected String keyword = "";

	/**
	 * Zero, so loadAlbumListDelay posts its message for the next handler turn rather than after a
	 * real delay.
	 */
	private static final int DELAY_LOAD_ALBUM = 0;

	/**
	 * Message codes for internalHandler; each matches one case in internalHandleMessage, and
	 * MSG_NOTIFY_PLAYINFO is also the code removed by removeScheduledPlayerNotify.
	 */
	protected static final int MSG_LOAD_ALBUM = 993;
	protected static final int MSG_NOTIFY_USER = 1000;
	protected static final int MSG_NOTIFY_VIDEOLIST = 997;
	protected static final int MSG_NOTIFY_START = 996;
	protected static final int MSG_NOTIFY_FAILED = 995;
	protected static final int MSG_NOTIFY_SUCCESS = 994;
	protected static final int MSG_NOTIFY_PLAYINFO = 999;
	protected static final int MSG_NOTIFY_NEXTPREVIOUS = 998;

	protected PlaylistListener playlistListener;
	protected PlayItemListener playitemListener;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object. Messages arriving after release are dropped here before dispatch.
	 */
	protected Handler internalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!bReleased.get() && null != msg) {
				internalHandleMessage(msg);
				super.handleMessage(msg);
			}
		}
	};
	/**
	 * Monitor that worker threads wait on in waitPaused; request, setCurrent, setDataSource and
	 * release clear bPaused and call notifyAll on it.
	 */
	protected Object lockPaused = new Object();
	protected DataProvider.LoadingStateListener mLoadingListener;

	/**
	 * Cached current item, read through getCurrentPlayItem; null means "take the input list's
	 * current item on next read".
	 */
	private PlayItem currentItem;
	/**
	 * Input list (type 0), album list (type 1) and relative list (type 2). The album and relative
	 * lists stay null until their first successful page load.
	 */
	protected PlayList<PlayItem> inputItems;
	protected PlayList<PlayItem> relativeItems;
	protected PlayList<PlayItem> albumItems;

	protected Context mContext;

	protected CallBack mCallback;
	/**
	 * One in-flight guard per load kind. isLoadingPlayinfo is shared by getCurrent, getNearBy and
	 * getVideoAt, so only one of those three can run at a time.
	 */
	protected AtomicBoolean isLoadingPlayinfo;
	protected AtomicBoolean isLoadingAlbumList;
	protected AtomicBoolean isLoadingRelativeVideoList;
	protected AtomicBoolean isLoadingSearchVideoList;
	protected AtomicBoolean bPaused;
	protected AtomicBoolean bReleased;
	/**
	 * Set by setCurrent and setDataSource and cleared by request; while it is set,
	 * internalHandleMessage drops every message, so stale results from the previous source never
	 * reach listeners.
	 */
	protected AtomicBoolean bCanceled;

	/**
	 * When set, requestRelativeList wakes threads waiting on lockWaitRelative as soon as its load
	 * finishes, whether it succeeded or failed.
	 */
	protected AtomicBoolean isWaitingRelative;
	private final Object lockWaitRelative = new Object();

	/**
	 * Passed down to PlayItem loads. Start and failure events are routed through the threadNotify
	 * methods, but onPlayflowStart calls the player callback directly on whatever thread the item
	 * uses.
	 */
	protected BizzListener bizzListener = new BizzListener() {

		@Override
		public void onFailed(LoadingStateListener.BizzType type, int errorDetail, String errorMsg,
				int errorCode) {
			LogManager.e(TAG, "onFailed type:[" + type + "]" + errorDetail + ",msg:" + errorMsg + ", errorCode:" + errorCode);
			threadNotifyFailed(type, errorDetail, errorMsg, errorCode);
		}

		@Override
		public void onStart(LoadingStateListener.BizzType type) {
			threadNotifyStart(type);
		}

		@Override
		public void onPlayflowStart(PlayItem item, int getDataFlowResult) {
			if (mCallback != null) {
				mCallback.onStart(item, getDataFlowResult);
			}
		}

	};
	/**
	 * Last runnable created by threadGetCurrent; cancelLoadRunnable cancels only this one, not
	 * near-by or index loads.
	 */
	private LoadRunnable mGetCurrentRunnalble;

	public PlayerDataProvider(Context context) {
		this.mContext = context;
		isLoadingPlayinfo = new AtomicBoolean(false);
		isLoadingAlbumList = new AtomicBoolean(false);
		isLoadingRelativeVideoList = new AtomicBoolean(false);
		isLoadingSearchVideoList = new AtomicBoolean(false);
		bPaused = new AtomicBoolean(false);
		bReleased = new AtomicBoolean(false);
		bCanceled = new AtomicBoolean(false);
		isWaitingRelative = new AtomicBoolean(false);
	}

	/**
	 * If the partner continued-play switch is on, the player setting decides; otherwise the
	 * switch's own continued-play flag decides.
	 */
	private boolean canPlayRelative() {
		LogManager.d(TAG, "canPlayRelative");
		if (Switch.getInstance(AppContext.getContext()).getPartnerContinuedPlay()) {
			return PlayerSettings.getNeedContinuePlay();
		} else {
			return Switch.getInstance(AppContext.getContext()).getContinuedPlay();
		}
	}

	/**
	 * With checkAdvert false, nothing is posted to the player, so getCurrent with "refresh" false
	 * loads the item without sending play info.
	 */
	private void checkAdvertAndPlay(PlayItem item, boolean checkAdvert)
			throws Exception {
		LogManager.d(TAG, "checkAdvert?" + checkAdvert);
		if (checkAdvert) {
			threadNotifyPlayer(LoadingStateListener.BizzType.PLAYINFO, item, 0);
		}
	}

	/**
	 * Posts the now-empty album list so list listeners drop their album view.
	 */
	private void clearAlbumList() {
		LogManager.d(TAG, "clearAlbumList");
		if (null != albumItems) {
			albumItems.clear();
			threadNotifyVideoList(1, getVideoList(1));
		}
	}

	/**
	 * Runs before currentItem is replaced. A new item that is not of the subclass checked here
	 * clears both lists. When both items are of that subclass, a changed vid clears the relative
	 * list and a changed aid clears the album list. If only the new item is of that subclass,
	 * neither list is cleared.
	 */
	private void clearListWhenPlayitemChange(PlayItem old, PlayItem newone) {
		if (newone == null || old == null) {
			return;
		}
		if (!(newone instanceof SohuPlayItem)) {
			clearAlbumList();
			clearRelativeList();
		} else {
			if (old instanceof SohuPlayItem) {
				LogManager.d(TAG, "old:aid?" + old.getAid() + ", vid:" + old.getVid());
				LogManager.d(TAG, "new:aid?" + newone.getAid() + ", vid:" + newone.getVid());
				if (newone.getVid() != old.getVid()) {
					clearRelativeList();
				}
				if (newone.getAid() != old.getAid()) {
					clearAlbumList();
				}
			}
		}
	}

	private void clearRelativeList() {
		LogManager.d(TAG, "clearRelativeList");
		if (null != relativeItems) {
			relativeItems.clear();
			threadNotifyVideoList(2, getVideoList(2));
		}
	}

	// 0 = input list, 1 = album list, 2 = relative list
	private int getCurrentListType() {
		// Example: with 2 input items left, the answer is 0. With none left, the answer is 1 if
		// the current item or the album list can still move either way; otherwise it is 2 if
		// related items are loaded; otherwise it falls back to 0.
		if (inputItems.leftOver() > 0) {
			return 0;
		} else {
			PlayItem item = getCurrentPlayItem();
			LogManager.d(TAG, "getVideoList: albumItems != null?" + (albumItems != null)
					+ ",albumItems.hasNext()?" + (albumItems != null && albumItems.hasNext())
					+ ",albumItems.hasPreviouse()?"
					+ (albumItems != null && albumItems.hasPreviouse()));
			if (item.hasNextWithinAlbum() || item.hasPreviousWithinAlbum()
					|| (albumItems != null && (albumItems.hasNext() || albumItems.hasPreviouse()))) {
				LogManager.d(TAG, "getVideoList: album:next?" + item.hasNextWithinAlbum()
						+ ",previous?" + item.hasPreviousWithinAlbum());
				return 1;
			} else if (relativeItems != null && relativeItems.size() > 0) {
				LogManager.d(TAG, "getVideoList: relative");
				return 2;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Lazily caches the input list's current item, so after setDataSource resets currentItem to
	 * null, the next read picks up the new start position.
	 */
	private PlayItem getCurrentPlayItem() {
		if (currentItem == null && inputItems != null)
			currentItem = inputItems.getCurrentItem();
		return currentItem;
	}

	/**
	 * Advances the input list cursor and stamps the item with its new play order; returns null at
	 * the end of the list.
	 */
	private PlayItem getNextItem(BizzListener bizzListener) {
		if (inputItems.hasNext()) {
			PlayItem item = inputItems.getNextItem();
			item.index = inputItems.getPlayOrder();
			return item;
		} else
			return null;
	}

	/**
	 * Mirrors getNextItem, moving the input cursor back one.
	 */
	private PlayItem getPreviousItem(boolean ignoreHistory,
			BizzListener bizzListener) {
		if (inputItems.hasPreviouse()) {
			LogManager.d(TAG, "getPreviousItem inputItems.hasPreviouse()");
			PlayItem item = inputItems.getPreviousItem();
			if (item != null)
				item.index = inputItems.getPlayOrder();
			return item;
		} else
			return null;
	}

	/**
	 * Routes the album request through the handler so that requestAlbumList is started from the
	 * handler's thread.
	 */
	private void loadAlbumListDelay() {
		internalHandler.sendEmptyMessageDelayed(MSG_LOAD_ALBUM,
				DELAY_LOAD_ALBUM);
	}

	/**
	 * Called on the handler thread for MSG_NOTIFY_PLAYINFO. Missing or empty info is reported as a
	 * failure with detail 4006, after a user-action statistic that carries vid and site (both 0
	 * when item is null).
	 */
	private void notifyPlayer(LoadingStateListener.BizzType type, PlayItem item, PlayInfo playInfo) {
		long vid = 0;
		int sid = 0;
		if (playInfo == null || playInfo.isEmpty()) {
			LogManager.w(TAG, "notifyCallback detail:info.isEmpty()");
			if (item != null) {
				vid = item.getVid();
				sid = item.getSite();
			}
			StatisticHelper.sendUserActionLog(
					19075,
					vid + "", sid + "", "");
			notifyFailed(type, 4006, "info empty vid = "
					+ vid + ", site=" + sid, 0, null);
		} else {
			if (mCallback != null) {
				// the playlist listener is updated before the callback
				if (null != playitemListener) {

					LogManager
							.d(TAG,
									"item: " + item.debug() + ",next?"
											+ isNextExist() + ",prev?"
											+ isPreviousExist() + ",item.index:"
											+ item.index
											+ "item.hasAlbum()："
											+ item.hasAlbum()
											+ ",albumItems.leftOver():"
											+ (albumItems == null ? 0
													: albumItems.leftOver()));

					// The list type sent with the item comes from getCurrentListType, so the
					// listener learns which list the index refers to.
					SohuPlayerItemBuilder builder = item.toBuilder();
					playitemListener.onPlayItemChanged(builder, item.index,
							getCurrentListType());
					LogManager.d(TAG,
							"notifyPlayer " + (item.hasAlbum()
									&& (albumItems == null || albumItems
											.size() == 0)));
				}
				// Success goes to the loading listener first; then the callback receives the play
				// info with a zero second argument.
				notifySuccess(type, playInfo);
				mCallback.onPlayInfo(playInfo, 0);

			} else {
				LogManager.d(TAG, "mCallback == null");
			}

		}
	}

	/**
	 * The load-more flag is true for a null list. The download flag is computed only for the album
	 * list, from the current item.
	 */
	private void notifyPlayerList(int type, PlayList<PlayItem> list) {
		if (null != playlistListener) {
			playlistListener.onPlaylistUpdated(
					PlayItem.PlayItemUtil.itemsToBuilders(list),
					type,
					(list == null ? true : list.needLoadMore()),
					(type == 1) ? getCurrentPlayItem().canDownload() : false);
		}
	}

	/**
	 * Fetches related items only when playback would otherwise run out: no next input item, no
	 * next item in the album, and no related items loaded yet.
	 */
	private void preloadRelatives() {
		LogManager.d(TAG, "preloadRelatives :inputItems.leftOver()="
				+ inputItems.leftOver());
		if (!inputItems.hasNext()) {
			PlayItem item = getCurrentPlayItem();
			LogManager.d(
					TAG,
					"preloadRelatives :item.hasNextWithinAlbum()="
							+ item.hasNextWithinAlbum()
							+ " without relatives?"
							+ (relativeItems == null || relativeItems.size() == 0));
			if (!item.hasNextWithinAlbum()) {
				if (relativeItems == null || relativeItems.size() == 0) {
					LogManager.d(TAG, "before preloadRelatives");
					requestRelativeList();
				}
			}
		}

	}

	/**
	 * Posts an important task that loads the current item on a worker thread. isLoadingPlayinfo is
	 * reset at the end of run, and also immediately if the runnable is cancelled.
	 */
	private void threadGetCurrent(final boolean checkAdvert) {
		LogManager.w(TAG, "threadGetCurrent()");

		mGetCurrentRunnalble = new LoadRunnable() {

			@Override
			public void cancel() {
				super.cancel();
				isLoadingPlayinfo.set(false);
			}

			@Override
			public void run() {
				try {
					final PlayItem item = getCurrentPlayItem();

					LogManager.w(TAG, "isCanceled ? " + isCanceled);
					// A cancel before the load starts skips all work; a cancel during
					// runnableGetCurrent still lets the load finish but suppresses the play and
					// next/previous notifications.
					if (!isCanceled) {

						if (item == null) {

							LogManager.w(TAG, "current PlayItem: null");
							threadNotifyFailed(LoadingStateListener.BizzType.PLAYINFO,
									4006, "", 0);

						} else {

							item.runnableGetCurrent(bizzListener);
							if (!isCanceled) {
								// The index is refreshed from the input list's play order so that
								// the listener reports the item's position after any earlier
								// cursor moves.
								item.index = inputItems.getPlayOrder();

								checkAdvertAndPlay(item, checkAdvert);

								threadNotifyNextPrevious(isPreviousExist(),
										isNextExist());
							}
						}
					}

				} catch (Exception e) {
					handleException(LoadingStateListener.BizzType.PLAYINFO, e);
				}
				// Reached on success, failure and cancel alike, so the guard never stays set after
				// run ends.
				isLoadingPlayinfo.set(false);
			}
		};
		TaskExecutor.getInstance().executeImportantTask(mGetCurrentRunnalble, "PlayerDataProvider getCurrent");
	}

	/**
	 * Moves the input cursor one step forward or back and plays the item found there. A missing
	 * item is reported with detail 4007 for next and 4012 for previous.
	 */
	private void threadGetNearBy(final boolean next) {
		LogManager.w(TAG, "threadGetNearBy()");
		TaskExecutor.getInstance().executeTask(new Runnable() {

			public void run() {
				try {
					PlayItem item;
					if (next) {
						item = getNextItem(bizzListener);
					} else {
						item = getPreviousItem(false, bizzListener);
					}
					if (null == item) {
						LogManager.e(TAG, "getNearBy item = null");
						threadNotifyFailed(LoadingStateListener.BizzType.NEXTPREVIOUS, next ? 4007
								: 4012);
					} else {
						LogManager.d(TAG, "getNearBy item != null");
						// An item without its own channel value inherits the one from the item it
						// replaces.
						if (currentItem != null) {
							if (!TextUtils.isEmpty(currentItem.getChanneled()) && TextUtils.isEmpty(item.getChanneled())) {
								item.setChanneled(currentItem.getChanneled());
							}
						}
						// Must run while currentItem still holds the old item, since the old item
						// is compared with the new one.
						clearListWhenPlayitemChange(currentItem, item);
						currentItem = item;
						item.runnableGetCurrent(bizzListener);
						checkAdvertAndPlay(item, true);
						threadNotifyNextPrevious(isPreviousExist(),
								isNextExist());
					}
				} catch (Exception e) {
					handleException(
							LoadingStateListener.BizzType.NEXTPREVIOUS, e);
				}
				isLoadingPlayinfo.set(false);
			}
		});

	}

	/**
	 * Plays the item at index in list type 0, 1 or 2. A missing list or item is only logged, and
	 * the guard is still cleared at the end.
	 */
	private void threadGetVideoAt(final int index, final int type) {
		LogManager.w(TAG, "threadGetVideoAt()");
		TaskExecutor.getInstance().executeTask(new Runnable() {

			public void run() {
				try {
					PlayList<PlayItem> list = getVideoList(type);
					if (list == null) {
						LogManager.w(TAG, "list == null");
					}

					// Example: type 2 with no related items loaded makes getVideoList return null,
					// so item is null and nothing plays.
					PlayItem item = list == null ? null : list.get(index);

					if (item != null) {
						if (currentItem != null) {
							if (!TextUtils.isEmpty(currentItem.getChanneled()) && TextUtils.isEmpty(item.getChanneled())) {
								item.setChanneled(currentItem.getChanneled());
							}
						}
						currentItem = item;
						item.runnableGetCurrent(bizzListener);
						item.index = index;
						checkAdvertAndPlay(item, true);
						// The list's play order is moved only after the item has loaded, so a
						// failed load leaves the list's position unchanged.
						list.setPlayOrder(index);
						threadNotifyNextPrevious(isPreviousExist(),
								isNextExist());
					} else {
						LogManager.w(TAG, "getVideoAt item == null");
					}
				} catch (Exception e) {
					handleException(LoadingStateListener.BizzType.VIDEOAT, e);
				}
				isLoadingPlayinfo.set(false);
			}
		});

	}

	/**
	 * Adds to the end of the input list without moving its cursor or resetting currentItem.
	 */
	@Override
	public void appendDataSource(SohuPlayerItemBuilder item) {
		if (inputItems == null) {
			inputItems = new PlayList<PlayItem>();
		}
		PlayItem pItem = PlayItem.PlayItemUtil.valueOf(item);
		inputItems.add(pItem);
	}

	/**
	 * Cancels only the current-item load; the near-by and index workers have no cancel hook.
	 */
	@Override
	public void cancleLoadRunnable() {
		LogManager.w(TAG, "cancleLoadRunnable()");
		if (null != mGetCurrentRunnalble) {
			mGetCurrentRunnalble.cancel();
			LogManager.w(TAG, "mGetCurrentRunnalble.cancel()");
		}
	}

	/**
	 * Returns false without doing anything if a current, near-by or index load is already running;
	 * otherwise it claims the shared guard before starting the worker.
	 */
	public final boolean getCurrent(boolean checkAdvert) {
		if (isLoadingPlayinfo.get()) {
			LogManager.w(TAG, "getCurrent is already loading state. Waiting...");
			return false;
		}
		isLoadingPlayinfo.set(true);

		notifyStart(LoadingStateListener.BizzType.PLAYINFO);
		threadGetCurrent(checkAdvert);

		return true;
	}

	/**
	 * Same lazy lookup as getCurrentPlayItem, exposed through the interface.
	 */
	@Override
	public PlayItem getCurrentItem() {
		if (currentItem == null && inputItems != null)
			currentItem = inputItems.getCurrentItem();
		return currentItem;
	}

	/**
	 * userInput is accepted but not used when choosing or loading the item.
	 */
	public boolean getNearBy(boolean next, boolean userInput) {
		if (isLoadingPlayinfo.get()) {
			LogManager.w(TAG, "getNearBy is already loading state. Waiting...");
			return false;
		}
		isLoadingPlayinfo.set(true);
		notifyStart(LoadingStateListener.BizzType.NEXTPREVIOUS);
		threadGetNearBy(next);
		return true;
	}

	public Handler getRequestHandler() {
		return internalHandler;
	}

	/**
	 * Returns false if a play-info load is running; the index and list type are checked only by
	 * the worker.
	 */
	public boolean getVideoAt(int index, int type,
			boolean userInput) {
		LogManager.d(TAG, "getVideoAt starting..." + type);
		if (isLoadingPlayinfo.get()) {
			LogManager.w(TAG, "getVideoAt is already loading state. Waiting...");
			return false;
		}
		isLoadingPlayinfo.set(true);
		notifyStart(LoadingStateListener.BizzType.VIDEOAT);
		threadGetVideoAt(index, type);
		return true;
	}

	/**
	 * Returns the live list objects, not copies, so callers see later page loads and clears.
	 */
	@Override
	public PlayList<PlayItem> getVideoList(int listType) {
		switch (listType) {
		case 0:
			return inputItems;
		case 1:
			return albumItems;
		// An empty or missing relative list falls through to default and yields null, so callers
		// never get an empty relative list.
		case 2:
			if (relativeItems != null && relativeItems.size() > 0) {
				return relativeItems;
			}
		default:
			return null;
		}
	}

	/**
	 * Maps the exception class to a detail code: IOException gives 4003,
	 * UnsupportedOperationException gives 4011, and anything else gives 4000. The failure goes
	 * through threadNotifyFailed, so the thread blocks while paused.
	 */
	public void handleException(
			LoadingStateListener.BizzType type, Exception e) {
		LogManager.e(TAG, "type:[" + type + "]" + e.toString());
		if (e instanceof IOException) {
			LogManager.e(TAG, e.toString());
			threadNotifyFailed(type, 4003,
					e.getMessage(), 0);
		} else if (e instanceof UnsupportedOperationException) {
			LogManager.e(TAG, e.toString());
			threadNotifyFailed(type, 4011,
					"not surport", 0);
		} else {
			threadNotifyFailed(type, 4000,
					e.getMessage(), 0);
		}
	}

	/**
	 * Runs on the handler thread. Returns true for a handled code and false for an unknown code or
	 * when the provider is released or cancelled.
	 */
	public boolean internalHandleMessage(Message msg) {
		LogManager.d(TAG, "INTERNAL:what?" + msg.what
				+ ",arg1:" + msg.arg1 + ",arg2:" + msg.arg2);
		if (bReleased.get()) {
			LogManager.w(TAG, "INTERNAL:released? " + bReleased.get());
			return false;
		}
		if (bCanceled.get()) {
			LogManager.w(TAG, "INTERNAL:canceled? " + bCanceled.get());
			return false;
		}

		switch (msg.what) {
		case MSG_NOTIFY_START: {
			notifyStart(((LoadingStateListener.BizzType) msg.obj));
			return true;
		}
		case MSG_NOTIFY_VIDEOLIST: {
			notifyPlayerList(msg.arg1, (PlayList<PlayItem>) msg.obj);
			return true;
		}
		case MSG_NOTIFY_NEXTPREVIOUS: {
			notifyNextPreviousState(msg.arg1 == 1, msg.arg2 == 1);
			return true;
		}
		case MSG_NOTIFY_SUCCESS: {
			// arg1 holds the ordinal stored by threadNotifySuccess, and the int valueOf overload
			// is given it to recover the type.
			notifySuccess(
					LoadingStateListener.BizzType.valueOf(msg.arg1),
					msg.obj);

			return true;
		}
		case MSG_NOTIFY_FAILED: {
			// The failed message carries no text, so listeners get an empty message string here.
			notifyFailed((LoadingStateListener.BizzType) msg.obj, msg.arg1, "", msg.arg2, null);

			return true;
		}
		case MSG_NOTIFY_PLAYINFO: {

			// While paused, play info is discarded rather than requeued, and the message counts as
			// handled.
			if (bPaused.get()) {
				LogManager.w(TAG, "try to notify playinfo, but bPaused");
				return true;
			}

			LoadingStateListener.BizzType type = LoadingStateListener.BizzType
					.valueOf(msg.arg2);
			PlayItem playitem = (PlayItem) msg.obj;
			PlayInfo info = playitem.createPlayInfo();
			// Play info built here always claims a next item exists, whatever isNextExist reports.
			if (info != null) {
				info.putNextExist(true);
			}
			notifyPlayer(type, playitem, info);

			return true;
		}
		case MSG_LOAD_ALBUM: {
			requestAlbumList();
			return true;
		}

		}
		return false;
	}

	public void internalRelease() {
	}

	/**
	 * Returns false when there is no current item.
	 */
	@Override
	public boolean isExpired(int expiredCode) {
		PlayItem currentItem = getCurrentPlayItem();
		if (currentItem != null)
			return currentItem.isExpired(expiredCode);
		return false;

	}

	/**
	 * Both neighbour checks look only at the input list, not the album or relative lists.
	 */
	@Override
	public boolean isNextExist() {
		return inputItems.hasNext();
	}

	@Override
	public boolean isPreviousExist() {
		LogManager.d(TAG, "isPreviousExist" + inputItems.size());
		return inputItems.hasPreviouse();
	}

	public final boolean isReleased() {
		return bReleased != null ? bReleased.get() : false;
	}

	/**
	 * Ignored after release. Each delivered failure also clears the player manager's
	 * change-definition flag, whether or not a listener is set.
	 */
	public final void notifyFailed(LoadingStateListener.BizzType type, int detail,
			String msg, int errorCode, PlayErrorLogItem plog) {
		if (bReleased.get()) {
			return;
		}
		PlayerManager.getInstance().isChangedefinition = false;
		if (mLoadingListener != null) {
			LogManager.w(TAG, "notifyFailed : (" + type + ")" + detail + "("
					+ msg + ")");
			mLoadingListener.onLoadingFailed(type, detail, msg, errorCode, plog);
		} else {
			LogManager.w(TAG, "notifyFailed : listener == null(" + type + ")" + detail + "("
					+ msg + ")");
		}
	}

	public void notifyNextPreviousState(boolean changed, boolean canNext) {
		if (mLoadingListener != null) {
			mLoadingListener.notifyNextPreviousState(changed, canNext);
		}
	}

	/**
	 * The callback gets the adverts only when the list is non-null, but success is reported even
	 * for a null list.
	 */
	public void notifyPausedAdvert(List<Advert> list) {
		if (list != null && mCallback != null) {
			mCallback.onPadAdvert(list);
		}
		notifySuccess(LoadingStateListener.BizzType.PADVERT, list);
	}

	public final void notifyStart(LoadingStateListener.BizzType type) {

		if (mLoadingListener != null) {
			mLoadingListener.onStartLoading(type);
			LogManager.d(TAG, "notify start:" + type);
		}
	}

	public final void notifySuccess(LoadingStateListener.BizzType type, Object obj) {
		if (bReleased.get()) {
			return;
		}
		LogManager.w(TAG, "notifySuccess : type = " + type);
		if (mLoadingListener != null) {
			mLoadingListener.onLoadingComplete(type, obj);
		} else {
			LogManager.w(TAG, "notifySuccess : listener == null");
		}
	}

	@Override
	public final void pause() {
		bPaused.set(true);
		LogManager.d(TAG, "bPaused");
	}

	/**
	 * Idempotent. Wakes any worker blocked in waitPaused so it can finish; after that, its posts
	 * are dropped by the handler because bReleased is set.
	 */
	@Override
	public final void release() {
		if (!bReleased.get()) {
			bReleased.set(true);
			if (bPaused.get()) {
				synchronized (lockPaused) {
					bPaused.set(false);
					lockPaused.notifyAll();
				}
			}
			this.mCallback = null;
			this.mLoadingListener = null;
			if (internalHandler != null) {
				// Removes every pending notification, including delayed play info.
				internalHandler.removeCallbacksAndMessages(null);
			}
			internalRelease();
		}

	}

	/**
	 * Clears pending play info so that only the newest item posted by threadNotifyPlayer can reach
	 * the player.
	 */
	public final void removeScheduledPlayerNotify() {
		LogManager.d(TAG, "removeScheduledPlayerNotify");
		if (internalHandler != null) {
			internalHandler.removeMessages(MSG_NOTIFY_PLAYINFO);
		}
	}

	/**
	 * Type 0 loads the current item, 1 the next item, 2 the previous item, and 3 the item at an
	 * index; other values do nothing.
	 */
	@Override
	public final void request(int type, Bundle arg) {
		if (isReleased()) {
			LogManager.w(TAG, "request after bReleased. Type:" + type);
			return;
		}
		LogManager.w(TAG, "request Type:" + type);
		// Re-enables message delivery that setCurrent or setDataSource switched off.
		bCanceled.set(false);

		// Waking paused workers before the new load starts keeps them from holding back
		// notifications the new request depends on.
		if (bPaused.get()) {

			synchronized (lockPaused) {
				bPaused.set(false);
				lockPaused.notifyAll();

				LogManager.d(TAG, "bPaused resume by type:" + type);

			}
		}
		// Defaults to true when no bundle or no "is_auto" entry is given.
		boolean userInput = true;
		if (arg != null) {
			userInput = arg.getBoolean("is_auto", true);
		}
		switch (type) {
		case 0: {
			boolean checkAdvert = true;
			if (arg != null) {
				checkAdvert = arg.getBoolean("refresh", true);
			}
			getCurrent(checkAdvert);
		}
			break;
		case 1: {
			getNearBy(true, userInput);
		}
			break;
		case 2: {
			getNearBy(false, userInput);
		}
			break;
		// A null bundle does nothing; -1 is the sentinel for a missing "index" or "listtype", and
		// either one stops the request.
		case 3: {
			if (arg != null) {
				int index = arg.getInt("index", -1);
				if (index == -1) {
					LogManager.w(TAG, "REQUEST_TYPE_INDEX with an invalid ID");
					return;
				}
				int list = arg.getInt("listtype", -1);
				if (list == -1) {
					LogManager.w(TAG, "REQUEST_EXTRA_LISTTYPE with an invalid ID");
				} else {
					getVideoAt(index, list, userInput);
				}
			}
		}
			break;
		}
	}

	/**
	 * Loads album pages of 20 around the current item. The first load fetches the page holding the
	 * item, then calls itself once to fetch one neighbouring page if the item sits on a page edge.
	 * Otherwise only the existing list is re-posted.
	 */
	public boolean requestAlbumList() {
		if (isLoadingAlbumList.get()) {
			LogManager.w(TAG, "requestAlbumVideoList is already loading state. Waiting...");
			return false;
		}

		LogManager.d(TAG, "requestAlbumList currentItem.hasAlbum():"
				+ (this.currentItem != null && this.currentItem.hasAlbum())
				+ " needloadmore?"
				+ (this.albumItems == null || this.albumItems.needLoadMore()));
		// Loads only for an item with an album and a list that is missing or reports it needs
		// more; every other case just re-posts the current album list from a new thread.
		if (this.currentItem != null
				&& this.currentItem.hasAlbum()
				&& (this.albumItems == null || this.albumItems.needLoadMore())) {
			isLoadingAlbumList.set(true);
			LogManager.d(TAG, "requestAlbumList start");
			notifyStart(LoadingStateListener.BizzType.ALBUMVIDEOLIST);
			new Thread(new Runnable() {

				public void run() {
					boolean needLoadMore = false;
					try {
						// 请求专辑
						if (null == currentItem
								|| !(currentItem instanceof SohuPlayItem)
								|| null == (SohuPlayItem) currentItem) {
							isLoadingAlbumList.set(false);
							return;
						}

						// Example: video order 21 gives start 20 and page 20 / 20 + 1 = 2. On the
						// first call, page 2 loads and the play order becomes 0. On the follow-up
						// call, 21 % 20 == 1, so page 1 is prepended and the play order shifts by
						// 20 to 20.
						int page;
						int start;
						boolean append;
						int videoOrder = ((SohuPlayItem) currentItem)
								.getVideo_Order();
						start = (videoOrder - 1);
						page = start / 20 + 1;
						// first page of an item, the page before it, or the page after it
						if (null == albumItems) {
							LogManager.d(TAG, "requestAlbumList first");
							append = false;
						} else if (videoOrder % 20 == 1 && videoOrder != 1) {
							append = false;
							page -= 1;
						} else if (videoOrder % 20 == 0
								&& videoOrder != albumItems.getTotal()) {
							append = true;
							page += 1;
						} else {
							isLoadingAlbumList.set(false);
							return;
						}
						// Example: video order 40 gives start 39 and page 2, with play order 19.
						// The follow-up sees 40 % 20 == 0 and appends page 3 unless 40 is the
						// album total. Order 5 lands mid-page, so the follow-up returns without a
						// request.
						LogManager.d(TAG, "requestAlbumList :page=" + page);
						PlayList<PlayItem> result = currentItem
								.runnableGetAlbumList(page, 20, bizzListener);
						// A null result leaves the list unchanged but still posts it, and it
						// leaves needLoadMore false, so no follow-up is made.
						if (result != null) {
							if (null == albumItems) {
								albumItems = new PlayList<PlayItem>();
								albumItems.addAll(result);
								albumItems.setPlayOrder(start % 20);
								needLoadMore = true;
							} else {
								// Prepending a page moves every existing item down by one page
								// size, which is why the play order is increased by 20 only when
								// not appending.
								albumItems.addAll(
										append ? albumItems.size() : 0,
										result);
								if (!append) {
									albumItems
											.setPlayOrder(albumItems
													.getPlayOrder() + 20);
								}
							}
							// Page metadata records the last page fetched, which is not
							// necessarily the highest page held.
							albumItems.setCurrentPage(page);
							albumItems.setPageSize(20);
							albumItems.setTotal(result.getTotal());

						}
						threadNotifyVideoList(1, albumItems);

					} catch (java.lang.Exception e) {
						handleException(
								LoadingStateListener.BizzType.ALBUMVIDEOLIST,
								e);
					}

					LogManager.d(TAG, "after albumlist :result size="
							+ (albumItems == null ? 0 : albumItems.size()));
					isLoadingAlbumList.set(false);

					// The guard is cleared first, so the recursive call is not rejected as already
					// loading.
					if (needLoadMore) {
						// 请求更多专辑
						requestAlbumList();
					}
				}

			}, "getAlbumVideoList").start();
			return true;
		} else {
			// No load is needed, but listeners still get the current album list, which may be
			// null.
			new Thread(new Runnable() {

				public void run() {
					threadNotifyVideoList(1, albumItems);

				}

			}).start();
			return true;

		}
	}

	/**
	 * Appends the next page of 20 related items for the current item. When the list reports no
	 * more pages, the existing list is posted again.
	 */
	public boolean requestRelativeList() {
		LogManager.d(TAG, "requestRelativeList");
		if (isLoadingRelativeVideoList.get()) {
			LogManager.w(TAG, "requestRelativeList is already loading state. Waiting...");
			return false;
		}
		isLoadingRelativeVideoList.set(true);
		notifyStart(LoadingStateListener.BizzType.RELATIVEVIDEOLIST);
		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {
							if (relativeItems == null
									|| relativeItems.needLoadMore()) {
								// Example: with page 2 already loaded, the next request asks for
								// page 3; with no list yet, it asks for page 1.
								int page = relativeItems == null ? 1
										: relativeItems.getCurrentPage() + 1;
								LogManager.d(TAG, " relativeItems page = "
										+ page + " vid:"
										+ getCurrentPlayItem().getVid()
										+ " cid:"
										+ getCurrentPlayItem().getCid());
								PlayList<PlayItem> result = getCurrentPlayItem()
										.runnableGetRelativeList(page, 20,
												bizzListener);
								if (result != null) {
									if (relativeItems == null)
										relativeItems = new PlayList<PlayItem>();
									relativeItems.addAll(result);
									relativeItems.setCurrentPage(page);
									relativeItems.setPageSize(20);
									relativeItems.setTotal(result.getTotal());

								}
							}

							// Posted even after a null result, so listeners always hear back once
							// a request is accepted.
							threadNotifyVideoList(2, relativeItems);
						} catch (java.lang.Exception e) {
							handleException(
									LoadingStateListener.BizzType.RELATIVEVIDEOLIST,
									e);
						} finally {
							// In finally so that a failed load still frees the guard and wakes
							// threads waiting for related items.
							isLoadingRelativeVideoList.set(false);
							if (isWaitingRelative.get()) {
								synchronized (lockWaitRelative) {
									LogManager.w(TAG, "lockWaitRelative notify all");
									lockWaitRelative.notifyAll();
								}
							}
						}
						LogManager.d(TAG, "after preloadRelatives :result size="
								+ (relativeItems == null ? 0 : relativeItems
										.size()));

					}
				});
		return true;
	}

	/**
	 * Type 0 posts the input list directly on the calling thread; types 1 and 2 may start network
	 * loads.
	 */
	@Override
	public void requestVideoList(int listType) {
		switch (listType) {
		case 0:
			notifyPlayerList(listType, inputItems);
			break;
		case 1:
			LogManager.d(TAG, "requestVideoList: album");
			requestAlbumList();
			break;
		case 2:
			LogManager.d(TAG, "requestVideoList: relative");
			requestRelativeList();
			break;
		}

	}

	/**
	 * Only cancels pending deliveries and wakes paused workers; the bundle's contents are not
	 * read. A null bundle is reported and changes no state.
	 */
	@Override
	public void setCurrent(Bundle values)
			throws IllegalArgumentException {
		if (values != null) {
			bCanceled.set(true);
			if (bPaused.get()) {
				synchronized (lockPaused) {
					bPaused.set(false);
					lockPaused.notifyAll();

					LogManager.d(TAG, "bPaused resume in setCurrent");

				}
			}
		} else {
			ErrorReporter.report("params should not be null");
		}
	}

	/**
	 * Replaces the input list's contents in place and starts at startOrder. Until the next
	 * request, bCanceled stays set, so any result from the previous source is dropped.
	 */
	@Override
	public void setDataSource(ArrayList<SohuPlayerItemBuilder> files,
			int startOrder) {
		bCanceled.set(true);
		if (bPaused.get()) {
			synchronized (lockPaused) {
				bPaused.set(false);
				lockPaused.notifyAll();

				LogManager.d(TAG, "bPaused resume in setCurrent");

			}
		}
		ArrayList<PlayItem> list = PlayItem.PlayItemUtil.buildersToItems(files);
		if (inputItems == null) {
			inputItems = new PlayList<PlayItem>();
		} else {
			inputItems.clear();
		}
		inputItems.addAll(list);
		inputItems.setPlayOrder(startOrder);
		// Cleared so that the next read of the current item takes it from the new list at
		// startOrder.
		currentItem = null;
	}

	@Override
	public final void setOnLoadingstateListener(
			LoadingStateListener listener) {
		this.mLoadingListener = listener;
	}

	@Override
	public void setPlayItemlistener(PlayItemListener listener) {
		this.playitemListener = listener;
	}

	@Override
	public final void setPlayerCallback(CallBack callback) {
		this.mCallback = callback;
	}

	@Override
	public void setPlaylistListener(PlaylistListener listener) {
		playlistListener = listener;
	}

	/**
	 * Blocks the calling worker while paused. Only type, detail and errorCode travel in the
	 * Message; msg is logged here.
	 */
	public final void threadNotifyFailed(LoadingStateListener.BizzType type,
			int detail, String msg, int errorCode) {
		LogManager.w(TAG, "threadNotifyFailed : (" + type + ")" + detail + "("
				+ msg + ")");
		waitPaused();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_FAILED;
		m.obj = type;
		m.arg1 = detail;
		m.arg2 = errorCode;
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	/**
	 * Booleans are carried as 1 or 0 in arg1 and arg2 and decoded by comparing with 1 in
	 * internalHandleMessage.
	 */
	public final void threadNotifyNextPrevious(boolean hasP, boolean hasN) {
		LogManager.d(TAG, "threadNotifyNextPrevious:" + hasP + "," + hasN);
		waitPaused();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_NEXTPREVIOUS;
		m.arg1 = hasP ? 1 : 0;
		m.arg2 = hasN ? 1 : 0;
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	/**
	 * arg1 keeps the delay and arg2 the type's ordinal. A delay of zero or less posts immediately,
	 * after any earlier pending play info has been removed.
	 */
	public final void threadNotifyPlayer(LoadingStateListener.BizzType type, PlayItem item,
			int delaytime) {
		LogManager.d(TAG, "threadNotifyPlayer:" + type + ",delayMillis:"
				+ delaytime);
		waitPaused();

		removeScheduledPlayerNotify();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_PLAYINFO;
		m.arg1 = delaytime;
		m.arg2 = type.ordinal();
		m.obj = item;
		if (internalHandler != null) {
			if (delaytime > 0) {
				internalHandler.sendMessageDelayed(m, delaytime);
			} else {
				internalHandler.sendMessage(m);
			}
		} else {
			LogManager.w(TAG, "threadNotifyPlayer: internalHandler == null");
		}
	}

	/**
	 * Blocks while paused, then posts a start event for the handler thread.
	 */
	public final void threadNotifyStart(LoadingStateListener.BizzType type) {

		LogManager.d(TAG, "threadNotifyStart : " + type);
		waitPaused();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_START;
		m.obj = type;
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	/**
	 * The type's ordinal is stored in arg1 and decoded in the MSG_NOTIFY_SUCCESS case.
	 */
	public final void threadNotifySuccess(
			LoadingStateListener.BizzType type, Object data) {
		LogManager.w(TAG, "threadNotifySuccess : (" + type + ")");
		waitPaused();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_SUCCESS;
		m.obj = data;
		m.arg1 = type.ordinal();
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	/**
	 * arg1 is the list type (0, 1 or 2), and obj is the live list, which may be null.
	 */
	public void threadNotifyVideoList(int type,
			PlayList<PlayItem> result) {
		LogManager.d(TAG, "threadNotifyVideoList:"
				+ type + ",list total:"
				+ (result == null ? 0 : result.getTotal()));
		waitPaused();
		Message m = Message.obtain();
		m.what = MSG_NOTIFY_VIDEOLIST;
		m.arg1 = type;
		m.obj = result;
		internalHandler.sendMessage(m);
	}

	/**
	 * Blocks the calling worker on lockPaused while bPaused is set. The flag is checked again
	 * inside the lock so that a resume just before the wait is not missed. An interrupt is logged,
	 * and the method returns as if resumed.
	 */
	public void waitPaused() {

		if (bPaused.get()) {
			synchronized (lockPaused) {
				try {
					LogManager.d(TAG, "threadGet wait lockPaused");

					if (bPaused.get()) {
						lockPaused.wait();
					}

					LogManager.d(TAG, "threadGet wait lockResumed");

				} catch (InterruptedException e) {
					LogManager.d(TAG,
							"Exception:" + e.toString());
				}

			}
		}

	}

	/**
	 * Runnable with a cancel flag; the private constructor means only this class can create one.
	 */
	public class LoadRunnable implements Runnable {

		/**
		 * volatile so that a cancel from the caller's thread is seen by the worker running the
		 * task.
		 */
		protected volatile boolean isCanceled = false;

		private LoadRunnable() {
		}

		public void cancel() {
			isCanceled = true;
		}

		public void run() {

		}

	}

	/**
	 * Bulk form of appendDataSource; the cursor and current item are left as they are.
	 */
	@Override
	public void appendDataSource(ArrayList<SohuPlayerItemBuilder> files) {
		if (inputItems == null) {
			inputItems = new PlayList<PlayItem>();
		}
		ArrayList<PlayItem> list = PlayItem.PlayItemUtil.buildersToItems(files);
		inputItems.addAll(list);
	}

	/**
	 * Shorthand for a failure with no message text and a zero error code.
	 */
	final public void threadNotifyFailed(
			LoadingStateListener.BizzType type, int detail) {
		threadNotifyFailed(type, detail, "", 0);
	}

	/**
	 * Single-item form of setDataSource; the list's play order is not set here, and currentItem is
	 * reset so the next read looks it up again.
	 */
	@Override
	public void setDataSource(SohuPlayerItemBuilder file) {
		bCanceled.set(true);
		if (bPaused.get()) {
			synchronized (lockPaused) {
				bPaused.set(false);
				lockPaused.notifyAll();

				LogManager.d(TAG, "bPaused resume in setCurrent");

			}
		}
		PlayItem item = PlayItem.PlayItemUtil.valueOf(file);
		if (inputItems == null) {
			inputItems = new PlayList<PlayItem>();
		} else {
			inputItems.clear();
		}
		inputItems.add(item);
		currentItem = null;
	}
}
