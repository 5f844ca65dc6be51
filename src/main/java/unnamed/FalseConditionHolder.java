package unnamed;

/**
 * Callers all get this one instance, so they can compare it by identity.
 */
public abstract class FalseConditionHolder {
   // Shared marker object standing for a false condition
   public static final Object CONDITION_FALSE = new NamedMarker("CONDITION_FALSE");

   public static final Object getConditionFalse() {
      return CONDITION_FALSE;
   }
}
