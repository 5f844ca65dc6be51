/*
 * Base view holder that carries one optional data item of type T. Subclasses may override setData,
 * while setDataOrNull writes the same field directly and bypasses any override.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VideoPagerViewHolder<T> extends RecyclerView.ViewHolder {
   @Nullable
   public T data;


   public VideoPagerViewHolder(@NotNull View itemView) {
      super(itemView);
   }

   @Nullable
   public final T getData() {
      return this.data;
   }

   public void setData(T data) {
      this.data = data;
   }

   public final void setDataOrNull(@Nullable T data) {
      this.data = data;
   }
}
