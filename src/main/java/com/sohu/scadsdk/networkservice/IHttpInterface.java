/*
 * Contract for the SDK's HTTP layer. The blocking get and post calls return the body as a non-null
 * string, and the asynchronous gets report through HttpCallback.
 */
package com.sohu.scadsdk.networkservice;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IHttpInterface {
    @NotNull
    String syncGet(@NotNull String str);

    @NotNull
    String syncGet(@NotNull String str, @Nullable Map<String, String> map);

    /**
     * Each overload adds one more optional map to the URL, and the asynchronous forms mirror these
     * with the callback last.
     */
    @NotNull
    String syncGet(@NotNull String str, @Nullable Map<String, String> map, @Nullable Map<String, String> map2);

    void asyncGet(@NotNull String str, @Nullable HttpCallback<String> httpCallback);

    void asyncGet(@NotNull String str, @Nullable Map<String, String> map, @Nullable HttpCallback<String> httpCallback);

    void asyncGet(@NotNull String str, @Nullable Map<String, String> map, @Nullable Map<String, String> map2, @Nullable HttpCallback<String> httpCallback);

    @NotNull
    String syncPost(@NotNull String str, @Nullable Map<String, String> map);
}
