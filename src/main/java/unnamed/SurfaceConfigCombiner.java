package unnamed;

import androidx.camera.core.impl.SurfaceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Class which combines multiple {@link SurfaceConfig} objects internally. */
public final class SurfaceConfigCombiner {
    public final List<SurfaceConfig> configs = new ArrayList<>();

    public SurfaceConfigCombiner(SurfaceConfig... configs) {
        Collections.addAll(this.configs, configs);
    }

    /**
     * Recursively fills comb with every ordering of 0..size-1 without repeats. It adds a clone of
     * each because comb is reused. Size 3 yields 6 arrays, from {0,1,2} to {2,1,0}.
     */
    public static void fillCombinations(List list, int size, int[] comb, int k) {
        if (k >= comb.length) {
            list.add(comb.clone());
            return;
        }
        for (int i = 0; i < size; i++) {
            boolean contain = false;
            for (int j = 0; j < k; j++) {
                if (i == comb[j]) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                comb[k] = i;
                fillCombinations(list, size, comb, k + 1);
            }
        }
    }

    public boolean addConfig(SurfaceConfig configToAdd) {
        return configs.add(configToAdd);
    }

    public final List<int[]> createPermutations(int size) {
        List<int[]> permutations = new ArrayList<>();
        fillCombinations(permutations, size, new int[size], 0);
        return permutations;
    }

    /**
     * Returns a description of the surface combinations if supportable, otherwise null.
     *
     * <p>The permutation returned will be parallel to the input list of {@link SurfaceConfig} which
     * allows the caller to map them directly.
     */
    public List findSupportedCombination(List resolvedSurfaces) {
        // An empty request always succeeds, even when configs is not empty. A size mismatch fails
        // with null.
        if (resolvedSurfaces.isEmpty()) {
            return new ArrayList<>();
        }
        if (resolvedSurfaces.size() != configs.size()) {
            return null;
        }
        // Tries all n! orderings in turn; the first in which every config supports its assigned
        // surface wins.
        List<int[]> permutationList = createPermutations(configs.size());
        // Reused across permutations. A successful pass writes every index, so no stale entry
        // survives into the result.
        SurfaceConfig[] mapping = new SurfaceConfig[resolvedSurfaces.size()];
        for (int[] permutation : permutationList) {
            boolean success = true;
            // Map surfaces to permutation spot
            for (int i = 0; i < configs.size(); i++) {
                // Do not perform the check here if the index is out of range of
                // resolvedSurfaces. That index of permutation may not be mapped in this
                // round.
                if (permutation[i] >= resolvedSurfaces.size()) {
                    continue;
                }
                success = success & configs.get(i).isSupported((SurfaceConfig) resolvedSurfaces.get(permutation[i]));
                if (!success) {
                    // Stop early if not able to insert a needed configuration.
                    break;
                }
                mapping[permutation[i]] = configs.get(i);
            }
            // Nothing failed. Then we have found a workable configuration.
            if (success) {
                // Entry j is the config matched to resolvedSurfaces[j]; the list is fixed-size and
                // backed by mapping.
                return Arrays.asList(mapping);
            }
        }
        return null;
    }

    public SurfaceConfigCombiner() {
    }
}
