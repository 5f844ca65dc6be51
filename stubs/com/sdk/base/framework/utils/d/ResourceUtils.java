// Stand-in for the China Unicom one-click login SDK's ResourceUtils (not served by any registry): looks up an app resource id by type and name.
package com.sdk.base.framework.utils.d;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
