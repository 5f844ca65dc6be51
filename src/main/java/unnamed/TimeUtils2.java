/*
 * Formats the current time as a 17-digit yyyyMMddHHmmssSSS string in the default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeUtils2 {
    public static String currentTimestamp() {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(time);
    }
}
