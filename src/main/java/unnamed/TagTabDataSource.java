/*
 * Contract to save tag tabs, find one by tag id, and update a time range.
 */
package unnamed;

import hy.sohu.com.app.tagline.bean.TagTabBean;

public interface TagTabDataSource {
    void updateTimeRange(long startTime, long dataTime);

    void saveTagTab(TagTabBean tagTabBean);

    TagTabBean findTagTab(String tagId);
}
