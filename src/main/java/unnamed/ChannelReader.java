package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * The distribution channel written into the installed APK's signing block, or null when the APK
 * carries none.
 */
public final class ChannelReader {
    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        ChannelInfo channelInfo = ChannelInfoReader.readChannelInfo(apk);
        return channelInfo == null ? null : channelInfo.getChannel();
    }
}
