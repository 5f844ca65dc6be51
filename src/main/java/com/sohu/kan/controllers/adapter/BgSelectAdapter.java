/*
 * Turns a flat list of background entries into grid cells grouped by runs of equal style, then
 * renders them. createRealList prefixes each entry's thumbnail and image paths with rootUrl,
 * labels the first entry of every run type 1, the second type 2 and the rest type 3, keeps at most
 * ten entries per run, and pads a run with an odd number of kept entries with one gap entry.
 * getView then picks one of four layouts from the gap flag and the type: a titled image, an image
 * under a blank title bar, an image with no title bar, or an empty cell.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.BgInfo;
import com.sohu.kan.bussinessmodels.models.ImageModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BgSelectAdapter extends BaseAdapter {

  public Context context;
  public List<BgInfo> bgList;
  /**
   * createRealList clears and refills this same list and returns it, so the constructor's
   * assignment keeps the same object.
   */
  public List<BgInfo> realList = new ArrayList<BgInfo>();
  private LayoutInflater mInflater = null;
  private String rootUrl;

  public BgSelectAdapter(Context context, List<BgInfo> bgList, String rootUrl) {
    super();
    this.bgList = bgList;
    this.context = context;
    this.rootUrl = rootUrl;
    // Must run after rootUrl is set, because createRealList prepends rootUrl to every entry's
    // paths; running it again on the same beans would prepend it a second time.
    this.realList = createRealList(bgList);
    this.mInflater = LayoutInflater.from(context);
  }

  /**
   * 将bgList转换为realList
   *
   * @param bgList
   * @return
   */
  public List<BgInfo> createRealList(List<BgInfo> bgList) {
    int size = bgList.size();
    realList.clear();
    // Requires a non-empty list whose styles are non-null: the first entry's style starts the
    // first run, and an empty list fails here.
    String lastReal = bgList.get(0).style;
    List<BgInfo> tempList = new ArrayList<BgInfo>();

    for (int i = 0; i < size; i++) {
      BgInfo bgInfo = bgList.get(i);
      bgInfo.tumbnail = rootUrl + bgInfo.tumbnail;
      bgInfo.img = rootUrl + bgInfo.img;
      String curType = bgInfo.style;
      // A run of equal styles is collected in tempList and written out when the style changes or
      // the last entry is reached. Example with styles A, A, A, B: the A run gets types 1, 2, 3
      // plus a gap of type 3, then B gets type 1 plus a gap of type 1, giving six cells.
      if (curType.equals(lastReal)) {
        tempList.add(bgInfo);
        if (i == size - 1) {
          for (int j = 0; j < tempList.size(); j++) {
            BgInfo info = tempList.get(j);
            if (j == 0) {
              info.type = 1;
            } else if (j == 1) {
              info.type = 2;
            } else {
              info.type = 3;
            }
            // Entries at index 0 to 8 are written with a gap check and the one at index 9 without,
            // so a run keeps at most ten entries; a run of ten or more always ends on an even
            // count and needs no gap.
            if (j < 9) {
              realList.add(info);
              if ((j == (tempList.size() - 1)) && ((j + 1) % 2 == 1)) {
                realList.add(new BgInfo(info.type, true));
              }
            } else if (j == 9) {
              realList.add(info);
            }
          }
        }
      } else {
        for (int j = 0; j < tempList.size(); j++) {
          BgInfo info = tempList.get(j);
          if (j == 0) {
            info.type = 1;
          } else if (j == 1) {
            info.type = 2;
          } else {
            info.type = 3;
          }
          if (j < 9) {
            realList.add(info);
            if ((j == (tempList.size() - 1)) && ((j + 1) % 2 == 1)) {
              realList.add(new BgInfo(info.type, true));
            }

          } else if (j == 9) {
            realList.add(info);
          }
        }
        tempList.clear();
        bgInfo.type = 1;
        tempList.add(bgInfo);
        lastReal = curType;

        // A style change on the last entry leaves a one-entry run, which must be flushed here,
        // with its gap, because the loop ends next.
        if (i == size - 1) {
          for (int j = 0; j < tempList.size(); j++) {
            BgInfo info = tempList.get(j);
            if (j == 0) {
              info.type = 1;
            } else if (j == 1) {
              info.type = 2;
            } else {
              info.type = 3;
            }
            if (j < 9) {
              realList.add(info);
              if ((j == (tempList.size() - 1)) && ((j + 1) % 2 == 1)) {
                realList.add(new BgInfo(info.type, true));
              }
            } else if (j == 9) {
              realList.add(info);
            }
          }
        }
      }
    }
    Log.e("reallist count ", realList.size() + "");
    return realList;
  }

  @Override
  public int getCount() {
    return (null == realList ? 0 : realList.size());
  }

  @Override
  public Object getItem(int position) {
    return realList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  static class ViewHolder {

    public TextView titleContent; // 标题内容
    public ImageView imageView; // 图片
    public RelativeLayout rlTitle; // 标题栏

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();

      convertView = mInflater.inflate(R.layout.gridview_item, null);
      holder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
      holder.titleContent = (TextView) convertView.findViewById(R.id.item_title);
      holder.imageView = (ImageView) convertView.findViewById(R.id.bg_image_item);
      convertView.setTag(holder);
    }
    holder = (ViewHolder) convertView.getTag();
    BgInfo item = this.realList.get(position);
    // Checked before type because gap entries also carry the type of the entry they follow.
    if (item.gap) {
      setEmptyView(holder, item);
    } else if (item.type == 1) {
      setViewHasTitle(holder, item);
    } else if (item.type == 2) {
      setViewHasEmptyTitle(holder, item);
    } else {
      setViewHasNotitle(holder, item);
    }

    return convertView;
  }

  public void setEmptyView(ViewHolder holder, BgInfo item) {
    if (holder == null || item == null) {
      return;
    }
    // A gap copies the type of the entry before it, so it hides the title bar after a type 3 entry
    // and shows a blank one otherwise, matching that entry's title bar.
    if (item.type == 3) {
      holder.rlTitle.setVisibility(View.GONE);
    } else {
      holder.rlTitle.setVisibility(View.VISIBLE);
      holder.titleContent.setText("");
    }
    holder.imageView.setVisibility(View.GONE);
  }

  public void setViewHasTitle(ViewHolder holder, BgInfo item) {
    if (holder == null || item == null) {
      return;
    }
    holder.rlTitle.setVisibility(View.VISIBLE);
    holder.titleContent.setText(item.style);
    holder.imageView.setVisibility(View.VISIBLE);
    ImageModel.setProfileBgView(holder.imageView, item.img);
  }

  public void setViewHasEmptyTitle(ViewHolder holder, BgInfo item) {
    if (holder == null || item == null) {
      return;
    }
    holder.rlTitle.setVisibility(View.VISIBLE);
    holder.titleContent.setText("");
    holder.imageView.setVisibility(View.VISIBLE);
    ImageModel.setProfileBgView(holder.imageView, item.img);
  }

  public void setViewHasNotitle(ViewHolder holder, BgInfo item) {
    if (holder == null || item == null) {
      return;
    }
    holder.rlTitle.setVisibility(View.GONE);
    holder.imageView.setVisibility(View.VISIBLE);
    ImageModel.setProfileBgView(holder.imageView, item.img);
  }

}
