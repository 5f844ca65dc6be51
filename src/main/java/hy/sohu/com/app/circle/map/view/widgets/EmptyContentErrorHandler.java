/*
 * Blank-page error hook: when the error code is -10 it shows an empty-content message and sets the
 * page to status -2; for every error, including -10, it returns false.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import unnamed.BlankPageErrorListener;
import hy.sohu.com.app.common.net.ResponseThrowable;

public final class EmptyContentErrorHandler implements BlankPageErrorListener {
    @Override
    public boolean onError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        if (throwable.getErrorCode() == -10) {
            blankPage.setEmptyContentText("暂无内容");
            blankPage.setStatus(-2);
        }
        return false;
    }
}
