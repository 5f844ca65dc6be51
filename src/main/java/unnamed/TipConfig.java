package unnamed;

/**
 * One guide tip of TipManager: where its arrow points, its text, whether only new users see it,
 * the key its "already shown" flag is stored under, its show and hide animation types, how long
 * it stays (ms) and whether a touch outside closes it.
 */
public final class TipConfig {
    private final int arrowDirection;
    private final String text;
    private final boolean newUserOnly;
    private final String key;
    private final int showAnimType;
    private final int hideAnimType;
    private final int duration;
    private final boolean outsideTouchable;

    public TipConfig(int arrowDirection, String text, boolean newUserOnly, String key, int showAnimType,
                     int hideAnimType, int duration, boolean outsideTouchable) {
        this.arrowDirection = arrowDirection;
        this.text = text;
        this.newUserOnly = newUserOnly;
        this.key = key;
        this.showAnimType = showAnimType;
        this.hideAnimType = hideAnimType;
        this.duration = duration;
        this.outsideTouchable = outsideTouchable;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public String getText() {
        return text;
    }

    public boolean isNewUserOnly() {
        return newUserOnly;
    }

    public String getKey() {
        return key;
    }

    public int getShowAnimType() {
        return showAnimType;
    }

    public int getHideAnimType() {
        return hideAnimType;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }
}
