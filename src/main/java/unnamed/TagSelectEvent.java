package unnamed;

import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;

/**
 * A tag was picked for the post being written, from the tag page or a recommendation chip.
 */
public class TagSelectEvent {
    public final TagSuggestBean.TagBean tagBean;

    public TagSelectEvent(TagSuggestBean.TagBean tagBean) {
        this.tagBean = tagBean;
    }
}
