package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * references of a {@link ViewPager2} and its internal fields.
 */
public final class ViewPager2Holder {
  @NonNull public final ViewPager2 viewPager;
  @NonNull public final androidx.viewpager2.widget.c_2 stateManager;
  @NonNull public final RecyclerView recyclerView;

  public ViewPager2Holder(@NonNull ViewPager2 viewPager, @NonNull androidx.viewpager2.widget.c_2 stateManager,
                          @NonNull RecyclerView recyclerView) {
    this.viewPager = viewPager;
    this.stateManager = stateManager;
    this.recyclerView = recyclerView;
  }

  /** Returns whether the stateManager reports the idle state. */
  public boolean isIdle() {
    return stateManager.g();
  }
}
