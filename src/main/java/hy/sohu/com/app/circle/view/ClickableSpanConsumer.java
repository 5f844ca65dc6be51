package hy.sohu.com.app.circle.view;

import android.text.style.ClickableSpan;

import hy.sohu.com.app.HyApp;

import io.reactivex.functions.Consumer;

import unnamed.CircleRouter;
import unnamed.UrlClickSpan;

/**
 * Opens the URL of a tapped UrlClickSpan through CircleRouter. Other span types are ignored.
 */
public final class ClickableSpanConsumer implements Consumer<ClickableSpan> {

    @Override
    public void accept(ClickableSpan clickableSpan) {
        if (clickableSpan instanceof UrlClickSpan) {
            String mUrl = ((UrlClickSpan)clickableSpan).getUrl();
            // Uses the application context, so the dialog's activity is not held by the router
            // call.
            CircleRouter.openUrl(HyApp.getContext(), mUrl, null);
        }

    }

}
