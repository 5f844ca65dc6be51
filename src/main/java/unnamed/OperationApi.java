package unnamed;

/**
 * Retrofit service of operation tasks (timed tasks, task toasts). NetManager builds it on demand; the pages reach their data through the
 * timeline and feed services, so no endpoint is declared here.
 */
public interface OperationApi {
}
