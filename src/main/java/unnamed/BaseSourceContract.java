/*
 * Adds no members; implementers satisfy SourceContract's contract alone under this narrower type.
 */
package unnamed;

public interface BaseSourceContract extends SourceContract {
}
