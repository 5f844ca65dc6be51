/*
 * Feeds a grid of background images grouped by style. The constructor prefixes every item's
 * thumbnail and image URL with the root URL, then builds realList. In realList, each run of
 * consecutive same-style items is tagged by its position, capped at ten entries and padded with a
 * blank placeholder when it ends on an odd count. getCount, getItem and getView all read realList
 * rather than bgList. For each entry, getView picks one of four setters from its gap flag and
 * type: a title bar with the style name, an empty title bar, no title bar, or a blank cell.
 */
package hy.sohu.com.app.profile.view.bgselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profile.bean.ProfileUserBgBean;
import hy.sohu.com.comm_lib.glide.GlideImageLoader;
import unnamed.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BgSelectAdapter extends BaseAdapter {
    /**
     * 每个类别最多显示的图片数
     */
    public static final int STYLE_NUM = 9;
	public List<ProfileUserBgBean.ProfileUserBgDetail> bgList;
    /**
     * Display list built by createRealList; it is cleared at the start of each call, so it holds
     * only the latest result.
     */
    public List<ProfileUserBgBean.ProfileUserBgDetail> realList = new ArrayList<ProfileUserBgBean.ProfileUserBgDetail>();
    public Context context;
    public static final int SET_BG = 1;
    public static final int SET_BG_MSG = 303;
    private LayoutInflater mInflater = null;
    private String rootUrl;

    public BgSelectAdapter(Context context, List<ProfileUserBgBean.ProfileUserBgDetail> bgList,String rootUrl) {
        this.bgList = bgList;
        this.context = context;
        // rootUrl must be assigned before createRealList runs, because that method prefixes it
        // onto every item's URLs.
        this.rootUrl = rootUrl;
        createRealList(bgList);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Walks bgList once, collecting consecutive items with equal style into sameList and flushing
     * that group into realList when the style changes or the last item is reached. Within a group,
     * index 0 gets type 1, index 1 type 2 and later ones type 3. Example: styles A,A,A,B give
     * A(1), A(2), A(3), blank(3), B(1), blank(1), which is six entries.
     */
    public List<ProfileUserBgBean.ProfileUserBgDetail> createRealList(List<ProfileUserBgBean.ProfileUserBgDetail> bgList) {
        int size = bgList.size();
        realList.clear();
        // bgList must hold at least one item; the first item's style seeds the current group.
        String type = bgList.get(0).style;
        List<ProfileUserBgBean.ProfileUserBgDetail> sameList = new ArrayList<ProfileUserBgBean.ProfileUserBgDetail>();
        for (int i = 0; i < size; i++) {
            ProfileUserBgBean.ProfileUserBgDetail item = bgList.get(i);
            // Items are changed in place, so the bean objects in the caller's bgList also end up
            // holding the prefixed URLs.
            item.tumbnail = rootUrl + item.tumbnail;
            item.img = rootUrl + item.img;
            if(item.style.equals(type)){
                sameList.add(item);
                // Without this flush the final group would never be added, since flushing
                // otherwise happens only on a style change.
                if(i == size-1){//最后元素了，将最后几个循环加入到界面。
                    for (int j = 0; j < sameList.size(); j++) {
                        item = sameList.get(j);
                        if (j == 0) {
                            item.type = 1;
                        } else if (j == 1) {
                            item.type = 2;
                        } else {
                            item.type = 3;
                        }
                        // Indices 0 to 8 are added and may be padded, index 9 is added below
                        // without padding, and index 10 onward is dropped, so a group contributes
                        // at most ten items.
                        if(j < STYLE_NUM){
                            realList.add(item);
                            // An odd-sized group gets a blank partner that copies the last item's
                            // type, keeping the group at an even count so the next style starts on
                            // a new pair.
                            if(j == sameList.size()-1 && (j+1)%2 == 1){//最后一张图片单独一行，右边置为空
                                ProfileUserBgBean.ProfileUserBgDetail bgDetail = new ProfileUserBgBean.ProfileUserBgDetail(item.type,true);
                                realList.add(bgDetail);
                            }
                        }else if(j == STYLE_NUM){//类别超出不显示类别标题，直接放入列表
                            realList.add(item);
                        }
                    }
                }
            }else{
                for (int j = 0; j < sameList.size(); j++) {
                    item = sameList.get(j);
                    if (j == 0) {//每个类别的第一张为类型名
                        item.type = 1;
                    } else if (j == 1) {//每个类别的第二张为包含类别的明细项
                        item.type = 2;
                    } else {//每个类别的第3张为不包含类别的明细项
                        item.type = 3;
                    }
                    if(j < STYLE_NUM){
                        realList.add(item);
                        if(j == sameList.size()-1 && (j+1)%2 == 1){//最后一张图片单独一行，右边置为空
                            ProfileUserBgBean.ProfileUserBgDetail bgDetail = new ProfileUserBgBean.ProfileUserBgDetail(item.type,true);
                            realList.add(bgDetail);
                        }
                    }else if(j == STYLE_NUM){//类别超出不显示类别标题，直接放入列表
                        realList.add(item);
                    }
                }
                // Start the next group with the current item, which becomes its type-1 title
                // entry.
                sameList.clear();
                item = bgList.get(i);
                item.type = 1;
                sameList.add(item);
                type = item.style;
                // If the item that started a new group is also the last one, it forms a one-item
                // group: a type-1 entry followed by a type-1 blank.
                if(i == size-1){//最后元素了，将最后几个循环加入到界面。
                    for (int j = 0; j < sameList.size(); j++) {
                        item = sameList.get(j);
                        if (j == 0) {//每个类别的第一张为类型名
                            item.type = 1;
                        } else if (j == 1) {//每个类别的第二张为包含类别的明细项
                            item.type = 2;
                        } else {//每个类别的第3张为不包含类别的明细项
                            item.type = 3;
                        }
                        if(j < STYLE_NUM){
                            realList.add(item);
                            if(j == sameList.size()-1 && (j+1)%2 == 1){//最后一张图片单独一行，右边置为空
                                ProfileUserBgBean.ProfileUserBgDetail bgDetail = new ProfileUserBgBean.ProfileUserBgDetail(item.type,true);
                                realList.add(bgDetail);
                            }
                        }else if(j == STYLE_NUM){//类别超出不显示类别标题，直接放入列表
                            realList.add(item);
                        }
                    }
                }
            }
        }
        Logger2.e("reallist count ", ""+realList.size());
        return realList;
    }

    @Override
    public int getCount() {
        return realList == null ? 0 : realList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position indexes realList, which includes blank placeholders, not bgList.
        return realList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so every setter below sets each view's visibility explicitly instead
        // of relying on the inflated defaults.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_item, null);
            holder.rlTitle  = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.titleContent = (TextView) convertView.findViewById(R.id.item_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.bg_image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProfileUserBgBean.ProfileUserBgDetail item = realList.get(position);
        // Gap is checked first because a blank placeholder also carries the type copied from the
        // item before it.
        if(item.gap){//空位置处理
            setEmptyView(holder,item);
        }else if(item.type == 1){//每个类别的第一张为类型名
            setViewHasTitle(holder,item);
        }else if(item.type == 2){//每个类别的第二张为包含类别的明细项
            setViewHasEmptyTitle(holder,item);
        }else{//每个类别的第3张为不包含类别的明细项
            setViewHasNotitle(holder,item);
        }
        return convertView;
    }

    /**
     * 空位置：隐藏图片，非第3类保留空标题栏用于对齐
     */
    public void setEmptyView(ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail infos) {
        if(holder == null || infos == null) return;
        // A blank after a type-3 item drops its title bar like that item; blanks after type 1 or 2
        // keep an empty bar so the row's images line up.
        if(infos.type == 3){
            holder.rlTitle.setVisibility(View.GONE);
        }else{
            holder.rlTitle.setVisibility(View.VISIBLE);
            holder.titleContent.setText("");
        }
        holder.imageView.setVisibility(View.GONE);
    }

    /**
     * 保留空标题栏用于与标题项对齐，并显示图片
     */
    public void setViewHasEmptyTitle(ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail infos) {
        if(holder == null || infos == null) return;
        holder.rlTitle.setVisibility(View.VISIBLE);
        holder.titleContent.setText("");
        holder.imageView.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(holder.imageView, infos.img);
    }

    /**
     * 隐藏标题栏，只显示图片
     */
    public void setViewHasNotitle(ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail infos) {
        if(holder == null || infos == null) return;
        holder.rlTitle.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(holder.imageView, infos.img);
    }

    /**
     * 显示类型的TITLE及图片
     */
    public void setViewHasTitle(ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail infos) {
        if(holder == null || infos == null) return;
        holder.rlTitle.setVisibility(View.VISIBLE);
        holder.titleContent.setText(infos.style);
        holder.imageView.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(holder.imageView, infos.img);
    }


    static class ViewHolder {
        public TextView titleContent;
        public ImageView imageView;
        public RelativeLayout rlTitle;
    }
}
