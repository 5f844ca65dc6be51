/*
 * Supplies the filter picker's data and prepares filter thumbnails on disk. createFilterList
 * builds 20 named filters, each with a preview drawable and a category chosen by its index.
 * createOriginalFilter and createRecentFilter make single extra items. generateFilterThumbnails
 * walks that same list and, for each entry whose thumbnail file is missing, saves the original
 * preview bitmap run through the entry's lookup filter, or the original bitmap itself when no
 * filter exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;

import java.io.File;
import java.util.ArrayList;

public abstract class FilterDataFactory {
    static public ArrayList createFilterList() {
        ArrayList<FilterData> list = new ArrayList<FilterData>();
        FilterData filterData = new FilterData("original", "原图");
        filterData.selected = true;
        filterData.filterClass = "original";
        filterData.drawableRes = R.drawable.filter_original;
        //添加滤镜特效名字
        String[] typeArr = {
                "自然", "怀念", "明亮", "暖日", "柔光", "日系", "港风", "水流", "藕紫", "焦糖", "食欲",
                "微醺", "心境", "青春", "微光",
                "俏皮", "物语", "白茶", "日杂", "慵懒"
        };
        // Index-aligned with typeArr: entry i takes its name and its preview from the same index,
        // so both arrays must keep at least 20 entries in the same order.
        int[] previewDrawableArr = {
                R.drawable.filter_natural,
                R.drawable.filter_nostalgia,
                R.drawable.filter_bright,
                R.drawable.filter_warm_sun,
                R.drawable.filter_soft_light,
                R.drawable.filter_japanese,
                R.drawable.filter_hongkong,
                R.drawable.filter_flow,
                R.drawable.filter_lotus_purple,
                R.drawable.filter_caramel,
                R.drawable.filter_appetite,
                R.drawable.filter_tipsy,
                R.drawable.filter_mood,
                R.drawable.filter_youth,
                R.drawable.filter_glimmer,
                R.drawable.filter_playful,
                R.drawable.filter_story,
                R.drawable.filter_white_tea,
                R.drawable.filter_zakka,
                R.drawable.filter_lazy
        };
        // The count 20 is fixed rather than taken from the arrays, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 20; i++) {
            String text = typeArr[i];
            FilterData filter = new FilterData(text, text);
            // Category by index: 0 to 11 get "original", 12 to 15 get "magazine", and 16 and up
            // get "monet". For example, i = 12, "心境", is a magazine filter.
            if (i <= 11) {
                filter.filterClass = "original";//原图
            } else if (i >= 12 && i <= 15) {
                filter.filterClass = "magazine";//杂志
            } else if (i >= 16) {
                filter.filterClass = "monet";//摩耐
            }
            filter.drawableRes = previewDrawableArr[i];
            list.add(filter);
        }
        return list;
    }

    /**
     * Returns a new, unselected original item on each call.
     */
    static public FilterData createOriginalFilter() {
      FilterData filterData = new FilterData("original", "原图");
      filterData.selected = false;
      filterData.filterClass = "original";
      filterData.drawableRes = R.drawable.filter_original;
      return filterData;
    }

    /**
     * Passes the plain recent icon for the first two drawable slots and the selected icon for the
     * next two, with the label "最近".
     */
    static public SwipeCompareAdapter.ItemData createRecentFilter(boolean isSelected) {
        return new SwipeCompareAdapter.ItemData(R.drawable.recent_icon, R.drawable.recent_icon,
                R.drawable.recent_icon_selected, R.drawable.recent_icon_selected, isSelected, "最近");
    }

    static public void generateFilterThumbnails(Context context) {
        //生成
        ArrayList<FilterData> list = FilterDataFactory.createFilterList();
        // Both are created lazily and then reused. The original bitmap is decoded at the first
        // missing thumbnail, and the GPUImage is created at the first entry that has a lookup
        // filter.
        Bitmap bmpOriginal = null;
        GPUImage image = null;
        // Starts at index 0, so every named filter in the list gets a thumbnail here.
        for (int i = 0; i < list.size(); ++i) {
            FilterData filterData = list.get(i);
            String filepath = filterData.filterType;
            // Stops the whole loop, not just this entry, so every entry after the first one with
            // an empty filterType gets no thumbnail.
            if (TextUtils.isEmpty(filepath)) {
                break;
            }
            File f = new File(BitmapCache.getThumbnailPath(filepath));
            // Existing files are kept, so a thumbnail is made only once; delete the file to force
            // a rebuild.
            if (!f.exists()) {
                if (bmpOriginal == null)
                    bmpOriginal = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_original);
                GPUImageLookupFilter filter = LookupFilterFactory.create(context, filepath);
                if (filter == null) {
                    //copy original
                    ImageUtils.saveBitmapToFile(bmpOriginal, 100, BitmapCache.getThumbnailPath(filepath));
                } else {
                    if (image == null)
                        image = new GPUImage(context);
                    image.setImage(bmpOriginal);
                    image.setFilter(filter);
                    Bitmap tmpBitmap = image.getBitmapWithFilterApplied();
                    ImageUtils.saveBitmapToFile(tmpBitmap, 100, BitmapCache.getThumbnailPath(filepath));
                    // Only the filtered copy is recycled, because later iterations still use
                    // bmpOriginal.
                    tmpBitmap.recycle();
                }
            }
        }
    }
}
