/*
 * Plain-text feed holder that uses FeedBaseViewHolder's binding and reports load completion with
 * true right after it, with no image request to wait on as VideoViewHolder has.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

import java.util.List;

public class TextViewHolder extends FeedBaseViewHolder {
    public static final String TAG2 = "TextViewHolder";

    public TextViewHolder(
        LayoutInflater inflater,
        ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_text_viewholder);
    }

    /**
     * Lets a subclass or caller supply a different layout while keeping the same binding.
     */
    public TextViewHolder(
        LayoutInflater inflater,
        ViewGroup parent, int resourceId) {
        super(inflater, parent, resourceId);
    }

    @Override
    public void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);
    }

    @Override
    public void bindData() {
        super.bindData();

        // Runs after super.bindData so completion is reported only once the base binding has
        // finished.
        notifyLoadComplete(true);
    }

    @Override
    public void bindHeadContainer() {
        super.bindHeadContainer();
    }

    @Override
    public void init() {
        super.init();

    }
}
