/*
 * Merges several child SequenceableLoaders into one, keeping each child's track type list beside
 * it. b() is the smallest child b() value, and continueLoading repeatedly advances the children
 * that match that minimum or whose value is at most loadingInfo.a. d() combines the children's d()
 * values, giving priority to children with track types 1, 2 or 4, and remembers that result in
 * seekPositionUs. In every query, a child value of Long.MIN_VALUE is treated as absent and left
 * out of the minima.
 */
package unnamed;

import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.source.SequenceableLoader;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** A {@link SequenceableLoader} that tracks which {@link SequenceableLoader} should load next. */
public final class CompositeSequenceableLoader implements SequenceableLoader {

    /**
     * Forwards every call to the wrapped loader unchanged and adds only the track type list that
     * d() inspects.
     */
    public static final class ChildLoader implements SequenceableLoader {

        public final SequenceableLoader loader;
        public final ImmutableList trackTypes;

        public ChildLoader(SequenceableLoader loader, List trackTypes) {
            this.loader = loader;
            // copyOf snapshots the caller's list, so later changes to it do not affect this child.
            this.trackTypes = ImmutableList.copyOf(trackTypes);
        }

        public ImmutableList getTrackTypes() {
            return trackTypes;
        }

        @Override
        public long b() {
            return loader.b();
        }

        @Override
        public boolean c() {
            return loader.c();
        }

        @Override
        public long d() {
            return loader.d();
        }

        @Override
        public void reevaluateBuffer(long positionUs) {
            loader.reevaluateBuffer(positionUs);
        }

        @Override
        public boolean continueLoading(LoadingInfo loadingInfo) {
            return loader.continueLoading(loadingInfo);
        }
    }

    public final ImmutableList<ChildLoader> children;
    /**
     * Holds the last d() result taken from a child with track types 1, 2 or 4; starts at the
     * sentinel set in the constructor.
     */
    public long seekPositionUs;

    /**
     * @param loaders The child {@link SequenceableLoader}s.
     * @param trackTypesPerLoader A list of track type lists, where each inner list contains the track
     *     types associated with the loader in {@code loaders} at the equivalent index.
     */
    public CompositeSequenceableLoader(
            List loaders, List trackTypesPerLoader) {
        // Loaders and track type lists are paired by index, so both lists must be the same length.
        Checks.checkArgument(loaders.size() == trackTypesPerLoader.size());
        ImmutableList.Builder<ChildLoader> childrenBuilder = ImmutableList.builder();
        for (int i = 0; i < loaders.size(); i++) {
            childrenBuilder.add(new ChildLoader((SequenceableLoader) loaders.get(i), (List) trackTypesPerLoader.get(i)));
        }
        children = childrenBuilder.build();

        // This sentinel is one above Long.MIN_VALUE, and d() reads it as "nothing remembered yet".
        seekPositionUs = -9223372036854775807L;
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        boolean madeProgress = false;
        boolean progressReportedThisIteration;
        do {
            progressReportedThisIteration = false;
            // The composite minimum is recomputed on each pass, because the previous pass's loads
            // may have moved the children's values.
            long minLoadingFinishTimeUs = b();
            if (minLoadingFinishTimeUs == Long.MIN_VALUE) {
                break;
            }
            for (int i = 0; i < children.size(); i++) {
                long loadingFinishTimeUs = children.get(i).b();
                // For example, with child values 500, 800 and MIN_VALUE and loadingInfo.a of 600:
                // the minimum is 500, so child 0 loads, child 1 (800 > 600) is skipped, and child
                // 2 is skipped as absent.
                boolean isLoadingFinished = loadingFinishTimeUs != Long.MIN_VALUE
                        && loadingFinishTimeUs <= loadingInfo.a;
                if (loadingFinishTimeUs == minLoadingFinishTimeUs || isLoadingFinished) {
                    progressReportedThisIteration |= children.get(i).continueLoading(loadingInfo);
                }
            }
            // The loop repeats while any child reported progress in the pass; the return value
            // says whether any pass did.
            madeProgress |= progressReportedThisIteration;
        } while (progressReportedThisIteration);
        return madeProgress;
    }

    @Override
    public long b() {
        long minLoadingFinishTimeUs = Long.MAX_VALUE;
        for (int i = 0; i < children.size(); i++) {
            long loadingFinishTimeUs = children.get(i).b();
            if (loadingFinishTimeUs != Long.MIN_VALUE) {
                minLoadingFinishTimeUs = Math.min(minLoadingFinishTimeUs, loadingFinishTimeUs);
            }
        }
        // When every child returns MIN_VALUE, or there are no children, MIN_VALUE is returned
        // instead of the MAX_VALUE seed.
        return minLoadingFinishTimeUs == Long.MAX_VALUE ? Long.MIN_VALUE : minLoadingFinishTimeUs;
    }

    @Override
    public boolean c() {
        // True as soon as any child's c() is true; false when there are no children.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).c()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long d() {
        long videoAudioPositionUs = Long.MAX_VALUE;
        long textPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < children.size(); i++) {
            ChildLoader childLoader = children.get(i);
            long presentationPositionUs = childLoader.d();
            boolean hasVideoTracks = childLoader.getTrackTypes().contains(2);
            boolean hasAudioTracks = childLoader.getTrackTypes().contains(1);
            boolean hasImageTracks = childLoader.getTrackTypes().contains(4);
            if ((hasVideoTracks || hasAudioTracks || hasImageTracks)
                    && presentationPositionUs != Long.MIN_VALUE) {
                videoAudioPositionUs = Math.min(videoAudioPositionUs, presentationPositionUs);
            }
            // textPositionUs is the minimum over all children, whatever their track types.
            if (presentationPositionUs != Long.MIN_VALUE) {
                textPositionUs = Math.min(textPositionUs, presentationPositionUs);
            }
        }
        // Audio, video and image positions are remembered; otherwise the remembered one is preferred.
        if (videoAudioPositionUs != Long.MAX_VALUE) {
            // For example, child A with types [2] at 1000 and child B with types [3] at 400 give
            // 1000; that value is stored and returned.
            seekPositionUs = videoAudioPositionUs;
        } else if (textPositionUs != Long.MAX_VALUE) {
            // When only children without types 1, 2 or 4 report a value, a remembered position
            // takes priority over their minimum.
            if (seekPositionUs != -9223372036854775807L) {
                return seekPositionUs;
            }
            return textPositionUs;
        } else {
            // When no child reports a value, MIN_VALUE is returned and seekPositionUs keeps its
            // old value.
            return Long.MIN_VALUE;
        }
        return seekPositionUs;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).reevaluateBuffer(positionUs);
        }
    }
}
