/*
 * Supplies ListProcessor instances: each named factory passes a fixed mode string to
 * ListTargetMatcher through createMode, and combine hands the given processors, in their array
 * order, to a PriorityChain.
 */
package unnamed;

public abstract class FlashModes {

   public static ListProcessor createMode(String modeName) {
      return new ListTargetMatcher(modeName);
   }

   public static ListProcessor torchMode() {
      return createMode("torch");
   }

   public static ListProcessor autoMode() {
      return createMode("auto");
   }

   public static ListProcessor offMode() {
      return createMode("off");
   }

   public static ListProcessor redEyeMode() {
      return createMode("red-eye");
   }

   public static ListProcessor combine(ListProcessor... mappers) {
      return new PriorityChain(mappers);
   }

}
