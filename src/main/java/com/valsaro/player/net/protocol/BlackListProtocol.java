/*
 * Queries a device support list for the native player library. The constructor gathers the library
 * version string, manufacturer and model, CPU description and Android release, and makeRequest
 * sends them as query arguments to STATIC_URL. handleResponse reads several codes and a VR flag
 * from the top-level JSON object into a BlackSupport. The device values are computed once at
 * construction, so every makeRequest call on an instance sends the same ones.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.sohu.player.CPUInfo;
import com.valsaro.player.net.entity.BlackSupport;
import com.valsaro.player.util.LogManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public class BlackListProtocol extends BaseProtocol<BlackSupport> {

    private static final String TAG = "BlackListProtocol";

    private static final String STATIC_URL = "http://s1.api.tv.cdn.example/mobile_user/sdk/get.json?";
    private static final String URL = "http://api.tv.video.example/mobile_user/sdk/get.json?";

    private String versionInfo; // so版本
    private String modelInfo; // 机型
    private String mfov; // 型号
    private String cpuInfo; // CPU
    private String systemVersion; // Android系统版本


    public BlackListProtocol(Context context, String so) {
        super(context);
        // Assigned before the try, so it keeps its value even when a later step throws.
        versionInfo = formatParamString(so);
        // If a step here throws, the exception is swallowed: fields already assigned keep their
        // values and the rest stay null, and string concatenation in makeRequest then writes them
        // as the text "null".
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            // Manufacturer and model are joined with an underscore, so manufacturer "Acme" and
            // model "X1" give "Acme_X1" before formatting and encoding; mfov carries the model
            // alone.
            modelInfo = formatParamString(manufacturer + "_" + model);
            cpuInfo = formatParamString(CPUInfo.getInstance().getInfomation());
            systemVersion = formatParamString(Build.VERSION.RELEASE);
            mfov = formatParamString(model);

            // Encoding runs after formatting, so characters such as spaces or ampersands in device
            // strings become percent escapes and cannot split the query string.
            modelInfo = URLEncoder.encode(modelInfo, "UTF-8");
            cpuInfo = URLEncoder.encode(cpuInfo, "UTF-8");
            systemVersion = URLEncoder.encode(systemVersion, "UTF-8");
            mfov = URLEncoder.encode(mfov, "UTF-8");
        } catch (Exception e) {

        }
    }

    @Override
    public BlackSupport handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            BlackSupport data = new BlackSupport();
            // optInt and optBoolean return 0 or false for missing keys, so an empty JSON object
            // still produces a BlackSupport holding default values, while text that is not JSON
            // yields null.
            int sohuCode = jsonObject.optInt("value");
            int sohu265Code = jsonObject.optInt("value265");
            boolean supportVR = jsonObject.optBoolean("supportVR");
            // The "mediaCodec" value is stored as the VR code.
            int vrCode = jsonObject.optInt("mediaCodec");
            LogManager.d(TAG, "handleResponse -- sohuCode = " + sohuCode + ", supportVR = " + supportVR
                            + ", vrCode = " + vrCode);
            data.setSohuCode(sohuCode);
            data.setSohu265Code(sohu265Code);
            data.setSupportVR(supportVR);
            data.setVrCode(vrCode);
            return data;
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }
    }

    @Override
    public void handleError(int errorCode) {
    }

    @Override
    public String makeRequest() {
        // The so, modle, mfov, cpu and sysver values come from the constructor; mark and
        // fromsource are fixed numbers.
        return STATIC_URL +"so="+ versionInfo + "&modle=" + modelInfo + "&mfov=" + mfov + "&cpu=" + cpuInfo
                + "&sysver=" + systemVersion + "&mark=" + 2 + "&fromsource=" + 1016034132;
    }

}
