/*
 * A config task whose execute reads an integer setting from PushConfigManager, with default 0, and
 * passes it to AwakeInfoUploader as its upload way.
 */
package unnamed;

import android.content.Context;

public class AwakeInfoUploadTask extends PushConfigManager.Task {
    public final Context context;

    public AwakeInfoUploadTask(int id, String type, Context context) {
        super(id, type);
        this.context = context;
    }

    @Override
    public void execute() {
        AwakeInfoUploader.getInstance(this.context).setUploadWay(PushConfigManager.getInstance(this.context).getIntValue(com.xiaomi.push.is.AwakeInfoUploadWaySwitch.a(), 0));
    }
}
