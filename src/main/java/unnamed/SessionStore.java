package unnamed;

import java.util.List;

/**
 * 持有的UrlSession  通过 Url 索引到对应的 UrlSession
 *
 */
public interface SessionStore {

    boolean contains(String url);

    void register(UrlSession session);

    /**
     * Returns the sessions registered under the URL as a raw List.
     */
    List findByKey(String url);

    boolean removeKey(String url);

}
