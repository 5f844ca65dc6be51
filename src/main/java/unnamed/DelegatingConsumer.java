/*
 * Forwards each accepted value to a delegate that can be set or replaced after construction.
 */
package unnamed;

import java.util.Objects;

public class DelegatingConsumer implements ValueConsumer {

  public ValueConsumer delegate;

  public DelegatingConsumer() {}

  @Override
  public void accept(Object item) {
    // accept fails with NullPointerException if it runs before setDelegate.
    Objects.requireNonNull(this.delegate);
    this.delegate.accept(item);
  }

  public void setDelegate(ValueConsumer delegate) {
    this.delegate = delegate;
  }
}
