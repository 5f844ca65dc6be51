package unnamed;

public class SwitchBuilder extends ParserOptions {
	public boolean enabled = true;

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Sets whether to enable.
   *
   * @param enabled true to enable.
   * @return the builder.
   */
  public SwitchBuilder setEnabled(boolean enabled) {
    this.enabled = enabled;
    // Returns the builder so calls can be chained. enabled defaults to true.
    return (SwitchBuilder) self();
  }
}
