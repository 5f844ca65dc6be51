/*
 * Contract for one HTTP exchange: writing request headers and a body sink of a given length,
 * flushing, finishing, reading response headers and body, and cancelling.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.okio.Sink;

import java.io.IOException;

public interface ExchangeCodec {
  void writeRequestHeaders(HttpRequest2 request) throws IOException;

  Sink createRequestBody(HttpRequest2 request, long contentLength);

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  HttpResponse2.Builder readResponseHeaders(boolean expectContinue)
      throws IOException;

  ResponseBody2 openResponseBody(HttpResponse2 response);

  void cancel();
}
