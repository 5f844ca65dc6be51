/*
 * Holds one gallery item, either an image (type 14) or a video (type 17), and turns it into a
 * preview media entry. converToMediaUrlBean branches on type and builds an ImageEntry or a
 * VideoEntry, then fills in paths, ids and dimensions. In both branches it attaches a
 * NewSourceFeedBean that carries the feed id and the caller's user id and name. Image items are
 * split again by picType. A cover uses cp, or a zoomed form of rp, as its thumbnail. A plain image
 * gets its thumbnail from p, sized to a third of the screen width.
 */
package hy.sohu.com.app.profile.bean;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import java.io.Serializable;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
import unnamed.StringUtil2;

public class GalleryData implements Serializable {
    /**
     * Read only when type is 17. converToMediaUrlBean uses playUrl, vid and duration from it, and
     * takes the cover and size from the outer item instead.
     */
    public static class VideoData implements Serializable {
        public String converPic;        //视频截图url
        public String playUrl;             //视频播放地址
        public String vid;
        public double duration;            /* 播放时长（秒）*/
        public int status;//0：未审核 1：未通过 2：通过
        public int width;          //视频宽度
        public int height;         //视频高度
        public String title;               //标题
        public int sourceType;             //1为官方视频
        public int site;//视频站点
        public int uploadSourceType;   //上传来源：0为普通视频 1为移动端视频 2 为快照视频 3为老项目上传视频...
        public List<MediaFileBean> pics;        //视频截图相关信息
    }

    public int type;       // 14 image or 17 video
    public int picType;     // 0 不显示封面 1显示封面
    public String p;  //图片url
    public String feedId;  //帖子id
    public double score;   //排序分数
    public int w;      //图片宽度
    public int h;     //图片高度
    public int tw; //缩略图宽度
    public int th;//缩略图高度
    public String cp;//视频封面地址
    public String rp;//原照片地址
    public String tp; //缩略图地址

    public VideoData video;

    /**
     * Returns null when type is neither 14 nor 17. typeId becomes the entry id, and userId and
     * userName go only into the attached feed bean. The screen width is read through HyApp's
     * context.
     */
    public PrewOptionBuilder.MediaEntry converToMediaUrlBean(String typeId, String userId, String userName) {
        PrewOptionBuilder.MediaEntry result = null;
        // 缩略图边长为屏幕宽度的三分之一
        int side = DensityUtils.getScreenWidth(HyApp.getContext()) / 3;

        // For images the entry is built with this empty value before thumbUrl is worked out, so
        // the real thumbnail reaches it only through setThumbPath.
        String thumbUrl = "";
        if (type == 14) {
            result = new PrewOptionBuilder.ImageEntry(thumbUrl);
            // Cover branch. cp wins when present. Otherwise rp is rewritten. If both are empty,
            // the thumbnail stays empty.
            if (picType == 1) {//视频封面
                if (TextUtils.isEmpty(cp)) {
                    // The zoom segment is built from the thumbnail width tw, not from the
                    // screen-based side.
                    String thumb = FeedBeanUtils.buildZoomUrl(tw);
                    if (!TextUtils.isEmpty(rp)) {
                        // String.replace swaps every occurrence of "pic" in rp, not just the first
                        // one.
                        thumbUrl = rp.replace("pic", thumb);
                    }
                } else {
                    thumbUrl = cp;
                }
                // The full-size path is rp in this branch, even when cp supplied the thumbnail.
                String picOriUrl = rp;
                ((PrewOptionBuilder.ImageEntry) result).setId(typeId);
                ((PrewOptionBuilder.ImageEntry) result).setFeedId(feedId);
                ((PrewOptionBuilder.ImageEntry) result).setThumbPath(thumbUrl);
                ((PrewOptionBuilder.ImageEntry) result).setPath(picOriUrl);
            } else {//普通图片
                int smallSize = side;
                int mediumSize = side;
                // Example: a 1080-pixel-wide screen gives side 360, so the spec is
                // "c_fit,w_360,h_360,g_center", a square fit box.
                String cutWidth = "c_fit,w_" + smallSize + ",h_" + mediumSize + ",g_center";
                // p must be non-null here. If p has no "s_big", the thumbnail is just the original
                // URL.
                thumbUrl = p.replace("s_big", cutWidth);
                String picOriUrl = p;
                ((PrewOptionBuilder.ImageEntry) result).setId(typeId);
                ((PrewOptionBuilder.ImageEntry) result).setFeedId(feedId);
                ((PrewOptionBuilder.ImageEntry) result).setThumbPath(thumbUrl);
                ((PrewOptionBuilder.ImageEntry) result).setPath(picOriUrl);
            }
            // A new bean is built for each call, so entries never share a feed object.
            NewSourceFeedBean feed = new NewSourceFeedBean();
            feed.feedId = feedId;
            feed.userId = userId;
            feed.userName = userName;

            ((PrewOptionBuilder.ImageEntry) result).setAny(feed);
        } else if (type == 17) {
            // video must be non-null for type 17. A blank playUrl leaves the entry's URL empty.
            if (!StringUtil2.isBlankText(video.playUrl)) {
                thumbUrl = video.playUrl;
            }
            // The cover comes from p, and the width and height from this item's w and h. Duration
            // in seconds becomes truncated milliseconds: 12.3456 s gives 12345 ms.
            result = new PrewOptionBuilder.VideoEntry(thumbUrl);
            if (!StringUtil2.isBlankText(video.vid)) {
                // A vid that is not a valid long is only logged, and the entry's vid stays unset.
                try {
                    ((PrewOptionBuilder.VideoEntry) result).setVid(Long.parseLong(video.vid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((PrewOptionBuilder.VideoEntry) result).setId(typeId);
            ((PrewOptionBuilder.VideoEntry) result).setCoverUrl(p);
            ((PrewOptionBuilder.VideoEntry) result).setDurationMs((long) (video.duration * 1000));
            ((PrewOptionBuilder.VideoEntry) result).setWidth(w);
            ((PrewOptionBuilder.VideoEntry) result).setFeedId(feedId);
            ((PrewOptionBuilder.VideoEntry) result).setHeight(h);

            NewSourceFeedBean feed = new NewSourceFeedBean();
            feed.feedId = feedId;
            feed.userId = userId;
            feed.userName = userName;

            ((PrewOptionBuilder.VideoEntry) result).setAny(feed);
        }
        // Still null if type matched neither branch.
        return result;
    }



}
