package unnamed;

public abstract class ResourceIds12 {
   /**
    * Hard-coded layout id. It holds only while it matches the build's generated R values.
    */
   public static final int LAYOUT_RES = 2131558615;
}
