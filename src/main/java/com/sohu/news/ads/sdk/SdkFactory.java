/*
 * Sets process-wide SDK settings in Const, starts one background initialization of the utility,
 * download, network and tracking services, and hands out ad loaders and the tracking object.
 * prepare must be called first: it launches a worker thread that sets the static isPrepared flag
 * and then wakes waiters with notifyAll on the singleton's monitor. Each getter or create method
 * checks isPrepared, and if it is false waits on that same monitor for up to one second, then
 * returns its loader anyway. Most setters write static fields of Const, so their effect depends on
 * call order.
 */
package com.sohu.news.ads.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.adsdk.commonutil.DeviceUtil;
import com.sohu.adsdk.commonutil.NetUtil;
import com.sohu.adsdk.commonutil.PermissionUtil;
import com.sohu.adsdk.commonutil.SystemUtil;
import com.sohu.adsdk.coreservice.networkservice.SohuADNetWorkService;
import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.upload.UploadPostData;
import com.sohu.adsdk.webview.utils.SohuWebViewConst;
import com.sohu.news.ads.display.DisplayAdsLoader;
import com.sohu.news.ads.display.JsonAdsLoader;
import com.sohu.news.ads.display.TrackingFactory;
import com.sohu.news.ads.display.iterface.IDisplayLoader;
import com.sohu.news.ads.display.iterface.IJsonAdsLoader;
import com.sohu.news.ads.display.iterface.ITracking;
import com.sohu.news.ads.sdk.core.AdsLoader;
import com.sohu.news.ads.sdk.core.BannerAdLoader;
import com.sohu.news.ads.sdk.core.OpenLoader;
import com.sohu.news.ads.sdk.exception.SdkException;
import com.sohu.news.ads.sdk.iterface.IBannerAdLoader;
import com.sohu.news.ads.sdk.iterface.ILoader;
import com.sohu.news.ads.sdk.iterface.IOpenLoader;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.upload.AdDownloadManager;
import com.sohu.news.ads.sdk.utils.PreDownloadUtils;
import com.sohu.news.ads.sdk.utils.SPTools;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.File;

public class SdkFactory {
	private static SdkFactory mFactory = null;

	/**
	 * Static and read without a lock in the create methods. The worker sets it to true only after
	 * every init call in prepare succeeds, and nothing resets it.
	 */
	private static boolean isPrepared = false;
	/**
	 * Stops a second worker from starting while one runs. The worker clears it whether init
	 * succeeded or threw, so a failed prepare can be retried.
	 */
	private static boolean isPreparing = false;
	/**
	 * Read only by setUseAvHttpsUrl and setTrackingDebug, together with isUseHttpsAvTracking, to
	 * choose which tracking URL goes into Const.
	 */
	private boolean isUseDebugTracking = false;
	private boolean isUseHttpsAvTracking = false;

	private SdkFactory() {

	}

	/**
	 * Creates the singleton lazily under the class lock. The debug9.txt check on external storage
	 * runs only on that first creation, and turns on both loggers if the file exists.
	 */
	public static synchronized SdkFactory getInstance() {
		if (mFactory == null) {
			mFactory = new SdkFactory();
			File file = new File(Environment.getExternalStorageDirectory(), "debug9.txt");
			if (file.exists()) {
				YPLog.setLogStatus(true);
				TrackingManager.getInstance().setLogStatus(true);
			}
		}
		return mFactory;
	}

	public static String getVersion() {
		return Const.SDK_VERSION;
	}

	public void setAppVersion(String appVersion) {
		Const.APPV = appVersion;
		YPLog.e("sdk setAppVersion done========appv==" + appVersion);
	}
	/**
	 * An exception from wait, such as InterruptedException, yields null. A timeout falls through
	 * and returns the tracking object even if init has not finished.
	 */
	public ITracking getTracking() {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk getTracking wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						// Releases the monitor so the worker can enter its own synchronized block.
						// Returns after notifyAll or after 1000 ms, whichever comes first, and
						// isPrepared is not rechecked.
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk getTracking Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk getTracking isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}
		YPLog.e("sdk getTracking done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		return TrackingFactory.getInstatnce();
	}

	/**
	 * Follows the same wait pattern as getTracking and returns whatever
	 * DisplayAdsLoader.getInstance() gives, not a new object.
	 */
	public IDisplayLoader createDisplayLoader() throws SdkException {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk createDisplayLoader wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk createDisplayLoader Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk createDisplayLoader isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}

		YPLog.e("sdk createDisplayLoader done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		return DisplayAdsLoader.getInstance();
	}

	public IJsonAdsLoader createJsonAdsLoader() throws SdkException {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk createJsonAdsLoader wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk createJsonAdsLoader Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk createJsonAdsLoader isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}

		YPLog.e("sdk createJsonAdsLoader done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		return JsonAdsLoader.getInstance();
	}

	/**
	 * Unlike the display and JSON loaders, builds a new AdsLoader on every call with the given
	 * context.
	 */
	public ILoader createAdsLoader(Context ctx) throws SdkException {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk createAdsLoader wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk createAdsLoader Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk createAdsLoader isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}

		YPLog.e("sdk createAdsLoader done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		return new AdsLoader(ctx);
	}

	public IOpenLoader createOpenLoader(Context ctx) throws SdkException {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk createAdsLoader wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk createAdsLoader Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk createAdsLoader isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}

		YPLog.e("sdk createAdsLoader done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		// Uses the application context, so a null ctx throws NullPointerException here.
		return new OpenLoader(ctx.getApplicationContext());
	}
	
	/**
	 * Declares no SdkException, but otherwise follows the same wait-then-return pattern and builds
	 * a new BannerAdLoader on each call.
	 */
	public IBannerAdLoader createBannerAdLoader() {
		long s = System.currentTimeMillis();
		if (!isPrepared) {
			synchronized (mFactory) {
				if (!isPrepared) {
					YPLog.e("sdk createAdsLoader wait=========curr thread=="
							+ Thread.currentThread().getName());
					try {
						mFactory.wait(1000);
					} catch (Exception e) {
						YPLog.e("sdk createAdsLoader Exception======"
								+ e.getMessage());
						return null;
					}
				}else{
					YPLog.e("sdk createAdsLoader isPrepared true=========curr thread=="
							+ Thread.currentThread().getName());
				}
			}
		}

		YPLog.e("sdk createAdsLoader done=========curr thread=="
				+ Thread.currentThread().getName() + "====time=="
				+ (System.currentTimeMillis() - s));
		return new BannerAdLoader();
	}

	/**
	 * Example: a first call with a non-empty sdkCode sets APPID and spawns the worker. A second
	 * call made while that worker runs, or after it succeeded, only updates APPID and logs. An
	 * empty nPreDownloadUrl or sdkCode leaves the previous Const value in place.
	 */
	public void prepare(final Context ctx, final String sdkCode, String nPreDownloadUrl) {
		if(!TextUtils.isEmpty(nPreDownloadUrl))
			Const.preDownloadOpen = nPreDownloadUrl;

		Log.d(SdkFactory.class.getSimpleName(), BuildConfig.SDK_BUILD_SERI);
	    // setUseHttpsUrl runs next and assigns NEWS_TRACKING_AV_URL the non-debug HTTPS URL. That
	    // value stands after prepare until setTrackingDebug(true) is called.
	    setUseAvHttpsUrl();
		// SDK默认的都是https请求
		setUseHttpsUrl();

		// The worker thread is started only after this block has set APPID.
		synchronized (mFactory) {
			YPLog.e("sdk prepare开始======Adverst SDK For " + sdkCode + " Version:"
					+ Const.SDK_VERSION);
			
			if (!TextUtils.isEmpty(sdkCode)) {
				Const.APPID = sdkCode;
			}
			final long s = System.currentTimeMillis();
			// Both flags are checked and set under the lock, so concurrent prepare calls start at
			// most one worker.
			if (!isPrepared && !isPreparing) {
				isPreparing = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
							try {
								// Any exception in this sequence skips the remaining steps and
								// leaves isPrepared false. Waiting callers are still woken by the
								// notifyAll below, then return loaders without initialization.
								Utils.init(ctx);
								SPTools.init(ctx);
								UploadPostData.init(ctx);
								AdDownloadManager.getInstance().init(ctx);
								AdDownloadManager.getInstance().clearAllFaileds();
								// The second argument passed to Utils.checkCache differs by
								// directory: 100 for the open cache, 30 for the others.
								Utils.checkCache(Utils.getOadCacheDirectory(),30);
								Utils.checkCache(Utils.getOpenCacheDirectory(),100);
								Utils.checkCache(Utils.getPadCacheDirectory(),30);
								Utils.checkCache(Utils.getBadCacheDirectory(),30);
                                DeviceUtil.getInstance().init(ctx);
                                NetUtil.init(ctx);
                                SystemUtil.init(ctx);
                                PermissionUtil.init(ctx);
                                SohuADNetWorkService.intNetWorkService(ctx);
								TrackingManager.getInstance().init(ctx);
								TrackingManager.getInstance().setUserAgent(Const.UserAgent);
								TrackingManager.getInstance().uploadFaile();
								SohuWebViewConst.UserAgent = Const.UserAgent;
								// Set before preDownload, so waiting callers can proceed without
								// the pre-download finishing.
								isPrepared = true;
								
								PreDownloadUtils.preDownload();

								YPLog.e("sdk prepare结束 curr thread====" + Thread.currentThread().getName()+ "======Adverst SDK For News Version:"
										+ Const.SDK_VERSION + "   time="
										+ (System.currentTimeMillis() - s));
							} catch (Exception e) {
								YPLog.e("sdk prepare Exception in thread======" + e.getMessage());
							}
							// Runs on both the success and the failure path. It clears isPreparing
							// and wakes every thread blocked in a create method.
							synchronized (mFactory) {
								isPreparing = false;
								mFactory.notifyAll();
							}
					}
				}).start();

			} else {
				YPLog.e("sdk prepare结束======Adverst SDK For News Version:"
						+ Const.SDK_VERSION + "   time="
						+ (System.currentTimeMillis() - s));
			}

		}
	}

	/**
	 * Re-initializes only Utils and TrackingManager, then retries failed tracking uploads. Does
	 * nothing for a null context and logs any exception instead of throwing.
	 */
	public void uploadFailed(final Context ctx) {
		if (ctx != null) {
			try {
				YPLog.e("sdk uploadFailed done=========");
				Utils.init(ctx);
            	TrackingManager.getInstance().init(ctx);
				TrackingManager.getInstance().setUserAgent(Const.UserAgent);
				TrackingManager.getInstance().uploadFaile();
			} catch (Exception e) {
				YPLog.printeException(e);
			}
		}
	}

	public void onWifiStateChanged() {
	}

	@Deprecated
	public void destory() {
	}

	public void setSDKPerformClick(boolean open) {
		Const.isPerformClick = open;
	}

	/**
	 * Always sets NEWS_TRACKING_AV_URL to the non-debug HTTPS value, whatever isUseDebugTracking
	 * holds.
	 */
	public void setUseHttpsUrl() {
	    Const.NEWS_REQUEST_URL = Const.NEWS_REQUEST_URL_HTTPS;
	    Const.NEWS_TRACKING_AV_URL = Const.NEWS_TRACKING_AV_URL_HTTPS;
	    Const.NEWS_TRACKING_AV_DEBUG_URL = Const.NEWS_TRACKING_AV_DEBUG_URL_HTTPS;
	}
	private void setUseAvHttpsUrl() {
	    isUseHttpsAvTracking = true;
	    if (isUseDebugTracking)
			Const.NEWS_TRACKING_AV_URL = Const.NEWS_TRACKING_AV_DEBUG_URL_HTTPS;
	    else {
			Const.NEWS_TRACKING_AV_URL = Const.NEWS_TRACKING_AV_URL_HTTPS;
		}
	}

	/**
	 * Passing true points both tracking URLs at the debug endpoint. If setUseAvHttpsUrl has run,
	 * as prepare does, AV tracking gets the HTTPS debug URL instead. Passing false only clears the
	 * flag and restores no URL.
	 */
	public void setTrackingDebug(boolean isDebug) {
		isUseDebugTracking = isDebug;
		if (isUseDebugTracking) {
			Const.NEWS_TRACKING_URL = Const.NEWS_DEBUG_TRACKING_URL;
			Const.NEWS_TRACKING_AV_URL = Const.NEWS_DEBUG_TRACKING_URL;
		}
		if (isUseHttpsAvTracking && isUseDebugTracking)
			Const.NEWS_TRACKING_AV_URL = Const.NEWS_DEBUG_TRACKING_URL_HTTPS;
	}

	/**
	 * The debug9.txt file overrides b and also enables TrackingManager logging. Without the file,
	 * only YPLog follows b, and TrackingManager's log status is left unchanged.
	 */
	public void setDebugLogStatus(boolean b) {
		// 外部存储根目录下有debug9.txt文件时强制打开日志
		File file = new File(Environment.getExternalStorageDirectory(), "debug9.txt");
		if (file.exists()) {
			YPLog.setLogStatus(true);
			TrackingManager.getInstance().setLogStatus(true);
		} else {
			YPLog.setLogStatus(b);
		}
	}
}
