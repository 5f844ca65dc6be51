/*
 * Shows a list of CircleAdminListBean rows, each with avatar, level icon, name, follower and
 * follow counts, an optional reason line and two buttons. onHyCreateViewHolder inflates one
 * CircleAdminViewHolder per row. onHyBindViewHolder hands the bean to bindItem, which stores it in
 * the holder and calls updateUI to fill the views and rewire both buttons. Both buttons report
 * through the one adapter-level clickListener, passing the clicked view, the holder and the row
 * bean, so the receiver tells the two actions apart by the view it gets.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleAdminListBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.Objects;

public final class CircleAdminAdapter extends BaseListAdapter<CircleAdminListBean, RecyclerView.ViewHolder> {
   public Context context;
   /**
    * Shared by every row; when null, taps on either button do nothing. It is read at click time,
    * so setting it after rows are bound still takes effect.
    */
   public TriFunction<View, CircleAdminAdapter.CircleAdminViewHolder, Object, Unit> clickListener;

   public CircleAdminAdapter(Context context) {
      super((Context)context);
      this.context = context;
   }

   public final TriFunction<View, CircleAdminAdapter.CircleAdminViewHolder, Object, Unit> getClickListener() {
      return this.clickListener;
   }

   public final void setClickListener(TriFunction<View, CircleAdminAdapter.CircleAdminViewHolder, Object, Unit> listener) {
      this.clickListener = listener;
   }

   /**
    * Order matters: setData must run first because updateUI reads everything from the holder's
    * stored data. position and islastitem are not used here.
    */
   public void bindItem(CircleAdminViewHolder holder, CircleAdminListBean bean, int position, boolean islastitem) {
      holder.setData(bean);
      holder.updateUI();
   }

   /**
    * viewType is ignored, so every row uses the same layout.
    */
   @Override
   public CircleAdminViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(this.context));
      return new CircleAdminAdapter.CircleAdminViewHolder(inflater, parent);
   }

   @Override
   public void onHyBindViewHolder(RecyclerView.ViewHolder holder, CircleAdminListBean data, int position, boolean islastitem) {
      // Assumes holders come from onHyCreateViewHolder; any other holder throws ClassCastException.
      this.bindItem((CircleAdminAdapter.CircleAdminViewHolder)holder, data, position, islastitem);
   }

   /**
    * Holds the views of one row, looked up once from the inflated layout, and draws the bean kept
    * in the base holder's mData.
    */
   public final class CircleAdminViewHolder extends BaseRecycleViewHolder {
      public HyAvatarView ivHeader;
      public ImageView ivLevel;
      public TextView tvName;
      public TextView tvFans;
      public TextView tvFllow;
      public TextView tvReason;
      public HyNormalButton btnSetAdmin;
      public HyNormalButton btnIgnore;

      public CircleAdminViewHolder(LayoutInflater inflater, ViewGroup parent) {
         // Each findViewById result is cast straight to the expected widget type, so a layout
         // whose ids point to other view types fails here with ClassCastException.
         super((LayoutInflater)inflater, (ViewGroup)parent, R.layout.item_circle_manager_request);
         View view = this.itemView.findViewById(R.id.iv_header);
         this.ivHeader = (HyAvatarView)view;
         view = this.itemView.findViewById(R.id.tv_circle_name);
         this.tvName = (TextView)view;
         view = this.itemView.findViewById(R.id.iv_circle_level);
         this.ivLevel = (ImageView)view;
         view = this.itemView.findViewById(R.id.tv_fans);
         this.tvFans = (TextView)view;
         view = this.itemView.findViewById(R.id.tv_fllow);
         this.tvFllow = (TextView)view;
         view = this.itemView.findViewById(R.id.btn_set_admin);
         this.btnSetAdmin = (HyNormalButton)view;
         view = this.itemView.findViewById(R.id.btn_ignore);
         this.btnIgnore = (HyNormalButton)view;
         view = this.itemView.findViewById(R.id.tv_reason);
         this.tvReason = (TextView)view;
      }

      public final HyNormalButton getBtnIgnore() {
         return this.btnIgnore;
      }

      public final HyNormalButton getBtnSetAdmin() {
         return this.btnSetAdmin;
      }

      public final HyAvatarView getIvHeader() {
         return this.ivHeader;
      }

      public final ImageView getIvLevel() {
         return this.ivLevel;
      }

      public final TextView getTvFans() {
         return this.tvFans;
      }

      public final TextView getTvFllow() {
         return this.tvFllow;
      }

      public final TextView getTvName() {
         return this.tvName;
      }

      public final TextView getTvReason() {
         return this.tvReason;
      }

      public final void setTvFans(TextView tvFans) {
         this.tvFans = tvFans;
      }

      public final void setTvFllow(TextView tvFllow) {
         this.tvFllow = tvFllow;
      }

      public final void setTvName(TextView tvName) {
         this.tvName = tvName;
      }

      public final void setTvReason(TextView tvReason) {
         this.tvReason = tvReason;
      }

      public final void setBtnIgnore(HyNormalButton btnIgnore) {
         this.btnIgnore = btnIgnore;
      }

      public final void setBtnSetAdmin(HyNormalButton btnSetAdmin) {
         this.btnSetAdmin = btnSetAdmin;
      }

      public final void setIvHeader(HyAvatarView ivHeader) {
         this.ivHeader = ivHeader;
      }

      public final void setIvLevel(ImageView ivLevel) {
         this.ivLevel = ivLevel;
      }

      @Override
      public void updateUI() {
         // Every value below comes from mData cast to CircleAdminListBean, so this assumes setData
         // has already stored such a bean.
         ImageLoadUtils.loadImageLogError(this.ivHeader, ((CircleAdminListBean)this.mData).getAvatar());
         ImageLoadUtils.loadImageLogError(this.ivLevel, ((CircleAdminListBean)this.mData).getShortIconUrl());
         this.tvName.setText((CharSequence)((CircleAdminListBean)this.mData).getUserName());
         TextView textView = this.tvFans;
         // The number comes first and the fixed suffix follows with no space, e.g. a follower
         // count of 12 gives "12粉丝"; the follow count below is built the same way with "关注".
         StringBuilder text = new StringBuilder();
         text.append(((CircleAdminListBean)this.mData).getFollowerCount());
         text.append("粉丝");
         textView.setText((CharSequence)text.toString());
         textView = this.tvFllow;
         text = new StringBuilder();
         text.append(((CircleAdminListBean)this.mData).getFollowCount());
         text.append("关注");
         textView.setText((CharSequence)text.toString());
         // The reason line is shown (0, VISIBLE) only for a non-empty reason; null or empty hides
         // it with 8 (GONE), so it takes no room and a recycled row never keeps an older reason on
         // screen.
         if (!TextUtils.isEmpty((CharSequence)((CircleAdminListBean)this.mData).getReason())) {
            this.tvReason.setText((CharSequence)((CircleAdminListBean)this.mData).getReason());
            this.tvReason.setVisibility(0);
         } else {
            this.tvReason.setVisibility(8);
         }

         // Listeners are set again on every bind, and the handlers read holder.mData at click
         // time, so a recycled holder reports the bean it currently shows.
         this.getBtnIgnore().setOnClickListener(v -> onIgnoreClick(CircleAdminAdapter.this, this, v));
         this.getBtnSetAdmin().setOnClickListener(v -> onSetAdminClick(CircleAdminAdapter.this, this, v));
      }

      /**
       * Forwards a tap on btnIgnore to the adapter's listener with the holder's current bean;
       * requireNonNull throws if the holder was never bound.
       */
      public static void onIgnoreClick(CircleAdminAdapter adapter, CircleAdminAdapter.CircleAdminViewHolder holder, View v) {
         TriFunction<View, CircleAdminAdapter.CircleAdminViewHolder, Object, Unit> listner = adapter.getClickListener();
         if (listner != null) {
            Object data = holder.mData;
            Objects.requireNonNull(data);
            listner.invoke(v, holder, data);
         }

      }

      /**
       * Same forwarding as onIgnoreClick, for btnSetAdmin; the listener can tell the two apart
       * only by comparing v with getBtnIgnore or getBtnSetAdmin.
       */
      public static void onSetAdminClick(CircleAdminAdapter adapter, CircleAdminAdapter.CircleAdminViewHolder holder, View v) {
         TriFunction<View, CircleAdminAdapter.CircleAdminViewHolder, Object, Unit> listner = adapter.getClickListener();
         if (listner != null) {
            Object data = holder.mData;
            Objects.requireNonNull(data);
            listner.invoke(v, holder, data);
         }

      }
   }
}
