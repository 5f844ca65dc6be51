package appevent;

/**
 * Asks the main screen to connect the vendor push service again (posted on the RxBus).
 */
public class PushInitEvent {
}
