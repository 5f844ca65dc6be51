package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Puts the result of editing a picked media file into its bean. A photo-edit result (LabelInfo)
 * carries the original path as url, the edited file as title, and the edited size as pageSize x
 * pageIndex. Saved edits are kept by original path for the rest of the session.
 */
public abstract class MediaEditMerger {

    private static final Map<String, MediaFileBean> EDITED = new LinkedHashMap<>();

    /** A copy of source that shows the edited file and remembers the original. */
    public static MediaFileBean apply(MediaFileBean source, LabelInfo result) {
        MediaFileBean bean = source.copy();
        return merge(bean, result);
    }

    /** target now shows the edited file of result and remembers its original. */
    public static MediaFileBean merge(MediaFileBean target, LabelInfo result) {
        if (target == null || result == null || TextUtils.isEmpty(result.getTitle())) {
            return target;
        }
        if (TextUtils.isEmpty(target.getOriginalAbsolutePath())) {
            target.setOriginalAbsolutePath(TextUtils.isEmpty(result.getUrl()) ? target.getAbsolutePath() : result.getUrl());
        }
        target.setAbsolutePath(result.getTitle());
        if (result.getPageSize() > 0 && result.getPageIndex() > 0) {
            target.setWidth(result.getPageSize());
            target.setHeight(result.getPageIndex());
        }
        target.setEdited(true);
        return target;
    }

    /** target takes over the edited file, size and edit state of edited. */
    public static MediaFileBean merge(MediaFileBean target, MediaFileBean edited) {
        if (target == null || edited == null) {
            return target;
        }
        if (!TextUtils.isEmpty(edited.getOriginalAbsolutePath())) {
            target.setOriginalAbsolutePath(edited.getOriginalAbsolutePath());
        }
        target.setAbsolutePath(edited.getAbsolutePath());
        target.setWidth(edited.getWidth());
        target.setHeight(edited.getHeight());
        target.setEdited(edited.isEdited());
        target.videoEditFirstFrame = edited.videoEditFirstFrame;
        return target;
    }

    /** Keeps the edit of this media for the session, under its original path. */
    public static void save(MediaFileBean bean) {
        if (bean == null) {
            return;
        }
        String key = TextUtils.isEmpty(bean.getOriginalAbsolutePath()) ? bean.getAbsolutePath() : bean.getOriginalAbsolutePath();
        synchronized (EDITED) {
            EDITED.put(key, bean);
        }
    }
}
