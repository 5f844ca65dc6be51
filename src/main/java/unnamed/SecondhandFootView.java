package unnamed;

import android.content.Context;

/**
 * Feed footer of a second-hand market feed (sourceFeed.secondhand set); it shows as the plain
 * feed footer.
 */
public class SecondhandFootView extends FeedFooterView {

    public SecondhandFootView(Context context) {
        super(context);
    }
}
