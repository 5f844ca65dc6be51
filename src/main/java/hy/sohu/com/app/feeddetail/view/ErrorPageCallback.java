/*
 * Maps response error codes to the feed detail fragment's state pages. Codes -10 and -101 show the
 * deleted page, and codes -100 and -102 show the empty page; both cases return true. Any other
 * code returns false without touching the fragment or the blank page.
 */
package hy.sohu.com.app.feeddetail.view;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.ErrorHandler;

public final class ErrorPageCallback implements ErrorHandler {

  public final FeedDetailFragment fragment;

  public ErrorPageCallback(FeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean handleError(ResponseThrowable throwable, HyBlankPage blankPage) {
        switch (throwable.getErrorCode()) {
            case -10:
            case -101:
                {
                    fragment.showDeletedPage();
                    return true;
                }
            case -100:
            case -102: {
                fragment.showEmptyPage();
                return true;
            }
        }
        return false;
  }
}
