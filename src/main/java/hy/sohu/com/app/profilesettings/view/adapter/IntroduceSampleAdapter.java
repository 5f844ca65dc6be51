/*
 * Shows a list of IntroduceLocalBean samples, each as an avatar, a name and a content text with
 * its own background. The adapter makes one IntroduceViewHolder per row from
 * item_profile_introduce. On each bind it stores the bean in the holder and asks the holder to
 * draw it, so all drawing is done in the holder's bindData.
 */
package hy.sohu.com.app.profilesettings.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.profilesettings.bean.IntroduceLocalBean;

public final class IntroduceSampleAdapter extends HyBaseNormalAdapter<IntroduceLocalBean, HyBaseViewHolder<IntroduceLocalBean>> {
   public IntroduceSampleAdapter(@NotNull Context mContext) {
      super(mContext);
   }

   @Override
   @NotNull
   public HyBaseViewHolder<IntroduceLocalBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      // The adapter's inflater is passed on, and the holder inflates the row layout through its
      // base constructor.
      return new IntroduceViewHolder(this.inflater, parent);
   }

   @Override
   public void bindItem(@NotNull HyBaseViewHolder<IntroduceLocalBean> holder, @Nullable IntroduceLocalBean data, int pos, boolean isCache) {
      // The bean must be stored before bindData, because bindData reads it from the holder's data
      // field. A null bean would throw there when its getters are called.
      holder.data = data;
      holder.bindData();
   }

   public static final class IntroduceViewHolder extends HyBaseViewHolder<IntroduceLocalBean> {
      @Nullable
      public final HyRoundedImageView avatarView;
      @Nullable
      public final TextView nameView;
      @Nullable
      public final TextView contentView;

      public IntroduceViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
         super(inflater, parent, R.layout.item_profile_introduce);
         // Each view is looked up once and kept for reuse. An id missing from the layout leaves
         // its field null, and bindData checks the two text views for that.
         this.avatarView = (HyRoundedImageView) this.itemView.findViewById(R.id.introduceAvtar);
         this.nameView = (TextView) this.itemView.findViewById(R.id.tvIntroduceName);
         this.contentView = (TextView) this.itemView.findViewById(R.id.tvIntroDuceContent);
      }

      @Nullable
      public final HyRoundedImageView getAvatarView() {
         return this.avatarView;
      }

      @Nullable
      public final TextView getNameView() {
         return this.nameView;
      }

      @Nullable
      public final TextView getContentView() {
         return this.contentView;
      }

      @Override
      public void bindData() {
         // The avatar comes from a drawable resource id held by the bean rather than from a remote
         // address.
         GlideUtils.loadResImage(this.avatarView, ((IntroduceLocalBean) this.data).getAvatarDraw());
         TextView textView = this.nameView;
         if (textView != null) {
            textView.setText((CharSequence) ((IntroduceLocalBean) this.data).getName());
         }

         textView = this.contentView;
         if (textView != null) {
            textView.setText((CharSequence) ((IntroduceLocalBean) this.data).getContent());
         }

         textView = this.contentView;
         if (textView != null) {
            // The background resource also comes from the bean, so each row's content text can
            // have a different background.
            textView.setBackgroundResource(((IntroduceLocalBean) this.data).getBgDrawable());
         }

      }
   }
}
