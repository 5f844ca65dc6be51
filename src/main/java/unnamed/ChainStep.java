package unnamed;

/**
 * A chain step builds an HttpRequest2 from context and payload. NO_OP yields null.
 */
public interface ChainStep {
    /**
     * Applies this step to the given context and payload.
     *
     * @param context chain context
     * @param payload current payload
     */
    HttpRequest2 apply(ChainContext context, ChainPayload payload);

    /**
     * Step that always returns null.
     */
    ChainStep NO_OP = (context, payload) -> null;
}
