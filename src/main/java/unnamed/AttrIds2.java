package unnamed;

public abstract class AttrIds2 {

    /**
     * Adjacent ids: attrEnd is attrStart plus one.
     */
    public static final int attrStart = 0x7f010023;
    public static final int attrEnd = 0x7f010024;
}
