package unnamed;

/**
 * Posted on RxBus when a function container is removed; the timeline drops the tpl 6 feed whose
 * funcCont.id equals containerId.
 */
public class ContainerDeleteEvent {
    public String containerId;

    public ContainerDeleteEvent(String containerId) {
        this.containerId = containerId;
    }
}
