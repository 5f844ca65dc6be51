/*
 * Decides whether a video may start playing at once. With no context, or on Wi‑Fi or Ethernet, the
 * answer is yes. Otherwise, if no earlier confirmation is stored and the device is connected, it
 * shows a mobile‑data warning dialog and answers no. Tapping the continue button stores a boolean
 * in the cached preferences, so later calls skip the dialog; clearCachedFlag removes that value.
 * All callers share the one instance returned by getInstance.
 */
package com.sohu.kan.bussinessmodels.videotip;

import android.content.Context;
import android.content.DialogInterface;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;
import com.sohu.kan.common.view.dialog.SelectDialog;

public class VideoTipDataManager {

    private static final String TAG         = VideoTipDataManager.class.getSimpleName();
    /**
     * The class's simple name also serves as the preference key, used alike by the read, the
     * background write and the remove.
     */
    private static final String FILE_NAME   = TAG;

    private VideoTipDataManager() {}

	private static final VideoTipDataManager single = new VideoTipDataManager();

	public static VideoTipDataManager getInstance() {
		return single;
	}

	public boolean isPlayVideo(final  Context mContext, final SelectDialog.OnPopSelectDialogClick listener) {
		boolean canPlay = true;
		if (mContext == null) {
			return canPlay;
		}
		if (NetworkUtils.isWifiEthernetConnect(mContext)) {
			return canPlay;
		}
		// With no network at all and no stored flag, the dialog is skipped and true is returned.
		// With mobile data, no flag and a connection, the dialog shows and false is returned.
		boolean flag = getCachedShowFlag(mContext);
		if (!flag && NetworkUtils.isConnect(mContext)) {
			showDialog(mContext, new SelectDialog.OnPopSelectDialogClick() {
				@Override
				public void OnLeftClicked() {
					if (listener != null) {
						listener.OnLeftClicked();
					}
				}

				@Override
				public void OnRightClicked() {
					// The flag is stored only on continue, so after a cancel the dialog appears
					// again on the next call.
					cacheShownFlag(mContext);
					if (listener != null) {
						listener.OnRightClicked();
					}
				}
			});
			// False tells the caller not to start playback itself; the user's choice comes back
			// later through the listener.
			canPlay = false;
		}

		return canPlay;
	}

	public SelectDialog showDialog(Context mContext,  final SelectDialog.OnPopSelectDialogClick listener) {
		SelectDialog.Builder builder = new SelectDialog.Builder(mContext)
				.setMessage("非WIFI网络播放视频将消耗很多流量")
				.setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (listener != null) {
									listener.OnLeftClicked();
								}
							}
						}).setPositiveBtn("继续播放", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.OnRightClicked();
						}
					}
				});
		// The dialog is already showing when it is returned, so callers may keep it to dismiss it.
		SelectDialog dialog = builder.onCreate();
		dialog.show();
		return dialog;
	}

	private void cacheShownFlag(final Context mContext) {
		if (mContext == null) {
			return;
		}
		// The write runs in the background, so a getCachedShowFlag call made right after a
		// continue tap may still read false.
		AsyncTasker.newTask()
				.setDoInBackground(new AsyncTasker.DoInBackground() {
					@Override
					public Object doInBackground() {
						CacheSharedPreferencesUtil.getInstance().init(mContext);
						CacheSharedPreferencesUtil.getInstance().putBooleanValue(FILE_NAME, true);
						return null;
					}
				})
				.execute();
	}

	public Boolean getCachedShowFlag(Context mContext) {
		if (null == mContext) {
			return false;
		}
		CacheSharedPreferencesUtil.getInstance().init(mContext);
		// If nothing was ever stored this reads false, which lets the dialog show.
		final Boolean showFlag = CacheSharedPreferencesUtil.getInstance().getBooleanValue(FILE_NAME, false);
		return  showFlag;
	}

	public void clearCachedFlag(Context mContext) {
		if (mContext == null) {
			return;
		}
		CacheSharedPreferencesUtil.getInstance().init(mContext);
		CacheSharedPreferencesUtil.getInstance().remove(FILE_NAME);
	}

}
