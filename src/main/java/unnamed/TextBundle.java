package unnamed;

/**
 * All three fields start as empty strings rather than null.
 */
public class TextBundle implements Copyable {
    public String title = "";
    public String subtitle = "";
    public String hint = "";
}
