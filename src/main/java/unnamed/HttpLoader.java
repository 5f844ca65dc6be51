package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An {@link UrlFetcher} which uses {@link HttpURLConnection}s to fetch {@link FetchResponse}s.
 */
public class HttpLoader implements UrlFetcher {

  @Override
  public FetchResponse open(String url) throws IOException {
    URL urlObject = new URL(url);
    HttpURLConnection con = (HttpURLConnection) urlObject.openConnection();
    con.setRequestMethod("GET");
    // Connecting here makes connection failures surface as an IOException from open, before any
    // response is read.
    con.connect();

    return new HttpFetchResponse(con);
  }
}
