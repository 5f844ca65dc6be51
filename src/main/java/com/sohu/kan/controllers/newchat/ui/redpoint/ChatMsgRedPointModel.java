/*
 * Holds only a public Context reference and has no behavior of its own.
 */
package com.sohu.kan.controllers.newchat.ui.redpoint;

import android.content.Context;

public class ChatMsgRedPointModel {

    public Context mContext;

}
