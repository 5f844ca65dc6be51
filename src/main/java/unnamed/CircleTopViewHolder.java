/*
 * Binds a pinned circle feed item to a list row: a label span followed by the item text, an
 * optional thumbnail with a GIF label, a video icon, and a button whose text and callback depend
 * on the item's topType. The showActions flag, fixed at construction, decides whether the
 * dividers, the button and the GIF label can appear, and it also feeds the image loading call.
 * Button clicks go to an OnTopActionListener that callers attach with setListener; without one,
 * clicks do nothing. The constructor also takes a CircleFeedViewModel scoped to the hosting
 * FragmentActivity.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleTopFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public class CircleTopViewHolder extends BaseRecycleViewHolder<CircleTopFeedBean> {
    public View topDivider;
    public View divider;
    public RelativeLayout contentLayout;

    public ImageView topImage;
    public TextView gifLabel;
    public ImageView videoIcon;
    public EmojiTextView titleText;
    public HyNormalButton actionButton;

    public OnTopActionListener listener;
    public CircleFeedViewModel viewModel;

    /**
     * When false, the dividers, action button and GIF label stay GONE whatever the item holds, and
     * the negated value is passed to the image loader.
     */
    public boolean showActions;


    public CircleTopViewHolder(LayoutInflater inflater, ViewGroup parent, boolean showActions) {
        super(inflater, parent, R.layout.layout_circle_top);
        titleText.setLineSpacing(0, 1.25f);
        this.showActions = showActions;
        // The cast requires the holder's context to be a FragmentActivity; any other context
        // throws ClassCastException here.
        viewModel = (CircleFeedViewModel) FragmentWrappers.wrapActivity((FragmentActivity) context).get(CircleFeedViewModel.class);
    }

    /**
     * Static accessor used by the posted image Runnable, which reads the holder through
     * CircleTopViewHolder.this.
     */
    public static OnTopActionListener getListener(CircleTopViewHolder holder) {
        return holder.listener;
    }

    public static boolean isShowActions(CircleTopViewHolder holder) {
        return holder.showActions;
    }

    @Override
    public void findViews() {
        super.findViews();
        topDivider = itemView.findViewById(R.id.top_divider);
        topImage = itemView.findViewById(R.id.iv_circle_top);
        titleText = itemView.findViewById(R.id.tv_circle_top);
        gifLabel = itemView.findViewById(R.id.tv_gif);
        videoIcon = itemView.findViewById(R.id.tv_circle_video);
        contentLayout = itemView.findViewById(R.id.rl_content);
        actionButton = itemView.findViewById(R.id.btn_top);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void updateUI() {
        if(mData.video){
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // topDivider shows only when actions are shown and topType is 0; with actions hidden, all
        // three views are GONE regardless of topType.
        if (showActions) {
            if(mData.topType == 0){
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
            divider.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
        // The text is set even when the button is GONE: topType 0 selects circle_top_cancel and
        // any other value selects circle_top_retry.
        if(mData.topType == 0){
            actionButton.setText(context.getResources().getText(R.string.circle_top_cancel));
        } else {
            actionButton.setText(context.getResources().getText(R.string.circle_top_retry));
        }
        // A fresh wrapped listener is set on every bind, and topType and getLayoutPosition() are
        // read at click time, so a recycled holder reports its current item and position.
        actionButton.setOnClickListener(new ClickListenerWrapper(v -> {
            if(listener != null) {
                if(mData.topType == 0){
                    listener.onCancelTop(mData, getLayoutPosition());
                } else {
                    listener.onRetryTop(mData, getLayoutPosition());
                }
            }
        }));
        // A null or empty tp hides both the image and the GIF label; otherwise loading is posted
        // to the view's queue, so it runs after this bind returns.
        if(!TextUtils.isEmpty(mData.tp)){
            topImage.setVisibility(View.VISIBLE);
            topImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageViewLoader.loadStringRequest(topImage, mData.tp, mData.tw, mData.th, R.drawable.Blk_7, 0, !isShowActions(CircleTopViewHolder.this), 0, null);
                    // The GIF label needs actions shown and either a .gif suffix or picType 1; for
                    // example, tp "a.gif" with showActions false keeps it GONE.
                    if (isShowActions(CircleTopViewHolder.this) && (mData.tp.endsWith(".gif") || mData.picType == 1)) {
                        gifLabel.setVisibility(View.VISIBLE);
                    }else {
                        gifLabel.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            topImage.setVisibility(View.GONE);
            gifLabel.setVisibility(View.GONE);
        }

        // The result is the label span, three spaces, and then the content flattened with
        // toString(), so any spans that buildTextWithLinksSafe added are dropped and only the
        // label keeps styling.
        SpannableStringBuilder topLabel = buildTopLabel();
        SpannableStringBuilder textBuilder = TextFormatUtils.buildTextWithLinksSafe(mData.content, mData.at, mData.anchorIndices);
        topLabel.append("   ").append(textBuilder.toString());
        titleText.setText(topLabel);
    }

    /**
     * The BaseBackgroundSpan covers the whole set_top string, using the Red_2 colour and 4dp
     * converted by DensityUtils; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended later in
     * updateUI outside the span.
     */
    public final SpannableStringBuilder buildTopLabel(){
        String topText = context.getResources().getString(R.string.set_top);
        SpannableStringBuilder builder = new SpannableStringBuilder(topText);
        int padding4 = DensityUtils.dp2px( context,4);
        BaseBackgroundSpan backgroundSpan = new BaseBackgroundSpan(context.getResources().getColor(R.color.Red_2), padding4,R.color.Blk_12);
        builder.setSpan(backgroundSpan, 0, topText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void setListener(OnTopActionListener listener) {
        this.listener = listener;
    }

    /**
     * Which method fires depends on the item's topType when the button is clicked; both receive
     * the bound item and its layout position.
     */
    public interface OnTopActionListener {
        void onCancelTop(CircleTopFeedBean item, int position);
        void onRetryTop(CircleTopFeedBean item, int position);
    }
}
