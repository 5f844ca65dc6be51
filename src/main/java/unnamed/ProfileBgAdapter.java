/*
 * Feeds a grid of profile background images grouped by style. The constructor prefixes each URL
 * with the base address and flattens the source entries into items. In items, each style group is
 * cut to ten entries, tagged type 1, 2 or 3, and padded with a gap entry when its kept count is
 * odd. getView picks one of four bind methods from the gap flag and type, and reuses row views
 * through a ViewHolder stored as the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.profile.bean.ProfileUserBgBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileBgAdapter extends BaseAdapter {
    /**
     * Kept as passed in; its entries are the same objects that buildDisplayList modifies and
     * places in items.
     */
    public List<ProfileUserBgBean.ProfileUserBgDetail> details;
    /**
     * Flattened display rows read by getCount, getItem and getView; buildDisplayList clears and
     * refills this same list.
     */
    public List<ProfileUserBgBean.ProfileUserBgDetail> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater = null;
    public String baseUrl;

    public ProfileBgAdapter(Context context, List<ProfileUserBgBean.ProfileUserBgDetail> details, String base) {
        this.details = details;
        this.context = context;
        // Must be set before buildDisplayList runs, since that method prepends baseUrl to every
        // URL.
        this.baseUrl = base;

        items = buildDisplayList(details);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Walks the input once, collecting consecutive entries with equal style in tmp and flushing
     * the group into items when the style changes or the last entry is reached. Example with
     * styles A,A,A,B: at B the A group is flushed as types 1,2,3 plus a type 3 gap, then B alone
     * is flushed as type 1 plus a type 1 gap, giving six rows.
     */
    public List<ProfileUserBgBean.ProfileUserBgDetail> buildDisplayList(List<ProfileUserBgBean.ProfileUserBgDetail> list) {
        int size = list.size();
        items.clear();
        // The input must hold at least one entry; an empty list throws here.
        String lastStyle = list.get(0).style;
        List<ProfileUserBgBean.ProfileUserBgDetail> tmp = new ArrayList<ProfileUserBgBean.ProfileUserBgDetail>();


        for (int i = 0; i < size; i++) {
            ProfileUserBgBean.ProfileUserBgDetail cureentItem = list.get(i);

            // Entries are changed in place, so passing the same objects through this method again
            // prepends baseUrl a second time.
            cureentItem.tumbnail = baseUrl + cureentItem.tumbnail;

            cureentItem.img = baseUrl + cureentItem.img;

            if (cureentItem.style.equals(lastStyle)) {
                tmp.add(cureentItem);

                if (i == (size - 1)) {// 如果是最后一个图片
                    for (int j = 0; j < tmp.size(); j++) {
                        ProfileUserBgBean.ProfileUserBgDetail l = tmp.get(j);
                        if (j == 0) {// 第一个带title的item
                            l.type = 1;
                        } else if (j == 1) {// 第二个带img的item
                            l.type = 2;
                        } else {// 后面的item 仅仅是一个img
                            l.type = 3;
                        }

                        // Only positions 0 to 9 of a group are added, so a group of twelve shows
                        // ten entries; with ten kept entries the count is even and no gap follows.
                        if (j < 9) {
                            items.add(l);
                            if (j == tmp.size() - 1) {
                            /*最后一个item*/
                                if (((j + 1) % 2) == 1) {
                            /*是奇数并且是最后一个*/
                                    ProfileUserBgBean.ProfileUserBgDetail b = new ProfileUserBgBean.ProfileUserBgDetail(l.type, true);
                                    // The gap copies the last entry's type so bindSpacer lays it
                                    // out like its neighbour, and the group's row count becomes
                                    // even.
                                    items.add(b);
                                }

                            }
                        } else if (j == 9) {
                            items.add(l);
                        }
                    }
                }
            } else {// 出现不同的分类了
                // A new style closes the previous group, which is flushed with the same rules used
                // at the end of the list.
                for (int j = 0; j < tmp.size(); j++) {
                    ProfileUserBgBean.ProfileUserBgDetail l = tmp.get(j);
                    if (j == 0) {// 第一个带title的item
                        l.type = 1;
                    } else if (j == 1) {// 第二个带img的item
                        l.type = 2;
                    } else {// 后面的item 仅仅是一个img
                        l.type = 3;
                    }

                    if (j < 9) {
                        items.add(l);

                        if (j == tmp.size() - 1) {
                        /*最后一个item*/
                            if (((j + 1) % 2) == 1) {
                            /*是奇数并且是最后一个*/
                                ProfileUserBgBean.ProfileUserBgDetail b = new ProfileUserBgBean.ProfileUserBgDetail(l.type, true);
                                items.add(b);
                            }
                        }
                    } else if (j == 9) {
                        items.add(l);
                    }
                }

                // The new style's first entry starts a fresh group; if it is also the final entry
                // it is flushed at once below as a one-entry group with a gap.
                tmp.clear();

                cureentItem.type = 1;
                tmp.add(cureentItem);
                lastStyle = cureentItem.style;

                if (i == (size - 1)) {// 如果是最后一个图片
                    for (int j = 0; j < tmp.size(); j++) {
                        ProfileUserBgBean.ProfileUserBgDetail l = tmp.get(j);
                        if (j == 0) {// 第一个带title的item
                            l.type = 1;
                        } else if (j == 1) {// 第二个带img的item
                            l.type = 2;
                        } else {// 后面的item 仅仅是一个img
                            l.type = 3;
                        }

                        if (j < 9) {
                            items.add(l);
                            if (j == tmp.size() - 1) {
                            /*最后一个item*/
                                if (((j + 1) % 2) == 1) {
                            /*是奇数并且是最后一个*/
                                    ProfileUserBgBean.ProfileUserBgDetail b = new ProfileUserBgBean.ProfileUserBgDetail(l.type, true);
                                    items.add(b);
                                }

                            }
                        } else if (j == 9) {
                            items.add(l);
                        }
                    }
                }
            }
        }

        Logger2.log("reallist count ", "" + items.size());
        return items;

    }

    /**
     * Fills a padding cell: the image is always hidden, and the title area stays visible but blank
     * unless the gap copied type 3, matching the cell beside it.
     */
    public void bindSpacer(ProfileBgAdapter.ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail data) {
        if (holder == null || data == null) {
            return;
        }

        if (data.type == 3) {
            holder.titleContainer.setVisibility(View.GONE);
        } else {
            holder.titleContainer.setVisibility(View.VISIBLE);
            holder.titleView.setText("");
        }

        holder.imageView.setVisibility(View.GONE);
    }

    /**
     * The second entry of a group shows its image with an empty, visible title area so it lines up
     * with the titled first entry.
     */
    public void bindImageItem(ProfileBgAdapter.ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail data) {
        if (holder == null || data == null) {
            return;
        }

        holder.titleContainer.setVisibility(View.VISIBLE);
        holder.titleView.setText("");

        holder.imageView.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(holder.imageView, data.img);
    }

    /**
     * Entries from the third on show only the image, with the title area removed.
     */
    public void bindImageOnlyItem(ProfileBgAdapter.ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail data) {
        if (holder == null || data == null) {
            return;
        }

        holder.titleContainer.setVisibility(View.GONE);

        holder.imageView.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(holder.imageView, data.img);
    }

    /**
     * The first entry of a group shows its style string as the title above the image.
     */
    public void bindTitledItem(ProfileBgAdapter.ViewHolder holder, ProfileUserBgBean.ProfileUserBgDetail data) {
        if (holder == null || data == null) {
            return;
        }

        holder.titleContainer.setVisibility(View.VISIBLE);
        holder.titleView.setText(data.style);
        holder.imageView.setVisibility(View.VISIBLE);

        GlideUtils.loadImage(holder.imageView, data.img);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileBgAdapter.ViewHolder holder;
        // A new row inflates the layout without attaching it and stores its ViewHolder as the tag;
        // recycled rows reuse that holder instead of looking up views again.
        if (convertView == null) {
            holder = new ProfileBgAdapter.ViewHolder();

            convertView = inflater.inflate(R.layout.gridview_item, null);

            holder.titleContainer = convertView.findViewById(R.id.rl_title);
            holder.titleView = convertView.findViewById(R.id.item_title);
            holder.imageView = convertView.findViewById(R.id.bg_image_item);

            convertView.setTag(holder);
        } else {
            holder = (ProfileBgAdapter.ViewHolder) convertView.getTag();
        }

        ProfileUserBgBean.ProfileUserBgDetail detail = items.get(position);
        // Gap entries are checked first because they also carry a type copied from a real entry.
        if (detail.gap) {
            bindSpacer(holder, detail);
        } else {
            if (detail.type == 1) {// 第一个带title的item
                bindTitledItem(holder, detail);
            } else if (detail.type == 2) {// 第二个带img的item
                bindImageItem(holder, detail);
            } else {// 后面的item 仅仅是一个img
                bindImageOnlyItem(holder, detail);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public RelativeLayout titleContainer;
    }

}
