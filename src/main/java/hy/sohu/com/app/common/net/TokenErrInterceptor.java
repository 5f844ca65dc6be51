/*
 * Inspects each successful JSON reply without consuming it. The body is peeked up to a fixed limit
 * and parsed with Gson. A top-level numeric status other than the success code is copied, with its
 * msg, message and desc texts, into a fresh BaseResponse and handed to ResponseHandler with the
 * request url. The response object itself goes back down the chain unchanged.
 */
package hy.sohu.com.app.common.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.errorcode.ServerErrorCode;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

import unnamed.Logger2;

/**
 * Looks at the status of each JSON reply and hands the app-wide codes (token expired, account
 * banned...) to {@link ResponseHandler}, which opens the matching page once.
 */
public class TokenErrInterceptor implements Interceptor {
    /**
     * 256 KiB (262144 bytes); a longer body is cut at this size, so its JSON usually fails to
     * parse and the reply is only logged.
     */
    private static final long MAX_PEEK = 256 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        MediaType type = response.body() == null ? null : response.body().contentType();
        // Error HTTP codes, bodies with no content type and non-json subtypes such as text/html
        // pass through unread.
        if (!response.isSuccessful() || type == null || !"json".equals(type.subtype())) {
            return response;
        }
        try {
            // peekBody reads a copy, so the caller still gets the full, unread body.
            JsonElement json = JsonParser.parseString(response.peekBody(MAX_PEEK).string());
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has("status") && object.get("status").isJsonPrimitive()) {
                    BaseResponse<Object> baseResponse = new BaseResponse<>();
                    // A status sent as a non-numeric string makes getAsInt throw
                    // NumberFormatException, which the catch below logs.
                    baseResponse.status = object.get("status").getAsInt();
                    if (baseResponse.status != ServerErrorCode.SERVER_SUCCESS) {
                        baseResponse.msg = text(object, "msg");
                        baseResponse.message = text(object, "message");
                        baseResponse.desc = text(object, "desc");
                        ResponseHandler.handleResponseForUrl(chain.request().url(), baseResponse);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger2.w("TokenErrInterceptor", "unreadable reply from " + chain.request().url() + ": " + e);
        }
        return response;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key, JSON null, object or array gives null; numbers and booleans come back as
        // their text.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
