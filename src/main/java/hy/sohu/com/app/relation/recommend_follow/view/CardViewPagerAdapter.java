/*
 * Supplies a ViewPager with one page per card. instantiateItem inflates the card layout, loads the
 * card's URL into its image, tags the page with its position, adds it to the container and returns
 * the view itself as the page key. isViewFromObject matches pages by comparing that key with the
 * view, and destroyItem removes the same view from the container. getCount and the page lookup
 * both read the cards list, which may be null.
 */
package hy.sohu.com.app.relation.recommend_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CardDataHolder;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;

public final class CardViewPagerAdapter extends PagerAdapter {
    @Nullable
    public Context context;
    @Nullable
    public LayoutInflater inflater;
    @Nullable
    public List<CardDataHolder.CardItem> cards;

    /**
     * The inflater is fetched once, at construction, from the context's layout-inflater system
     * service.
     */
    public CardViewPagerAdapter(@NotNull Context context, @Nullable List<CardDataHolder.CardItem> cards) {
        super();
        this.context = context;
        this.cards = cards;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final LayoutInflater getInflater() {
        return this.inflater;
    }

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    public final void setInflater(@Nullable LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return cards != null ? cards.size() : 0;
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The page is inflated without a parent and is attached to the pager only by the addView
        // call below.
        View view = inflater != null ? inflater.inflate(R.layout.item_card_viewpager, null) : null;
        ImageView image = view != null ? (ImageView) view.findViewById(R.id.iv_card_image) : null;
        ImageView imageView = image;
        CardDataHolder.CardItem card = cards != null ? (CardDataHolder.CardItem) cards.get(position) : null;
        ImageLoader.load(imageView, (String) (card != null ? card.getUrl() : null));
        if (view != null) {
            // The page's position is stored on the view as an Integer tag.
            view.setTag(Integer.valueOf(position));
        }

        container.addView(view);
        // The view itself is the key object that the pager later hands back to isViewFromObject
        // and destroyItem.
        return view;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
        // areEqual is a null-safe equals, so a page matches only the exact view returned by
        // instantiateItem.
        return Intrinsics.areEqual(view, obj);
    }

    public CardViewPagerAdapter() {}
}
