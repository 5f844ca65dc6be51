/*
 * Immutable list of track groups. Each group pairs a MediaGroup with per-track support levels and
 * selection flags. Queries ask whether any group of a given track type is selected or supported;
 * both scan in order, stop at the first match and return false for an empty list. Equality and
 * hashing follow the group contents.
 */
package unnamed;

import androidx.media3.common.Format;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public final class TrackGroupList
{
    public static final TrackGroupList EMPTY = new TrackGroupList(ImmutableList.of());

    public static final String KEY_GROUPS = AndroidVersion.keyOf(0);

    public final ImmutableList groups;

    /**
     * ImmutableList.copyOf takes a snapshot, so later changes to the passed list do not show here;
     * a null element makes it throw NullPointerException.
     */
    public TrackGroupList(List groups)
    {
        this.groups = ImmutableList.copyOf(groups);
    }

    public ImmutableList getGroups()
    {
        return this.groups;
    }

    public boolean isEmpty()
    {
        return this.groups.isEmpty();
    }

    /**
     * True when at least one group of trackType has a selected track; a matching type alone is not
     * enough.
     */
    public boolean isTypeSelected(int trackType)
    {
        for (int trackGroupIndex = 0; trackGroupIndex < this.groups.size(); trackGroupIndex++)
        {
            TrackGroupList.TrackGroupInfo trackGroup = (TrackGroupList.TrackGroupInfo) this.groups.get(trackGroupIndex);
            if (trackGroup.isSelected() && trackGroup.getType() == trackType)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only fully supported tracks, since it passes false for exceeding capabilities.
     */
    public boolean isTypeSupported(int trackType)
    {
        return isTypeSupportedWithAdaptive(trackType, false);
    }

    /**
     * For example, a group of the asked type whose support levels are {3, 2} gives false with the
     * flag false and true with it true.
     */
    public boolean isTypeSupportedWithAdaptive(int trackType, boolean allowExceedsCapabilitiesIfNecessary)
    {
        for (int trackGroupIndex = 0; trackGroupIndex < this.groups.size(); trackGroupIndex++)
        {
            if (((TrackGroupList.TrackGroupInfo) this.groups.get(trackGroupIndex)).getType() == trackType
                    && ((TrackGroupList.TrackGroupInfo) this.groups.get(trackGroupIndex)).isAnyTrackSupported(allowExceedsCapabilitiesIfNecessary))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj != null && TrackGroupList.class == obj.getClass())
        {
            TrackGroupList other = (TrackGroupList) obj;
            return this.groups.equals(other.groups);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return this.groups.hashCode();
    }

    public static final class TrackGroupInfo
    {
        public static final String KEY_MEDIA_GROUP = AndroidVersion.keyOf(0);

        public static final String KEY_SUPPORTED = AndroidVersion.keyOf(1);

        public static final String KEY_SELECTED = AndroidVersion.keyOf(3);

        public static final String KEY_ADAPTIVE = AndroidVersion.keyOf(4);

        public final MediaGroup mediaTrackGroup;

        public final int length;

        public final boolean adaptiveSupported;

        public final int[] trackSupport;

        public final boolean[] trackSelected;

        /**
         * The three lengths must agree, one entry per track of the MediaGroup. The arrays are
         * cloned, so the caller can reuse its own without changing this group.
         */
        public TrackGroupInfo(MediaGroup mediaTrackGroup, boolean enableAdaptiveTrackSelection, int[] trackSupport, boolean[] trackSelected)
        {
            this.length = mediaTrackGroup.length;
            Preconditions2.ensureTrue(this.length == trackSupport.length && this.length == trackSelected.length);
            this.mediaTrackGroup = mediaTrackGroup;
            // Adaptive selection needs both the flag and at least two tracks, so a one-track group
            // is never adaptive.
            this.adaptiveSupported = enableAdaptiveTrackSelection && this.length > 1;
            this.trackSupport = trackSupport.clone();
            this.trackSelected = trackSelected.clone();
        }

        public MediaGroup getMediaTrackGroup()
        {
            return this.mediaTrackGroup;
        }

        public Format getTrackFormat(int trackIndex)
        {
            return this.mediaTrackGroup.getFormat(trackIndex);
        }

        public int getType()
        {
            return this.mediaTrackGroup.type;
        }

        public boolean isAdaptiveSupported()
        {
            return this.adaptiveSupported;
        }

        /**
         * Asks BooleanArrays.containsBoolean whether trackSelected holds a true entry.
         */
        public boolean isSelected()
        {
            return BooleanArrays.containsBoolean(this.trackSelected, true);
        }

        public boolean isAnyTrackSupported(boolean allowExceedsCapabilitiesIfNecessary)
        {
            for (int trackIndex = 0; trackIndex < this.trackSupport.length; trackIndex++)
            {
                if (isTrackFormatSupported(trackIndex, allowExceedsCapabilitiesIfNecessary))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * These per-track lookups index the arrays directly, so an index outside 0 to length minus
         * 1 throws ArrayIndexOutOfBoundsException.
         */
        public boolean isTrackSelected(int trackIndex)
        {
            return this.trackSelected[trackIndex];
        }

        public boolean isTrackSupported(int trackIndex)
        {
            return isTrackFormatSupported(trackIndex, false);
        }

        /**
         * length is left out because it comes from mediaTrackGroup, which is compared.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            else if (obj != null && TrackGroupList.TrackGroupInfo.class == obj.getClass())
            {
                TrackGroupList.TrackGroupInfo other = (TrackGroupList.TrackGroupInfo) obj;
                return this.adaptiveSupported == other.adaptiveSupported
                        && this.mediaTrackGroup.equals(other.mediaTrackGroup)
                        && Arrays.equals(this.trackSupport, other.trackSupport)
                        && Arrays.equals(this.trackSelected, other.trackSelected);
            }
            else
            {
                return false;
            }
        }

        /**
         * Mixes the same four values that equals compares, so equal groups hash equally.
         */
        @Override
        public int hashCode()
        {
            int result = this.mediaTrackGroup.hashCode();
            result = 31 * result + (this.adaptiveSupported ? 1 : 0);
            result = 31 * result + Arrays.hashCode(this.trackSupport);
            return 31 * result + Arrays.hashCode(this.trackSelected);
        }

        // support level 4 means fully supported; 3 counts only when exceeding capabilities is allowed
        public boolean isTrackFormatSupported(int trackIndex, boolean allowExceedsCapabilitiesIfNecessary)
        {
            return this.trackSupport[trackIndex] == 4 || (allowExceedsCapabilitiesIfNecessary && this.trackSupport[trackIndex] == 3);
        }
    }
}
