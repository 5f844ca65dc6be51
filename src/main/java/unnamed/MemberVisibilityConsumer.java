/*
 * Member step of CircleScreenshotView.bindCircle. A true member result starts loadUserInfo with
 * the wrapped consumer; false or null passes false straight on.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class MemberVisibilityConsumer implements Consumer {
    public final CircleScreenshotView screenshotView;
    public final Consumer consumer;

    public MemberVisibilityConsumer(CircleScreenshotView screenshotView, Consumer consumer) {
        this.screenshotView = screenshotView;
        this.consumer = consumer;
    }

    public void handleResult(Boolean memberLoad) throws Exception {
        if (Boolean.TRUE.equals(memberLoad)) {
            screenshotView.loadUserInfo(consumer);
        } else {
            consumer.accept(false);
        }
    }

    @Override
    public void accept(Object result) throws Exception {
        // A non-Boolean result throws ClassCastException at this cast.
        handleResult((Boolean) result);
    }
}
