package unnamed;

/**
 * One entry of a brush/colour palette: type 2 sticker list, 3 eraser, 4 colour, 5 background
 * brush, 7 mosaic, 8 select. resId is the colour (type 4) or icon resource, key names the
 * bitmap of a background brush.
 */
public class ColorItem {
    public int type;
    public boolean selected;
    public int resId;
    public String key;

    public ColorItem(int type, boolean selected, int resId) {
        this.type = type;
        this.selected = selected;
        this.resId = resId;
    }

    public ColorItem(int type, boolean selected, int resId, String key) {
        this(type, selected, resId);
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
