/*
 * Lifecycle contract for a media tab: attach a view, create, resume, pause, stop, destroy, and
 * handle keys.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.view.KeyEvent;
import android.view.ViewGroup;

public interface IMediaTabState {

    /**
     * 分两步，一是Attach，即关联到View上，然后是onCreate，
     */
    void attach(ViewGroup tabContainer);

    void create();

    void resume();

    void pause();

    void stop();

    void destroy();

    boolean onKeyDown(int keyCode, KeyEvent msg);
}
