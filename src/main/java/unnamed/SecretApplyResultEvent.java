package unnamed;

/**
 * Posted on RxBus when an answer to a secret-circle identity application went through
 * (CircleSecretApplyActivity); no page of this version listens for it.
 */
public class SecretApplyResultEvent {
}
