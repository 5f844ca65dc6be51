/*
 * Requests an opening-screen ad, shows it in an OpenView and reports tracking events.
 * requestOpenAd merges fixed, caller and device parameters into one query and loads it
 * asynchronously. The response picks one creative: video, then HTML package, then picture. Each
 * shown creative runs a countdown that calls the callback's onNext, and skipping or clicking ends
 * it early. createView must run before a response arrives. The single mCountDownTimer field is
 * shared by every display path and by the pause, resume and destroy methods.
 */
package com.sohu.news.ads.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.adsdk.commonutil.DeviceUtil;
import com.sohu.news.ads.display.TrackingFactory;
import com.sohu.news.ads.display.model.OpenAdBean;
import com.sohu.news.ads.sdk.exception.SdkException;
import com.sohu.news.ads.sdk.iterface.IOpenLoader;
import com.sohu.news.ads.sdk.iterface.OpenAdCallBack;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdRequestComponent;
import com.sohu.news.ads.sdk.model.ShareDataBean;
import com.sohu.news.ads.sdk.model.UrlEntity;
import com.sohu.news.ads.sdk.net.AsynDataLoader;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.upload.AdDownloadManager;
import com.sohu.news.ads.sdk.utils.CountDownTimer;
import com.sohu.news.ads.sdk.utils.Utils;
import com.sohu.news.ads.sdk.view.OpenView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OpenLoader implements IOpenLoader {

	/**
	 * One loader per instance, reused by every requestOpenAd call.
	 */
	private final AsynDataLoader mLoader;
	/**
	 * Holds whichever timer was created last. Skip and click handlers read this field when tapped,
	 * so they cancel the current timer, not necessarily the one built next to them.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Null until createView runs; the response handlers use it without a null check.
	 */
	private OpenView openView;
	private Context mContext;
	/**
	 * Resolved once here. When it is null, requestOpenAd sends no request and can only start the
	 * no-ad timer.
	 */
	private File openCacheDirectory;

	public OpenLoader(Context context) throws SdkException {
		if (context == null) {
			// 必须传入Context实例
			throw new SdkException("Context实例为空");
		}

		mContext = context;

		mLoader = new AsynDataLoader();

		openCacheDirectory = Utils.getOpenCacheDirectory();
	}

	@Override
	public void createView(ViewGroup parent) {
		if (parent == null) {
			throw new NullPointerException("parent is null");
		}

		openView = new OpenView(mContext);
		parent.addView(openView);
	}

	@Override
	public void requestOpenAd(final AdRequestComponent requestComponent, final OpenAdCallBack callback,
							  final boolean isNeedCountDown) {
		if (requestComponent == null) {
			throw new NullPointerException("mParams is null");
		}

		if (callback == null) {
			throw new NullPointerException("StartPageCallBack is null");
		}
		if (openCacheDirectory == null) {
			YPLog.d("缓存路径为空");
			// With no cache directory and isNeedCountDown false, the callback is never called.
			if (isNeedCountDown) {
				startNoAdTimer(callback);
			}
		} else {
//			清空上一次的倒记时
			if (mCountDownTimer != null && mCountDownTimer.isRuning()) {
				// Stops a countdown left from an earlier request so it cannot fire onNext while
				// this one loads.
				mCountDownTimer.cancel();
			}

			// Fixed values go in first and the caller's extra params are merged last, so a caller
			// entry with the same key wins, e.g. a caller "apt"="2" replaces "1".
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("adp_type", "1");
			mParams.put("itemspaceid", "12224");
			mParams.put("adsrc", "13");
			mParams.put("apt", "1");
			mParams.put("gbcode", requestComponent.getGbcode());
			mParams.put("cid", requestComponent.getCid());
			mParams.put("appchn", requestComponent.getAppchn());
			mParams.put("adapter_id", requestComponent.getAdapterId());
			mParams.put("adps", requestComponent.getAdps());
			if (requestComponent.getParams() != null && requestComponent.getParams().size() > 0) {
				mParams.putAll(requestComponent.getParams());
			}
			try {
				// An exception from building the URL or starting the load skips onLoadComplete and
				// calls onNext right away.
				String requestUrl = convertUrl(mParams);

				mLoader.loadData(requestComponent.getHost(), requestUrl, new AsynDataLoader.DataCallback() {
					@Override
					public void loadComplete(int type, final Object object) {
						final OpenAdBean openAd = (OpenAdBean) object;

						// Built once per response. The same map is later given or stripped of
						// "shooting" and is captured by the click handlers.
						final Map<String, String> trackingMap = buildTrackingMap(requestComponent, openAd);
						// With no video, HTML or picture and a non-empty itemspaceid, a no-ad
						// report is sent, the view hidden and the method returns before
						// onLoadComplete. With an empty itemspaceid it falls through to the final
						// empty-ad branch.
						if (TextUtils.isEmpty(openAd.getLoadingVideo()) &&
								TextUtils.isEmpty(openAd.getLoadingPic()) &&
								TextUtils.isEmpty(openAd.getLoadingHtml())) {
							if (openAd != null && !TextUtils.isEmpty(openAd.getItemspaceid())) {
								YPLog.d("Open===空广告上报");

								TrackingFactory.getInstatnce().exposeNoAd(trackingMap);
								openView.setVisibility(View.INVISIBLE);
								if (isNeedCountDown) {
									startNoAdTimer(callback);
								}
								return;
							}
						} else {
							YPLog.d("Open===加载上报");

							// Any creative present: report the load with the response's impression
							// list, then show the view.
							TrackingFactory.getInstatnce().exposeLoad(trackingMap, openAd.getImp());
							openView.setVisibility(View.VISIBLE);
							openView.invalidate();
						}

						// Only one creative is used per response, checked in this order: video,
						// HTML, picture.
						if (!TextUtils.isEmpty(openAd.getLoadingVideo())) {
							// The loading picture and share text go to the caller before the
							// display is set up.
							callback.onLoadComplete(new ShareDataBean(openAd.getLoadingPic(), openAd.getShareText()));
							if (AdDownloadManager.getInstance().isFileExist(openAd.getLoadingVideo())) {
								YPLog.d("Open===展示上报shooting = 1");

								// "shooting" is 1 when the video or HTML file was already cached,
								// 0 when its loading picture is shown instead, and removed for
								// plain picture ads.
								trackingMap.put("shooting", "1");
								TrackingFactory.getInstatnce().exposeShow(trackingMap);

								UrlEntity urlEntity = AdDownloadManager.getInstance().queryEntityByUrl(openAd.getLoadingVideo());
								YPLog.i("Open===展示视频广告");
//								注册音频广播接收器
								registerVolumeReceiver();
								openView.showVideo(urlEntity.getPath());
								YPLog.i("openAd showAd mp4====");
								// The bar maximum equals the 5000 ms timer length. onTick writes
								// the remaining milliseconds every 50 ms, so the bar drains from
								// full to empty, e.g. 2500 ms left shows half.
								openView.progressBar.setMax(5000);
								openView.setDspText(openAd.getDspSource());
								mCountDownTimer = new CountDownTimer((long) 5000, (long) 50) {
									@Override
									public void onTick(long millisUntilFinished) {
										openView.progressBar.setProgress(Integer.parseInt(String.valueOf(millisUntilFinished)));
									}
									@Override
									public void onFinish() {
										openView.progressBar.setProgress(0);
										if (callback != null) {
											callback.onNext();
										}
									}
								};

								// A tap on the ad ends it only when the ad has a click target; see
								// clickAd.
								openView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										clickAd(trackingMap, openAd, callback);
									}
								});

								// Tapping the progress bar skips: onNext first, then the countdown
								// is stopped so onFinish cannot call onNext again.
								openView.progressBar.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (null != callback) {
											callback.onNext();
										}
										mCountDownTimer.cancel();
									}
								});
								// Without countdown the timer is built but never started, so no
								// timed onNext is sent.
								if (isNeedCountDown) {
									mCountDownTimer.start();
									openView.progressBar.setVisibility(View.VISIBLE);
								} else {
									openView.progressBar.setVisibility(View.INVISIBLE);
								}
							} else {
								// The uncached video is queued into the cache directory.
								// Pre-download starts only on Wi-Fi, and the loading picture is
								// shown meanwhile.
								AdDownloadManager.getInstance().addTask(openAd.getLoadingVideo(), openCacheDirectory.getAbsolutePath());
								if (Utils.isWifiConnected()) {
									AdDownloadManager.getInstance().startDownloadOpenPreData();
								}
								AdDownloadManager.getInstance().downloadFile(openAd.getLoadingPic(),
										openCacheDirectory.getAbsolutePath(), new AdDownloadManager.DownloadManagerCallback() {
									@Override
									public void onComplete(final String path) {
										// An empty path means the picture is unavailable. Either
										// way, post runs the UI work on the view's thread.
										if (!TextUtils.isEmpty(path)) {
											openView.post(new Runnable() {
												@Override
												public void run() {
													YPLog.d("Open===展示上报shooting = 0");

													trackingMap.put("shooting", "0");
													TrackingFactory.getInstatnce().exposeShow(trackingMap);

													openView.showImage(path);
													openView.setDspText(openAd.getDspSource());
													openView.progressBar.setMax(5000);
													mCountDownTimer = new CountDownTimer((long) 5000, (long) 50) {
														@Override
														public void onTick(long millisUntilFinished) {
															openView.progressBar.setProgress(Integer.parseInt(String.valueOf(millisUntilFinished)));
														}
														@Override
														public void onFinish() {
															openView.progressBar.setProgress(0);
															if (callback != null) {
																callback.onNext();
															}
														}
													};
													openView.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															clickAd(trackingMap, openAd, callback);
														}
													});

													openView.progressBar.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															if (null != callback) {
																callback.onNext();
															}
															mCountDownTimer.cancel();
														}
													});
													if (isNeedCountDown) {
														mCountDownTimer.start();
														openView.progressBar.setVisibility(View.VISIBLE);
													} else {
														openView.progressBar.setVisibility(View.INVISIBLE);
													}
												}
											});
										} else {
											openView.post(new Runnable() {
												@Override
												public void run() {
													// The ad is skipped after the short no-ad wait, but
													// only when countdown was requested.
													if (isNeedCountDown) {
														startNoAdTimer(callback);
													}
												}
											});
										}
									}
								});
							}
						} else if (!TextUtils.isEmpty(openAd.getLoadingHtml())) {
							callback.onLoadComplete(new ShareDataBean(openAd.getLoadingPic(), openAd.getShareText()));
							// A cached HTML ad is a zip archive. It is unzipped beside the cache,
							// then its index.html is shown.
							if (AdDownloadManager.getInstance().isFileExist(openAd.getLoadingHtml())) {
								YPLog.d("Open===展示上报shooting = 1");

								trackingMap.put("shooting", "1");
								TrackingFactory.getInstatnce().exposeShow(trackingMap);
								UrlEntity urlEntity = AdDownloadManager.getInstance().queryEntityByUrl(openAd.getLoadingHtml());
								YPLog.i("Open===展示H5广告");

								// Folder name is the archive's file name plus "HTML", e.g. archive
								// "ad.zip" unzips into "<cache>/ad.zipHTML".
								String unzipLocation = openCacheDirectory.getAbsolutePath() + File.separator + new File(urlEntity.getPath()).getName() + "HTML";
								YPLog.d("Open===html unzip file path=" + unzipLocation);
								try {
									// Extraction runs only if that folder does not exist yet.
									// Unzip errors are only printed, and showHtml is still called.
									if (!new File(unzipLocation).exists()) {
										YPLog.d("Open===html unziping path=" + unzipLocation);
										UnZipFolder(urlEntity.getPath(), unzipLocation);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								openView.showHtml(unzipLocation + File.separator + "index.html");
								YPLog.i("openAd showAd html5====");
								openView.progressBar.setMax(5000);
								openView.setDspText(openAd.getDspSource());
								mCountDownTimer = new CountDownTimer((long) 5000, (long) 50) {
									@Override
									public void onTick(long millisUntilFinished) {
										openView.progressBar.setProgress(Integer.parseInt(String.valueOf(millisUntilFinished)));
									}
									@Override
									public void onFinish() {
										openView.progressBar.setProgress(0);
										if (callback != null) {
											callback.onNext();
										}
									}
								};

								openView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										clickAd(trackingMap, openAd, callback);
									}
								});

								openView.progressBar.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (null != callback) {
											callback.onNext();
										}
										mCountDownTimer.cancel();
									}
								});
								if (isNeedCountDown) {
									mCountDownTimer.start();
									openView.progressBar.setVisibility(View.VISIBLE);
								} else {
									openView.progressBar.setVisibility(View.INVISIBLE);
								}
							} else {
								// Same fallback as the uncached video: queue the package,
								// pre-download on Wi-Fi, and show the loading picture now.
								AdDownloadManager.getInstance().addTask(openAd.getLoadingHtml(), openCacheDirectory.getAbsolutePath());
								if (Utils.isWifiConnected()) {
									AdDownloadManager.getInstance().startDownloadOpenPreData();
								}
								YPLog.d("Open===shotting = 0");

								AdDownloadManager.getInstance().downloadFile(openAd.getLoadingPic(),
										openCacheDirectory.getAbsolutePath(), new AdDownloadManager.DownloadManagerCallback() {
									@Override
									public void onComplete(final String path) {
										if (!TextUtils.isEmpty(path)) {
											openView.post(new Runnable() {
												@Override
												public void run() {
													YPLog.d("Open===展示上报shooting = 0");
													trackingMap.put("shooting", "0");
													TrackingFactory.getInstatnce().exposeShow(trackingMap);

													openView.showImage(path);
													openView.setDspText(openAd.getDspSource());
													openView.progressBar.setMax(5000);
													mCountDownTimer = new CountDownTimer((long) 5000, (long) 50) {
														@Override
														public void onTick(long millisUntilFinished) {
															openView.progressBar.setProgress(Integer.parseInt(String.valueOf(millisUntilFinished)));
														}
														@Override
														public void onFinish() {
															openView.progressBar.setProgress(0);
															if (callback != null) {
																callback.onNext();
															}
														}
													};
													openView.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															clickAd(trackingMap, openAd, callback);
														}
													});

													openView.progressBar.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															if (null != callback) {
																callback.onNext();
															}
															mCountDownTimer.cancel();
														}
													});
													if (isNeedCountDown) {
														mCountDownTimer.start();
														openView.progressBar.setVisibility(View.VISIBLE);
													} else {
														openView.progressBar.setVisibility(View.INVISIBLE);
													}
												}
											});
										} else {
											openView.post(new Runnable() {
												@Override
												public void run() {
													if (isNeedCountDown) {
														startNoAdTimer(callback);
													}
												}
											});
										}
									}
								});
							}
						} else if (!TextUtils.isEmpty(openAd.getLoadingPic())) {
							YPLog.i("Open===展示图片或者gif广告");

							callback.onLoadComplete(new ShareDataBean(openAd.getLoadingPic(), openAd.getShareText()));

							// Picture ads have no cache check here; downloadFile is called each
							// time and its callback decides what to show.
							AdDownloadManager.getInstance().downloadFile(openAd.getLoadingPic(),
									openCacheDirectory.getAbsolutePath(), new AdDownloadManager.DownloadManagerCallback() {
								@Override
								public void onComplete(final String path) {
									if (!TextUtils.isEmpty(path)) {
										openView.post(new Runnable() {
											@Override
											public void run() {
												YPLog.d("Open===图片或者gif展示上报");

												// Picture exposures are reported without the
												// "shooting" key.
												if (trackingMap.containsKey("shooting")) {
													trackingMap.remove("shooting");
												}
												TrackingFactory.getInstatnce().exposeShow(trackingMap);

												openView.showImage(path);
												openView.setDspText(openAd.getDspSource());
												// Picture ads count down 3000 ms instead of 5000.
												openView.progressBar.setMax(3000);
												mCountDownTimer = new CountDownTimer((long) 3000, (long) 50) {
													@Override
													public void onTick(long millisUntilFinished) {
														openView.progressBar.setProgress(Integer.parseInt(String.valueOf(millisUntilFinished)));
													}
													@Override
													public void onFinish() {
														openView.progressBar.setProgress(0);
														if (callback != null) {
															callback.onNext();
														}
													}
												};
												openView.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														clickAd(trackingMap, openAd, callback);
													}
												});

												openView.progressBar.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														if (null != callback) {
															callback.onNext();
														}
														mCountDownTimer.cancel();
													}
												});
												if (isNeedCountDown) {
													mCountDownTimer.start();
													openView.progressBar.setVisibility(View.VISIBLE);
												} else {
													openView.progressBar.setVisibility(View.INVISIBLE);
												}
											}
										});
									} else {
										openView.post(new Runnable() {
											@Override
											public void run() {
												if (isNeedCountDown) {
													startNoAdTimer(callback);
												}
											}
										});
									}
								}
							});
						} else {
							YPLog.i(" 空广告");
							// Reached for an empty response whose itemspaceid was also empty. The
							// caller gets a null share bean and is moved on at once.
							callback.onLoadComplete(null);
							callback.onNext();
						}
					}
				}, 7);
			} catch (Exception e) {
				// Failure skips onLoadComplete; the caller is only moved on.
				callback.onNext();
				YPLog.printeException(e);
			}
		}

	}

	//解压文件夹
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		// Output folder is created first so the canonical-path check below has a base to compare
		// against.
		File folder1 = new File(outPathString);
		folder1.mkdirs();
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		String szName = "";
		// The counter is used only in the log line.
		int count = 0;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			count++;
			szName = zipEntry.getName();
			YPLog.d("tf---" + count + "=" + szName);
			// 跳过指向解压目录之外的条目
			if (!new File(outPathString + File.separator + szName).getCanonicalPath()
					.startsWith(folder1.getCanonicalPath() + File.separator)) {
				continue;
			}
			// Directory entries end in '/'. The last character is cut before making the folder,
			// e.g. "css/" becomes "css".
			if (zipEntry.isDirectory()) {
				//获取部件的文件夹名
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(outPathString + File.separator + szName);
				folder.mkdirs();
			} else {
				File file = new File(outPathString + File.separator + szName);
				// File entries are streamed straight from the archive in 1024-byte chunks; read
				// returns -1 at the end of the current entry.
				file.createNewFile();
				// 获取文件的输出流
				FileOutputStream out = new FileOutputStream(file);
				int len;
				byte[] buffer = new byte[1024];
				// 读取（字节）字节到缓冲区
				while ((len = inZip.read(buffer)) != -1) {
					//从缓冲区（0）位置写入（字节）字节
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
			}
		}
		// Closing the zip stream also closes the FileInputStream it wraps.
		inZip.close();
	}

	/**
	 * Replaces mCountDownTimer with a 2000 ms timer whose ticks do nothing. It calls onNext once
	 * it finishes, so the caller moves on after about two seconds.
	 */
	public void startNoAdTimer(final OpenAdCallBack callback) {
		mCountDownTimer = new CountDownTimer((long) 2000, (long) 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}
			@Override
			public void onFinish() {
				if (callback != null) {
					callback.onNext();
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * Serializes a copy, so the map passed in is not changed by hashMaptoString.
	 */
	private String convertUrl(HashMap<String, String> param) {
		HashMap<String, String> localParams = (HashMap<String, String>) param.clone();
		String paramsString = Utils.hashMaptoString(localParams);
		String appendParamsString = appendCommonParams(paramsString);
		return appendParamsString;
	}

	/**
	 * A null input returns null unchanged. Only the carrier value is URL-encoded, and all other
	 * values are appended as returned.
	 */
	private String appendCommonParams(String url) {
		if (url != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			// 系统版本
			sb.append("&sys=Android");
			// No separator follows "Android", e.g. release "13" gives "sys=Android13".
			sb.append(Build.VERSION.RELEASE);
			// 设备型号
			sb.append("&pn=");
			sb.append(Build.MODEL);
			// 网络信息
			sb.append("&nets=");
			sb.append(Utils.getNetworkType());
			// 供应渠道
			sb.append("&supplyid=0");
			// 应用ID
			sb.append("&appid=");
			sb.append(Const.APPID);
			// 版本号
			sb.append("&sv=");
			sb.append("Android" + Utils.getAppVersion());
			// 屏幕大小
			sb.append("&scs=");
			sb.append(Utils.getDeviceScreenSize4News());
			// 时间戳
			sb.append("&timetag=");
			sb.append(System.currentTimeMillis());
			// 物理mac地址
			sb.append("&mac=");
			sb.append(Utils.getDeviceMacAddress());
			// densityDpi
			sb.append("&density=");
			sb.append(Utils.getDeviceDensity());
			// IMEI和IMSI单独处理，均可能出现获取不到情况
			// IMEI设备号
			try {
				// If getIMEI throws, "&imei=" is already appended with no value and the IMSI pair
				// is left out.
				sb.append("&imei=");
				sb.append(DeviceUtil.getInstance().getIMEI());
				// IMSI
				sb.append("&imsi=");
				sb.append(DeviceUtil.getInstance().getImsi());
			} catch (Exception e) {
				YPLog.printeException(e);
			}
			// android id 作为设备号
			sb.append("&AndroidID=");
			sb.append(Utils.getAndroidId());

			// 运营商
			try {
				// On an encoding error the carrier key stays with an empty value.
				sb.append("&carrier=" );
				sb.append(URLEncoder.encode(Utils.getOperatorName(), "utf-8"));
			} catch (Exception e) {
				YPLog.printeException(e);
			}
			sb.append("&appv=");
			sb.append(Utils.getAppVersion());
			url = sb.toString();
		}

		return url;
	}

	/**
	 * Does nothing when the ad has no click target. Otherwise it ends the ad first: onNext, then
	 * the timer is stopped before the click is reported.
	 */
	private void clickAd(Map trackingMap, OpenAdBean openAdBean, OpenAdCallBack callback) {
		if (!TextUtils.isEmpty(openAdBean.getClick())) {
			if (callback != null) {
				callback.onNext();
			}
			mCountDownTimer.cancel();
			try {

				TrackingFactory.getInstatnce().exposeClick(trackingMap, openAdBean.getClickImp());

				// The click value is appended to a fixed app URI prefix. The "from" extra marks
				// the launch source.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sohunews://pr/" + openAdBean.getClick()));
				intent.putExtra("from", "loading");
				// NEW_TASK is needed because mContext may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				YPLog.printeException(e);
			}
		}
	}

	@Override
	public void onDestory() {
		if (null != mCountDownTimer) {
			mCountDownTimer.cancel();
		}
		unRegisterVolumeReceiver();
	}

	@Override
	public void pauseAd() {
		if (mCountDownTimer != null) {
			mCountDownTimer.pause();
		}
		if (openView != null) {
			openView.onPause();
		}
	}

	@Override
	public void resumeAd() {
		// Counterpart of pauseAd: both the timer and the view resume.
		if (mCountDownTimer != null) {
			mCountDownTimer.resume();
		}

		if (openView != null) {
			openView.onResume();
		}
	}

	@Override
	public void onPause() {
		// Forwards to the view only while a countdown is running; the timer itself is not paused.
		if (openView != null && mCountDownTimer != null && mCountDownTimer.isRuning()) {
			openView.onPause();
		}
	}

	@Override
	public void onResume() {
		// Like onPause, this resumes only the view, and only while the countdown is running.
		if (openView != null && mCountDownTimer != null && mCountDownTimer.isRuning()) {
			openView.onResume();
		}
	}

	/**
	 * Combines the response's monitoring fields with the request's channel, cid and gbcode. The
	 * apid is the same fixed value sent as itemspaceid in the request.
	 */
	private Map<String, String> buildTrackingMap (AdRequestComponent requestComponent, OpenAdBean obj) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("mkey", obj.getMonitorkey());
		para.put("impid", obj.getImpressionid());
		para.put("position", obj.getPosition());
		para.put("apid", "12224");
		para.put("viewmonitor", obj.getViewmonitor());
		para.put("clickmonitor", obj.getClickmonitor());
		para.put("adp_type", "1");
		para.put("appchn", requestComponent.getAppchn());
		para.put("cid", requestComponent.getCid());
		para.put("gbcode", requestComponent.getGbcode());
		return para;
	}

	/**
	 * Set only when a cached video is shown; unRegisterVolumeReceiver skips it when null.
	 */
	private BroadcastReceiver volumeReceiver;

	private void registerVolumeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		volumeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")
							&& openView != null) {
						// Reads the current music-stream volume, the stream a video plays on, and
						// passes it to the view.
						AudioManager audioManager =
								(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						openView.setVolume(currentVolume);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mContext.registerReceiver(volumeReceiver, filter);
	}

	private void unRegisterVolumeReceiver() {
		// Unregisters only when a receiver was registered through a valid context.
		if (volumeReceiver != null && mContext != null) {
			mContext.unregisterReceiver(volumeReceiver);
		}
	}

}
