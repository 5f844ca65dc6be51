package unnamed;

import java.util.List;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Conversations deleted locally (their ids), posted after a group clean-up.
 */
public class DeleteConversationEvent implements BusEvent {
    public List<String> messages;
}
