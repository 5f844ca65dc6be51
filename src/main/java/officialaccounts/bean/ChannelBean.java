/*
 * Holds a channel's id, its display name, and the selected flag that SimpleChannelAdapter draws.
 */
package officialaccounts.bean;

public class ChannelBean {

    public String id;
    public String name;
    public boolean selected;

}
