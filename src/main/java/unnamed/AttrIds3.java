package unnamed;

public abstract class AttrIds3 {
   public static final int attrIdFirst = 2130771988;
   public static final int attrIdSecond;
   public static final int attrIdThird;

   static {
      // The values are derived by offset: 2130771988 + 43 = 2130772031, then + 20 = 2130772051.
      attrIdSecond = attrIdFirst + 43;
      attrIdThird = attrIdSecond + 20;
   }
}
