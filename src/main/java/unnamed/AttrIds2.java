/*
 * Keeps the resource ids of the toast enter and exit animations as two constants.
 */
package unnamed;

public abstract class AttrIds2 {

    public static final int attrStart = R.anim.anim_toast_enter_new;
    public static final int attrEnd = R.anim.anim_toast_exit_new;
}
