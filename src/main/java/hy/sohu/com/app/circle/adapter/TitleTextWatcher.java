/*
 * Watches one level row's title input for CircleLevelEditAdapter. After each user edit it limits
 * the title's measured width to 12, moves the cursor to the end and stores the title in the row's
 * bean. It then adds that level to the adapter's editedLevels or removes it, depending on whether
 * the title matches the recorded original, and finally calls the adapter's textListener. The
 * adapter's ignoreTextChange flag makes it skip the one callback caused by its own truncating
 * setText.
 */
package hy.sohu.com.app.circle.adapter;

import android.text.Editable;
import android.widget.EditText;

import unnamed.Logger2;
import unnamed.TagTextUtil;
import unnamed.SimpleTextWatcher;

/**
 * Description : 圈子头衔输入monitor
 */
public final class TitleTextWatcher extends SimpleTextWatcher {
    public final CircleLevelEditAdapter adapter;
    public final CircleLevelEditAdapter.LevelViewHolder holder;

    public TitleTextWatcher(CircleLevelEditAdapter adapter, CircleLevelEditAdapter.LevelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (!adapter.isIgnoreTextChange()) {
            String text = String.valueOf(s);
            // A title wider than 12, as measured by TagTextUtil.getStringWidth, is cut to that width.
            // This call then carries on with the truncated text.
            if (TagTextUtil.getStringWidth(text) > 12) {
                String truncated = TagTextUtil.truncateToWidth(text, 12);
                // The next callback comes from this setText and is skipped
                adapter.setIgnoreTextChange(true);
                holder.getNameEdit().setText(truncated);
                text = truncated;
            }

            EditText nameEdit = holder.getNameEdit();
            if (nameEdit != null) {
                // Keeps the cursor at the end of the text, including after setText has replaced
                // the contents.
                nameEdit.setSelection(text.length());
            }

            // The bean is updated first, so the comparison below and any later bind use the new
            // title.
            holder.data.setTitle(text);
            String originalTitle = adapter.getOriginalTitles().get(holder.data.getLevel());
            boolean isOriginal = holder.data.getTitle().equals(originalTitle);
            Logger2.debug(CircleLevelEditAdapter.getTag(adapter), "afterTextChanged: " + isOriginal);
            // Typing back the original removes the level from editedLevels. With original "A",
            // typing "AB" stores the level, and deleting the "B" removes it. Integer.valueOf makes
            // the call use remove by key.
            if (isOriginal) {
                adapter.getEditedLevels().remove(Integer.valueOf(holder.data.getLevel()));
            } else {
                adapter.getEditedLevels().put(holder.data.getLevel(), holder.data);
            }

            // The outside listener is called last, so it sees editedLevels already updated for
            // this edit.
            android.text.TextWatcher listener = adapter.getTextListener();
            if (listener != null) {
                listener.afterTextChanged(s);
            }
            return;
        }
        // Only the skipped callback reaches here. Clearing the flag lets the next real edit be
        // processed.
        adapter.setIgnoreTextChange(false);
    }
}
