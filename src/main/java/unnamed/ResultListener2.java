/*
 * Callback delivering a progress list, a local file path and a remote URL.
 */
package unnamed;

import java.util.List;

public interface ResultListener2 {
    void onResult(List progressList, String absoluteFilePath, String remoteUrl);
}
