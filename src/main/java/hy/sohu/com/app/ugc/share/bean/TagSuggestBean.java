/*
 * Holds a tag suggestion result: a titled list of TagBean entries, a hasMore flag, an infoCount,
 * an isHit flag and a separate award group. TagBean adds DataBindingSpan behaviour, giving each
 * tag a coloured "#name " span and a display width.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.tagline.bean.BaseTagBean;
import hy.sohu.com.comm_lib.utils.text.HyForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;

import hy.sohu.com.app.feedoperation.view.DataBindingSpan;
import unnamed.StringUtil2;

public class TagSuggestBean implements Serializable {

    public String title;
    public int hasMore;
    public int infoCount;
    public boolean isHit = false;

    /**
     * The main suggestions. awardTagInfo carries its own titled list of the same TagBean type.
     */
    public ArrayList<TagBean> tagList;

    public static class TagBean extends BaseTagBean implements Serializable, DataBindingSpan {

        public String tagDesc;
        public boolean withAward;
        public String highlightStyle; // 高亮样式
        public String highlightField; // 高亮字段


        /**
         * Measures tagName with StringUtil2.getDisplayWidth rather than by character count.
         */
        @Override
        public int getLength() {
            return StringUtil2.getDisplayWidth(tagName, 2);
        }

        @Override
        public Spannable getSpannedName() {
            // Builds a span of the form "#food " for tagName "food". The Blu_1 colour covers the
            // whole string, including the "#" and the trailing space. A null tagName gives "#null
            // ".
            String item = "#" + this.tagName + " ";
            SpannableStringBuilder spanItem = new SpannableStringBuilder(item);
            spanItem.setSpan(new HyForegroundColorSpan(HyApp.n().getResources().getColor(R.color.Blu_1)), 0, spanItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanItem;
        }
    }

    public AwardTagBean awardTagInfo;

    public static class AwardTagBean implements Serializable {
        public String title;
        public ArrayList<TagBean> tagList;
    }
}
