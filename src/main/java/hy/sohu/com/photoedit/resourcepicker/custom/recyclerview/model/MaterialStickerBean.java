/*
 * Server response for sticker groups, checked against the same 100000 success code as ApiStatus
 * but carrying its own fields. It is turned into two parallel lists: one of item groups, and one
 * of tab entries built from each group's icons and name.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeCompareAdapter;

public class MaterialStickerBean implements Serializable {

    public static final int TIME_STAMPS_ERROR = 92;
    public static final int SERVER_BUSY = 100;


    //需要判断status 100000 是成功
    public String message = "";
    public List<Sticker> data;
    public String msg = "";
    public String desc = "";
    public int status;
    public String timestamp;

    public boolean isStatusOk() {
        return status == ApiStatus.Success;
    }

    public static class Sticker implements Serializable {
        /**
         * 对应每组第一个sticker的selected icon url
         */
        public String icon_selected_url;
        public String icon_unselected_url ;
        public String id;
        public String name;
        public String bury_code;
        public List<StickerData> pic_list;
    }


    /**
     * Null data gives an empty list. Groups that are null or have no pic_list are skipped, so this
     * list can be shorter than the tab list.
     */
    public ArrayList<SwipeCompareAdapter.ExtraData> convertToStickerList() {
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<SwipeCompareAdapter.ExtraData> dataList = new ArrayList<>();
        for (Sticker sticker : data) {
            if (sticker != null && sticker.pic_list != null) {
                SwipeCompareAdapter.ExtraData extraData = new SwipeCompareAdapter.ExtraData();
                extraData.items = new ArrayList<>();
                for (StickerData stickerData : sticker.pic_list) {
                    // Each sticker is stamped with its group's bury code, and the group entry's
                    // name is set to that same code on each pass.
                    stickerData.mGroupBuryCode = sticker.bury_code;
                    extraData.items.add(stickerData);
                    extraData.name = stickerData.mGroupBuryCode;
                }
                dataList.add(extraData);
            }
        }
        return dataList;
    }

    public ArrayList<SwipeCompareAdapter.ItemData> convertToStickerTabList() {
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<SwipeCompareAdapter.ItemData> dataList = new ArrayList<>();
        for (Sticker sticker : data) {
            // One tab per group, each starting with the false flag and using the group's selected
            // and unselected icon URLs and its name.
            SwipeCompareAdapter.ItemData tabData = new SwipeCompareAdapter.ItemData(sticker.icon_selected_url, sticker.icon_unselected_url, false,
                    sticker.name);
            dataList.add(tabData);
        }
        return dataList;
    }

}
