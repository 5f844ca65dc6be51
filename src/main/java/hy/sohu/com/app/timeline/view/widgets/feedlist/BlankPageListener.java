/*
 * Wraps a BaseListFragment as an ErrorHandler by passing each error and its HyBlankPage to
 * shouldInterceptError and returning the fragment's answer, so the fragment alone decides whether
 * the error is intercepted.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.ErrorHandler;

public final class BlankPageListener implements ErrorHandler {
    public final BaseListFragment fragment;

    public BlankPageListener(@NotNull BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleError(@NotNull ResponseThrowable error, @NotNull HyBlankPage errorView) {
        return fragment.shouldInterceptError(error, errorView);
    }
}
