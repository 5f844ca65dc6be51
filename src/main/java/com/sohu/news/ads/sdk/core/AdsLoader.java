/*
 * Loads video ads for a player and hands them to the host's listeners. Pre-roll ("oad") ads come
 * from three places: a cached file when playback continues, an offline database when islocaltv is
 * "1", and the network otherwise. All three routes end in SendResult, which wraps the list in an
 * AdsManager or reports an error. Startup-image and pause ads go through AsynDataLoader callbacks,
 * and pause ads use one static PauseView shown through PopViewManager. Every request's URL and
 * query string come from convertUrl. Both listeners must be registered before requestAds, and
 * destory drops the loader's references.
 */
package com.sohu.news.ads.sdk.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.news.ads.sdk.db.OfflineBannerDao;
import com.sohu.news.ads.sdk.db.OfflinePauseDao;
import com.sohu.news.ads.sdk.exception.SdkException;
import com.sohu.news.ads.sdk.imp.AdsLoadErrorEvent;
import com.sohu.news.ads.sdk.imp.AdsLoadedEvent;
import com.sohu.news.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.news.ads.sdk.iterface.IAdsLoadedListener;
import com.sohu.news.ads.sdk.iterface.ILoader;
import com.sohu.news.ads.sdk.iterface.IManager;
import com.sohu.news.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.news.ads.sdk.iterface.PopWindowCallback;
import com.sohu.news.ads.sdk.iterface.StartPageCallBack;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.model.RequestComponent;
import com.sohu.news.ads.sdk.model.emu.ErrorType;
import com.sohu.news.ads.sdk.net.AsynDataLoader;
import com.sohu.news.ads.sdk.res.AdType;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.upload.AdDownloadManager;
import com.sohu.news.ads.sdk.upload.DownloadRunnable;
import com.sohu.news.ads.sdk.utils.PullParser;
import com.sohu.news.ads.sdk.utils.SPTools;
import com.sohu.news.ads.sdk.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Also acts as a click listener, so that a view whose id is 1001 closes the popup when it is
 * clicked.
 */
public class AdsLoader implements ILoader, View.OnClickListener {
	
	private Context mContext;
	private RequestComponent mRequestComponent;
	private IAdsLoadedListener mLoadedListener;
	private IAdErrorEventListener mErrorListener;
	private AsynDataLoader loader = null;
	/**
	 * Static, so it is shared by every AdsLoader instance. PauseAd replaces it, and removePauseAd
	 * destroys and clears it.
	 */
	private static PauseView pauseView=null;

	/**
	 * Rejects a null context. Also creates the AsynDataLoader used by the start-page and pause
	 * requests.
	 */
	public AdsLoader(Context mContext) throws SdkException {
		if(mContext == null)
			throw new SdkException("Context实例为空");
		this.mContext = mContext;
		loader=new AsynDataLoader();
		
	}

	@Override
	public void setTimeOut(int time) {
		// Const.TimeOut is static, so the new value applies to every loader.
		Const.TimeOut = time;
	}

	@Override
	public void setDeviceType(int deviceType) {
		// Stored in preferences under the key "device", so the value outlasts this instance.
		SPTools.savePreferences("device", deviceType);
	}
	@Override
	public void addAdsLoadedListener(IAdsLoadedListener listener) {
		mLoadedListener = listener;

	}
	@Override
	public void addAdErrorListener(IAdErrorEventListener listener) {
		mErrorListener = listener;
	}
	@Override
	public void requestAds(RequestComponent component, HashMap<String, String> mParams)
			throws SdkException {
		// Assigned before the checks run, so even a call that throws replaces the previous
		// component.
		this.mRequestComponent = component;
		if(mParams == null)
			throw new SdkException("HashMap mParams is null");
		if(mLoadedListener == null) 
			throw new SdkException("mLoadedListener is null");
		if(mErrorListener == null)
			throw new SdkException("mErrorListener is null");
		if(component == null)
			throw new SdkException("requestComponent is null");
		if(component.getContainer() == null)
			throw new SdkException("getContainer is null");
		if(component.getPlayer() == null)
			throw new SdkException("getPlayer is null");
		//超时时间
		Const.TimeOutStart = System.currentTimeMillis();
		// These flags are static and are reset here so that values from an earlier request don't
		// carry over. The TimeOutStart line above starts the timeout clock.
		Const.adClicked=false;
		Const.isContinuePlay = false;
        YPLog.i("开始超时计时"+Const.TimeOutStart);
		String islocaltv = mParams.get("islocaltv");
		String isContinuePlay = mParams.get("isContinuePlay");
		YPLog.e("isloacltvString=="+islocaltv+",isContinuePlay="+isContinuePlay);
		// isContinuePlay "true" takes priority over islocaltv "1", and the network is used only
		// when neither holds. The constant is on the left of equals, so a missing key simply fails
		// the test.
		if ("true".equals(isContinuePlay)) {
			Const.isContinuePlay=true;
			ArrayList<AdsResponse> datas=null;
			// Reads the list last written to FILE_ADS. If no object is read, datas stays null and
			// SendResult reports a request error.
			Object object= Utils.readObjectFromFile(Const.FILE_ADS);
			if(object!=null){
				datas=(ArrayList<AdsResponse>) object;
				YPLog.i("开始继续播放～～"+datas.toString());
			}
			SendResult(datas);
		}else if("1".equals(islocaltv)){
			YPLog.i("request offline Ads");
			String pVid=mParams.get("vid");
			ArrayList<AdsResponse> mLocalAds=null;
			if(Utils.isNotEmpty(pVid)){
				YPLog.e("本地广告vid="+pVid);
				// The offline list is also written to FILE_ADS, so a later continue-play request
				// can resume from it. With an empty vid, null goes to SendResult and ends as an
				// error.
				mLocalAds=new OfflineBannerDao(mContext).queryLocalBanner(pVid);
				Utils.writeObjectToFile(Const.FILE_ADS, mLocalAds);
			}
			SendResult(mLocalAds);
		} else {
			if(Utils.isNetEnable()) {
				// convertUrl returns the endpoint at index 0 and the query string at index 1.
				String[] request=convertUrl(AdType.OAD, mParams, false);
				final String hostUrl=request[0];
				final String hostParams=request[1];
				// Parsing runs in doInBackground, off the main thread. onPostExecute runs on the
				// UI thread, so netCallback and the listener callbacks run there.
				new AsyncTask<Object, Object, Object>() {
					@Override
					protected Object doInBackground(Object... params) {
						return PullParser.getInstance().parserAds(hostUrl, hostParams); 
					}
					@Override
					protected void onPostExecute(Object result) {
						netCallback(result);
					}
				}.execute();
			} else {
				// Without a network, NetError is reported synchronously, inside requestAds itself.
				if(mErrorListener != null){
					mErrorListener.onAdsLoadedError(new AdsLoadErrorEvent(ErrorType.NetError, "手机网络错误"));
				}
			}
		}
	}
	
	@Override
	public void destory() {
		YPLog.i("销毁AdsLoader...");
		mContext = null;
		mRequestComponent = null;
		mLoadedListener = null;
		mErrorListener = null;
		loader=null;
		if(PopViewManager.isShowing()) {
			PopViewManager.getInstance().removePopView();
		}
	}
	
	/**
	 * Queues a media download for each non-null response. The first entry is held back and queued
	 * last: for [A, B, C] the tasks are added in the order B, C, A. A null entry at index 0 is
	 * never queued. A result that is not an ArrayList fails the cast, and the catch reports a
	 * request error.
	 */
	public void netCallback(Object result) {
		try {
			if (result == null) {// 请求异常的空数据
				SendResult(null);
			} else {
				ArrayList<AdsResponse> adResponse = (ArrayList<AdsResponse>) result;
				AdsResponse tempResponse = null;
				for (int i = 0; i < adResponse.size(); i++) {
					AdsResponse response = adResponse.get(i);
					if (response != null) {
						if (i == 0) {
							tempResponse = response;
						} else {
							AdDownloadManager.getInstance().addTask(response.getMediaFile(), Utils.getOadCacheDirectory().getAbsolutePath());
						}
					}
				}
				if (tempResponse != null) {
					AdDownloadManager.getInstance().addTask(tempResponse.getMediaFile(),Utils.getOadCacheDirectory().getAbsolutePath());
				}
				SendResult(adResponse);
				// Written after SendResult, so the full network list is saved for a later
				// continue-play request.
				Utils.writeObjectToFile(Const.FILE_ADS, adResponse);
			}
		} catch (Exception e) {
			YPLog.printeException(e);
			reportRequestError();
		}
	}
	
	private void reportRequestError() {
		if (mErrorListener != null) {
			mErrorListener.onAdsLoadedError(new AdsLoadErrorEvent(
					ErrorType.REQUESTADDS_ERROR, "从网络上获取广告数据失败"));
		}
	}

	/**
	 * A null list, an empty list, or no request component (for example after destory) all end in
	 * reportRequestError instead of a manager.
	 */
	private void SendResult(ArrayList<AdsResponse> adList) {
		try {
			if (adList == null || adList.size() <= 0
					|| mRequestComponent == null) {// 请求的结果为空||
													// 当没有设置界面时、
				YPLog.i("SendResult:response == null ");
				reportRequestError();
			} else {
				// Removes entries from the front until one has getAdSequence equal to
				// Const.playingPosition. With sequences 1, 2, 3 and position 2, entry 1 is dropped
				// and 2, 3 remain. If no entry matches, every entry is removed, and the empty list
				// still goes on because the size check has already run.
				if (Const.isContinuePlay== true) {//继续播放时
					int playingPos=Const.playingPosition;
					YPLog.i("继续播放的原始数据len="+adList.size()+" position="+playingPos);
					for (Iterator<AdsResponse> iterator=adList.iterator();iterator.hasNext();) {
						AdsResponse adsResponse =  iterator.next();
						if (playingPos == adsResponse.getAdSequence()) {
							break;
						} else {
							iterator.remove();
						}
					}
					YPLog.i("继续播放切割后数据len="+adList.size()+" position="+playingPos);
					// The trimmed list is written back, so resuming again starts from the same ad.
					Utils.writeObjectToFile(Const.FILE_ADS, adList);
				}
				YPLog.i("SendResult:response.size:" + adList.size());
				ViewGroup container = mRequestComponent.getContainer();
				IVideoAdPlayer player = mRequestComponent.getPlayer();
				// A new AdsManager is built for each result and delivered inside an
				// AdsLoadedEvent.
				IManager adsMgr = new AdsManager(mContext, player, container,
						adList);
				AdsLoadedEvent loadedEvent = new AdsLoadedEvent(adsMgr);
				if (mLoadedListener != null) {
					mLoadedListener.onAdsManagerLoaded(loadedEvent);
				}
			}
		} catch (Exception e) {
			YPLog.printeException(e);
			reportRequestError();
		}
	}
	
	@Override
	public void requestStartPageAd(HashMap<String, String> mParams, final StartPageCallBack callback) throws SdkException {
		if(mParams == null)
			throw new SdkException("mParams is null");
		if(callback == null)
			throw new SdkException("StartPageCallBack is null");
		try{
		       YPLog.d("AdsLoader===requestStartPageAd");
				String[] request=convertUrl(AdType.STARTIMG, mParams, false);
				String hostUrl=request[0];
				String hostParams=request[1];
		        loader.loadData(hostUrl, hostParams,new AsynDataLoader.DataCallback() {
					@Override
					public void loadComplete(int from, Object data) {
						// The loaded data is expected to be an AdCommon. Only a non-empty static
						// resource counts as success. A response without one is reported as an
						// empty-ad exposure and then falls through to onFail, and a null response
						// goes straight to onFail.
						AdCommon response=(AdCommon)data;
						YPLog.d("AdsLoader===StartPageAd:"+response);
						if(response != null){
							if(!TextUtils.isEmpty(response.getStaticResource())){
								YPLog.d("AdsLoader===callback.onSuccess1"+response.getStaticResource());
								callback.onSuccess(response);
								YPLog.d("AdsLoader===callback.onSuccess2"+response.getStaticResource());
								return;
							}else {
								YPLog.i("AdsLoader===requestStartPageAd 空广告上报");
								//上报空广告
								reportStartPageAd(response);
							}
						}
						YPLog.d("AdsLoader===callback.onFail");
						callback.onFail();
					}
			      },2);  
		   }catch(SdkException e){
			   YPLog.printeException(e);
	    	   YPLog.d("AdsLoader===callback.onFail SdkException");
			   callback.onFail(); 
		}
	}

	@Override
	public void reportStartPageAd(AdCommon adItem) {
		  if (adItem != null) {
			  try {
				YPLog.i("PauseAd reportStartPageAd");
				Utils.exportImpressionList(adItem.getImpression(), Plugin_ExposeAdBoby.OPEN);
				Utils.exportTrackingList(adItem.getTrackings(),
						Plugin_ExposeAdBoby.OPEN,
						Plugin_ExposeAction.EXPOSE_SHOW);
			} catch (Exception e) {
				YPLog.printeException(e);
			}
          }
	}

	@Override
	public void requestPauseAd(final Context mContext, final ViewGroup container, HashMap<String, String> mParams, final PopWindowCallback callback)throws SdkException {
		if(mContext == null)
			throw new SdkException("mContext is null");
		if(container == null)
			throw new SdkException("requestPause Ad ViewGroup is null");
		if(mParams == null)
			throw new SdkException("mParams is null");
		if(callback == null)
			throw new SdkException("PopWindowCallback is null");
		YPLog.d("requestPauseAd:"+mParams.toString());
		String[] request=convertUrl(AdType.PAD,mParams,false);
		final String hostUrl=request[0];
		final String hostParams=request[1];
		String vid=mParams.get("vid");
		PauseAd(mContext,container,hostUrl,hostParams,vid,callback);
	}
	
	/**
	 * Any existing pause ad is removed first, so at most one static PauseView exists. The screen
	 * location is captured once and reused when the popup is shown.
	 */
	private void PauseAd(final Context mContext, final ViewGroup container,final String host,
			final String hostParams, final String vid,final PopWindowCallback callback) {
		try {
			YPLog.i("PauseAd VID="+vid);
			removePauseAd();
			final int[] viewSize= Utils.getScreenLocation();
			pauseView= new PauseView(mContext, new PauseView.PauseViewCallBack() {
				@Override
				public void onShow() {
					// removePauseAd may already have cleared the shared view by the time onShow
					// fires, so nothing is shown then.
					if (pauseView == null) {
						return;
					}
					PopViewManager.getInstance().showPopView(container, pauseView, viewSize);
					callback.onOpenResult(true);
				}
				@Override
				public void onEmpty() {
					callback.onOpenResult(false);
				}
				@Override
				public void onCloseClick() {
					// The view is removed before onClosed is called, so the host sees the popup
					// already gone.
					removePauseAd();
					callback.onClosed();
				}
			});
			if(Utils.isNetEnable()) {
				loader.loadData(host, hostParams, new AsynDataLoader.DataCallback() {
					@Override
					public void loadComplete(int from, Object data) {
						try {
							// Loads the image only when the shared view still exists, from equals
							// 2 and data is non-null. Any other outcome reports
							// onOpenResult(false).
							if(pauseView!=null&& from==2 && data!=null){
								AdCommon mPauseAd=(AdCommon)data;
								YPLog.d("AdsLoader===PauseAd:"+mPauseAd);
								pauseView.loadImageView(mPauseAd);
							}else {
								callback.onOpenResult(false);
							}
						} catch (Exception e) {
							YPLog.printeException(e);
						}
					}
				}, 2);
			} else {
				// Without network the ad comes from the offline store; with an empty vid the
				// result is reported as onOpenResult(false).
				if (Utils.isNotEmpty(vid)) {
					// Queries the locally stored pause ad for this vid.
					AdCommon mPauseAd= new OfflinePauseDao(mContext).queryLocalPauseAd(vid);
					if(pauseView!=null && mPauseAd!=null){
						pauseView.loadImageView(mPauseAd);
					}else {
						callback.onOpenResult(false);
					}
				} else {
					callback.onOpenResult(false);
				}
			}
		} catch (Exception e) {
			YPLog.printeException(e);
		}
	}

	@Override
	public void removePauseAd() {
		try {
			// The popup is closed if showing; pauseView is destroyed and cleared either way.
			if (pauseView != null) {
				YPLog.e("removePauseAd");
				if (PopViewManager.isShowing()) {
					PopViewManager.getInstance().removePopView();
				}
				pauseView.destroy();
				pauseView = null;
			}
		} catch (Exception e) {
			YPLog.printeException(e);
		}
	}
	
	@Override
	public void onDownloadTaskStarted(HashMap<String, String> mParams) throws SdkException {
		if(mParams == null)
			throw new SdkException("onDownloadTaskStarted mParams is null");
		String vid=mParams.get("vid");
		if (Utils.isNotEmpty(vid)) {
			String[] oadrequest=convertUrl(AdType.OAD, mParams, true);
			String hostUrl = oadrequest[0];
			String hostParams = oadrequest[1];
			String mOadUrl=hostUrl+"?"+hostParams;
			DownloadRunnable dr=new DownloadRunnable(mContext);
			dr.setOadUrl(mOadUrl);
			dr.setVid(vid);
			Thread thread = new Thread(dr);
			thread.setName(vid);
			thread.start();
		}
	}
	
	@Override
	public void onDownloadTaskDeleted(String vid) throws SdkException {
		if(Utils.isNotEmpty(vid)) {
			DownloadRunnable dr=new DownloadRunnable(mContext);
			dr.setVid(vid);
			dr.deleteLocalDataByVid();
		}
	}
	
	@SuppressWarnings("unchecked")
	private String[] convertUrl(AdType type,HashMap<String,String> mparams,boolean isOffline) throws SdkException {
		HashMap<String, String> localParams=(HashMap<String, String>) mparams.clone();
		switch (type) {
		case PAD:
			localParams.put("pt", "pad");
			break;
		case OAD:
			localParams.put("pt", "oad");
			break;
		case STARTIMG:
			localParams.put("pt", "open");
			break;
		default:
			break;
	    }
		if(isOffline) {
			localParams.put("offline", "1");
		}else {
			localParams.put("offline", "0");
		}
		localParams.remove("isContinuePlay");
		localParams.put("sysver", android.os.Build.VERSION.SDK);
		localParams.put("sver", Utils.getAppVersion());
		localParams.put("build", Utils.getAppVersionCode());
		localParams.put("sv", "Android"+Utils.getAppVersion());
		localParams.put("prot", "vast");//协议：格式：vast
		localParams.put("protv", "3.0");//协议版本：默认填写3.0
		localParams.put("density", "" +Utils.getDeviceDensity());//分辨率
		localParams.put("displayMetrics", Utils.getDeviceScreenSize());// 设备屏幕大小
		localParams.put("manufacturer", android.os.Build.MANUFACTURER);// 设备厂商
		localParams.put("sdkVersion", Const.SDK_VERSION);
		localParams.put("localAareaCode","" +Utils.getBaseStationInfo());//基站编号
		localParams.put("imenc", Utils.getBase64Str(Utils.getDeviceIMEI())); //IMEI值,base64[imei]
		localParams.put("imsi",Utils.getDeviceIMSI()); //IMSI值
		localParams.put("mac",Utils.getDeviceMacAddress());	//MAC地址
		try {
			// If the SSID can't be encoded, the error is logged, ssid is left out and the request
			// continues.
			localParams.put("ssid",URLEncoder.encode(Utils.getWifiSSID(),"utf-8"));//WIFI SSID,需urlencode[ssid]
		}catch (Exception e) {
			YPLog.printeException(e);
		}
		localParams.put("bssid",Utils.getWifiBSSID());//WIFI BSSID
		localParams.put("AndroidID",Utils.getAndroidId());//Android ID
		localParams.put("UUID",Utils.getUUID());//UUID
		localParams.put("appid",Const.APPID);//appid
		localParams.put("pn",Utils.getDeviceModel());//机型：pn=型号
		localParams.put("wt",Utils.getNetworkType());//网络
		localParams.put("adoriginal","sohu");//推广素材来源：值填写sohu
		localParams.put("c", "tv");
		String uri=Const.VIDEO_AD_LIVE_URL;
		if (localParams.containsKey("url")) {
			uri=localParams.remove("url");
		}
		return new String[]{uri,Utils.hashMaptoString(localParams)};
	}

	@Override
	public void setAdCountDown(boolean isShowCountDown) {
		Const.showCountDown=isShowCountDown;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()== 1001 && PopViewManager.isShowing()){
			PopViewManager.getInstance().removePopView();
		}
	}
}
