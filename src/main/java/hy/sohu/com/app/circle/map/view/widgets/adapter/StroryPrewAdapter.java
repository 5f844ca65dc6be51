/*
 * Feeds a RecyclerView with a list of story feed items, optionally followed by one extra sign
 * entry at the end. Stories live in storyList. setStories replaces them and appendStories adds
 * more, and both route through the same notify logic. The sign entry counts only while fullyLoaded
 * is false and signInfo holds at least one sign. getItemCount, getItemViewType and both bind
 * methods read the same two inputs, storyList size and shouldShowSign, so they agree on which
 * position is the sign slot.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.view.widgets.holder.SignListViewHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.StoryPrewViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SignListResponse2;
import unnamed.dr2;

public final class StroryPrewAdapter extends RecyclerView.Adapter<AbsViewHolder<?>> {

    public static final int TYPE_STORY = 0;
    public static final int TYPE_SIGN = 1;
    @Nullable
    public Context context;
    @NotNull
    public List<NewFeedBean> storyList;
    public boolean fullyLoaded;
    @NotNull
    public LayoutInflater inflater;
    @Nullable
    public SignListResponse2 signInfo;

    public StroryPrewAdapter(@Nullable Context context) {
        super();
        this.context = context;
        storyList = new ArrayList<>();
        // Starts true, so no sign entry appears until a setStories or appendStories call passes
        // false.
        fullyLoaded = true;
        inflater = LayoutInflater.from(context);
    }

    @NotNull
    @Override
    public AbsViewHolder<?> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, and any value other than TYPE_SIGN yields a story
        // holder.
        if (viewType == TYPE_SIGN) {
            return new SignListViewHolder(inflater, parent);
        }
        return new StoryPrewViewHolder(inflater, parent);
    }

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    public final void setStories(@NotNull List<? extends NewFeedBean> stories, boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
        // After the clear, appendStories sees a size of 0 and takes its notifyDataSetChanged path.
        this.storyList.clear();
        this.appendStories(stories, fullyLoaded);
    }

    public final void setStoryList(@NotNull List<NewFeedBean> storyList) {
        // Swaps the list reference without notifying the adapter, so the display changes only at
        // the next notify.
        this.storyList = storyList;
    }

    public final void setFullyLoaded(boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
    }

    public final void setInflater(@NotNull LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public final void setSignInfo(@Nullable SignListResponse2 signInfo) {
        // No notify is issued here, so a change in whether the sign entry shows takes effect on
        // the next notify.
        this.signInfo = signInfo;
    }

    @Override
    public int getItemCount() {
        if (shouldShowSign()) {
            // Example: 3 stories, fullyLoaded false and a non-empty signs list give a count of 4,
            // and position 3 is the sign slot.
            return storyList.size() + 1;
        }
        return storyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (shouldShowSign() && position == storyList.size()) {
            return TYPE_SIGN;
        }
        return TYPE_STORY;
    }

    @Nullable
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final List<NewFeedBean> getStoryList() {
        return storyList;
    }

    public final boolean getFullyLoaded() {
        return fullyLoaded;
    }

    @NotNull
    public final LayoutInflater getInflater() {
        return inflater;
    }

    @Nullable
    public final SignListResponse2 getSignInfo() {
        return signInfo;
    }

    // The sign entry follows the stories as one extra item
    public final boolean shouldShowSign() {
        // getSigns() is dereferenced, so a signInfo whose signs list is null would throw here.
        return !fullyLoaded && signInfo != null && !signInfo.getSigns().isEmpty();
    }

    @Override
    public void onBindViewHolder(@NotNull AbsViewHolder<?> holder, int position) {
        // The casts depend on getItemViewType having produced the matching holder for this
        // position.
        if (position < storyList.size()) {
            NewFeedBean item = storyList.get(position);
            ((StoryPrewViewHolder) holder).setData2(item);
        } else if (position == storyList.size()) {
            SignListViewHolder signListViewHolder = (SignListViewHolder) holder;
            signListViewHolder.setData2(signInfo);
            signListViewHolder.bindData();
        }
    }

    @Override
    public void onBindViewHolder(@NotNull AbsViewHolder<?> holder, int position, @NotNull List<Object> payloads) {
        // Following the RecyclerView convention, an empty payload list means a full rebind.
        if (!payloads.isEmpty()) {
            if (position < storyList.size()) {
                ((StoryPrewViewHolder) holder).bindPayloads(payloads);
            } else if (position == storyList.size()) {
                ((SignListViewHolder) holder).bindPayloads(payloads);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public final void appendStories(@NotNull List<? extends NewFeedBean> stories, boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
        int old = storyList.size();
        storyList.addAll(stories);
        // An empty list falls back to a full refresh. Otherwise, for example, 5 existing stories
        // plus 3 new ones give notifyItemRangeInserted(5, 3), and a sign entry at index 5 moves to
        // index 8.
        if (old == 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeInserted(old, stories.size());
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Has no members of its own. The dr2 overload just delegates to the no-argument constructor.
     */
    public static final class Companion {

        public Companion(dr2 marker) {
            this();
        }

        public Companion() {
            super();
        }
    }
}
