/*
 * Shows a list of recommended users. Each row has an avatar, a name, an optional sex icon, a
 * follow button, a reason text, a not-interested action and up to four album thumbnails. When the
 * adapter is built with a FragmentActivity, it takes two activity-scoped view models. Row taps
 * send requests through them, and an observer on the recommendation model's follow LiveData
 * removes the matching row once a response comes back OK. Thumbnails are sized once, when the
 * holder is created, to a shared columnWidth derived from the screen width. Per-holder flags stop
 * repeated taps from sending a request twice until the holder is rebound.
 */
package hy.sohu.com.app.relation.recommend_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.relation.recommend_follow.viewmodel.RecommendFollowViewModel;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FollowResult;
import unnamed.ImageLoader;
import unnamed.RecommendUser;
import hy.sohu.com.report_module.ReportManager;

public final class RecommendFollowListAdapter extends HyBaseNormalAdapter<RecommendUser, HyBaseViewHolder<RecommendUser>> {
   /**
    * 23 + 23 + 3 × 2 = 52 dp, which matches HORIZONTAL_SPACE_DP, the width taken off before the
    * screen is split into IMAGE_COUNT columns. The constructor uses the literals 52 and 4
    * directly.
    */
   public static final float LEFT_PADDING_DP = 23.0F;
   public static final float RIGHT_PADDING_DP = 23.0F;
   public static final float IMAGE_SPACING_DP = 2.0F;
   public static final int IMAGE_SPACING_COUNT = 3;
   public static final int IMAGE_COUNT = 4;
   public static final float HORIZONTAL_SPACE_DP = 52.0F;
   @NotNull
   public static final RecommendFollowListAdapter.Companion Companion = new RecommendFollowListAdapter.Companion();
   /**
    * Null unless the context was a FragmentActivity. The click handlers check for null and then
    * skip the request.
    */
   @Nullable
   public RecommendFollowViewModel recommendViewModel;
   @Nullable
   public UserRelationViewModel userRelationViewModel;
   /**
    * Stays 7 when the context is not a FragmentActivity; otherwise it takes the constructor
    * argument. Only 5 and 6 change the label appended to pageSource.
    */
   public int sourceType;
   @NotNull
   public String pageSource;
   /**
    * Pixel width and height of each square album thumbnail, computed once per adapter.
    */
   public int columnWidth;

   public RecommendFollowListAdapter(@NotNull Context context, int sourceType) {
      super(context);
      this.sourceType = 7;
      this.pageSource = "";
      // The view models and the observer are set up only for a FragmentActivity, because both are
      // scoped to that activity. Anything else that asks the same activity for these classes gets
      // the same instances.
      if (context instanceof FragmentActivity) {
         this.sourceType = sourceType;
         // a throwaway instance is created only to obtain the view model class
         this.userRelationViewModel = (UserRelationViewModel) ViewModelProviders.of((FragmentActivity)context).get(new UserRelationViewModel().getClass());
         this.recommendViewModel = (RecommendFollowViewModel)ViewModelProviders.of((FragmentActivity)context).get(new RecommendFollowViewModel().getClass());
         RecommendFollowViewModel viewModel = this.recommendViewModel;
         LiveData followLiveData;
         if (viewModel != null) {
            followLiveData = viewModel.getFollowLiveData();
         } else {
            followLiveData = null;
         }

         // The observer lives for the activity's lifecycle. On a successful response, the
         // FollowResult's request code is taken as a user id and wrapped in a probe RecommendUser.
         // indexOf finds the row through RecommendUser.equals, so the row is removed only if
         // equals matches on user id. A failed response, or an id not in the list, leaves the list
         // unchanged.
         followLiveData.observe((LifecycleOwner)context, new Observer<BaseResponse>() {
            @Override
            public final void onChanged(BaseResponse it) {
               if (it != null && it.isStatusOk()) {
                  RecommendUser user = new RecommendUser();
                  user.setUserId(((FollowResult)it.data).getRequestCode());
                  int pos = RecommendFollowListAdapter.this.getItems().indexOf(user);
                  if (pos >= 0) {
                     RecommendFollowListAdapter.this.removeData(pos);
                  }
               }

            }
         });
      }

      // Uses the application context from HyApp. Example with 3 px per dp on a 1080 px screen:
      // (1080 - 156) / 4 = 231 px per thumbnail.
      this.columnWidth = (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 52.0F)) / 4;
   }

   @Override
   public void bindItem(@NotNull HyBaseViewHolder<RecommendUser> holder, @Nullable RecommendUser item, int position, boolean isScrolling) {
      // The item is stored on the holder before bindData runs, because bindData reads it from
      // data.
      holder.setData(item);
      holder.bindData();
   }

   @Override
   @NotNull
   public HyBaseViewHolder<RecommendUser> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_relation_recommend_follow, parent, false);
      RecommendFollowViewHolder viewHolder = new RecommendFollowViewHolder(view, parent);
      // The four thumbnails are sized here, not in bindData, because columnWidth does not change
      // once the adapter is built.
      this.setViewSize((View)viewHolder.getImage1(), this.columnWidth, this.columnWidth);
      this.setViewSize((View)viewHolder.getImage2(), this.columnWidth, this.columnWidth);
      this.setViewSize((View)viewHolder.getImage3(), this.columnWidth, this.columnWidth);
      this.setViewSize((View)viewHolder.getImage4(), this.columnWidth, this.columnWidth);
      return (HyBaseViewHolder)viewHolder;
   }

   /**
    * Relies on the view already having layout params, which inflating with a parent supplies.
    * requestLayout makes the new size take effect.
    */
   public final void setViewSize(View view, int width, int height) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.width = width;
      params.height = height;
      view.requestLayout();
   }

   public static final class Companion {
      public Companion() {
      }
   }

   /**
    * A non-static inner class, so its click handlers can reach the adapter's view models,
    * sourceType and pageSource.
    */
   public final class RecommendFollowViewHolder extends HyBaseViewHolder<RecommendUser> {
      @NotNull
      public ImageView avatar;
      @NotNull
      public TextView nameView;
      @NotNull
      public ImageView sexIcon;
      @NotNull
      public TextView notInterestView;
      @NotNull
      public TextView reasonView;
      @NotNull
      public HyNormalButton followButton;
      @NotNull
      public View imageRootView;
      @NotNull
      public ImageView image1;
      @NotNull
      public ImageView image2;
      @NotNull
      public ImageView image3;
      @NotNull
      public ImageView image4;
      @NotNull
      public View coverView2;
      @NotNull
      public View coverView3;
      @NotNull
      public View coverView4;
      @NotNull
      public View topDivider;
      /**
       * Each flag is set on the first tap of its action and reset in bindData, so a second tap on
       * the same binding sends nothing.
       */
      public boolean notInterestClicked;
      public boolean followClicked;

      @NotNull
      public final ImageView getAvatar() {
         return this.avatar;
      }

      public final void setAvatar(@NotNull ImageView avatar) {
         this.avatar = avatar;
      }

      @NotNull
      public final TextView getNameView() {
         return this.nameView;
      }

      public final void setNameView(@NotNull TextView nameView) {
         this.nameView = nameView;
      }

      @NotNull
      public final ImageView getSexIcon() {
         return this.sexIcon;
      }

      public final void setSexIcon(@NotNull ImageView sexIcon) {
         this.sexIcon = sexIcon;
      }

      @NotNull
      public final TextView getNotInterestView() {
         return this.notInterestView;
      }

      public final void setNotInterestView(@NotNull TextView notInterestView) {
         this.notInterestView = notInterestView;
      }

      @NotNull
      public final TextView getReasonView() {
         return this.reasonView;
      }

      public final void setReasonView(@NotNull TextView reasonView) {
         this.reasonView = reasonView;
      }

      @NotNull
      public final HyNormalButton getFollowButton() {
         return this.followButton;
      }

      public final void setFollowButton(@NotNull HyNormalButton followButton) {
         this.followButton = followButton;
      }

      @NotNull
      public final View getImageRootView() {
         return this.imageRootView;
      }

      public final void setImageRootView(@NotNull View imageRootView) {
         this.imageRootView = imageRootView;
      }

      @NotNull
      public final ImageView getImage1() {
         return this.image1;
      }

      public final void setImage1(@NotNull ImageView image1) {
         this.image1 = image1;
      }

      @NotNull
      public final ImageView getImage2() {
         return this.image2;
      }

      public final void setImage2(@NotNull ImageView image2) {
         this.image2 = image2;
      }

      @NotNull
      public final ImageView getImage3() {
         return this.image3;
      }

      public final void setImage3(@NotNull ImageView image3) {
         this.image3 = image3;
      }

      @NotNull
      public final ImageView getImage4() {
         return this.image4;
      }

      public final void setImage4(@NotNull ImageView image4) {
         this.image4 = image4;
      }

      @NotNull
      public final View getCoverView2() {
         return this.coverView2;
      }

      public final void setCoverView2(@NotNull View coverView2) {
         this.coverView2 = coverView2;
      }

      @NotNull
      public final View getCoverView3() {
         return this.coverView3;
      }

      public final void setCoverView3(@NotNull View coverView3) {
         this.coverView3 = coverView3;
      }

      @NotNull
      public final View getCoverView4() {
         return this.coverView4;
      }

      public final void setCoverView4(@NotNull View coverView4) {
         this.coverView4 = coverView4;
      }

      @NotNull
      public final View getTopDivider() {
         return this.topDivider;
      }

      public final void setTopDivider(@NotNull View topDivider) {
         this.topDivider = topDivider;
      }

      public final boolean isNotInterestClicked() {
         return this.notInterestClicked;
      }

      public final void setNotInterestClicked(boolean notInterestClicked) {
         this.notInterestClicked = notInterestClicked;
      }

      public final boolean isFollowClicked() {
         return this.followClicked;
      }

      public final void setFollowClicked(boolean followClicked) {
         this.followClicked = followClicked;
      }

      /**
       * Looks up every child view once. A view of an unexpected type throws ClassCastException
       * here, when the holder is created.
       */
      public RecommendFollowViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
         super(itemView, parent);
         View findViewById = itemView.findViewById(R.id.view_top_divider);
         this.topDivider = findViewById;
         findViewById = itemView.findViewById(R.id.avatar);
         this.avatar = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.tv_name);
         this.nameView = (TextView)findViewById;
         findViewById = itemView.findViewById(R.id.iv_sex);
         this.sexIcon = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.btn_follow);
         this.followButton = (HyNormalButton)findViewById;
         findViewById = itemView.findViewById(R.id.image_root_view);
         this.imageRootView = findViewById;
         findViewById = itemView.findViewById(R.id.iv_image1);
         this.image1 = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.iv_image2);
         this.image2 = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.iv_image3);
         this.image3 = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.iv_image4);
         this.image4 = (ImageView)findViewById;
         findViewById = itemView.findViewById(R.id.cv_image2);
         this.coverView2 = findViewById;
         findViewById = itemView.findViewById(R.id.cv_image3);
         this.coverView3 = findViewById;
         findViewById = itemView.findViewById(R.id.cv_image4);
         this.coverView4 = findViewById;
         findViewById = itemView.findViewById(R.id.tv_reason);
         this.reasonView = (TextView)findViewById;
         findViewById = itemView.findViewById(R.id.tv_not_interest);
         this.notInterestView = (TextView)findViewById;
      }

      @Override
      public void bindData() {
         // Cleared so that a recycled holder can follow, or mark not interested, the user it is
         // now bound to.
         this.followClicked = false;
         this.notInterestClicked = false;
         RecommendUser user = (RecommendUser)this.data;
         // A null user leaves every view as it was from the holder's previous binding.
         if (user != null) {
            View topDivider;
            // The divider is hidden on every row but position 0, so a recycled first-row holder
            // does not carry it onto another row.
            if (this.getPosition() == 0) {
               topDivider = this.topDivider;
               topDivider.setVisibility(View.VISIBLE);
            } else {
               topDivider = this.topDivider;
               topDivider.setVisibility(View.GONE);
            }

            ImageLoader.loadAvatar(this.avatar, user.getAvatar());
            this.nameView.setText(user.getUserName());
            // The icon is hidden when isShowSex is false. Otherwise isMale picks between the male
            // and female drawables.
            if (user.isShowSex()) {
               this.sexIcon.setVisibility(View.VISIBLE);
               if (user.isMale()) {
                  this.sexIcon.setImageResource(R.drawable.ic_male_norma);
               } else {
                  this.sexIcon.setImageResource(R.drawable.ic_female_norma);
               }
            } else {
               this.sexIcon.setVisibility(View.GONE);
            }

            this.followButton.setInterceptClickEventWhenDisabled(false);
            // A user who is already followed gets a disabled button. The label comes from
            // getBilateralString.
            this.followButton.setEnabled(!user.isFollowed());
            this.followButton.setText(user.getBilateralString());
            this.followButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  // On the first tap: send the follow request if the view model exists, build
                  // pageSource from the user's reason and sourceType, then report event 65 with
                  // pageSource and the user id. The row is not removed here; removal waits for the
                  // follow LiveData observer set up in the adapter constructor.
                  if (!RecommendFollowViewHolder.this.followClicked) {
                     RecommendFollowViewHolder.this.followClicked = true;
                     UserRelationViewModel viewModel = RecommendFollowListAdapter.this.userRelationViewModel;
                     if (viewModel != null) {
                        // mask 4 keeps the default value of the third argument
                        UserRelationViewModel.follow$default(viewModel, user.getUserId(), RecommendFollowListAdapter.this.getContext().toString(), null, 4, null);
                     }

                     // 6 and 5 each have their own label, and any other value gets the third. For
                     // example, sourceType 5 gives the reason followed by "|顶部容器".
                     if (RecommendFollowListAdapter.this.sourceType == 6) {
                        RecommendFollowListAdapter.this.pageSource = user.getReason() + "|滑动容器";
                     } else if (RecommendFollowListAdapter.this.sourceType == 5) {
                        RecommendFollowListAdapter.this.pageSource = user.getReason() + "|顶部容器";
                     } else {
                        RecommendFollowListAdapter.this.pageSource = user.getReason() + "|其他";
                     }

                     ReportManager statisticsManager = ReportManager.getInstance();
                     // mask 2097126 keeps the defaults for every argument except the event type, source and user ids
                     (statisticsManager).reportEvent(65, 0, null, RecommendFollowListAdapter.this.pageSource, new String[]{user.getUserId()}, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
                  }

               }
            });
            // Covers 2 to 4 are hidden first and shown again only for indexes that have an image,
            // so a row with fewer images does not keep covers from an earlier binding. Example: an
            // album of two loads image1 and image2, shows coverView2 and leaves covers 3 and 4
            // hidden. A fifth or later image matches no case and is skipped.
            if (user.hasImage()) {
               this.imageRootView.setVisibility(View.VISIBLE);
               this.coverView2.setVisibility(View.INVISIBLE);
               this.coverView3.setVisibility(View.INVISIBLE);
               this.coverView4.setVisibility(View.INVISIBLE);
               Iterator iterator = user.getUserAlbumList().iterator();
               int i = 0;

               while(iterator.hasNext()) {
                  Object next = iterator.next();
                  int index = i++;

                  RecommendUser.AlbumImage img = (RecommendUser.AlbumImage)next;
                  switch(index) {
                  case 0:
                     ImageLoader.load(this.image1, img.getTp());
                     break;
                  case 1:
                     this.coverView2.setVisibility(View.VISIBLE);
                     ImageLoader.load(this.image2, img.getTp());
                     break;
                  case 2:
                     this.coverView3.setVisibility(View.VISIBLE);
                     ImageLoader.load(this.image3, img.getTp());
                     break;
                  case 3:
                     this.coverView4.setVisibility(View.VISIBLE);
                     ImageLoader.load(this.image4, img.getTp());
                     break;
                  }
               }
            } else {
               // Without images, the whole thumbnail block is taken out of the layout.
               this.imageRootView.setVisibility(View.GONE);
            }

            this.reasonView.setText(user.getReason());

            // Guarded by notInterestClicked. The first tap passes the user id to followUser on the
            // recommendation view model, and is skipped when that model is null.
            this.notInterestView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  if (!RecommendFollowViewHolder.this.notInterestClicked) {
                     RecommendFollowViewHolder.this.notInterestClicked = true;
                     RecommendFollowViewModel viewModel = RecommendFollowListAdapter.this.recommendViewModel;
                     if (viewModel != null) {
                        viewModel.followUser(user.getUserId());
                     }
                  }

               }
            });
         }

      }
   }
}
