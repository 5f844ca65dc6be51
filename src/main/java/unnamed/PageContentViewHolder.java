/*
 * Presents one page of a swiping adapter as a four-column grid list of extra.items, backed by one
 * MpvRecyclerAdapter that is created on the first showPage and then reused. inflateView must run
 * before showPage, and showPage before onPageSelected or onPageUnselected, since those use the
 * list and adapter without null checks. Selecting a page registers the adapter, and unselecting or
 * recycling unregisters it. An item decoration spaces rows by span size, so full-width items sit
 * closer to their neighbours.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewSupportEmpty;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

public class PageContentViewHolder implements ItemViewDelegate<SwipeCompareAdapter.ExtraData> {
    private MpvRecyclerAdapter adapter;
    private RecyclerViewSupportEmpty recyclerView;

    private View rootView;
    /**
     * Last span size seen by the decoration; it is only logged.
     */
    private int preSpanSize = 0;
    public int pageIndex;
    /**
     * 21dp in pixels, computed in showPage and only logged by the decoration.
     */
    private int topOffset;

    @Override
    public void bindData(int position, @NonNull SwipeCompareAdapter.ExtraData extra) {
        showPage(position, extra);
    }

    @Override
    public void inflateView(@NonNull LayoutInflater inflater, int parentTpe, @NonNull ViewGroup parent) {
        rootView = inflater.inflate(R.layout.page_content_view, parent, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Removing before adding keeps at most one copy of this holder's decoration on the list.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @NonNull
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void recycle() {
        if (adapter != null) {
            adapter.unregister();
        }
    }

    public void showPage(int position, @NonNull SwipeCompareAdapter.ExtraData extra) {
        pageIndex = position;
        // Only the first page registers an empty-state view, taken from a freshly inflated layout
        // with no parent.
        if (position == 0) {
            View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.page_empty_view, null);
            View tv_empty = emptyView.findViewById(R.id.tv_empty);

            recyclerView.setEmptyView(tv_empty);
        }
        topOffset = DensityUtils.dpToPx(recyclerView.getContext(), 21f);


        // The adapter and the 4-span grid are set up once; later calls only replace the span
        // lookup and the items.
        if (adapter == null) {
            adapter = new MpvRecyclerAdapter(recyclerView.getContext(), recyclerView);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
            recyclerView.setItemAnimator(null);
        }

        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // item type 2 fills the whole row of 4 columns
                if (((Data) extra.items.get(position)).getViewItemType() == 2) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        // The span lookup set above reads the same extra.items the adapter now holds, so positions
        // in both match.
        adapter.setItems(extra.items);
    }


    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int span = params.getSpanSize();//每个item所占的span大小
            int index = params.getSpanIndex(); //每个item在span上的位置

            int itemPosition = parent.getChildAdapterPosition(view);

            Logger2.debug("MPV_PageContentViewHolder", "position: " + itemPosition + "\n" +
                " spanSize: " + span + "\n" +
                " spanIndex: " + index + "\n" +
                " mTop: " + topOffset + "\n" +
                " mPreSpanSize: " + preSpanSize + "\n");

            // Full-width items get 3.5dp above and below and no side inset; single-column items
            // get 10.5dp above and below. Two rows of single items are thus 21dp apart, and a
            // full-width item sits 14dp from a neighbouring single row.
            if (span == 4) {
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = DensityUtils.dpToPx(getRecyclerView().getContext(), 3.5f);
                outRect.bottom = DensityUtils.dpToPx(getRecyclerView().getContext(), 3.5f);
            } else {
                outRect.bottom = DensityUtils.dpToPx(getRecyclerView().getContext(), 10.5f);
                outRect.top = DensityUtils.dpToPx(getRecyclerView().getContext(), 10.5f);
            }
            preSpanSize = span;

        }
    };


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public void onPageSelected(@NonNull SwipeCompareAdapter.ExtraData extra) {
        Logger2.debug("MPV_PageContentViewHolder", "onViewSelected: " + pageIndex);
        // Page 0 always refreshes on selection; other pages switch the adapter to selectable once
        // and refresh only on that change.
        if (pageIndex == 0) {
            adapter.notifyDataSetChanged();
        } else {
            if(!adapter.isSelectable()){
                adapter.setSelectable(true);
                adapter.notifyDataSetChanged();
            }
        }
        // Pairs with the unregister in onPageUnselected and recycle.
        adapter.register();
    }

    public void onPageUnselected(@NonNull SwipeCompareAdapter.ExtraData extra) {
        Logger2.debug("MPV_PageContentViewHolder", "onViewUnSelected: " + pageIndex);
        adapter.unregister();
    }

}
