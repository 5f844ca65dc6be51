/*
 * Builds a GenerationalWorkId from a model's workSpecId and its generation.
 */
package unnamed;

public abstract class GenerationalIdMapper {

   public static final GenerationalWorkId toGenerationalId(ModelSource model) {
      return new GenerationalWorkId(model.workSpecId, model.getGeneration());
   }
}
