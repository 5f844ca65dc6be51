/*
 * Holds one article's metadata (title, cover, channel, category, template category, flags)
 * together with its ordered list of segments, and is serializable so the whole article can be
 * passed or stored as one object. getCopyBean produces a second bean with the same field values
 * and its own segment list.
 */
package officialaccounts.editor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章实体封装类，对应模板
 */
public class ArticleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;//标题
    public String cover;//封面
    public String id;
    /**
     * 图文类型
     */
    public int isImageNews;
    public List<SegmentBean> segments;//内容

    public int status;//状态
    public String userId;
    public String channelId;//频道ID
    public String channelName;//频道名称
    public String categoryId;//分类id
    public String categoryName;//分类名称
    public String profileCategoryId;//模板分类ID
    public String profileCategoryName;//模板分类名称
    public int isOriginal;//是否原创
    public int loseStyle;//是否保留格式

    public ArticleBean getCopyBean(){
        ArticleBean res = new ArticleBean();
        res.id = id;
        res.title = title;
        res.cover = cover;
        res.isImageNews = isImageNews;
        res.status = status;
        res.userId = userId;
        res.channelId = channelId;
        res.channelName = channelName;
        res.categoryId = categoryId;
        res.categoryName = categoryName;
        res.profileCategoryId = profileCategoryId;
        res.profileCategoryName = profileCategoryName;
        res.isOriginal = isOriginal;
        res.loseStyle = loseStyle;

        // A new list is built so segments can be added, removed or reordered on the copy without
        // touching this bean's list; the SegmentBean elements themselves are shared, so edits
        // inside a segment show in both beans. segments must be non-null here.
        res.segments = new ArrayList<>();
        res.segments.addAll(segments);
        return res;
    }

    @Override
    public String toString() {
        // Only title, cover and the segments are printed; segments must be non-null.
        return "[title]: " + title + "\n" +
                "[cover]: " + cover + "\n" +
                segments.toString();
    }

}
