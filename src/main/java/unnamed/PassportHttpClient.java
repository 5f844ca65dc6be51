package unnamed;

import com.sohu.passport.sdk.RequestConfig;
import com.sohu.passport.utils.http.BaseHttpClient;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The passport SDK's client: each request uses the current RequestConfig of its provider, with
 * the timeout in seconds, and is tried again up to retryCount times after a failure, waiting
 * delay seconds times the attempt number in between.
 */
public class PassportHttpClient extends BaseHttpClient {

    public interface RequestConfigProvider {
        RequestConfig getRequestConfig();
    }

    private final RequestConfigProvider configProvider;

    public PassportHttpClient(SSLSocketFactory socketFactory, RequestConfigProvider configProvider) {
        super(socketFactory);
        this.configProvider = configProvider;
    }

    @Override
    public String sendPostRequestSync(String url, Map<String, String> headers, Map<String, String> params) throws Exception {
        RequestConfig config = configProvider.getRequestConfig();
        timeoutMillis = Math.max(1, config.timeOutDuration) * 1000;
        for (int attempt = 0; ; attempt++) {
            try {
                return super.sendPostRequestSync(url, headers, params);
            } catch (Exception e) {
                if (attempt >= config.retryCount) {
                    throw e;
                }
                Thread.sleep((long) (config.delay * 1000 * (attempt + 1)));
            }
        }
    }
}
