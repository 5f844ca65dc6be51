package unnamed;

import kotlin.collections.CollectionsKt;
import android.net.NetworkRequest;
import android.net.Uri;

import androidx.work.NetworkType;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Conditions that must be met before a piece of work is allowed to run.
 */
public final class Constraints {
    /**
     * Holder for the static factory helpers. Its marker constructor ignores its argument.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Default {@link Constraints}, with {@link NetworkType#NOT_REQUIRED}, {@code false} for all
     * boolean parameters ({@code requiresCharging()}, {@code requiresDeviceIdle()},
     * {@code requiresBatteryNotLow()} and {@code requiresStorageNotLow()}),
     * {@code -1} for both content trigger delays and no content Uri triggers.
     */
    public static final Constraints NONE = new Constraints(null, false, false, false, 15, null);

    /**
     * Equality and hashing do not compare the lock itself, only the network request it builds.
     */
    public final ConstraintLock lock;

    public final NetworkType mRequiredNetworkType;

    public final boolean mRequiresCharging;
    public final boolean mRequiresDeviceIdle;
    public final boolean mRequiresBatteryNotLow;
    public final boolean mRequiresStorageNotLow;

    /**
     * -1 is the value used when no delay is set, both here and in the Builder.
     */
    public final long mContentTriggerUpdateDelayMillis;
    public final long mContentTriggerMaxDelayMillis;
    public final Set<ContentUriTrigger> mContentUriTriggers;

    // Fills in the default value of every argument whose bit is set in defaultsMask.
    public Constraints(NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow,
                       long contentTriggerUpdateDelayMillis,
                       long contentTriggerMaxDelayMillis,
                       Set<ContentUriTrigger> contentUriTriggers,
                       int defaultsMask,
                       jh2 marker) {
        // Each mask bit picks the default for one argument, in parameter order. For example, 192 =
        // 0x40 | 0x80, so the max delay becomes -1 and the triggers come from lb8.e(). All other
        // arguments pass through unchanged. The marker is never read.
        this((defaultsMask & 1) != 0 ? NetworkType.NOT_REQUIRED : requiredNetworkType,
                (defaultsMask & 2) != 0 ? false : requiresCharging,
                (defaultsMask & 4) != 0 ? false : requiresDeviceIdle,
                (defaultsMask & 8) != 0 ? false : requiresBatteryNotLow,
                (defaultsMask & 0x10) != 0 ? false : requiresStorageNotLow,
                (defaultsMask & 0x20) != 0 ? -1L : contentTriggerUpdateDelayMillis,
                (defaultsMask & 0x40) != 0 ? -1L : contentTriggerMaxDelayMillis,
                (defaultsMask & 0x80) != 0 ? lb8.e() : contentUriTriggers);
    }

    // Fills in the default value of every argument whose bit is set in defaultsMask.
    public Constraints(NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow,
                       int defaultsMask,
                       jh2 marker) {
        // NONE passes mask 15 (bits 1, 2, 4 and 8), so all four arguments take their defaults:
        // NOT_REQUIRED and three false flags. The marker is never read.
        this((defaultsMask & 1) != 0 ? NetworkType.NOT_REQUIRED : requiredNetworkType,
                (defaultsMask & 2) != 0 ? false : requiresCharging,
                (defaultsMask & 4) != 0 ? false : requiresBatteryNotLow,
                (defaultsMask & 8) != 0 ? false : requiresStorageNotLow);
    }

    public Constraints(NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow,
                       long contentTriggerUpdateDelayMillis,
                       long contentTriggerMaxDelayMillis,
                       Set<ContentUriTrigger> contentUriTriggers) {
        // Every instance built through this constructor gets its own new lock.
        this.lock = new ConstraintLock(null, 1, null);
        mRequiredNetworkType = requiredNetworkType;
        mRequiresCharging = requiresCharging;
        mRequiresDeviceIdle = requiresDeviceIdle;
        mRequiresBatteryNotLow = requiresBatteryNotLow;
        mRequiresStorageNotLow = requiresStorageNotLow;
        mContentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        mContentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        mContentUriTriggers = contentUriTriggers;
    }

    /**
     * The network type must be non-null because hashCode dereferences it. The lock is stored as
     * given, so it may be shared with a Builder or with other instances.
     */
    public Constraints(ConstraintLock lock,
                       NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow,
                       long contentTriggerUpdateDelayMillis,
                       long contentTriggerMaxDelayMillis,
                       Set<ContentUriTrigger> contentUriTriggers) {
        this.lock = lock;
        mRequiredNetworkType = Objects.requireNonNull(requiredNetworkType);
        mRequiresCharging = requiresCharging;
        mRequiresDeviceIdle = requiresDeviceIdle;
        mRequiresBatteryNotLow = requiresBatteryNotLow;
        mRequiresStorageNotLow = requiresStorageNotLow;
        mContentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        mContentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        mContentUriTriggers = contentUriTriggers;
    }

    /**
     * Copies all values, including the lock, from {@code other}.
     */
    public Constraints(Constraints other) {
        // Fields are assigned, not copied, so the copy shares the lock and the trigger set with
        // other.
        mRequiresCharging = other.mRequiresCharging;
        mRequiresDeviceIdle = other.mRequiresDeviceIdle;
        lock = other.lock;
        mRequiredNetworkType = other.mRequiredNetworkType;
        mRequiresBatteryNotLow = other.mRequiresBatteryNotLow;
        mRequiresStorageNotLow = other.mRequiresStorageNotLow;
        mContentUriTriggers = other.mContentUriTriggers;
        mContentTriggerUpdateDelayMillis = other.mContentTriggerUpdateDelayMillis;
        mContentTriggerMaxDelayMillis = other.mContentTriggerMaxDelayMillis;
    }

    /**
     * @param requiredNetworkType   The {@link NetworkType} to apply as a {@link Constraints}
     * @param requiresCharging      Whether the device needs to be charging
     * @param requiresBatteryNotLow Whether the battery level must not be low
     * @param requiresStorageNotLow Whether the available storage must not be low
     */
    public Constraints(NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow) {
        // Device idle is always false through this constructor.
        this(requiredNetworkType, requiresCharging, false, requiresBatteryNotLow,
                requiresStorageNotLow);
    }

    /**
     * @param requiredNetworkType   The {@link NetworkType} to apply as a {@link Constraints}
     * @param requiresCharging      Whether the device needs to be charging
     * @param requiresDeviceIdle    Whether the device needs to be idle
     * @param requiresBatteryNotLow Whether the battery level must not be low
     * @param requiresStorageNotLow Whether the available storage must not be low
     */
    public Constraints(NetworkType requiredNetworkType,
                       boolean requiresCharging,
                       boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow) {
        // The 0L max delay is never used, because bit 0x40 in mask 192 replaces it with -1. The
        // same mask replaces the null triggers with lb8.e(). Bit 0x20 is not set, so the explicit
        // -1 update delay is kept.
        this(Objects.requireNonNull(requiredNetworkType), requiresCharging, requiresDeviceIdle,
                requiresBatteryNotLow, requiresStorageNotLow, -1L /* contentTriggerUpdateDelayMillis */,
                0L /* contentTriggerMaxDelayMillis */, null /* contentUriTriggers */,
                192 /* use defaults for the max delay and the triggers */, null);
    }

    /**
     * @return The required {@link NetworkType}
     */
    public NetworkType getRequiredNetworkType() {
        return mRequiredNetworkType;
    }

    /**
     * @return {@code true} if the device must be charging
     */
    public boolean requiresCharging() {
        return mRequiresCharging;
    }

    /**
     * @return {@code true} if the device must be idle
     */
    public boolean requiresDeviceIdle() {
        return mRequiresDeviceIdle;
    }

    /**
     * @return {@code true} if the battery level must not be low
     */
    public boolean requiresBatteryNotLow() {
        return mRequiresBatteryNotLow;
    }

    /**
     * @return {@code true} if the available storage must not be low
     */
    public boolean requiresStorageNotLow() {
        return mRequiresStorageNotLow;
    }

    /**
     * @return Whether the {@link Constraints} specifies content Uri triggers.
     */
    public boolean hasContentUriTriggers() {
        // Throws if the trigger set is null.
        return !mContentUriTriggers.isEmpty();
    }

    /**
     * @return Set of content Uri triggers, empty if none were added
     */
    public Set<ContentUriTrigger> getContentUriTriggers() {
        return mContentUriTriggers;
    }

    /**
     * @return the delay in milliseconds to wait after a content Uri change
     */
    public long getContentTriggerUpdateDelayMillis() {
        return mContentTriggerUpdateDelayMillis;
    }

    /**
     * @return the maximum delay in milliseconds to wait after a content Uri change
     */
    public long getContentTriggerMaxDelayMillis() {
        return mContentTriggerMaxDelayMillis;
    }

    /**
     * @return the {@link NetworkRequest} built by the lock, may be {@code null}
     */
    public NetworkRequest getNetworkRequest() {
        // The lock builds the request again on each call. equals and hashCode both go through
        // here, so they depend on what the lock returns.
        return lock.buildNetworkRequest();
    }

    public ConstraintLock getLock() {
        return lock;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Constraints that = (Constraints) o;

        if (mRequiresCharging != that.mRequiresCharging) return false;
        if (mRequiresDeviceIdle != that.mRequiresDeviceIdle) return false;
        if (mRequiresBatteryNotLow != that.mRequiresBatteryNotLow) return false;
        if (mRequiresStorageNotLow != that.mRequiresStorageNotLow) return false;
        if (mContentTriggerUpdateDelayMillis != that.mContentTriggerUpdateDelayMillis)
            return false;
        if (mContentTriggerMaxDelayMillis != that.mContentTriggerMaxDelayMillis) return false;
        // Two instances with identical flags are unequal if their locks build different network
        // requests.
        if (!as4.c(getNetworkRequest(), that.getNetworkRequest())) return false;
        // NetworkType is an enum, so identity comparison is enough.
        if (mRequiredNetworkType != that.mRequiredNetworkType) return false;
        return as4.c(mContentUriTriggers, that.mContentUriTriggers);
    }

    @Override
    public int hashCode() {
        // Throws if the network type is null.
        int result = mRequiredNetworkType.hashCode();
        result = 31 * result + (mRequiresCharging ? 1 : 0);
        result = 31 * result + (mRequiresDeviceIdle ? 1 : 0);
        result = 31 * result + (mRequiresBatteryNotLow ? 1 : 0);
        result = 31 * result + (mRequiresStorageNotLow ? 1 : 0);
        // Folds the 64-bit value into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (mContentTriggerUpdateDelayMillis ^ (mContentTriggerUpdateDelayMillis >>> 32));
        result = 31 * result + (int) (mContentTriggerMaxDelayMillis ^ (mContentTriggerMaxDelayMillis >>> 32));
        result = 31 * result + mContentUriTriggers.hashCode();
        NetworkRequest networkRequest = getNetworkRequest();
        // A null network request contributes 0 to the hash.
        result = 31 * result + (networkRequest != null ? networkRequest.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The network request is not included in this text.
        return "Constraints{" +
                "requiredNetworkType=" + mRequiredNetworkType +
                ", requiresCharging=" + mRequiresCharging +
                ", requiresDeviceIdle=" + mRequiresDeviceIdle +
                ", requiresBatteryNotLow=" + mRequiresBatteryNotLow +
                ", requiresStorageNotLow=" + mRequiresStorageNotLow +
                ", contentTriggerUpdateDelayMillis=" + mContentTriggerUpdateDelayMillis +
                ", contentTriggerMaxDelayMillis=" + mContentTriggerMaxDelayMillis +
                ", contentUriTriggers=" + mContentUriTriggers +
                ", " +
                '}';
    }

    /**
     * A content {@link Uri} together with whether changes to its descendants also count.
     */
    public static final class ContentUriTrigger {
        public final Uri mUri;
        public final boolean mTriggerForDescendants;

        public ContentUriTrigger(Uri uri, boolean triggerForDescendants) {
            // The Uri must be non-null because equals and hashCode dereference it.
            mUri = Objects.requireNonNull(uri);
            mTriggerForDescendants = triggerForDescendants;
        }

        public Uri getUri() {
            return mUri;
        }

        public boolean isTriggerForDescendants() {
            return mTriggerForDescendants;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentUriTrigger that = (ContentUriTrigger) o;

            if (!mUri.equals(that.mUri)) return false;
            return mTriggerForDescendants == that.mTriggerForDescendants;
        }

        @Override
        public int hashCode() {
            // The Uri hash is weighted by 31 so that the descendants flag changes the result.
            return 31 * mUri.hashCode()
                    + Boolean.hashCode(mTriggerForDescendants);
        }
    }

    /**
     * A Builder to create Constraints objects.
     */
    public static final class Builder {
        /**
         * Every Constraints built from this Builder receives this same lock instance.
         */
        public ConstraintLock lock = new ConstraintLock(null, 1, null);
        public NetworkType mRequiredNetworkType = NetworkType.NOT_REQUIRED;
        public boolean mRequiresCharging;
        public boolean mRequiresDeviceIdle;
        public boolean mRequiresBatteryNotLow;
        public boolean mRequiresStorageNotLow;
        /**
         * These -1 defaults match the delays in NONE.
         */
        public long mContentTriggerUpdateDelayMillis = -1;
        public long mContentTriggerMaxDelayMillis = -1;
        /**
         * LinkedHashSet keeps triggers in insertion order and drops duplicates by equals.
         */
        public Set<ContentUriTrigger> mContentUriTriggers = new LinkedHashSet<>();

        public Builder() {
        }

        /**
         * @return An {@link Constraints} object with the current
         * {@link Constraints.Builder} configuration.
         */
        public Constraints build() {
            Set<ContentUriTrigger> contentUris = CollectionsKt.toSet(mContentUriTriggers);
            // The lock is passed by reference, so repeated build() calls share it.
            return new Constraints(lock, mRequiredNetworkType, mRequiresCharging,
                    mRequiresDeviceIdle, mRequiresBatteryNotLow,
                    mRequiresStorageNotLow, mContentTriggerUpdateDelayMillis,
                    mContentTriggerMaxDelayMillis, contentUris);
        }
    }

    public static final class Companion {
        public Companion(jh2 marker) {
            this();
        }

        public Companion() {
        }
    }
}
