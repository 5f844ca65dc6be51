package unnamed;

/**
 * Holds one AnimatableFloatValue in a final field, set by the constructor and read through
 * getTarget.
 */
public class TargetWrapper {

    public final AnimatableFloatValue target;

    public TargetWrapper(AnimatableFloatValue target){
        this.target = target;
    }

    public AnimatableFloatValue getTarget(){
        return target;
    }
}
