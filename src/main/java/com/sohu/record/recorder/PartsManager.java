/*
 * Keeps an ordered list of PartInfo entries, seeded from earlier saved parts, and deletes the
 * matching files when parts are dropped. New parts are appended with addPart, so the last entry is
 * the last one added; deletions take from that end or clear everything. Durations and paths are
 * read from the list in order.
 */
package com.sohu.record.recorder;

import com.sohu.record.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved parts of a recording, in recording order, and their files.
 */
public class PartsManager {
    private static final String PART_PREFIX = "record_part_";
    private static final String PART_SUFFIX = ".mp4";

    private final List<PartInfo> partInfos;

    public PartsManager(List<PartInfo> savedParts) {
        // The caller's list is copied, so later changes to it do not reach this one; null starts
        // an empty list.
        partInfos = savedParts == null ? new ArrayList<PartInfo>() : new ArrayList<PartInfo>(savedParts);
    }

    /**
     * A file name for the next part, unique by its time of creation.
     */
    public String assignPartName() {
        return PART_PREFIX + System.currentTimeMillis() + PART_SUFFIX;
    }

    public void addPart(PartInfo partInfo) {
        partInfos.add(partInfo);
    }

    public boolean deleteLastPart() {
        if (partInfos.isEmpty()) {
            return false;
        }
        // The entry leaves the list before its file is deleted; true is returned whatever FileUtil
        // does with the file.
        PartInfo last = partInfos.remove(partInfos.size() - 1);
        FileUtil.deleteFile(last.getFullPath());
        return true;
    }

    public boolean deleteAllParts() {
        // False tells the caller there was nothing to delete.
        if (partInfos.isEmpty()) {
            return false;
        }
        for (PartInfo part : partInfos) {
            FileUtil.deleteFile(part.getFullPath());
        }
        partInfos.clear();
        return true;
    }

    /**
     * Ends the recording session; without saving, the parts' files are deleted.
     */
    public void finishRecord(boolean needSavePart) {
        // Saving leaves both the list and the files in place.
        if (!needSavePart) {
            deleteAllParts();
        }
    }

    public long getLastPartDuration() {
        // 0 when no part exists.
        return partInfos.isEmpty() ? 0 : partInfos.get(partInfos.size() - 1).getDuration();
    }

    public long getTotalRecordedDuration() {
        long total = 0;
        for (PartInfo part : partInfos) {
            total += part.getDuration();
        }
        return total;
    }

    public List<PartInfo> getPartInfos() {
        // A copy, so callers cannot add or remove parts behind the manager; the PartInfo objects
        // themselves are shared.
        return new ArrayList<PartInfo>(partInfos);
    }

    public int getPartsCount() {
        return partInfos.size();
    }

    public String[] getPartsPaths() {
        // Index 0 is the first part added, so the array follows recording order.
        String[] paths = new String[partInfos.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = partInfos.get(i).getFullPath();
        }
        return paths;
    }
}
