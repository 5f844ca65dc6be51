/*
 * A value type pairing a work spec id with a generation number. Two instances are equal only when
 * both the id and the generation match, so generations 0 and 1 of the same id are distinct keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identifies a work spec together with its generation.
 */
public final class WorkGenerationalId {
    public final String workSpecId;

    public final int generation;
    
    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public final int getGeneration() {
        return this.generation;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof WorkGenerationalId))
            return false;
        WorkGenerationalId workGenerationalId = (WorkGenerationalId)obj;
        if(!Intrinsics.areEqual(this.workSpecId, workGenerationalId.workSpecId))
            return false;
        return this.generation == workGenerationalId.generation;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier, consistent with equals. workSpecId
        // must be non-null here, because its hashCode is called directly, whereas equals accepts
        // null.
        return this.workSpecId.hashCode() * 31 + Integer.hashCode(this.generation);
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }

}
