/*
 * Supplies one page per card item to a ViewPager. Each page is an inflated image layout loaded
 * with that item's URL. The page view itself is the object instantiateItem hands back, so it is
 * later matched and removed as a view.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.cp.bean.CardData;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<? extends CardData.Item> items;

    public ImagePagerAdapter(Context context, List<? extends CardData.Item> items) {
        Objects.requireNonNull(context);
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Leaves context, inflater and items null, so getCount reports zero pages.
     */
    public ImagePagerAdapter() {
    }

    public int getCount() {
        Collection<? extends CardData.Item> itemList = items;
        return itemList != null ? itemList.size() : 0;
    }

    public boolean isViewFromObject(View view, Object obj) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(obj);
        // A page matches only the exact view that instantiateItem returned for it.
        return Intrinsics.areEqual(view, obj);
    }

    /**
     * The container must be a ViewPager, since it is cast to one before the page view is removed.
     */
    public void destroyItem(ViewGroup container, int position, Object obj) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(obj);
        ((ViewPager) container).removeView((View) obj);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Objects.requireNonNull(container);
        View itemView = inflater != null ? inflater.inflate(R.layout.item_card_viewpager, (ViewGroup) null) : null;
        ImageView imageView = itemView != null ? itemView.findViewById(R.id.iv_card_image) : null;
        // A null list or a null entry at this position passes a null URL to the loader rather than
        // skipping the load.
        ImageLoadUtils.loadImageLogError(imageView, (items != null && items.get(position) != null) ? ((((CardData.Item) items.get(position)).getUrl())) : null);
        if (itemView != null) {
            itemView.setTag(position);
        }

        container.addView(itemView);
        Objects.requireNonNull(itemView);
        return itemView;
    }
}
