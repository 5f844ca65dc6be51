/*
 * Float rectangle contract with abstract edge getters, where the static factories build
 * FloatRectImpl instances.
 */
package unnamed;

public abstract class FloatRect implements RectLike {
    
    @Override
    public abstract float getTop();
    
    @Override
    public abstract float getBottom();
    
    @Override
    public abstract float getRight();
    
    @Override
    public abstract float getLeft();
    
    /**
     * The arguments go to FloatRectImpl in the same order that copyOf uses: left, top, right,
     * bottom.
     */
    public static RectLike of(final float n, final float n2, final float n3, final float n4) {
        return (RectLike)new FloatRectImpl(n, n2, n3, n4);
    }
    
    public static RectLike copyOf(final RectLike rectLike) {
        return (RectLike)new FloatRectImpl(rectLike.getLeft(), rectLike.getTop(), rectLike.getRight(), rectLike.getBottom());
    }
}
