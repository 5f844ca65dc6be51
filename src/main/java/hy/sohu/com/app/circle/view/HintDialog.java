/*
 * Dialog that lists explanatory hints in a recycler view under a heading; each hint is a pair of
 * title and detail string resources. Callers pick the set with showDailyHints or showScoreHints,
 * which show the dialog and set hintType. onViewCreated binds the views, turns off load-more and
 * pull-to-refresh, and makes the button dismiss the dialog. onActivityCreated then reads hintType
 * and passes either the six daily-data hints or the four score hints to showHints.
 */
package hy.sohu.com.app.circle.view;

import hy.sohu.com.app.circle.bean.DialogHintBean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.adapter.DialogHintAdapter;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtil2;

public final class HintDialog extends BaseDialog {
   @Nullable
   public TextView titleView;
   @Nullable
   public HyRecyclerView hintList;
   @Nullable
   public TextView knowButton;
   /**
    * 1 selects the daily-data hints; any other value selects the score hints, and showScoreHints
    * sets 4.
    */
   public int hintType = 1;

   public static void onViewCreated$lambda$0(HintDialog dialog, View view) {
      dialog.dismiss();
   }

   private final void bindViews(View view) {
      this.titleView = (TextView)view.findViewById(R.id.tv_title);
      this.hintList = (HyRecyclerView)view.findViewById(R.id.rv_hint);
      this.knowButton = (TextView)view.findViewById(R.id.btn_know);
   }

   /**
    * Six pairs of title and detail string resources, shown in this order.
    */
   public final List<DialogHintBean> buildDauHints() {
      List<DialogHintBean> hints = new ArrayList<>();
      hints.add(new DialogHintBean(R.string.hint_total_dau, R.string.hint_total_dau_detail));
      hints.add(new DialogHintBean(R.string.hint_hy_dau, R.string.hint_hy_dau_detail));
      hints.add(new DialogHintBean(R.string.hint_circle_member, R.string.hint_circle_member_detail));
      hints.add(new DialogHintBean(R.string.hint_circle_feed_count, R.string.hint_circle_feed_count_detail));
      hints.add(new DialogHintBean(R.string.hint_circle_income, R.string.hint_circle_income_detail));
      hints.add(new DialogHintBean(R.string.hint_circle_score, R.string.hint_circle_score_detail));
      return hints;
   }

   /**
    * Four pairs of score hint title and description resources.
    */
   public final List<DialogHintBean> buildScoreHints() {
      List<DialogHintBean> hints = new ArrayList<>();
      hints.add(new DialogHintBean(R.string.score_hint_1, R.string.score_hint_1_desc));
      hints.add(new DialogHintBean(R.string.score_hint_2, R.string.score_hint_2_desc));
      hints.add(new DialogHintBean(R.string.score_hint_3, R.string.score_hint_3_desc));
      hints.add(new DialogHintBean(R.string.score_hint_4, R.string.score_hint_4_desc));
      return hints;
   }

   public final int getHintType() {
      return this.hintType;
   }

   /**
    * A new adapter is built on each call and all its data is replaced with the given list;
    * requireContext throws if the dialog is not attached. A missing title or list view is skipped.
    */
   public final void showHints(int titleResId, @NotNull List<DialogHintBean> hints) {
      TextView title = this.titleView;
      if (title != null) {
         title.setText(StringUtil2.getString(titleResId));
      }

      HyBaseNormalAdapter adapter = new DialogHintAdapter(Objects.requireNonNull(this.requireContext()));
      adapter.replaceAllData(hints);
      HyRecyclerView list = this.hintList;
      if (list != null) {
         list.setAdapter(adapter);
      }

   }

   public final void setHintType(int hintType) {
      this.hintType = hintType;
   }

   public final void showDailyHints(@NotNull FragmentActivity activity) {
      this.showDialog(activity);
      // hintType is read only in onActivityCreated, so it must hold the wanted value by the time
      // that callback runs.
      this.hintType = 1;
   }

   public final void showScoreHints(@NotNull FragmentActivity activity) {
      this.showDialog(activity);
      this.hintType = 4;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Only exactly 1 picks the daily hints; every other value falls through to the score hints.
      if (this.hintType == 1) {
         this.showHints(R.string.every_day_data_hint, this.buildDauHints());
         return;
      }

      this.showHints(R.string.score_hint_title, this.buildScoreHints());
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment framework attaches the returned view itself.
      return LayoutInflater.from(this.getContext()).inflate(R.layout.hint_dialog, container, false);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.bindViews(view);
      HyRecyclerView list = this.hintList;
      if (list != null) {
         // The hint list is fixed, so load-more and pull-to-refresh are both turned off.
         list.setLoadEnable(false);
      }

      // The same hintList field is read as a PullToRefreshRecyclerView, the type that provides
      // setRefreshEnable.
      PullToRefreshRecyclerView refreshList = this.hintList;
      if (refreshList != null) {
         refreshList.setRefreshEnable(false);
      }

      View button = this.knowButton;
      if (button != null) {
         // The acknowledge button only dismisses the dialog.
         button.setOnClickListener(it -> onViewCreated$lambda$0(this, it));
      }

   }
}
