/*
 * Adapter for a list of CityGroup.CityItem rows, split into letter sections through
 * LetterHeaderAdapter. The header callbacks take each section's letter from the item at the given
 * position. Each row shows the item's value, and a tap passes the row's position and item to an
 * optional listener. Both view holders look up their TextView once, in their constructors.
 */
package hy.sohu.com.app.search.halfscreensearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CityGroup;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter;
import kotlin.Unit;

public final class CityAdapter extends HyBaseNormalAdapter<CityGroup.CityItem, CityAdapter.CityViewHolder> implements LetterHeaderAdapter<CityAdapter.LetterViewHolder> {


    @Nullable
    public Function2<? super Integer, ? super CityGroup.CityItem, Unit> onItemClickListener;

    public CityAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the item's first letter, so neighbouring items
        // with the same initial share one header; "B" gives 66. The letter must be non-empty,
        // because charAt(0) throws on an empty string.
        return K_getLetter(position).charAt(0);
    }

    private String K_getLetter(int position) {
        return getDataList().get(position).getLetter();
    }

    @Override
    @NotNull
    public String getHeaderText(@NotNull LetterViewHolder holder) {
        // Reads the text back from the header view, so it returns whatever letter was last bound
        // into that holder.
        return holder.getLetterView().getText().toString();
    }


    @Override
    public void onBindHeaderViewHolder(@NotNull LetterViewHolder holder, int position) {
        holder.getLetterView().setText(getDataList().get(position).getLetter());
    }

    @Override
    @NotNull
    public LetterViewHolder onCreateHeaderViewHolder(@NotNull ViewGroup parent) {
        return new LetterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_letter_city, parent, false));
    }

    @Override
    public void onBindItem(@NotNull CityViewHolder holder, @Nullable CityGroup.CityItem data, final int position, boolean isScrolling) {
        // The click listener captures the position passed to this bind, which is reported to
        // onItemClickListener along with the item.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.invoke(position, data);
            }
        });
        holder.updateUI();
    }

    @Override
    @NotNull
    public CityViewHolder onCreateItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false), parent);
    }

    public final void setOnItemClickListener(@NotNull Function2<? super Integer, ? super CityGroup.CityItem, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final class CityViewHolder extends AbsViewHolder<CityGroup.CityItem> {
        public TextView cityNameView;

        @Override
        public void updateUI() {
            // Shows the item's value as the city name.
            this.cityNameView.setText(this.data.getValue());
        }

        public final TextView getCityNameView() {
            return this.cityNameView;
        }

        public final void setCityNameView(TextView textView) {
            this.cityNameView = textView;
        }

        public CityViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            // Looked up once here, so updateUI needs no view lookup on each bind.
            this.cityNameView = itemView.findViewById(R.id.tv_city_name);
        }
    }

    public final class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterView;

        public final TextView getLetterView() {
            return this.letterView;
        }

        public final void setLetterView(TextView textView) {
            this.letterView = textView;
        }

        public LetterViewHolder(@NotNull View itemView) {
            super(itemView);
            // Holds the header's letter text, which onBindHeaderViewHolder writes and
            // getHeaderText reads back.
            this.letterView = itemView.findViewById(R.id.tv_letter);
        }
    }
}
