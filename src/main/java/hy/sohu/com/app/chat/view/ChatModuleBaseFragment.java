/*
 * Base for chat screens: it registers with RxBus for the fragment's lifetime and pauses
 * ChatManager while the fragment is paused, resuming it with this fragment as the listener.
 * onEvent does nothing unless a subclass overrides it, and chatEnabled is only stored here.
 */
package hy.sohu.com.app.chat.view;

import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChatManager;
import unnamed.RxBus;

public abstract class ChatModuleBaseFragment extends BaseFragment implements ChatManager.Listener {
    public boolean chatEnabled = true;

    public final void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    @Override
    public void onEvent(@NotNull String channel, int code) {
        // 默认空实现
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard avoids unregistering an instance that was never registered.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        ChatManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatManager.resume(this);
    }
}
