/*
 * View holder for a timeline item that forwards a recorded-audio feed. It inflates a forward
 * layout and keeps its audio player view and content area, then binds the source feed's voice clip
 * into the player. A full bind (bindData) and a payload bind with no payloads both run the same
 * audio step. That step stops and resets the player before loading the new clip, wires the content
 * click and reports loading complete.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.VoiceFeed;

public class RecordAudioForwardViewHolder
        extends RecordAudioViewHolder
{

    @Nullable
    public View         contentView;
    public RecordAudioView recordAudioView;

    /**
     * Uses the forward-specific layout. The view with id feed_item_audio must be a RecordAudioView
     * or the cast fails; it is stored through the setter so getRecordAudioView returns it from
     * here on.
     */
    public RecordAudioForwardViewHolder(@NotNull LayoutInflater inflater,@Nullable ViewGroup parent  ) {
        super(inflater, parent, R.layout.item_timeline_forward_record_audio);
        View rootView =
                itemView.findViewById(R.id.feed_item_audio);
        setRecordAudioView((RecordAudioView) rootView);
        contentView =  itemView.findViewById(R.id.feed_item_content);
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        // The audio is reset and rebound only when no partial payloads are given (a full bind).
        // This happens before the superclass handles the payloads.
        if (payloads == null || payloads.isEmpty()) {
            bindAudioContent();
        }
        super.bindPayloads(payloads);
    }

    @Override
    public void bindData() {
        super.bindData();
        bindAudioContent();
    }

    private void  bindAudioContent() {
        // Stopping and resetting first keeps the playback and state of a previously bound feed
        // from carrying over, even when the new data is null or has no clip.
        getRecordAudioView().stopPlaying();
        getRecordAudioView().resetView();
        NewFeedBean feedBean = data;
        if (feedBean != null) {
            // Only a non-empty voice URL loads a clip; an empty one leaves the player reset but
            // still hands it the feed data below.
            if (!TextUtils.isEmpty(feedBean.sourceFeed.voiceFeed.url)) {
                RecordAudioView audioView = getRecordAudioView();
                VoiceFeed voiceFeed = feedBean.sourceFeed.voiceFeed;
                // the third argument is left to its default (mask 4)
                RecordAudioView.setAudioData(audioView, (long) voiceFeed.duration,
                        voiceFeed.url, false, 4, null);
            }
            getRecordAudioView().setFeedData(  feedBean);
        }


        View inView = contentView;
        // Set on every bind, including when data is null.
        inView.setOnClickListener((view) ->{
            jumpToFeed( true);
        });

        // Reported as loaded in every case, including when no feed is bound.
        notifyLoadComplete(true);
    }


    @Nullable
    public final    View getContentView() {
        return this.contentView;
    }

    public final void setContentView(@Nullable View view) {
        this.contentView = view;
    }

    @NotNull
    public final RecordAudioView getRecordAudioView() {
        RecordAudioView view = this.recordAudioView;
        return view;
    }

    public final void setRecordAudioView(@NotNull RecordAudioView view) {

        this.recordAudioView = view;
    }



}
