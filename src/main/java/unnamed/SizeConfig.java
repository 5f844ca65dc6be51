/*
 * Abstract holder for a base size, a second and a third size, and six size maps; create builds its
 * concrete form as SizeConfigImpl. The lookup helpers read the third through sixth maps by an int
 * format key and cast each value to Size.
 */
package unnamed;

import android.util.Size;

import java.util.Map;

public abstract class SizeConfig {

    public static SizeConfig create(Size baseSize,
                                    Map firstSizeMap,
                                    Size secondSize,
                                    Map secondSizeMap,
                                    Size thirdSize,
                                    Map thirdSizeMap,
                                    Map fourthSizeMap,
                                    Map fifthSizeMap,
                                    Map sixthSizeMap) {
        return new SizeConfigImpl(baseSize, firstSizeMap, secondSize, secondSizeMap, thirdSize, thirdSizeMap,
                fourthSizeMap, fifthSizeMap, sixthSizeMap);
    }

    /**
     * The int key is boxed to Integer, so it matches only Integer keys. A missing format returns
     * null, and a value that is not a Size throws ClassCastException. lookupThirdMapSize and
     * findSizeInThirdMap perform the same lookup.
     */
    public Size getSizeFromThirdMap(int format) {
        return (Size) getThirdSizeMap().get(format);
    }

    public Size lookupThirdMapSize(int format) {
        return (Size) getThirdSizeMap().get(format);
    }

    public Size findSizeInThirdMap(int format) {
        return (Size) getThirdSizeMap().get(format);
    }

    public Size getSizeFromFourthMap(int format) {
        return (Size) getFourthSizeMap().get(format);
    }

    public Size getSizeFromFifthMap(int format) {
        return (Size) getFifthSizeMap().get(format);
    }

    public Size getSizeFromSixthMap(int format) {
        return (Size) getSixthSizeMap().get(format);
    }

    public abstract Size getBaseSize();

    public abstract Map getFirstSizeMap();

    public abstract Map getSecondSizeMap();

    public abstract Map getThirdSizeMap();

    public abstract Size getSecondSize();

    public abstract Size getThirdSize();

    public abstract Map getFourthSizeMap();

    public abstract Map getFifthSizeMap();

    public abstract Map getSixthSizeMap();
}
