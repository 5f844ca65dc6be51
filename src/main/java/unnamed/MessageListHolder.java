package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import java.util.List;

/**
 * Holds an untyped message list for a BusEvent.
 */
public class MessageListHolder
        implements BusEvent
{
    public List messages;
}
