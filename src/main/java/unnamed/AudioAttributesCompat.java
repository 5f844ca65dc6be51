/*
 * Holds five integer audio attributes as immutable fields and turns them on demand into an
 * android.media.AudioAttributes. The Builder supplies default values, and DEFAULT is one instance
 * built from those defaults. getPlatformAttributes creates a PlatformAttributes once and caches
 * it. That wrapper always sets content type, flags and usage, and adds capture policy only from
 * SDK 29 and spatialization behavior only from SDK 32, each through a small helper class. Equality
 * and hashing use only the five integers.
 */
package unnamed;

import android.media.AudioAttributes;

public final class AudioAttributesCompat {
    /**
     * Built from the Builder defaults: content type 0, flags 0, usage 1, capture policy 1,
     * spatialization 0.
     */
    public static final AudioAttributesCompat DEFAULT = new AudioAttributesCompat.Builder().build();
    /**
     * Null until getPlatformAttributes first runs; equals and hashCode ignore it.
     */
    public AudioAttributesCompat.PlatformAttributes platformAttributes;

    public final int usage;
    public final int contentType;
    public final int flags;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;

    /**
     * The parameters run content type, flags, usage, which differs from the field order above, so
     * callers passing values by position must follow this signature.
     */
    public AudioAttributesCompat(int contentType, int flags, int usage, int allowedCapturePolicy, int spatialization) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatialization;
    }

    /**
     * All five source fields are final, so the cached wrapper never goes stale once it is built.
     */
    public AudioAttributesCompat.PlatformAttributes getPlatformAttributes() {
        if (this.platformAttributes == null) {
            this.platformAttributes = new AudioAttributesCompat.PlatformAttributes(this);
        }

        return this.platformAttributes;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && AudioAttributesCompat.class == o.getClass()) {
            AudioAttributesCompat that = (AudioAttributesCompat)o;
            return this.contentType == that.contentType && this.flags == that.flags && this.usage == that.usage && this.allowedCapturePolicy == that.allowedCapturePolicy && this.spatializationBehavior == that.spatializationBehavior;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Folds the five fields in the same order as equals with the usual 17 and 31 scheme, so
        // equal objects give equal hashes.
        int result = 17;
        result = 31 * result + this.contentType;
        result = 31 * result + this.flags;
        result = 31 * result + this.usage;
        result = 31 * result + this.allowedCapturePolicy;
        result = 31 * result + this.spatializationBehavior;
        return result;
    }

    /**
     * Callers set values by writing the public fields directly; build copies them into a new
     * immutable instance, so one builder can be reused.
     */
    public static final class Builder{
        public int contentType = 0;
        public int flags = 0;
        public int usage = 1;
        public int allowedCapturePolicy = 1;
        public int spatializationBehavior = 0;

        public AudioAttributesCompat build() {
            return new AudioAttributesCompat(this.contentType, this.flags, this.usage, this.allowedCapturePolicy, this.spatializationBehavior);
        }

    }

    public static final class PlatformAttributes {
        public final AudioAttributes audioAttributes;

        public PlatformAttributes(AudioAttributesCompat compat) {
            AudioAttributes.Builder builder = (new AudioAttributes.Builder()).setContentType(compat.contentType).setFlags(compat.flags).setUsage(compat.usage);
            // On older SDKs the capture policy and spatialization values are left out of the
            // platform object, though they still count in equals.
            if (AndroidVersion.sdkInt >= 29) {
                AudioAttributesCompat.CapturePolicyApi.setAllowedCapturePolicy(builder, compat.allowedCapturePolicy);
            }

            if (AndroidVersion.sdkInt >= 32) {
                AudioAttributesCompat.SpatializationBehaviorApi.setSpatializationBehavior(builder, compat.spatializationBehavior);
            }

            this.audioAttributes = builder.build();
        }
    }

    /**
     * Keeps this builder call inside its own class, which PlatformAttributes reaches only after
     * its SDK check.
     */
    public abstract static class CapturePolicyApi{
        public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int allowedCapturePolicy) {
            builder.setAllowedCapturePolicy(allowedCapturePolicy);
        }
    };

    public abstract static class SpatializationBehaviorApi{
        public static void setSpatializationBehavior(AudioAttributes.Builder builder, int spatializationBehavior) {
            builder.setSpatializationBehavior(spatializationBehavior);
        }
    };

    /**
     * The key strings come from AndroidVersion.fieldName with indexes 0 to 4 in attribute order;
     * they are initialized after DEFAULT, which does not use them.
     */
    public final static String FIELD_CONTENT_TYPE = AndroidVersion.fieldName(0);
    public final static String FIELD_FLAGS =  AndroidVersion.fieldName(1);
    public final static String FIELD_USAGE =  AndroidVersion.fieldName(2);
    public final static String FIELD_ALLOWED_CAPTURE_POLICY =  AndroidVersion.fieldName(3);
    public final static String FIELD_SPATIALIZATION_BEHAVIOR =  AndroidVersion.fieldName(4);
}
