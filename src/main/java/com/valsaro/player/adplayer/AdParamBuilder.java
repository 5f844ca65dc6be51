/*
 * Builds the query-parameter map for an ad request: the constructor fills fixed fields from the ad
 * type, origin, local-TV flag, device info and current network type, and chained setters add or
 * overwrite request-specific fields. Every setter writes into the single map held in mParams and
 * returns the builder, so calls can be chained in any order, and a later put for the same key
 * replaces the earlier value. create hands back that same map rather than a copy.
 */
package com.valsaro.player.adplayer;

import android.text.TextUtils;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdParamBuilder {
    /**
     * The constructor writes "oad" for OAD_TYPE and "pad" for any other value, so a value outside
     * these two constants still yields "pad".
     */
    public static final int OAD_TYPE = 0;           //oads
    public static final int PAD_TYPE = 1;           //pads

    /**
     * The constructor does not check islocaltv against these values and sends it as its decimal
     * string, e.g. AD_LOCAL_TV gives "1".
     */
    public static final int AD_ONLIVE_TV = 0;
    public static final int AD_LOCAL_TV = 1;

    /**
     * Only these two values set "adoriginal"; any other value leaves that key out of the map
     * entirely.
     */
    public static final int ORIGINAL_SOHU = 0;
    public static final int ORIGINAL_THIRD = 1;

    /**
     * Created once in the constructor and shared by all setters; the map returned from create is
     * this same object.
     */
    private HashMap<String,String> mParams = null;

    /**
     * @param adtype        AdParamBuilder.OAD_TYPE || AdParamBuilder.PAD_TYPE
     * @param original      AdParamBuilder.ORIGINAL_SOHU || AdParamBuilder.ORIGINAL_THIRD
     * @param islocaltv     AdParamBuilder.AD_ONLIVE_TV || AdParamBuilder.AD_LOCAL_TV
     */
    public AdParamBuilder(int adtype, int original, int islocaltv) {
        mParams = new HashMap<>();

        switch (original) {
        case ORIGINAL_SOHU:
            mParams.put("adoriginal", "sohu");
            break;
        case ORIGINAL_THIRD:
            mParams.put("adoriginal", "third");
            break;
        }

        mParams.put("pt", adtype == OAD_TYPE ? "oad" : "pad");
        mParams.put("c", "tv");
        mParams.put("islocaltv", String.valueOf(islocaltv));

        DeviceConstants deviceConstants = DeviceConstants.getInstance();

        mParams.put("plat", Constants.PLAT);
        mParams.put("sver", deviceConstants.mAppVersion);
        mParams.put("partner", Constants.getRealPartner());
        mParams.put("sysver", deviceConstants.mSystemVersion);

        // Spaces in the device name become commas, e.g. "Model X 2" gives "Model,X,2"; a null or
        // empty name is sent as an empty string, so "pn" is always present.
        String pn = DeviceConstants.getInstance().mDeviceName;
        if (!TextUtils.isEmpty(pn)) {
            pn = pn.replaceAll(" ", ",");
        } else {
            pn = "";
        }

        mParams.put("pn", pn);
        mParams.put("poid", Constants.POID);
        mParams.put("tuv", deviceConstants.getmUID());

        // The network type is read once, at construction, so a builder kept around reports the
        // network as it was then.
        String wtype = getNetworkStringByType(NetworkUtil.getNetworkType(AppContext.getContext()));
        mParams.put("wt", wtype);

        mParams.put("source","1");

    }

    /**
     * Maps the NetworkUtil type code to a label: 1 gives "wifi", 4 gives "3G", 3 gives "2G", and
     * any other code gives the literal "unkown".
     */
    private String getNetworkStringByType(int type) {
        String networkString = "";
        switch (type) {
        case 1:
            networkString = "wifi";
            break;
        case 4:
            networkString = "3G";
            break;
        case 3:
            networkString = "2G";
            break;
        default:
            networkString = "unkown";
        }
        return networkString;
    }

    /**
     * Returns the live map, so setter calls made after create still change what the caller holds.
     */
    public HashMap<String, String> create(){
        return mParams;
    }

    /**
     * The long is turned into its decimal string, e.g. 42 gives "42", and then stored like the
     * String overload.
     */
    public AdParamBuilder setVid(long vid) {
        return setVid(String.valueOf(vid));
    }

    public AdParamBuilder setVid(String vid){
        mParams.put("vid", vid);
        return this;
    }

    /**
     * Despite the parameter name, this writes the "lid" key via the String overload.
     */
    public AdParamBuilder setLid(long vid) {
        return setLid(String.valueOf(vid));
    }

    public AdParamBuilder setLid(String lid){
        mParams.put("lid", lid);
        return this;
    }

    public AdParamBuilder setUri(String uri){
        mParams.put("url", uri);
        return this;
    }

    public AdParamBuilder setAid(long aid) {
        return setAid(String.valueOf(aid));
    }

    public AdParamBuilder setAid(String aid){
        mParams.put("al", aid);
        return this;
    }

    public AdParamBuilder setSite(int site){
        mParams.put("site", String.valueOf(site));
        return this;
    }

    public AdParamBuilder setCatecode(String catecode){
        mParams.put("vc", catecode);
        return this;
    }

    public AdParamBuilder setDuration(String duration){
        mParams.put("du", duration);
        return this;
     }

    /**
     * Entries are copied with putAll, so partner keys replace any constructor defaults with the
     * same name, such as "partner"; a null or empty map changes nothing.
     */
    public AdParamBuilder setPartnerParams(Map<String, String> params) {
        if (null != params && !params.isEmpty()) {
            mParams.putAll(params);
        }
        return this;
    }

    public AdParamBuilder setTv_id(String tv_id) {
        mParams.put("tvid", tv_id);
        return this;
    }

    public AdParamBuilder setArea(String area) {
        mParams.put("ar", area);
        return this;
    }

    public AdParamBuilder setSourceTab(String sourcetab) {
        mParams.put("sourcetab", sourcetab);
        return this;
    }

    /**
     * Copies each entry in turn, overwriting existing keys; a null map is ignored and an empty one
     * adds nothing.
     */
    public AdParamBuilder addParams(HashMap<String, String> params){
        if (null != params) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
