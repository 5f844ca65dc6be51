package unnamed;

import java.util.List;

/**
 * Holds an untyped message list for a CircleItemBinder.
 */
public class MessageListHolder
        implements CircleItemBinder
{
    public List messages;
}
