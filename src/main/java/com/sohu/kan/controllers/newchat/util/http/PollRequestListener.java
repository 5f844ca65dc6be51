package com.sohu.kan.controllers.newchat.util.http;

/**
 * Result of one long poll (ChatRunnableFactory.createNewPollRunnable): the raw response body.
 */
public interface PollRequestListener {

    void onSuccess(String responseStr);

    void onFailure(Exception e);
}
