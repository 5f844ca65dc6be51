/*
 * Subclass of BaseEndIconDelegate that adds nothing and only passes its layout argument to the
 * parent.
 */
package unnamed;

public class CustomEndIconDelegate extends BaseEndIconDelegate {
  public CustomEndIconDelegate(com.google.android.material.textfield.a endIconLayout) {
    super(endIconLayout);
  }
}
