package unnamed;

/**
 * A Room DAO of HyDatabase that declares no queries (its implementation is EmptyListSource).
 */
public interface ListProvider {
}
