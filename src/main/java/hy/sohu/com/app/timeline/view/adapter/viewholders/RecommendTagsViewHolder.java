/*
 * Shows a titled card of recommended tags, five at a time, with a change button that pages through
 * the rest. The bean's rcmdTagcontainer keeps the paging window as start and end indexes, so the
 * current page survives a rebind of the same bean. The holder owns tagList, the single list object
 * it shares with the adapter, and refills it on every bind and every click. Each change click
 * first reports a click event carrying the running click count, then reports an exposure of the
 * tag ids now shown.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.RecommendTagsAdapter;

import java.util.ArrayList;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.Logger2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;

public class RecommendTagsViewHolder extends AbsViewHolder<NewFeedBean> {
    public RecyclerView tagsRecycler;
    public RecommendTagsAdapter tagsAdapter;
    /**
     * The same list instance the adapter holds. It is cleared and refilled in place rather than
     * replaced.
     */
    public ArrayList<RecommendTagsBean.Tag> tagList;
    public LinearLayoutManager layoutManager;
    public TextView titleText;
    public TextView changeText;
    /**
     * Counts change clicks since the current bean was first bound; it is reset only when
     * requestScore is 0.
     */
    public int clickCount = 0;
    public StringBuilder tagIdsBuilder;

    public RecommendTagsViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_recommend_tags);
        titleText = itemView.findViewById(R.id.tv_recommend_tags_title);
        tagsRecycler = itemView.findViewById(R.id.rv_recommend_tags);
        changeText = itemView.findViewById(R.id.tv_recommend_tags_change);

        // Disabling motion event splitting stops a multi-touch gesture from being sent to two tag
        // rows at once.
        tagsRecycler.setMotionEventSplittingEnabled(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        tagsRecycler.setFocusable(false);
        tagsRecycler.setHasFixedSize(true);

        tagList = new ArrayList<RecommendTagsBean.Tag>();
        tagsAdapter = new RecommendTagsAdapter(context);
        tagsAdapter.setData(tagList);
        tagsRecycler.setAdapter(tagsAdapter);

    }

    @Override
    public void bindData() {
        if (data.rcmdTagcontainer == null) {
            return;
        }
        // A requestScore of 0 marks a bean that has not been bound yet. Setting it to 1 keeps
        // later rebinds of the same bean from resetting clickCount.
        if (data.rcmdTagcontainer.requestScore == 0) {
            clickCount = 0;
            data.rcmdTagcontainer.requestScore = 1;
        }
        Logger2.log("dev", "mData.rcmdTagcontainer.start" + data.rcmdTagcontainer.start);
        titleText.setText(data.rcmdTagcontainer.title);
        if (data.rcmdTagcontainer.tagList != null) {
            tagList.clear();
            // The change button appears only with more than five tags, so a list of exactly five
            // shows no button.
            if (data.rcmdTagcontainer.tagList.size() <= 5) {
                changeText.setVisibility(View.GONE);
            } else {
                changeText.setVisibility(View.VISIBLE);
            }
            // Rebuilds the current page from start, taking up to five tags and leaving end on the
            // last index taken. For example, twelve tags with start 0 give indexes 0 to 4 and set
            // end to 4. If end is past the last index, the shown list stays empty.
            if (data.rcmdTagcontainer.tagList.size() - 1 >= data.rcmdTagcontainer.end) {
                for (int i = data.rcmdTagcontainer.start; i < data.rcmdTagcontainer.tagList.size(); i++) {
                    if (tagList.size() < 5) {
                        tagList.add(data.rcmdTagcontainer.tagList.get(i));
                        data.rcmdTagcontainer.end = i;
                    } else {
                        break;
                    }
                }
            }
            tagsAdapter.setData(tagList);
            tagsAdapter.notifyDataSetChanged();
        }
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tag list, the click does nothing and reports nothing.
                if (data.rcmdTagcontainer.tagList == null) {
                    return;
                }
                clickCount = clickCount + 1;

                // The event content is clickCount as text, so the first click after a fresh bind
                // reports "1".
                StatEvent event = new StatEvent();
                event.setEventType(305);
                event.setSourceType(1);
                event.setContent(clickCount + "");
                ReportManager.getInstance().report(event);
                tagList.clear();
                // Show the next page of up to five tags, wrapping to the start after the last one
                if (data.rcmdTagcontainer.tagList.size() - 1 > data.rcmdTagcontainer.end) {
                    // With twelve tags, end 4 gives indexes 5 to 9 and end 9 gives a short page of
                    // 10 and 11. End 11 then falls to the wrap branch, which gives 0 to 4 again.
                    data.rcmdTagcontainer.start = data.rcmdTagcontainer.end + 1;
                    for (int i = data.rcmdTagcontainer.end + 1; i < data.rcmdTagcontainer.tagList.size(); i++) {
                        if (tagList.size() < 5) {
                            tagList.add(data.rcmdTagcontainer.tagList.get(i));
                            data.rcmdTagcontainer.end = i;
                        } else {
                            break;
                        }
                    }
                } else {
                    data.rcmdTagcontainer.start = 0;
                    for (int i = data.rcmdTagcontainer.start; i < data.rcmdTagcontainer.tagList.size(); i++) {
                        if (tagList.size() < 5) {
                            tagList.add(data.rcmdTagcontainer.tagList.get(i));
                            data.rcmdTagcontainer.end = i;
                        } else {
                            break;
                        }
                    }
                }
                reportVisibleTags();
                tagsAdapter.setData(tagList);
            }
        });
    }

    /**
     * Joins the ids of the shown tags with "|||" between them and no trailing separator, so ids 7
     * and 8 give "7|||8". The builder is recreated on each call, so the field only holds the
     * latest join.
     */
    public final void reportVisibleTags() {
        Logger2.e("tester123", "reportVTag");
        tagIdsBuilder = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            int last = tagList.size() - 1;
            if (i == last) {
                tagIdsBuilder.append(tagList.get(i).tagId);
            } else {
                tagIdsBuilder.append(tagList.get(i).tagId + "|||");
            }
        }
        ReportManager.getInstance().reportExposure(19, null, null, null, tagIdsBuilder.toString(), 0, null, 0, null, 1);
    }

}
