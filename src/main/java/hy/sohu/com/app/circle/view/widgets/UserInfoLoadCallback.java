/*
 * Bridges the member-avatar step to the user-info step: a true result starts
 * CircleScreenshotLayout.bindUserInfo with the wrapped consumer, while false or null is passed on
 * as false without binding the user.
 */
package hy.sohu.com.app.circle.view.widgets;

import io.reactivex.functions.Consumer;

public final class UserInfoLoadCallback implements Consumer<Boolean> {
    public final CircleScreenshotLayout layout;
    public final Consumer<Boolean> consumer;

    public UserInfoLoadCallback(CircleScreenshotLayout layout, Consumer<Boolean> consumer) {
        this.layout = layout;
        this.consumer = consumer;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (Boolean.TRUE.equals(aBoolean)) {
            layout.bindUserInfo(consumer);
        } else {
            consumer.accept(false);
        }
    }
}
