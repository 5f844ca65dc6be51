package hy.sohu.com.photoedit.utils;

/**
 * Kinds of edit on a photo.
 */
public interface IPhotoEditType {
    /**
     * Layer order of the strokes: a lower order is drawn first, under the photo frame; a higher
     * one over it.
     */
    enum Order {
        BRUSH(1), PHOTO_FRAME(2), STICKER(3);

        private final int order;

        Order(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }
    }
}
