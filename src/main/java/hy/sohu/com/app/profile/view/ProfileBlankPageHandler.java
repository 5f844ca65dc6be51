/*
 * Error handler that fills the profile home screen's blank page. handleErrorBlankPage switches on
 * the error code. -1001 shows img_yinsi with the blank_page_yinsi title. -10 shows the empty state
 * with a title that depends on whether the profile belongs to the signed-in user. Any other code
 * returns false without touching the page. On one's own profile, the empty state also gets a
 * button that opens feed publishing.
 */
package hy.sohu.com.app.profile.view;

import android.view.View;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;

import unnamed.ErrorHandler;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.RouterUtils;
import unnamed.UserManager2;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileBlankPageHandler implements ErrorHandler {
    public final ProfileHomeFragment fragment;

    public ProfileBlankPageHandler(ProfileHomeFragment profileHomeFragment) {
        this.fragment = profileHomeFragment;
    }

    /**
     * Opens publishing with the fragment's view model, the value 2 and a new empty list.
     */
    public static final void onGoButtonClick(ProfileHomeFragment profileHomeFragment, View view) {
        RouterUtils.toPublishFeed(ProfileHomeFragment.getViewModel(profileHomeFragment), 2, new ArrayList());
    }

    @Override
    public boolean handleErrorBlankPage(ResponseThrowable responseThrowable, HyBlankPage hyBlankPage) {
        responseThrowable.getClass();
        hyBlankPage.getClass();
        // Both handled codes return true, and both pass -2 to setStatusNoPadding.
        if (responseThrowable.getErrorCode() == -1001) {
            hyBlankPage.setEmptyImage(R.drawable.img_yinsi);
            hyBlankPage.setEmptyTitleText(this.fragment.getString(R.string.blank_page_yinsi));
            hyBlankPage.setStatusNoPadding(-2);
            return true;
        } else if (responseThrowable.getErrorCode() != -10) {
            return false;
        } else {
            hyBlankPage.showEmpty();
            hyBlankPage.setStatusNoPadding(-2);
            // Applies when Intrinsics.areEqual holds for the profile's user id and UserManager2's user id. That
            // case gets a button that calls RouterUtils.toPublishFeed.
            if (Intrinsics.areEqual(ProfileHomeFragment.getUserId(this.fragment), UserManager2.getInstance().getUserId())) {
                // This branch edits the fragment's own blank page, not the hyBlankPage argument.
                // If that page is null, throwUninitializedPropertyAccessException throws before
                // any text is set.
                HyBlankPage blankPage = ProfileHomeFragment.getHyBlankPage(this.fragment);
                HyBlankPage hyBlankPage2 = null;
                if (blankPage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
                    blankPage = null;
                }
                blankPage.setEmptyTitleText("别酝酿了，发个动态闪亮登场吧~");
                HyBlankPage blankPage2 = ProfileHomeFragment.getHyBlankPage(this.fragment);
                if (blankPage2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
                    blankPage2 = null;
                }
                blankPage2.setEmptyButtonText("GO！");
                HyBlankPage blankPage3 = ProfileHomeFragment.getHyBlankPage(this.fragment);
                if (blankPage3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
                } else {
                    hyBlankPage2 = blankPage3;
                }
                // The lambda captures this.fragment, so the view model is looked up when the
                // button is clicked, not when the page is built.
                hyBlankPage2.setEmptyButtonClickListener(view -> onGoButtonClick(this.fragment, view));
            } else {
                hyBlankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
            }
            return true;
        }
    }
}
