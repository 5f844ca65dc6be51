/*
 * Declares preSend and initViews, which every implementing class must provide.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

public interface SendActionsInterface {

    public void preSend();

    public void initViews();
}
