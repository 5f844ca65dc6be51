/*
 * Callbacks a chat message view raises when it is closed, when a link or view is clicked, and when
 * it shares content with a result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

public interface ChatMsgCallback {

    void onClose();

    /**
     * 点击链接回调
     */
    void onLinkClick(String url);


    void onViewClick(View view);


    /**
     * 分享回调
     */
    void onShare(Intent intent, ShareTarget shareTarget, UriCallback uriCallback);
}
