package unnamed;

/**
 * Marker of a message that carries data through RxBus (IntentHolder: a crop or pick result).
 */
public interface Payload {
}
