/*
 * Reports device storage as a DeviceInfoProvider under the fixed id 23, summarising RAM and ROM as
 * both processed and original values.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.push.ip;

public class StorageInfoProvider extends DeviceInfoProvider {
    public StorageInfoProvider(Context context, int type) {
        super(context, type);
    }

    @Override
    public String getId() {
        return "23";
    }

    @Override
    public ip getCategory() {
        return ip.Storage;
    }

    @Override
    public String getSummary() {
        // Produces text of the form ram:A,rom:B|ramOriginal:C,romOriginal:D.
        return "ram:" + DeviceMemoryUtils.getRam() + ",rom:" + DeviceMemoryUtils.getRom() + "|ramOriginal:" + DeviceMemoryUtils.getRamOriginal() + ",romOriginal:" + DeviceMemoryUtils.getRomOriginal();
    }
}
