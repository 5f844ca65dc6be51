/*
 * Lists rating objects. Every row is a RateObjectHolder inflated from item_search_rate_object, and
 * each bind runs updateUI and then updatePadding. updateUI shows the image, the theme name, either
 * an average score or a no-score text, and the object title. When the bean has highlight HTML, the
 * title is parsed on a background executor and applied on the UI executor. Every view field is
 * null-checked before use.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;

public final class RateObjectAdapter2 extends BaseListAdapter<Object, RecyclerView.ViewHolder>
{
    public RateObjectAdapter2(Context context)
    {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int pos, boolean isLastPosition)
    {
        // Both casts assume every holder came from onHyCreateViewHolder and every item is a
        // RateObjectBean; anything else throws ClassCastException.
        this.bindRateObject((RateObjectAdapter2.RateObjectHolder) holder, (RateObjectBean) data, pos, isLastPosition);
    }

    public void bindRateObject(RateObjectAdapter2.RateObjectHolder holder, RateObjectBean data, int pos, boolean isLastPosition)
    {
        holder.updateUI();
        holder.updatePadding(isLastPosition);
    }

    @Override
    public RateObjectAdapter2.RateObjectHolder onHyCreateViewHolder(ViewGroup parent, int layoutRes)
    {
        // layoutRes is not used; the holder always inflates its own layout.
        return new RateObjectAdapter2.RateObjectHolder(this.mInflater, parent);
    }

    public static final class RateObjectHolder extends BaseRecycleViewHolder
    {
        /**
         * Field initializers run after the super constructor has inflated itemView, so these
         * lookups see the inflated row.
         */
        public View root = itemView.findViewById(R.id.root);
        public ImageView objectImage = (ImageView) itemView.findViewById(R.id.objectImg);
        public TextView averageScore = (TextView) itemView.findViewById(R.id.averageScore);
        public TextView objectName = (TextView) itemView.findViewById(R.id.objectName);
        public TextView scoreDesc = (TextView) itemView.findViewById(R.id.scoreDesc);
        public TextView themeName = (TextView) itemView.findViewById(R.id.themeName);

        public RateObjectHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(inflater, parent, R.layout.item_search_rate_object);
        }

        /**
         * Keeps the left, top and right padding and rewrites only the bottom: 20 dp in pixels for
         * the last row and 0 for any other row. Because the bottom is reset on every bind, a
         * recycled row that was last loses its extra padding. With no root view nothing happens.
         */
        public final void updatePadding(boolean isLastPosition)
        {
            View view = this.root;
            int paddingLeft = view != null ? view.getPaddingLeft() : 0;

            view = this.root;
            int paddingRight = view != null ? view.getPaddingRight() : 0;

            view = this.root;
            int paddingTop = view != null ? view.getPaddingTop() : 0;

            view = this.root;

            // The last item gets extra bottom padding
            if (isLastPosition)
            {
                if (view != null)
                {
                    view.setPadding(paddingLeft, paddingTop, paddingRight, DensityUtils.dp2px(HyApp.getContext(), 20.0F));
                }
            }
            else if (view != null)
            {
                view.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            }
        }

        @Override
        public void updateUI()
        {
            ImageLoadUtils.loadImageSimple(this.objectImage, ((RateObjectBean) this.mData).getImageUrl());

            TextView textView = this.themeName;

            if (textView != null)
            {
                textView.setText(((RateObjectBean) this.mData).getThemeName());
            }

            // A score of 0 or below counts as no score.
            double score = ((RateObjectBean) this.mData).getAverageScore();
            TextView scoreView;
            if (score > 0.0D)
            {
                scoreView = this.averageScore;
                if (scoreView != null)
                {
                    scoreView.setVisibility(View.VISIBLE);
                }

                // Show the score with at most one digit after the decimal point
                String scoreText = String.valueOf(((RateObjectBean) this.mData).getAverageScore());
                // The text is cut one digit after the dot, without rounding. For example, 4.87
                // shows "4.8", 4.0 shows "4.0", and 1.5E7 shows "1.5".
                int dotIndex = scoreText.indexOf(".");
                if (dotIndex != -1)
                {
                    int endIndex = dotIndex + 2;
                    String fullText = String.valueOf(((RateObjectBean) this.mData).getAverageScore());
                    if (endIndex <= fullText.length())
                    {
                        scoreView = this.averageScore;
                        if (scoreView != null)
                        {
                            scoreView.setText(fullText.substring(0, endIndex));
                        }
                    }
                    else
                    {
                        scoreView = this.averageScore;
                        if (scoreView != null)
                        {
                            scoreView.setText(String.valueOf(((RateObjectBean) this.mData).getAverageScore()));
                        }
                    }
                }
                else
                {
                    scoreView = this.averageScore;
                    if (scoreView != null)
                    {
                        scoreView.setText(String.valueOf(((RateObjectBean) this.mData).getAverageScore()));
                    }
                }

                TextView descView = this.scoreDesc;
                if (descView != null)
                {
                    StringBuilder builder = new StringBuilder();
                    // The rating count followed by a fixed suffix, shown at 10 dip.
                    builder.append(((RateObjectBean) this.mData).getRatingCount());
                    builder.append("\u4eba\u8bc4\u5206");
                    descView.setText(builder.toString());
                }

                descView = this.scoreDesc;
                if (descView != null)
                {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
                }
            }
            else
            {
                // With no score the score view is hidden and the description gets a fixed text at
                // 12 dip. Both text sizes are set on every bind because rows are recycled.
                scoreView = this.averageScore;
                if (scoreView != null)
                {
                    scoreView.setVisibility(View.GONE);
                }

                TextView descView = this.scoreDesc;
                if (descView != null)
                {
                    descView.setText("\u6682\u65e0\u8bc4\u5206");
                }

                descView = this.scoreDesc;
                if (descView != null)
                {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                }
            }

            // With highlight HTML the name is set later, so until parsing finishes the name view
            // keeps the text from its previous bind.
            if (((RateObjectBean) this.mData).getHighlightStyle() != null)
            {
                RateObjectBean bean = (RateObjectBean) this.mData;
                // The bean is captured now so that loadHighlight can tell later whether the holder
                // has been rebound.
                HyApp.getAppComponent().getBackgroundExecutor().execute(() -> loadHighlight(this, bean));
            }
            else
            {
                TextView nameView = this.objectName;
                if (nameView != null)
                {
                    nameView.setText(((RateObjectBean) this.mData).getObjectTitle());
                }
            }
        }

        // Parses the bound bean's highlight HTML off the UI thread, then shows it on the UI thread
        // only if the holder is still bound to that bean
        public static void loadHighlight(RateObjectHolder holder, RateObjectBean bean)
        {
            Spanned highlight = Html.fromHtml(bean.getHighlightStyle());

            HyApp.getAppComponent().getUiExecutor().execute(() -> {
                // This is a reference comparison, not equals, so a rebind to an equal but
                // different bean object also drops the parsed result.
                if (holder.mData == bean)
                {
                    applyHighlight(holder, highlight);
                }
            });
        }

        public static final void applyHighlight(RateObjectAdapter2.RateObjectHolder holder, Spanned highlight)
        {
            TextView nameView = holder.objectName;

            if (nameView != null)
            {
                nameView.setText(highlight);
            }
        }
    }
}
