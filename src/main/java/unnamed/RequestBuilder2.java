/*
 * Holds request settings in public fields and turns them into an executable Task. Set the fields
 * first; build passes the current values, with a null final argument, to JobBuilderImpl.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestBuilder2 {
    public String source;
    public InputStream inputStream;
    public CacheMode cacheMode = CacheMode.DEFAULT;
    public final Map headers = new HashMap<>();
    public final List interceptors = new ArrayList<>();

    /**
     * 创建可执行的Task
     */
    public Task build(Context context) {
        return new JobBuilderImpl(context, source ,cacheMode,inputStream, headers,interceptors,null);
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public RequestBuilder2 setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
