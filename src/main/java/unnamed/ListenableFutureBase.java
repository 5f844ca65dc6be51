/*
 * Abstract base that adds nothing to Guava's AbstractFuture; subclasses inherit its completion and
 * listener handling.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

public abstract class ListenableFutureBase extends AbstractFuture {

}
