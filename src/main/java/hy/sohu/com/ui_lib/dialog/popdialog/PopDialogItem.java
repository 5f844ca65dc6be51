package hy.sohu.com.ui_lib.dialog.popdialog;

/**
 * One row of a pop or half-screen menu: its text, and optionally an id, a text color, a checked
 * state, an icon url and a description.
 */
public class PopDialogItem {
    private int id = -1;
    private String text;
    private int textColor;
    private boolean checked;
    private boolean selected;
    private String icon;
    private String desc;
    /** Whether choosing this entry closes the dialog that lists it. */
    private boolean dismissOnClick = true;

    public PopDialogItem(String text) {
        this.text = text;
    }

    /**
     * @param textColor a color value, 0 for the menu's default
     */
    public PopDialogItem(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public PopDialogItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public PopDialogItem(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }
}
