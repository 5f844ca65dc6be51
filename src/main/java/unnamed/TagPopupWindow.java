/*
 * Shows market categories as a full-width popup of tags in a TagFlexView, with the current
 * category highlighted. showTags builds one TagItem per category. Tapping the selected tag only
 * dismisses the popup, and tapping any other runs onCategoryClick. That swaps the colour pairs
 * between the tapped and previously selected tags, passes the tapped index to selectedCallback and
 * dismisses. The close view also dismisses.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.market.bean.MarketCategory;
import hy.sohu.com.app.common.widget.TagFlexView;

import java.util.ArrayList;
import java.util.List;

public final class TagPopupWindow extends PopupWindow {
   /**
    * Optional. When it is null, a selection only recolours the tags and dismisses the popup.
    */
   public Transform selectedCallback;
   public Context context;
   public TagFlexView tagFlexView;
   public TextView tag_close;

   public TagPopupWindow( Context context) {
      super();
      this.context = context;
      LayoutInflater inflater = LayoutInflater.from(context);
      this.setContentView(inflater.inflate(R.layout.pop_tag, null, false));
      // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Focusable plus outside-touchable lets an
      // outside tap or back press dismiss the popup.
      this.setWidth(-1);
      this.setHeight(-2);
      this.setFocusable(true);
      this.setOutsideTouchable(true);
      View view = this.getContentView().findViewById(R.id.category_tags);
      this.tagFlexView = (TagFlexView)view;
      view = this.getContentView().findViewById(R.id.category_close);
      this.tag_close = (TextView)view;
      this.tag_close.setOnClickListener( (v) -> onCloseClick(this, v));
   }

   public static void onCloseClick( TagPopupWindow popup, View v) {
      popup.dismiss();
   }

   public static final Unit dismissPopup( TagPopupWindow popup, View v, TagFlowLayout parent) {
      popup.dismiss();
      return Unit.INSTANCE;
   }

   // Swaps the highlight from the previously selected tag to the clicked one and notifies the callback
   public static final Unit onCategoryClick( ArrayList tags, int selectId, MarketCategory category, TagPopupWindow popup, int index, View v, TagFlowLayout parent) {
      // The previous tag keeps its own text, and the tapped tag's text comes from its category;
      // both are replaced with new TagItems.
      TagItem previous = (TagItem) tags.get(selectId);
      TagItem unselected = new TagItem(previous.getText(), R.color.Blk_10, R.color.Blk_4);
      TagItem selected = new TagItem(category.getCategoryName(), R.color.Ylw_1_alpha_20, R.color.Blk_1);
      // Example: with selectId 2 and a tap on index 5, tag 5 gets the selected colour pair and tag
      // 2 the unselected pair.
      popup.tagFlexView.updateTagAt(index, selected);
      popup.tagFlexView.updateTagAt(selectId, unselected);
      Transform callback = popup.selectedCallback;
      if (callback != null) {
         callback.invoke(index);
      }
      popup.dismiss();
      return Unit.INSTANCE;
   }

   public final void showTags( List categoryList, int selectId) {
      ArrayList tags = new ArrayList<>();
      int index = 0;

      for (Object item : categoryList) {
         // index counts from 0 alongside the loop, and the negative check catches int overflow of
         // that counter.
         int next = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         MarketCategory category = (MarketCategory)item;
         // A selectId outside the list range leaves every tag in the unselected colours.
         if (index == selectId) {
            TagItem tag = new TagItem(category.getCategoryName(), R.color.Ylw_1_alpha_20, R.color.Blk_1);
            tag.setClickAction( (v, parent) -> dismissPopup(this, (View) v, (TagFlowLayout) parent));
            tags.add(tag);
         } else {
            TagItem tag = new TagItem(category.getCategoryName(), R.color.Blk_10, R.color.Blk_4);
            // The index is copied to a final local so that each lambda keeps its own position.
            // tags is captured while still filling, but it is complete by the time any tap
            // arrives.
            final int position = index;
            tag.setClickAction((v, parent) -> onCategoryClick(tags, selectId, category, this, position, (View) v, (TagFlowLayout) parent));
            tags.add(tag);
         }
         index = next;
      }

      this.tagFlexView.setMutiLineTags(tags);
   }

   public final void setSelectedCallback( Transform callback) {
      this.selectedCallback = callback;
   }

}
