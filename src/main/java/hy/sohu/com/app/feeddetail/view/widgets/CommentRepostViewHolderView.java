/*
 * A FrameLayout that inflates a comment placeholder layout into itself and lets callers set the
 * placeholder's background and the height, title text and status of the blank page inside it. Both
 * constructors store the context before calling initView, and every other method depends on that.
 * Each setter and getBlankpageView reads a field that initView fills, and throws Kotlin's
 * uninitialized-property exception while that field is still null.
 */
package hy.sohu.com.app.feeddetail.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CommentRepostViewHolderView extends FrameLayout {
  /**
   * Set by both constructors before initView runs, because initView and setBlankHeight need it.
   */
  public Context mContext;
  public HyBlankPage blankPage;
  public View mFlPlaceHolder;
  public View mRootView;

  public CommentRepostViewHolderView(@NotNull Context context, @NotNull AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView();
  }

  public CommentRepostViewHolderView(@NotNull Context context) {
    super(context);
    mContext = context;
    initView();
  }

  /**
   * The layout is inflated with this view as parent, so its views attach directly under this frame
   * and inflate returns this frame itself as mRootView. The null checks throw an
   * uninitialized-property exception rather than a NullPointerException.
   */
  public final void initView() {
    Context context = this.mContext;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    }

    View inflated = LayoutInflater.from(context).inflate(R.layout.view_commentrepost_viewholder, this);
    this.mRootView = inflated;
    // -1 is MATCH_PARENT, so the frame fills its parent and replaces any layout params set
    // earlier.
    this.setLayoutParams(new LayoutParams(-1, -1));
    View rootView = this.mRootView;
    if (rootView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
    }

    inflated = rootView.findViewById(R.id.fl_placeholder);
    this.mFlPlaceHolder = inflated;
    rootView = this.mRootView;
    if (rootView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRootView");
    }

    inflated = rootView.findViewById(R.id.comment_placeholder_blankpage);
    // The cast needs the view with this id to be a HyBlankPage, or a ClassCastException follows.
    this.blankPage = (HyBlankPage) inflated;
  }

  @NotNull
  public final View getBlankpageView() {
    HyBlankPage page = this.blankPage;
    if (page == null) {
      Intrinsics.throwUninitializedPropertyAccessException("blankPage");
    }

    return page;
  }

  /**
   * blankHeight is taken in dp and converted to pixels through DensityUtils before it is applied
   * to the blank page's page_container.
   */
  public final void setBlankHeight(int blankHeight) {
    HyBlankPage page = this.blankPage;
    if (page == null) {
      Intrinsics.throwUninitializedPropertyAccessException("blankPage");
    }

    View view = page.findViewById(R.id.page_container);
    ViewGroup.LayoutParams params = view.getLayoutParams();

    // The cast requires page_container's parent to be a RelativeLayout, because layout params take
    // their type from the parent.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
    Context context = this.mContext;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    }

    layoutParams.height = DensityUtils.dp2px(context, blankHeight);
    view.setLayoutParams(layoutParams);
  }

  public final void setPlaceHolderBgColor(int color) {
    View placeHolder = this.mFlPlaceHolder;
    if (placeHolder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mFlPlaceHolder");
    }

    placeHolder.setBackgroundColor(color);
  }

  public final void setText(@NotNull String text) {
    HyBlankPage page = this.blankPage;
    if (page == null) {
      Intrinsics.throwUninitializedPropertyAccessException("blankPage");
    }

    page.setEmptyTitleText(text);
  }

  public final void setTextVisible(int visible) {
    HyBlankPage page;
    // Only 0, the value of View.VISIBLE, selects status -2. Every other value, View.GONE and
    // View.INVISIBLE included, selects -3.
    if (visible == 0) {
      page = this.blankPage;
      if (page == null) {
        Intrinsics.throwUninitializedPropertyAccessException("blankPage");
      }

      page.setStatus(-2);
    } else {
      page = this.blankPage;
      if (page == null) {
        Intrinsics.throwUninitializedPropertyAccessException("blankPage");
      }

      page.setStatus(-3);
    }

  }
}
