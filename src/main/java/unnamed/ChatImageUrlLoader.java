/*
 * Builds Glide image URLs for chat pictures, either as given or with signed request parameters
 * appended as a query string. Common headers from RequestSignUtil are cached in a shared
 * concurrent map that is filled when the class loads and refilled when found empty. Each GlideUrl
 * gets a lambda that picks its headers when Glide asks for them: the cache for call codes 0 and 1,
 * otherwise Glide's default headers.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天图片URL加载器 - 负责构建带鉴权的GlideUrl
 */
public final class ChatImageUrlLoader {

    public static final ChatImageUrlLoader instance = new ChatImageUrlLoader();

    public final static ConcurrentHashMap<String, String> headerCache = new ConcurrentHashMap<>();

    static {
        // Runs after both static fields above are set, so loadHeaders finds the cache map ready;
        // placing this block earlier would hit a null map.
        instance.loadHeaders();
    }

    /**
     * Returns the live cache map itself for 0 or 1; any other code, such as 2, gets
     * Headers.DEFAULT.
     */
    public final static Map<String, String> getHeaders(int call) {
        if (call == 0 || call == 1) {
            return headerCache;
        }
        return Headers.DEFAULT.getHeaders();
    }

    /**
     * 清空头缓存
     */
    public final void clearHeaders() {
        headerCache.clear();
    }

    /**
     * 构建Glide URL对象
     * @param encodedUrl 已编码的URL
     * @return GlideUrl对象
     */
    public final GlideUrl buildGlideUrl(String encodedUrl, int call) {
        // A null or empty URL is replaced by the literal "DEFAULT".
        String targetUrl = encodedUrl != null && encodedUrl.length() != 0 ? encodedUrl :"DEFAULT";
        if (headerCache.isEmpty()) {
            // 如果header缓存为空，重新加载
            loadHeaders();
        }

        Logger2.f("getHeadeUrl  ooo", call + "");
        // The lambda reads the cache each time Glide fetches headers, so later cache changes reach
        // URLs built earlier.
        return new GlideUrl(targetUrl, () -> getHeaders(call));

    }

    public final GlideUrl buildEncodedGlideUrl(String rawUrl, int call) {
        String encodedUrl = null;
        if (rawUrl != null) {
            // A null rawUrl skips signing and passes null on, which becomes "DEFAULT".
            encodedUrl = instance.appendQueryParams(rawUrl);
        }
        return buildGlideUrl(encodedUrl, call);
    }

    public final String appendQueryParams(String originalUrl){
        StringBuilder urlBuilder = new StringBuilder(originalUrl);

        DeviceRequestParams params = new DeviceRequestParams();
        // Takes the second element of the returned pair as the parameter map.
        Map<String, String> headerMap = (Map<String, String>) (Map) RequestSignUtil.buildSignedParams(params).getSecond();
        int index = 0;
        Iterator iterator = headerMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry element = (Map.Entry)iterator.next();
            if (index == 0) {
                Object key = element.getKey();
                Object value = element.getValue();
                String param = "?" + key + "=" + value;
                urlBuilder.append(param);
            } else {
                Object key = element.getKey();
                Object value = element.getValue();
                String param = "&" + key + "=" + value;
                urlBuilder.append(param);
            }

            index++;
        }
        // 签名参数不写入日志
        Log.e("circle_secret", "url = " + originalUrl);

        return urlBuilder.toString();
    }

    public final void loadHeaders() {
        try {
            // Entries with null values are skipped. Existing keys are overwritten, but keys
            // missing from the new headers stay in the cache. Any exception is logged, and entries
            // already added are kept.
            Map<String, String> headers = RequestSignUtil.COMPANION.getCommonHeaders();
            if (headers != null) {
                Iterator iterator = headers.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry element = (Map.Entry)iterator.next();
                    String key = (String)element.getKey();
                    Object value = element.getValue();
                    if (value != null) {
                        String valStr = value.toString();
                        if (valStr != null) {
                            headerCache.put(key, valStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.f("ChatImageUrlLoader", "初始化Header失败: " +e.getMessage());
        }

    }

}
