package unnamed;

import java.util.List;

import hy.sohu.com.app.sticker.bean.StickerGroupBean;

/**
 * Sticker groups the user has downloaded (table sticker_group); StickerGroupDaoImpl runs the SQL.
 */
public interface StickerGroupDao {
    void insert(StickerGroupBean group);

    void update(StickerGroupBean group);

    void deleteAll(List<StickerGroupBean> group);

    void updatePriority(String groupId, int priority);

    void updateNeedNotice(String groupId, int needNotice);

    StickerGroupBean findById(String groupId);

    List<StickerGroupBean> getAll();
}
