package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * One step of a store's data migration, from a start version to an end version.
 */
public abstract class PreferenceSpec {
    private final int startVersion;
    private final int endVersion;

    public PreferenceSpec(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    /** Moves the data of the store named preferenceName into mmkv. */
    public abstract void migrate(String preferenceName, MMKV mmkv);

    @Override
    public String toString() {
        return "PreferenceSpec(" + startVersion + "->" + endVersion + ")";
    }
}
