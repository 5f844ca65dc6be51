package unnamed;

/**
 * Posted on the RxBus when the user changes the photos or the tags of the cp feature form; the
 * form re-checks whether it can be submitted.
 */
public class FeatureChangedEvent {
}
