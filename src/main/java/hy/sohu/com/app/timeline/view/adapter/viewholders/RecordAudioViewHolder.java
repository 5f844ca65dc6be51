/*
 * Binds a voice-only feed item to a RecordAudioView and re-applies its audio source on both full
 * and payload binds; releaseAudio stops playback.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;

import java.util.List;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.Logger2;

/**
 * Description : 纯语音feed
 */
public class RecordAudioViewHolder extends FeedBaseViewHolder {
    public static final String TAG = "RecordAudioViewHolder";

    // 纯语音
    public RecordAudioView audioView;

    public RecordAudioViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_record_audio_viewholder);
        // Both constructors look up the audio view only after the superclass has set up the item
        // view, so any layout passed as contentId must contain feed_item_audio.
        initView();
    }

    public RecordAudioViewHolder(LayoutInflater inflater, ViewGroup parent, int contentId) {
        super(inflater, parent, contentId);
        initView();
    }

    private void initView() {
        audioView = itemView.findViewById(R.id.feed_item_audio);
    }

    @Override
    public void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);
        refreshAudio();
    }

    @Override
    public void bindData() {
        super.bindData();

        refreshAudio();

        // Loading is reported as complete even when refreshAudio returned early on missing data.
        notifyLoadComplete(true);
    }

    @Override
    public void bindHeadContainer() {
        super.bindHeadContainer();
        getHeadContainer().refresh();
    }

    // 释放声音占用
    public void releaseAudio() {
        audioView.stopPlaying();
    }

    // 刷新声音元素
    public void refreshAudio() {
        // If any link from data to the voice url is missing, or the url is empty, the view keeps
        // whatever the previous bind set.
        if (data == null
                || data.sourceFeed == null
                || data.sourceFeed.voiceFeed == null
                || TextUtils.isEmpty(data.sourceFeed.voiceFeed.url)) {
            Logger2.e(TAG, "data exception------->" + " ");
            return;
        }

        audioView.hideCloseIcon();
        audioView.showDefaultFrame();
        // The close icon is hidden and the default frame shown before the source is set, and the
        // duration is cast to long when passed with the url.
        audioView.setAudioSource((long) data.sourceFeed.voiceFeed.duration, data.sourceFeed.voiceFeed.url, false);
        audioView.setFeedData(data);
    }
}
