/*
 * Server response for photo frames grouped by category, inheriting its status fields from
 * ApiStatus. convertToPhotoFrameList turns the groups into one flat list for display.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialPhotoFramesBean extends ApiStatus implements Serializable {

    public String timestamp;

    public ArrayList<PhotoFrame> data;

    // Flattens the groups into one list: a category header item followed by the group's frames
    public ArrayList<PhotoFrameData> convertToPhotoFrameList(){
        // Null data yields null rather than an empty list.
        if(data == null) return null;
        ArrayList<PhotoFrameData> list = new ArrayList<>();
        for(PhotoFrame f : data){
            // The header is a bare PhotoFrameData whose category name makes it report
            // CATEGORY_LINE. For example, groups with 3 and 0 frames give 5 entries: header, 3
            // frames, header.
            PhotoFrameData category = new PhotoFrameData();
            category.mCategoryName = f.name;
            list.add(category);
            if(f.pic_list != null){
                list.addAll(f.pic_list);
            }
        }
        return list;
    }

    public static class PhotoFrame implements Serializable{
        public String name;
        public int pic_num;
        public String icon_selected_url;
        public String id;
        public String icon_unselected_url;
        public String bury_code;
        public ArrayList<PhotoFrameData> pic_list;
    }
}
