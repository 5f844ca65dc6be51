/*
 * Reads the clipboard's first item as trimmed text and, when it is not empty, sends it as the
 * command parameter of a GET to the wormhole address. An empty clipboard is answered
 * synchronously, inside getCommand. Every other answer, including a request error, arrives later
 * from the request callback. The listener is called on every path, so callers must not pass null.
 */
package com.sohu.kan.framework.wormhole;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

/**
 * Wormhole commands (口令): a command copied to the clipboard is parsed by the server into the page
 * it forwards to. The listener always gets one answer: the parsed data and its page url, or
 * (null, null) when the clipboard holds no text or the server does not resolve it.
 */
public class HyCommandManager {

    private static final String TAG = "HyCommandManager";

    public interface CommandListener {
        void onResponse(ApiBeans.WormHoleData.WormHole data, String url);
    }

    public static void getCommand(final CommandListener listener) {
        // The application instance supplies the context, so this works without an activity.
        String command = getClipboardText(SnsApplication.getInstance());
        LogUtils.d(TAG, "command: " + command);
        // Text made only of whitespace was trimmed to empty, so it also ends here without a
        // request.
        if (TextUtils.isEmpty(command)) {
            listener.onResponse(null, null);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", command);
        RequestAgent.get(ApiAddress.WORM_HOLE, null, params, ApiBeans.WormHoleData.class,
                new RequestCallBackListener<ApiBeans.WormHoleData>() {
                    @Override
                    public void onResponse(ApiBeans.WormHoleData response, String raw) {
                        // A status check alone is not enough, because a missing data object would
                        // make data.forwardPageUrl throw.
                        if (response != null && response.isStatusOk() && response.data != null) {
                            listener.onResponse(response.data, response.data.forwardPageUrl);
                        } else {
                            listener.onResponse(null, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        listener.onResponse(null, null);
                    }
                });
    }

    private static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a copied clip is read. An item with no text, such as one holding only a uri or
        // intent, also yields null below.
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        // Only the first item counts. For example, "  abc \n" becomes "abc".
        return clip.getItemAt(0).getText().toString().trim();
    }
}
