package hy.sohu.com.app.circle.event;

/**
 * State of one join-limit option on the add-member screen, posted on LiveDataBus: state 0 resets
 * the confirm button, state 1 carries the reason text, whether it is unchanged (successDisable),
 * the picture flag and the option's type.
 */
public class JoinLimitState {
    private final String desc;
    private final boolean successDisable;
    private final boolean withPic;
    private final int type;
    private final int state;

    public JoinLimitState(String desc, boolean successDisable, boolean withPic, int type, int state) {
        this.desc = desc;
        this.successDisable = successDisable;
        this.withPic = withPic;
        this.type = type;
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSuccessDisable() {
        return successDisable;
    }

    public boolean isWithPic() {
        return withPic;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
