/*
 * Draws overlapping avatars in a FrameLayout, with a text line and an arrow beside them, for a
 * repost header; subclasses supply the avatar views, their width and the text gravity. setAvatars
 * rebuilds the whole row from a list. addAvatarIfAbsent animates one new avatar in: when six or
 * more children are shown, the first child fades out and is removed, then the remaining children
 * slide right. After the last slide ends, the new avatar is added and put at the front of
 * dataList. pendingList holds items whose insert has started but not finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 转发头部的头像列表 View
 */
public abstract class RepostAvatarView extends RelativeLayout {
    public Context context;
    public List<Object> dataList = new ArrayList<>();
    private final List<Object> pendingList = new ArrayList<>();
    public FrameLayout avatarLayout;
    public ImageView arrowView;
    public TextView contentText;
    public View rootView;

    public RepostAvatarView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public abstract int getContentGravity();

    public abstract int getAvatarWidth();

    public final FrameLayout getMAvatarLayout() {
        return this.avatarLayout;
    }

    public final void setMAvatarLayout(FrameLayout avatarLayout) {
        this.avatarLayout = avatarLayout;
    }

    public final Context getMContext() {
        return this.context;
    }

    public final void setMContext(Context context) {
        this.context = context;
    }

    public final void initViews() {
        View inflated = LayoutInflater.from(this.context).inflate(R.layout.view_pure_repost_header, (ViewGroup) this);
        this.rootView = inflated;
        View found = this.rootView.findViewById(R.id.fl_avatars);
        this.setMAvatarLayout((FrameLayout) found);
        found = this.rootView.findViewById(R.id.tv_content);
        this.contentText = (TextView) found;
        found = this.rootView.findViewById(R.id.iv_arrow);
        this.arrowView = (ImageView) found;
    }

    public void bindAvatar(Object avatarUrl, OnPositionListener onPositionListener) {
        // 默认不做处理，子类可覆盖
    }

    /**
     * The left margin is (getAvatarWidth() + layout width) × position; with getAvatarWidth 10 and
     * a 40-pixel view, position 2 gets 100. createAvatarView must return FrameLayout.LayoutParams,
     * or the cast throws.
     */
    public ImageView layoutAvatarAt(Object avatarUrl, int position) {
        ImageView imageView = this.createAvatarView(avatarUrl);
        int leftMargin = (this.getAvatarWidth() + imageView.getLayoutParams().width) * position;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        params.setMargins(leftMargin, 0, 0, 0);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * dataList is replaced by the list zs1.D0 builds from zs1.y0(datas, 6), then every view is
     * removed and views are added from the last index down to 0. FrameLayout draws later children
     * on top, so item 0 is the last child and sits on top. An empty list leaves the frame empty.
     */
    public void setAvatars(List datas) {
        this.dataList = zs1.D0((Collection) zs1.y0((Iterable) datas, 6));
        this.clearAvatars();
        int i = this.dataList.size() - 1;
        if (-1 < i) {
            while (true) {
                this.addPositionedAvatar(this.dataList.get(i), i);
                if (i == 0) {
                    break;
                }

                --i;
            }
        }

    }

    public final void addPositionedAvatar(Object avatarUrl, int position) {
        this.getMAvatarLayout().addView(this.layoutAvatarAt(avatarUrl, position));
    }

    /**
     * Animates v's left margin up from its current value by getAvatarWidth() plus the measured
     * width, over 100 ms. Only the call with isLast true attaches the end listener, so the new
     * avatar is added once, after the last child's slide.
     */
    public final void shiftAvatar(View v, Object avatarUrl, boolean isLast) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        int startValue = params.leftMargin;
        ValueAnimator animator = ValueAnimator.ofInt(0, this.getAvatarWidth() + v.getMeasuredWidth()).setDuration(100L);
        animator.addUpdateListener(animation -> updateAvatarMargin(params, startValue, v, animation));
        animator.start();
        if (isLast) {
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator anim) {
                }

                public void onAnimationEnd(Animator anim) {
                    RepostAvatarView.callSetAvatar(RepostAvatarView.this, avatarUrl);
                }

                public void onAnimationCancel(Animator anim) {
                }

                public void onAnimationRepeat(Animator anim) {
                }
            });
        }
    }

    public static final void callSetAvatar(RepostAvatarView repostAvatarView, Object avatarUrl) {
        repostAvatarView.setAvatar(avatarUrl);
    }

    /**
     * Finishes an insert: it clears the pending mark, puts the item at the head of dataList and
     * adds its view as the last child, which is drawn on top. No margin is set here, so the view
     * keeps the params createAvatarView gave it.
     */
    private final void setAvatar(Object avatarUrl) {
        this.pendingList.remove(avatarUrl);
        this.dataList.add(0, avatarUrl);
        this.getMAvatarLayout().addView(this.createAvatarView(avatarUrl));
    }

    public abstract ImageView createAvatarView(Object avatarUrl);

    public final void insertAvatar(Object avatarUrl) {
        // Child 0 is the one setAvatars added first, for the last data item, so it is drawn under
        // the rest; here it is faded out.
        if (this.getMAvatarLayout().getChildCount() >= 6) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.getMAvatarLayout().getChildAt(0), "alpha", new float[]{1.0F, 0.0F});
            animator.setDuration(100L);
            animator.start();
            animator.addListener((new Animator.AnimatorListener() {
                public void onAnimationStart(Animator anim) {
                }

                public void onAnimationEnd(Animator anim) {
                    // After the fade, the view is removed and dataList drops index 5, its sixth
                    // item, to match. Each remaining child is then shifted, and the last one
                    // triggers the add.
                    RepostAvatarView.this.getMAvatarLayout().removeViewAt(0);
                    if (RepostAvatarView.this.getMDataList().size() >= 6) {
                        RepostAvatarView.this.getMDataList().remove(5);
                        int childCount = RepostAvatarView.this.getMAvatarLayout().getChildCount();
                        if (0 < childCount) {
                            for (int index = 0; index < childCount; ++index) {
                                View v = RepostAvatarView.this.getMAvatarLayout().getChildAt(index);
                                Object url = avatarUrl;
                                boolean last = index == RepostAvatarView.this.getMAvatarLayout().getChildCount() - 1;
                                RepostAvatarView.this.shiftAvatar(v, url, last);
                            }
                        }
                    }

                }

                public void onAnimationCancel(Animator anim) {
                }

                public void onAnimationRepeat(Animator anim) {
                }
            }));
        } else {
            // Below six children, every shown avatar shifts right and the new one is added after
            // the last shift; with none shown, it is added at once.
            if (this.getMAvatarLayout().getChildCount() > 0) {
                int childCount = this.getMAvatarLayout().getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View v = this.getMAvatarLayout().getChildAt(index);
                    boolean last = index == this.getMAvatarLayout().getChildCount() - 1;
                    this.shiftAvatar(v, avatarUrl, last);
                }
            } else {
                this.setAvatar(avatarUrl);
            }
        }

    }

    public void addAvatarIfAbsent(Object avatarUrl) {
        // The check uses equals on the items, so an item already in dataList or still being
        // inserted is not inserted again.
        if (!this.dataList.contains(avatarUrl) && !this.pendingList.contains(avatarUrl)) {
            this.pendingList.add(avatarUrl);
            this.insertAvatar(avatarUrl);
        }

    }

    public final void setContentText(String content) {
        TextView textView = this.contentText;
        textView.setText(content);
        textView = this.contentText;
        textView.setGravity(this.getContentGravity());
    }

    public final void setArrowLeftMargin(float leftMargin) {
        View arrow = this.arrowView;
        ((LinearLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = (int) leftMargin;
        arrow = this.arrowView;
        arrow.requestLayout();
    }

    public final List<Object> getMDataList() {
        return this.dataList;
    }

    public final void setMDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    public final void clearAvatars() {
        this.getMAvatarLayout().removeAllViews();
    }

    public final void setPicLayoutClickCallBack(OnViewClickCallBack clickCallBack) {
        // A tap on the avatar frame hands the frame itself to the callback.
        this.getMAvatarLayout().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                invokeWithAvatarLayout(clickCallBack, RepostAvatarView.this, it);
            }
        });
    }

    public static void invokeWithAvatarLayout(OnViewClickCallBack clickCallBack, RepostAvatarView avatarView, View view) {
        clickCallBack.invoke(avatarView.getMAvatarLayout());
    }

    /**
     * Each frame sets the margin to startValue plus the animated value, so a child at 50 with a 50
     * step moves from 50 to 100. The value is also logged on every frame.
     */
    public static void updateAvatarMargin(FrameLayout.LayoutParams params, int startValue, View v, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        Logger2.log("dev_tag1", "animation.animatedValue as Int: " + (Integer) value);
        params.setMargins(startValue + (Integer) animation.getAnimatedValue(), 0, 0, 0);
        v.setLayoutParams(params);
    }

    public interface OnPositionListener {
        void onPosition(int position);
    }
}
