/*
 * Feed card that plays the voice clip of a shared post. Both constructors inflate a layout and
 * look up its RecordAudioView. Every full or partial rebind reruns bindAudio, which loads the
 * source feed's clip into that view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;

import java.util.List;

public class RecordAudioViewHolder extends FeedItemViewHolder {

    public RecordAudioView audioView;

    public RecordAudioViewHolder(LayoutInflater inflate, ViewGroup parent) {
        super(inflate, parent, R.layout.timeline_record_audio_viewholder);
        findOwnViews();
    }

    public RecordAudioViewHolder(LayoutInflater inflate, ViewGroup parent, int viewholderRes) {
        super(inflate, parent, viewholderRes);
        findOwnViews();
    }

    /**
     * Runs after super so itemView is already inflated; a custom layout passed to the second
     * constructor must still contain feed_item_audio.
     */
    private void findOwnViews() {
        audioView = itemView.findViewById(R.id.feed_item_audio);
    }


    @Override
    public void bindHeader() {
        super.bindHeader();
        getHeaderContainer().refresh();
    }

    public void bindAudio() {
        // Binds only when the data, its source feed, its voice feed and a non-empty url all exist.
        // Otherwise it only logs, and the view keeps whatever it last showed.
        if (mData != null && ((NewFeedBean) mData).sourceFeed != null && ((NewFeedBean) mData).sourceFeed.voiceFeed != null && !TextUtils.isEmpty(((NewFeedBean) mData).sourceFeed.voiceFeed.url)) {
            audioView.hideCloseIcon();
            audioView.showDefaultFrame();
            audioView.setAudioSource((long) ((NewFeedBean) mData).sourceFeed.voiceFeed.duration, ((NewFeedBean) mData).sourceFeed.voiceFeed.url, false);
            //数据绑定之后再setFeedData
            audioView.setFeedData(((NewFeedBean) mData));

        } else {
            Logger2.debug("RecordAudioViewHolder", "data exception------->" + " ");
        }
    }

    @Override
    public void updatePartUI(List<Object> payload) {
        super.updatePartUI(payload);
        bindAudio();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        bindAudio();
        // Nothing else loads asynchronously, so the card reports itself ready after bindAudio.
        onImageLoaded(true);
    }
}
