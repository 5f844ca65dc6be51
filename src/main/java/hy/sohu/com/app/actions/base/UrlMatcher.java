package hy.sohu.com.app.actions.base;

/**
 * Regular expressions for links in text.
 */
public final class UrlMatcher {
    private UrlMatcher() {
    }

    /** A whole string that is a web address, with or without its scheme. */
    public static final String text3 = "^((https?|ftp)://)?([\\w-]+\\.)+[A-Za-z]{2,}(:\\d+)?(/[^\\s]*)?$";

    /** An http(s) link inside text; it ends at the first white space. */
    public static final String text4 = "https?://[^\\s]+";

    /** A link to a web page inside text, with or without its scheme. */
    public static final String text5 = "((https?)://|www\\.)[\\w-]+(\\.[\\w-]+)+[^\\s]*";

    /** An action anchor in a message: [name](url). */
    public static final String text7 = "\\[[^\\]]*\\]\\([^)]*\\)";

    /** The name part of an action anchor, with its brackets. */
    public static final String text8 = "\\[[^\\]]*\\]";

    /** The url part of an action anchor, with its parentheses. */
    public static final String text9 = "\\([^)]*\\)";

    /** The first web address in pasted text, with or without its scheme. */
    public static final String text10 = "((https?)://)?([\\w-]+\\.)+[A-Za-z]{2,}(:\\d+)?(/[^\\s]*)?";
}
