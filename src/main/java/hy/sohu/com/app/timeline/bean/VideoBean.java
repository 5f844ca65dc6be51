/*
 * Serializable video description whose parse method derives videoCoverUrl from the nested JSON
 * held in coverPic.
 */
package hy.sohu.com.app.timeline.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBean implements Serializable{

    private static final String TAG = "VideoBean";

    public String vid;
    /**
     * 直播 1 上传 2
     */
    public int sourceType;
    public int site;
    public int uploadSourceType;
    /**
     * 播放流地址
     * 格式 pic = 891 list = 442 normal = 238
     */
    public int definition = 1;
    public String title;
    /**
     * 视频时长
     */
    public double duration;
    /**
     * 其他状态
     */
    public int status;
    /**
     * 关联属性：示视频状态：0：无可用状态1：等待转码，2：转码中，3：待审核，4：审核中，5：审核成功，6：审核失败，7：转码失败
     */
    public int videoCacheType;
    public int width;
    public int height;

    public String videoCoverUrl;

    public String localVideoUri;

    public String coverPic;

    /**
     * Does nothing when coverPic is null or empty. Example: coverPic {"0":"{\"p\":\"a.jpg\"}"}
     * gives the inner string for key 0, and parsing that string sets videoCoverUrl to a.jpg.
     */
    public void parse(){
        // coverPic 是 JSON 对象，键 "0" 对应的值又是一个含 "p" 图片地址的 JSON 字符串
        if (!TextUtils.isEmpty(coverPic)){
            try {
                JSONObject jsonObject = new JSONObject(coverPic);
                String jsonStr = jsonObject.optString("0");//拿到0的这个值
                // If key 0 is missing, optString returns an empty string, which this constructor
                // rejects; the JSONException path is then taken and videoCoverUrl is left
                // unchanged.
                JSONObject object = new JSONObject(jsonStr);
                // A missing p key sets videoCoverUrl to an empty string rather than leaving its
                // earlier value.
                videoCoverUrl = object.optString("p");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
