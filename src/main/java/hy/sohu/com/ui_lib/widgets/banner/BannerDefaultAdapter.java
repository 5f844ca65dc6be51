/*
 * Builds one ImageView per list item for a banner pager. The view comes from the image loader, or
 * is a FIT_XY ImageView if the loader returns null, and the loader also fills in the picture. The
 * view itself is the page key, so destroyItem removes it directly and isViewFromObject compares by
 * identity. A click reports the page's position and item to the listener.
 */
package hy.sohu.com.ui_lib.widgets.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import unnamed.BannerImageLoader;

public class BannerDefaultAdapter extends PagerAdapter {

    public List<?> items;

    public BannerDefaultAdapter(List<?> items) {
        this.items = items;
    }

    public OnItemClickListener onItemClickListener;

    /**
     * Must be set before the first instantiateItem, which calls it without a null check.
     */
    public BannerImageLoader imageLoader;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Valid because instantiateItem returns the added view itself as the page object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        // When this adapter sits inside a looping wrapper, position is already the real index, so
        // items.get(position) stays in range.
        ImageView image = imageLoader.createImageView(container.getContext());

        if (image == null) {
            image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener is read on each click, so setting it after pages are built
                    // still takes effect.
                    onItemClickListener.onItemClick(position, items.get(position));
                }
            }
        });

        // Runs before addView, so the image request starts before the view is attached to the
        // container.
        imageLoader.displayImage(image.getContext(), image, items.get(position));

        container.addView(image);
        return image;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }
}
