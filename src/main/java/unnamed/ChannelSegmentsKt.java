/*
 * Walks a linked chain of segments whose next link may hold the shared closedToken marker in place
 * of a node. One method finds the final node; the other finds, or appends by compare-and-set, the
 * first live segment whose id reaches a target, returning the marker instead if the chain is
 * closed first.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class ChannelSegmentsKt {
    public static final BracketedString closedToken = new BracketedString("CLOSED");

    public static final BracketedString getClosedToken() {
        return closedToken;
    }

    public static final ListNode advanceToLastSegment(ListNode node) {
        ListNode segment;
        do {
            Object nextValue = ListNode.getNext(node);

            if (nextValue == getClosedToken()) {
                segment = node;
                break;
            }

            ListNode next = nextValue != null ? (ListNode) nextValue : null;
            // A null next link ends the walk only when isTail() holds; otherwise the loop rereads
            // the same node's link.
            if (next == null) {
                if ((segment = node).isTail()) {
                    break;
                }
            } else {
                node = next;
            }
        } while (true);

        return segment;
    }

    public static final Object findOrCreateSegment(Segment start, long id, final Function2 createNewSegment) {
        Segment segment;
        do {
            if (start.id >= id && !start.isRemoved()) {
                segment = start;
                break;
            }

            Object next = ListNode.getNext(start);
            if (next == getClosedToken()) {
                return SegmentUtil.identity(closedToken);
            }

            Segment nextSegment = (Segment) (next != null ? (ListNode) next : null);
            if (nextSegment == null) {
                // The new segment gets id start.id + 1. If another thread installs a next link
                // first, the CAS fails and the loop rereads that link. For example, starting at id
                // 3 with target 5 creates 4, then 5.
                nextSegment = (Segment) createNewSegment.invoke(start.id + 1L, start);
                if (!start.casNext(nextSegment)) {
                    continue;
                }

                if (start.isRemoved()) {
                    start.remove();
                }
            }

            start = nextSegment;
        } while (true);

        return SegmentUtil.identity(segment);
    }
}
