/*
 * Binds the single RecordAudioView of an audio feed item into its view holder. It throws at bind
 * time if the layout lacks that id, and it releases the reference on unbind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;

public class RecordAudioViewHolder_ViewBinding implements Unbinder {
  private RecordAudioViewHolder target;

  @UiThread
  public RecordAudioViewHolder_ViewBinding(RecordAudioViewHolder target, View source) {
    this.target = target;

    target.feedItemAudio = Utils.findRequiredViewAsType(source, R.id.feed_item_audio, "field 'feedItemAudio'", RecordAudioView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any further unbind call fail the check above.
    this.target = null;

    target.feedItemAudio = null;
  }
}
