/*
 * Sets blank-page image, texts and status for list errors in the follow or fan list fragment.
 * handleError returns true only for the three codes it configures, and false for any other code
 * without touching the page. The -10 branch asks the fragment for its list type, so the title
 * matches a follow or fan list.
 */
package hy.sohu.com.app.relation.user_relations.view;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import unnamed.ErrorHandler;
import hy.sohu.com.app.common.net.ResponseThrowable;

public final class ErrorPageHandler implements ErrorHandler {

    public final UserRelationsFragment fragment;

    public ErrorPageHandler(UserRelationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        // Both visibility codes use the same layout and differ only in content text.
        switch (throwable.getErrorCode()) {
            case 308005:
                //关注列表不可见
                blankPage.setDefaultEmptyImage();
                blankPage.setEmptyContentText("\u7531\u4e8e\u5bf9\u65b9\u8bbe\u7f6e\uff0c\u60a8\u65e0\u6cd5\u67e5\u770bTA\u5173\u6ce8\u7684\u4eba");
                // Clearing the title overwrites any title left on this page by an earlier -10
                // branch.
                blankPage.setEmptyTitleText("");
                blankPage.setStatus(-2);
                return true;
            case 308006:
                //粉丝列表不可见
                blankPage.setDefaultEmptyImage();
                blankPage.setEmptyContentText("\u7531\u4e8e\u5bf9\u65b9\u8bbe\u7f6e\uff0c\u60a8\u65e0\u6cd5\u67e5\u770bTA\u7684\u7c89\u4e1d");
                blankPage.setEmptyTitleText("");
                blankPage.setStatus(-2);
                return true;
            case -10:
                //空页面
                blankPage.setEmptyImage(R.drawable.img_wuren);
                // Type 3 is the fan list and 1 the follow list, matching the fragment's private
                // constants. Any other type leaves the title as it was, while the image and status
                // are still set.
                switch (UserRelationsFragment.getExtraType(fragment)) {
                    case 3:
                        blankPage.setEmptyTitleText("\u76f8\u4fe1\u6211\uff0c\u4f60\u7684\u989c\u503c\u548c\u624d\u534e\u5c31\u8981\u88ab\u4eba\u770b\u89c1\u5566!");
                        break;
                    case 1:
                        blankPage.setEmptyTitleText("\u591a\u591a\u5173\u6ce8\u624d\u80fd\u6269\u5f20\u793e\u4ea4\u5708\u54e6~");
                        break;
                }
                blankPage.setStatus(-2);
                return true;
            default:
                return false;
        }
    }
}
