/*
 * Applies the tags returned by the filter screen to one characteristic row, showing them in its
 * tag group, replacing the row data's tag list and posting a change event; cancelling changes
 * nothing.
 */
package hy.sohu.com.app.cp.view.upload_mine;

import com.sohu.generate.CpFilterActivityLauncher;

import hy.sohu.com.app.cp.view.cp_filter.widget.CpTagViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CharacteristicChangedEvent;
import unnamed.EventDispatcher;
import unnamed.FeatureTag;

/**
 * 类文件描述：个性化筛选回调
 */
public final class CharacteristicFilterCallback implements CpFilterActivityLauncher.CallBack {
    public final UserFeatureAdapter.CharacteristicViewHolder holder;
    public CharacteristicFilterCallback(UserFeatureAdapter.CharacteristicViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onSuccess(List<FeatureTag> tagList) {
        // A null result leaves the view and data untouched and posts no event.
        if (tagList != null) {
            CpTagViewGroup.setLabels(
                this.holder.getTagGroup(),
                (ArrayList) tagList,
                null,
                null,
                6,
                null
            );
            // Clearing before adding replaces the old tags rather than appending, so repeated
            // picks don't pile up duplicates.
            holder.data.getTagList().clear();
            holder.data.getTagList().addAll(tagList);
            // Posted only after the list is replaced, so listeners read the new tags.
            EventDispatcher.getInstance().post(new CharacteristicChangedEvent());
        }
    }

    @Override
    public void onCancel() {
    }
}
