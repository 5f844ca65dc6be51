/*
 * Base for bottom sheets shown in a full-screen, bottom-aligned dialog. Tapping the area outside
 * the sheet runs the cancel listener and dismisses. The sheet slides up from its own height on
 * show and back down on dismiss, each over 266 ms. The real Dialog dismissal waits until the
 * slide-down animator ends or is cancelled and is reached through the static dismissAfter helpers.
 * The cancel listener is also kept in a field for the outside tap, and an attach listener stashes
 * and restores that copy when the window detaches and reattaches.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class BottomSheetDialogBase extends Dialog {
   public LayoutInflater inflater;
   public View outsideView;
   public DialogInterface.OnCancelListener cancelListener = null;
   public ViewGroup contentContainer;
   public ObjectAnimator dismissAnimator = null;
   public boolean navBarVisible;
   public View placeholderView;
   public ObjectAnimator showAnimator = null;

   /**
    * Views are built here, before onCreate, so setContent works right after construction.
    */
   public BottomSheetDialogBase(Context context, int themeResId) {
      super(context, themeResId);
      this.initViews();
   }

   /**
    * Static accessors that let the anonymous listeners read and write cancelListener.
    */
   public static DialogInterface.OnCancelListener access$getCancelListener$p(BottomSheetDialogBase dialog) {
      return dialog.cancelListener;
   }

   public static void access$setCancelListener$p(BottomSheetDialogBase dialog, DialogInterface.OnCancelListener listener) {
      dialog.cancelListener = listener;
   }

   /**
    * Both helpers reach Dialog.dismiss past the animated override; calling dismiss() here would
    * start the slide-down again instead of closing.
    */
   public static void dismissAfterAnimationEnd(BottomSheetDialogBase dialog) {
      dialog.superDismiss();
   }

   public static void dismissAfterAnimationCancel(BottomSheetDialogBase dialog) {
      dialog.superDismiss();
   }

   public void initViews() {
      this.inflater = LayoutInflater.from(this.getContext());

      // The base layout is inflated without a parent and becomes the whole dialog content; it must
      // contain outsideArea and sheetContainer, which are looked up next.
      this.setContentView(this.inflater.inflate(R.layout.dialog_bottom_sheet_base, (ViewGroup)null, false));
      ClickGuard.install(this.getWindow().getDecorView());
      this.outsideView = this.findViewById(R.id.outsideArea);
      // The outside tap calls only the field copy of the cancel listener and then the animated
      // dismiss; Dialog.cancel is not used.
      this.outsideView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (BottomSheetDialogBase.access$getCancelListener$p(BottomSheetDialogBase.this) != null) {
               BottomSheetDialogBase.access$getCancelListener$p(BottomSheetDialogBase.this).onCancel((DialogInterface)BottomSheetDialogBase.this);
            }

            BottomSheetDialogBase.this.dismiss();
         }
      });
      this.contentContainer = (ViewGroup)this.findViewById(R.id.sheetContainer);
      // Consumes clicks on the sheet itself.
      this.contentContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
   }

   public void setupNavigationBar(int colorRes) {
      DensityUtils.configureWindow(this.getWindow());
      this.navBarVisible = DensityUtils.isNavigationBarVisible(this.getWindow(), true);
   }

   @Override
   public void dismiss() {
      // The slide-down animator is built once, from offset 0 to the container's measured height at
      // this first call, and then reused. A dismiss while it runs is ignored, and exceptions
      // thrown while closing after the animation are swallowed.
      if (this.dismissAnimator == null) {
         ViewGroup container = this.contentContainer;

         this.dismissAnimator = createSlideAnimator(container, 0F, container.getMeasuredHeight(), 266L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
               try {
                  BottomSheetDialogBase.dismissAfterAnimationCancel(BottomSheetDialogBase.this);
               } catch (Exception e) {
               }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
               try {
                  BottomSheetDialogBase.dismissAfterAnimationEnd(BottomSheetDialogBase.this);
               } catch (Exception e) {
               }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
         });
      }

      ObjectAnimator animator = this.dismissAnimator;
      if (!animator.isRunning()) {
         animator.start();
      }

   }

   /**
    * Closes at once, with no animation.
    */
   public void dismissDialog() {
      super.dismiss();
   }

   public DialogInterface.OnCancelListener getCancelListener() {
      return this.cancelListener;
   }

   /**
    * On the first call it adds a full-width view as tall as the status bar to the content root;
    * every call then sets that view to GONE (8), so it takes no space.
    */
   public void hideStatusBarPlaceholder() {
      if (this.placeholderView == null) {
         ViewGroup content = (ViewGroup)this.findViewById(android.R.id.content);
         this.placeholderView = new View(this.getContext());
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.getStatusBarHeight(this.getContext()));
         content.addView(this.placeholderView, params);
         this.placeholderView.setFitsSystemWindows(false);
      }

      View placeholder = this.placeholderView;
      if (placeholder != null) {
         placeholder.setVisibility(8);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      // MATCH_PARENT (-1) in both dimensions with BOTTOM gravity (80), so the dialog window fills
      // the screen, aligned to the bottom.
      attributes.width = -1;
      attributes.height = -1;
      attributes.gravity = 80;
      window.setAttributes(attributes);
      this.hideStatusBarPlaceholder();
      this.setupNavigationBar(R.color.navigationBar);
      View decorView = window.getDecorView();
      // When the decor view detaches, the locally stored cancel listener is dropped, and it is put
      // back when the decor view attaches again. The copy passed to super.setOnCancelListener is
      // left untouched.
      ViewTreeObserver.OnWindowAttachListener attachListener = new ViewTreeObserver.OnWindowAttachListener() {
         private DialogInterface.OnCancelListener detachedListener = null;

         @Override
         public void onWindowAttached() {
            // The stashed listener is put back only if no new one was set in the meantime; the
            // stash is cleared either way.
            if (this.detachedListener != null && BottomSheetDialogBase.access$getCancelListener$p(BottomSheetDialogBase.this) == null) {
               BottomSheetDialogBase.access$setCancelListener$p(BottomSheetDialogBase.this, this.detachedListener);
            }
            this.detachedListener = null;
         }

         @Override
         public void onWindowDetached() {
            if (BottomSheetDialogBase.access$getCancelListener$p(BottomSheetDialogBase.this) != null) {
               this.detachedListener = BottomSheetDialogBase.access$getCancelListener$p(BottomSheetDialogBase.this);
               BottomSheetDialogBase.access$setCancelListener$p(BottomSheetDialogBase.this, (DialogInterface.OnCancelListener)null);
            }

         }
      };
      decorView.getViewTreeObserver().addOnWindowAttachListener(attachListener);
   }

   @Override
   public void onStart() {
      super.onStart();
      Window window = this.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      RelativeLayout container = (RelativeLayout)this.findViewById(R.id.sheetContainer);
      // Runs only while gravity is still bottom and the container exists; the container is cast to
      // RelativeLayout, so the layout must use one.
      if (attributes.gravity == 80 && container != null) {
         // setNavigationBarContrastEnforced exists only from API 29.
         if (Build.VERSION.SDK_INT >= 29) {
            this.getWindow().setNavigationBarContrastEnforced(false);
         }

         this.getWindow().setNavigationBarColor(this.getContext().getResources().getColor(R.color.navigationBar));
         // Requests dark status and navigation bar icons, which suit light bar backgrounds.
         WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(this.getWindow(), container);
         controller.setAppearanceLightStatusBars(true);
         controller.setAppearanceLightNavigationBars(true);
         // On each inset dispatch, the sheet's bottom padding is replaced with the bottom of the
         // system bars. The insets are returned unchanged.
         ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
            Insets bounds = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), bounds.bottom);
            return insets;
         });
      }

   }

   /**
    * Replaces whatever the container held; a null view leaves it unchanged.
    */
   public void setContent(View view) {
      if (view != null) {
         this.contentContainer.removeAllViews();
         this.contentContainer.addView(view);
      }

   }

   public void setContentWithParams(View view, ViewGroup.LayoutParams params) {
      if (view != null) {
         this.contentContainer.removeAllViews();
         this.contentContainer.addView(view, params);
      }

   }

   @Override
   public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
      super.setOnCancelListener(listener);
      // Kept both in Dialog, for cancels it raises itself, and in the field that the outside tap
      // and the attach listener use.
      this.cancelListener = listener;
   }

   @Override
   public void show() {
      // Both specs are size 0 in UNSPECIFIED mode, so the container measures to its natural height
      // before layout; that height becomes the start offset of the slide-up.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      this.contentContainer.measure(widthSpec, heightSpec);

      // Built once, so later shows reuse the height measured on the first show.
      if (this.showAnimator == null) {
         ViewGroup container = this.contentContainer;
         this.showAnimator = createSlideAnimator(container, container.getMeasuredHeight(), 0F, 266L, null);
      }

      super.show();
      // VISIBLE (0).
      this.contentContainer.setVisibility(0);
      ObjectAnimator animator = this.showAnimator;
      if (!animator.isRunning()) {
         animator.start();
      }

   }

   /** Slides the sheet along Y from one offset to another (the sheet's height = fully hidden). */
   public static ObjectAnimator createSlideAnimator(View target, float fromY, float toY, long durationMs, Animator.AnimatorListener listener) {
      // Animates the translationY property by name; a null listener is allowed.
      ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", fromY, toY);
      animator.setDuration(durationMs);
      if (listener != null) {
         animator.addListener(listener);
      }
      return animator;
   }

   /**
    * Gives the static helpers a way to reach Dialog.dismiss that bypasses the animated override.
    */
   private void superDismiss() {
      super.dismiss();
   }
}
