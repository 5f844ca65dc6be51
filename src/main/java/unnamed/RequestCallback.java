/*
 * Receives a Call2 outcome: an IOException on failure, otherwise the HttpResponse.
 */
package unnamed;

import java.io.IOException;

public interface RequestCallback {
    void onFailure(Call2 call, IOException e);

    void onResponse(Call2 call, HttpResponse response);
}
