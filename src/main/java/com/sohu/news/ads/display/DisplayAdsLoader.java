/*
 * Coordinates ad requests for display slots: adLoad and requestNewsMraidImageText fetch ad data
 * off the calling thread and report to a caller-supplied callback, while adShow, adClick,
 * phoneAdClick and adClose pass a loaded model's trackingMap on to JsonAdsLoader. adLoad turns the
 * server JSON into a ResourceModel whose trackingMap holds the request parameters plus the raw ad
 * object and whose resourceMap is built by JsonAdsLoader. requestNewsMraidImageText builds a flat
 * map of image-text ad fields from the first returned PrivateStartImage and reports exposure
 * through TrackingFactory. Both request methods write extra keys into the caller's parameter map,
 * which the asynchronous completion reads again.
 */
package com.sohu.news.ads.display;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sohu.news.ads.display.iterface.IActionCallback;
import com.sohu.news.ads.display.iterface.IDisplayCallback;
import com.sohu.news.ads.display.iterface.IDisplayLoader;
import com.sohu.news.ads.display.model.PrivateResourceObj;
import com.sohu.news.ads.display.model.PrivateStartImage;
import com.sohu.news.ads.display.model.ResourceModel;
import com.sohu.news.ads.display.utils.JsonParser;
import com.sohu.news.ads.sdk.exception.SdkException;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.net.AsynDataLoader;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源调度控制中心
 */
public class DisplayAdsLoader implements IDisplayLoader{
    
    /**
     * Created on the first getInstance() call and returned on every later call; the private
     * constructor keeps other code from making more.
     */
    private static IDisplayLoader loader;
    
    private DisplayAdsLoader(){}
    
    public static IDisplayLoader getInstance() {
        if(loader == null){
            loader = new DisplayAdsLoader();
        }
        return loader;
    }
    
    @Override
    public void adLoad(final String hostUrl,final HashMap<String, String> mParams,
            final IDisplayCallback callBack) throws SdkException {
        
        // All three arguments are checked before any work starts, so a null throws SdkException
        // synchronously instead of reaching the callback.
        if (hostUrl == null) {
            throw new SdkException("DisplayAdsLoader adLoad hostUrl is null");
        }
        if(mParams == null){
            throw new SdkException ("DisplayAdsLoader adLoad mParams is null");
        }
        if (callBack == null) {
            throw new SdkException("DisplayAdsLoader adLoad callBack is null");
        }
        YPLog.i("DisplayAdsLoader adLoad()====="+mParams.toString());
        String itemspaceid = mParams.get("itemspaceid");
        // turn and timetag are written into the caller's own map, so they are sent in the query
        // string and stay in that map after the call; timetag is removed again only once an ad
        // object has been parsed below.
        mParams.put("turn", ""+Utils.getTurnNum(itemspaceid));
        mParams.put("timetag", String.valueOf(System.currentTimeMillis()));
        // Without a network the request is skipped and onFail runs right away on the calling
        // thread.
        if(Utils.isNetEnable()){
            // doInBackground runs the blocking request on a worker thread and onPostExecute runs
            // on the UI thread, so every callback from this branch arrives on the UI thread.
            new AsyncTask<Object, Object, String>(){
                @Override
                protected String doInBackground(Object... params) {
                    //step1：con jsondata
                    YPLog.i("DisplayAdsLoader adLoad getdata from net");
                    // The parameter map is turned into a string by Utils.hashMaptoString, passed
                    // through Utils.convertUrl and sent with hostUrl; whatever text comes back is
                    // checked in onPostExecute.
                    return JsonParser.getInstance().getNewsPrivateJson(hostUrl,
                            Utils.convertUrl(Utils.hashMaptoString(mParams)));
                }
                
                @Override
                protected void onPostExecute(String jsonData) {
                    try{
                        if(TextUtils.isEmpty(jsonData)){//step2:null
                            callBack.onFail();
                            YPLog.i("DisplayAdsLoader adLoad callBack.onFail() jsonData 为空");
                        }else{
                            JSONArray array = null;
                            // The server may answer with an array or a single object; the fallback
                            // below wraps a lone object into a one-element array so both shapes
                            // take the same path.
                            try{
                                array = new JSONArray(jsonData);//step3:jsonArray
                            }catch(Exception e){
                                YPLog.printeException(e);
                                try{
                                    // If the object parse also throws, array is left as this empty
                                    // array rather than null, so getJSONObject(0) below throws and
                                    // the outer catch reports onFail.
                                    array = new JSONArray();
                                    JSONObject adObj = new JSONObject(jsonData);
                                    array.put(adObj);
                                }catch(Exception e1){
                                    e1.printStackTrace();
                                }
                            }
                            if(array == null){
                                callBack.onFail();
                                YPLog.i("DisplayAdsLoader adLoad callBack.onFail() 服务器请求错误");
                            }else{
                                // Only the first element is used; any further ads in the array are
                                // ignored.
                                JSONObject adObj = array.getJSONObject(0);
                                if (adObj != null) {
                                    HashMap<String, String> mResourceParams = new HashMap<String, String>();
                                    //上报所需参数-不包含本地时间戳
                                    mParams.remove("timetag");
                                    // The entries are copied into a new map, so later changes to
                                    // mParams do not reach the model.
                                    mResourceParams.putAll(mParams);
                                    mResourceParams.put("jsondata", adObj.toString());//ADS格式化数据
    
                                    ResourceModel model = new ResourceModel();
                                    // The same map, with jsondata added, serves both as the
                                    // model's trackingMap and as the input from which
                                    // JsonAdsLoader builds resourceMap.
                                    model.trackingMap = mResourceParams;
                                    model.resourceMap = (HashMap) JsonAdsLoader.getInstance().
                                            adLoad(mResourceParams);
                                    // onSuccess runs before the logging, so an exception thrown
                                    // inside the callback is caught below and is followed by
                                    // onFail as well.
                                    callBack.onSuccess(model);
                                    //日志输出：
                                    if(model.trackingMap!=null){
                                        YPLog.d("DisplayAdsLoader adLoad callBack.onSuccess model.trackingMap==="+model.trackingMap.toString());
                                    }
                                    if(model.resourceMap!=null){
                                        YPLog.d("DisplayAdsLoader adLoad callBack.onSuccess model.resourceMap==="+model.resourceMap.toString());
                                    }
                                }                             
                            }
                        }
                    }catch (Exception e) {
                        // Any parse or callback failure in onPostExecute ends here with onFail.
                        YPLog.printeException(e);
                        callBack.onFail();
                        YPLog.i("DisplayAdsLoader adLoad callBack.onFail() initData 异常");
                    }
                }
            }.execute();
        }else{
            callBack.onFail();
            YPLog.i("DisplayAdsLoader adLoad 没有网络连接");
        }
    }
    
    @Override
    public void adShow(ResourceModel model) {
        // A model without a trackingMap is ignored silently; only trackingMap is forwarded,
        // resourceMap is only logged.
        if(model  == null || model.trackingMap == null){
            return;
        }
        YPLog.i("DisplayAdsLoader adShow");
        if(model.trackingMap!=null){
            YPLog.d("DisplayAdsLoader adShow model.trackingMap==="+model.trackingMap.toString());
        }
        if(model.resourceMap!=null){
            YPLog.d("DisplayAdsLoader adShow model.trackingMap======"+model.resourceMap.toString());
        }
        JsonAdsLoader.getInstance().adShow(model.trackingMap);
    }

    @Override
    public void adClick(ResourceModel model) {
        if(model  == null || model.trackingMap == null){
            return;
        }
        YPLog.i("DisplayAdsLoader adClick");
        if(model.trackingMap!=null){
            YPLog.d("DisplayAdsLoader adClick model.trackingMap==="+model.trackingMap.toString());
        }
        if(model.resourceMap!=null){
            YPLog.d("DisplayAdsLoader adClick model.trackingMap======"+model.resourceMap.toString());
        }
        JsonAdsLoader.getInstance().adClick(model.trackingMap);
    }
    
    @Override
    public void requestNewsMraidImageText(String hostUrl,
            final HashMap<String, String> mParams, final IActionCallback callBack)
            throws SdkException {
        
        // A null or empty hostUrl falls back to Const.NEWS_REQUEST_URL, so unlike adLoad this
        // method never rejects it.
        hostUrl = TextUtils.isEmpty(hostUrl) ? Const.NEWS_REQUEST_URL :hostUrl;
        
        if(callBack == null){
            throw new SdkException("requestNewsMraidImageText callBack is null");
        }
        if(mParams == null){
            throw new SdkException ("requestNewsMraidImageText mParams is null");
        }
        YPLog.i("DisplayAdsLoader requestNewsMraidImageText()====="+mParams.toString());
        
        final String itemspaceid = mParams.get("itemspaceid");
        // turn is written into the caller's map, so it is sent with the request and also appears
        // in the clone made by buildTrackingMap, which removes it again.
        mParams.put("turn", ""+Utils.getTurnNum(itemspaceid));
       
        // A new AsynDataLoader is made per call; its result arrives in loadComplete as an untyped
        // object that is cast to a list of PrivateStartImage.
        AsynDataLoader loader = new AsynDataLoader();
        loader.loadData(hostUrl,
                Utils.convertUrl(Utils.hashMaptoString(mParams)),
                new AsynDataLoader.DataCallback() {
            @Override
            public void loadComplete(int type, Object object) {
                try{
                    if(object != null){
                        ArrayList<PrivateStartImage> list = (ArrayList<PrivateStartImage>) object;
                        if(list!=null && list.size()>0){
                            // The first element is taken as the ad to show; the rest of the list
                            // is ignored.
                            PrivateStartImage maxPriorityPSI = list.get(0);
                            YPLog.i("error===="+maxPriorityPSI.getError()+"============itemspace==="+itemspaceid);
                            // Any error value other than "1" counts as a served ad; a null error
                            // makes equals throw and the catch reports CallBackStatus(false).
                            if(!maxPriorityPSI.getError().equals("1")){
                                // The map starts with the ad's tracking fields, then each parsed
                                // resource adds its own keys; the finished map goes to
                                // callBack.CallBack.
                                HashMap<String, Object> map = new HashMap<String,Object>();
                                map.put("monitorkey", maxPriorityPSI.getMonitorkey());
                                map.put("impressionid", maxPriorityPSI.getImpressionid());
                                map.put("viewmonitor", maxPriorityPSI.getViewmonitor());
                                map.put("clickmonitor", maxPriorityPSI.getClickmonitor());
                                //自动图文
                                PrivateResourceObj pictureObj;
                                // hasSpecial 0 builds the ad from four separate resources
                                // (picture, share text, ad text, title); any other value reads a
                                // single resource.
                                if(maxPriorityPSI.isHasSpecial() == 0){
                                    pictureObj = JsonParser.getInstance().parserSourceTag(maxPriorityPSI.getPictureResource());
                                    PrivateResourceObj shareTextObj = JsonParser.getInstance().parserSourceTag(maxPriorityPSI.getShareTxtResource());
                                    PrivateResourceObj adTextObj = JsonParser.getInstance().parserSourceTag(maxPriorityPSI.getAdTxtResource());
                                    PrivateResourceObj titleObj= JsonParser.getInstance().parserSourceTag(maxPriorityPSI.getTitleResource());
                                    //image:
                                    if(pictureObj!=null){
                                        map.put("ad_click", pictureObj.getClick());
                                        map.put("ad_image", pictureObj.getFile());
                                        map.put("admaster_imp", pictureObj.getAdmaster_imp());
                                        map.put("imp", pictureObj.getImp());
                                        map.put("click_imp", pictureObj.getClick_imp());
                                        map.put("miaozhen_imp", pictureObj.getMiaozhen_imp());
                                        
                                        
                                        // The resource type picks the extra key: an image resource
                                        // stores its text as nopic_txt, a text resource stores its
                                        // adcode as ad_txt_link, and any other type adds neither.
                                        if("image".equals(pictureObj.getType())){
                                            map.put("nopic_txt", pictureObj.getText());
                                        }
                                        if("text".equals(pictureObj.getType())){
                                            map.put("ad_txt_link", pictureObj.getAdcode());
                                        }
                                    }
                                    if(shareTextObj!=null){
                                        map.put("share_txt", shareTextObj.getText());
                                    }
                                    if(adTextObj!=null){
                                        map.put("ad_txt", adTextObj.getText());
                                    }
                                    if(titleObj!=null){
                                        map.put("ad_title", titleObj.getText());
                                    }
                                }else{
                                    //定制图文
                                    pictureObj = JsonParser.getInstance().parserSourceTag(maxPriorityPSI.getResource());
                                    map.put("ad_click", pictureObj.getClick());
                                    map.put("ad_image", pictureObj.getFile());
                                    map.put("admaster_imp", pictureObj.getAdmaster_imp());
                                    map.put("imp", pictureObj.getImp());
                                    map.put("click_imp", pictureObj.getClick_imp());
                                    map.put("miaozhen_imp", pictureObj.getMiaozhen_imp());
                                    
                                    
                                    if("image".equals(pictureObj.getType())){
                                        map.put("nopic_txt", pictureObj.getText());
                                    }
                                    if("text".equals(pictureObj.getType())){
                                        map.put("ad_txt_link", pictureObj.getAdcode());
                                    }
                                }
                                YPLog.i("DisplayAdsLoader itemspaceid====="+itemspaceid+"=======物料======"+map.toString());
                                //曝光上报
                                TrackingFactory.getInstatnce().exposeLoad(buildTrackingMap(mParams, maxPriorityPSI), pictureObj != null ? pictureObj.getImp() : null);
                                callBack.CallBack(itemspaceid, map);
                                callBack.CallBackStatus(true);
                                // Returning here keeps the trailing CallBackStatus(false) from
                                // firing after a delivered ad.
                                return;
                            }else{
                                //error为1，无广告曝光上报
                                TrackingFactory.getInstatnce().exposeNoAd(buildTrackingMap(mParams, maxPriorityPSI));
                                // noImageTextAds gets the ad's own itemspaceid and impressionid
                                // plus the caller's newschn and appchn; control then falls through
                                // to CallBackStatus(false).
                                callBack.noImageTextAds(maxPriorityPSI.getItemspaceid(),
                                        maxPriorityPSI.getImpressionid(),
                                        mParams.get("newschn"),
                                        mParams.get("appchn"));
                            }
                        }
                    }
                    // Reached for a null result, an empty list or the error "1" case, each of
                    // which ends with status false.
                    callBack.CallBackStatus(false);
                }catch(Exception e){
                    YPLog.printeException(e);
                    callBack.CallBackStatus(false);
                }
            }
        }, 3);
    }
    @Override
    public void phoneAdClick(ResourceModel model) {
        if(model  == null || model.trackingMap == null){
            return;
        }
        YPLog.i("DisplayAdsLoader phoneAdClick");
        if(model.trackingMap!=null){
            YPLog.d("DisplayAdsLoader phoneAdClick model.trackingMap==="+model.trackingMap.toString());
        }
        if(model.resourceMap!=null){
            YPLog.d("DisplayAdsLoader phoneAdClick model.trackingMap======"+model.resourceMap.toString());
        }
        // Forwards to JsonAdsLoader.phoneAdClick rather than adClick, with the same trackingMap
        // guard as the other forwarding methods.
        JsonAdsLoader.getInstance().phoneAdClick(model.trackingMap);
    }
    
    @Override
    public void adClose(ResourceModel model) {
        if(model  == null || model.trackingMap == null){
            return;
        }
        YPLog.i("DisplayAdsLoader adShow");
        if(model.trackingMap!=null){
            YPLog.d("DisplayAdsLoader adShow model.trackingMap==="+model.trackingMap.toString());
        }
        if(model.resourceMap!=null){
            YPLog.d("DisplayAdsLoader adShow model.trackingMap======"+model.resourceMap.toString());
        }
        JsonAdsLoader.getInstance().adClose(model.trackingMap);
    }
    
    
    
    /**
     * Builds reporting parameters from a shallow clone of the request map, so the removals here
     * leave the caller's map untouched. Request-only keys (adps, apt, itemspaceid, turn, sv) are
     * dropped and the ad's ids and monitor values added; for example {itemspaceid=X, turn=2,
     * newschn=N} becomes {newschn=N, impid, apid, viewmonitor, clickmonitor, appdelaytrack=0},
     * with mkey added only when the monitor key is non-empty.
     */
    private Map<String, String> buildTrackingMap(HashMap<String, String> map, PrivateStartImage obj){
        HashMap<String,String> para = (HashMap<String, String>) map.clone();
        para.remove("adps");
        para.remove("apt");
        para.remove("itemspaceid");
        para.remove("turn");
        para.remove("sv");
        if(!TextUtils.isEmpty(obj.getMonitorkey())){
            para.put("mkey", obj.getMonitorkey());
        }
        para.put("impid", obj.getImpressionid());
        para.put("apid", obj.getItemspaceid());
        para.put("viewmonitor", obj.getViewmonitor());
        para.put("clickmonitor", obj.getClickmonitor());
        para.put("appdelaytrack", "0");
        return para;
    }
    
}
