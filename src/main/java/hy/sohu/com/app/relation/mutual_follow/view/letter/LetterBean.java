/*
 * Holds a display name together with the index letter it sorts and groups under. Ordering,
 * equality and hashing all look only at letter, so two beans with different names but the same
 * letter are equal. A null letter is replaced by UNAVAILABLE_LETTER at construction, which keeps
 * compareTo, equals and hashCode from seeing null there.
 */
package hy.sohu.com.app.relation.mutual_follow.view.letter;

import java.io.Serializable;
import java.util.Objects;

public class LetterBean implements Comparable<LetterBean>, Serializable {
    /**
     * 首位显示的字符串
     */
    public static final String FIRST_SHOW_LETTER = "$";
    /**
     * letter 为空时使用的默认索引
     */
    public static final String UNAVAILABLE_LETTER = "%";


    private static final long serialVersionUID = -3820285804830338630L;
    public String name;
    public String letter;

    public LetterBean(String name, String letter) {
        this.name = name;
        if (null == letter) {
            this.letter = UNAVAILABLE_LETTER;
        } else {
            this.letter = letter;
        }
    }

    @Override
    public int compareTo(LetterBean o) {
        // Plain String ordering, so "#", "$" and "%" sort before the capital letters.
        return letter.compareTo(o.letter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LetterBean that = (LetterBean) o;
        return letter.equals(that.letter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(letter);
    }
}
