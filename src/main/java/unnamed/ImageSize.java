package unnamed;

import hy.sohu.com.app.chat.util.ChatItemSizeUtil;

/**
 * Display size of a chat picture, see ChatItemSizeUtil.getImageSize.
 */
public class ImageSize {
    @ChatItemSizeUtil.ImageType
    public int type;
    public int width;
    public int height;
}
