package unnamed;

public interface RequestHandler {
    /**
     * Takes a request scope and a continuation callback, and returns an untyped result.
     */
    Object handle(RequestScope scope, ContinuationCallback continuation);
}
