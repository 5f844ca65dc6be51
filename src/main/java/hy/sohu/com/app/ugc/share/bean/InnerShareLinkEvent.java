package hy.sohu.com.app.ugc.share.bean;

/**
 * Asks the open share page to publish a link feed built elsewhere in the app.
 */
public class InnerShareLinkEvent {
    private final LinkFeedRequest linkFeedRequest;

    public InnerShareLinkEvent(LinkFeedRequest linkFeedRequest) {
        this.linkFeedRequest = linkFeedRequest;
    }

    public LinkFeedRequest getLinkFeedRequest() {
        return linkFeedRequest;
    }
}
