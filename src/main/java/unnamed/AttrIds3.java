/*
 * Re-exports three animation resource ids from R as public int constants.
 */
package unnamed;

public abstract class AttrIds3 {
   public static final int attrIdFirst = R.anim.anim_no;
   public static final int attrIdSecond = R.anim.in_from_right;
   public static final int attrIdThird = R.anim.out_to_right;
}
