package unnamed;

import java.util.Comparator;

/**
 * Orders the items of an alphabetic index by the letter they are filed under (A to Z, case
 * ignored), with "#" and any other non-letter key after the letters.
 */
public class PinyinComparator implements Comparator<IndexableEntity> {

    @Override
    public int compare(IndexableEntity first, IndexableEntity second) {
        String a = key(first);
        String b = key(second);
        boolean aLetter = isLetterKey(a);
        boolean bLetter = isLetterKey(b);
        if (aLetter != bLetter) {
            return aLetter ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static String key(IndexableEntity entity) {
        String key = entity == null ? null : entity.obtain();
        return key == null ? "" : key.toUpperCase();
    }

    private static boolean isLetterKey(String key) {
        return !key.isEmpty() && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z';
    }
}
