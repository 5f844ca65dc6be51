package com.sohu.record.interfaces;

import com.sohu.record.callback.ICompileCallback;

/**
 * Writing the edited video out.
 */
public interface ICompose {
    void composeVideo(ICompileCallback listener);

    void cancelCompose();

    void pausePlay();
}
