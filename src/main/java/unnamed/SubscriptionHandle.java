/*
 * Releasable channel that also hands out its subscription as a separate ChannelLike.
 */
package unnamed;

public interface SubscriptionHandle extends Releasable, ChannelLike {
    ChannelLike getSubscription();

}
