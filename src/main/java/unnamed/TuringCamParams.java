/*
 * Holds one set of key, session and payload settings, filled in through a Builder and copied field
 * by field into final fields. The Builder takes format, mode and flags up front; the other fields
 * are left public and null until set.
 */
package unnamed;

import com.tencent.turingcam.KeyInfo;
import com.tencent.turingcam.SessionInfo;

public class TuringCamParams {
    /**
     * Declares no members, so any implementing type can be passed as options.
     */
    public interface Options2{

    }
    public final KeyInfo primaryKey;
    public final byte[] payload;
    public final KeyInfo secondaryKey;
    public final SessionInfo session;
    public final int format;
    public final int mode;
    public final Options2 options;

    public TuringCamParams(TuringCamParams.Builder builder) {
        this.format = builder.format;
        this.mode = builder.mode;
        this.options = builder.options;
        this.primaryKey = builder.primaryKey;
        // The array reference is shared with the builder, not copied.
        this.payload = builder.payload;
        this.secondaryKey = builder.secondaryKey;
        this.session = builder.session;
    }

    public static final class Builder {
        public final int format;
        public final int mode;
        /**
         * Stored on the builder only; the params constructor does not read it.
         */
        public final int flags;
        public Options2 options;
        public KeyInfo primaryKey = null;
        public byte[] payload = null;
        public KeyInfo secondaryKey = null;
        public SessionInfo session = null;

        public Builder(int format, int mode, int flags) {
            this.format = format;
            this.mode = mode;
            this.flags = flags;
        }

    }
}
