/*
 * Builds a share card by inflating its layout into itself when constructed. Once the Observable
 * returned by apply is subscribed, it fills in the tag name and description and then loads the
 * share image. The single boolean emission and the completion come from ImageLoadListener when
 * Glide finishes. Every constructor runs setupView, so the three child views are looked up before
 * apply can be used.
 */
package hy.sohu.com.app.tagline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.Regex;
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;
import hy.sohu.com.app.tagline.bean.TagLinePicShareRequest;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import kotlin.text.StringsKt;
import unnamed.ShareController;

/**
 * Share card view that shows the tag name, description and image of the tag share request. Its observable
 * reports whether the image loaded.
 */
public final class TagSharePicContentView extends FrameLayout implements ApplyDataListner {

    /**
     * The inflated layout root; because inflate attaches to this view, it is this FrameLayout
     * itself.
     */
    public View rootView;

    @Nullable
    public HyUIRoundImageView picView;

    @Nullable
    public TextView nameView;

    @Nullable
    public TextView descView;

    /**
     * Must run before apply, since the binding reads picView, nameView and descView, which are
     * found here.
     */
    public final void setupView(){
        View temp;

        temp = View.inflate(this.getContext(), R.layout.tag_pic_share_layout, this);
        this.rootView = temp;
        this.initViews() ;
    }

   private final void initViews() {
      this.picView = (HyUIRoundImageView)this.rootView.findViewById(R.id.iv_pic);
      this.nameView = (TextView)this.rootView.findViewById(R.id.iv_name);
      this.descView = (TextView)this.rootView.findViewById(R.id.iv_des);
   }

    @Override
    @NotNull
    public Observable<Boolean> apply(@NotNull ShareController request) {
        // Throws ClassCastException unless the controller is a TagLinePicShareRequest.
        TagLinePicShareRequest shareBean = (TagLinePicShareRequest) request;
        // Observable.create defers the work: the views are filled and the image is requested each
        // time the result is subscribed, not when apply is called.
        Observable<Boolean> result = Observable.create((ObservableEmitter<Boolean> emitter) -> {
            bindShareContent(this, shareBean, emitter);
        });
        return result;
    }

    // Fills the name and description, then loads the share image and reports the result to the emitter
    private static final void bindShareContent(final TagSharePicContentView contentView, TagLinePicShareRequest shareBean, final ObservableEmitter<Boolean> emitter) {
      final TextView nameView = contentView.nameView;
       String desTemp;
      if (nameView != null) {
         TagLineShareBean nameBean = shareBean.getTagShareBean();
         // The name line is "#" followed by the tag name, so a tag named cats shows #cats.
         nameView.setText((CharSequence)("#" + (nameBean != null ? nameBean.getTagName() : null)));
      }

      TagLineShareBean tagShareBean = shareBean.getTagShareBean();
      String description;
      if (tagShareBean != null) {
         description = tagShareBean.getDescription();
      } else {
         description = null;
      }

      tagShareBean = shareBean.getTagShareBean();
      if (tagShareBean != null) {
         // Only a default description is cleaned; a custom one is shown unchanged.
         if (tagShareBean.isDefaultDescription()) {
            String stripped = description;
            if (description != null) {
               TagLineShareBean tagBean = shareBean.getTagShareBean();
               // Removes every case-sensitive occurrence of "#" plus the tag name.
               stripped = StringsKt.replace(description, "#" + (tagBean != null ? tagBean.getTagName() : null), "", false);
            }

            if (stripped != null) {
               // Then strips all whitespace, inner spaces included: with tag cats, "#cats is fun"
               // becomes " is fun" and then "isfun".
               desTemp = (new Regex("\\s+")).replace((CharSequence)stripped, "");
            } else {
               desTemp = null;
            }
         } else {
            desTemp = description;
         }
      } else {
          desTemp = null;
      }

      final TextView descView = contentView.descView;
      if (descView != null) {
        descView.setText(desTemp);
      }

      // The listener receives the emitter, so the Glide result ends the subscription with one
      // boolean.
      final ImageLoadListener listener = new ImageLoadListener(emitter);
      String shareImage = shareBean.getTagShareBean().getShareImage();
      // requireNonNull throws NullPointerException if picView was not found in the layout.
      GlideUtils.loadImage(Objects.requireNonNull(contentView.picView), shareImage, listener);
    }

    public TagSharePicContentView(@NotNull Context context) {
        super(context);
        setupView();
    }

    public TagSharePicContentView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TagSharePicContentView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public TagSharePicContentView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setupView();
    }
}
