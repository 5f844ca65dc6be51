/*
 * Collects every value of one attribute type from an X.500 distinguished name rendered in RFC 2253
 * form. findValues resets the shared cursor fields, copies the name into chars and reads
 * type=value pairs in turn: readAttributeType takes the type, and the value's first character
 * picks readQuotedValue, readHexString or readValue, which call readEscapedChar and readUtf8Escape
 * for backslash escapes. The readers share pos, beg and end and rewrite decoded text into chars in
 * place, so they depend on findValues having set that state up. Malformed input goes to
 * DnErrors.fail, after which the reader returns null or 0 if that call returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * 轻量级的X500标识名解析器，仅解析所需的属性。
 */
public class X500DnParser {

    /** X500标识名字符串。*/
    public final String dn;

    /** DN的长度。*/
    public final int length;

    /** 指向当前正在处理的DN字符的索引。*/
    public int pos;

    /** 指向当前正在处理的DN子字符串的开头。*/
    public int beg;

    /** 指向当前正在处理的DN子字符串的末尾。*/
    public int end;

    /** 指向当前正在处理的DN子字符串中最后一个非空格字符。*/
    public int lastNonSpace;

    /** DN的字符数组，解析时会被原地改写。*/
    public char[] chars;

    /**
     * 创建一个新的解析器来从X500标识名中提取属性。
     *
     * @param principal
     *         X500标识名。
     */
    public X500DnParser(X500Principal principal) {
        // The RFC 2253 form keeps special characters backslash-escaped, which the readers below
        // undo; length is fixed from it.
        dn = principal.getName("RFC2253");
        length = dn.length();
    }

    /**
     * 以十六进制格式解析DN字符串的单个字节。
     *
     * @param i
     *         要解析的字节的索引。
     * @return 字节值。
     */
    public final int readHexByte(int i) {
        // Needs two characters from i; e.g. "4a" gives 4 * 16 + 10 = 74.
        if (i + 1 < length) {
            int b1 = chars[i];
            if (b1 >= '0' && b1 <= '9') {
                b1 -= '0';
            } else if (b1 >= 'a' && b1 <= 'f') {
                b1 -= ('a' - 10);
            } else if (b1 >= 'A' && b1 <= 'F') {
                b1 -= ('A' - 10);
            } else {
                DnErrors.fail("Malformed DN: ", dn);
                return 0;
            }

            int b2 = chars[i + 1];
            if (b2 >= '0' && b2 <= '9') {
                b2 -= '0';
            } else if (b2 >= 'a' && b2 <= 'f') {
                b2 -= ('a' - 10);
            } else if (b2 >= 'A' && b2 <= 'F') {
                b2 -= ('A' - 10);
            } else {
                DnErrors.fail("Malformed DN: ", dn);
                return 0;
            }

            return (b1 << 4) + b2;
        } else {
            DnErrors.fail("Malformed DN: ", dn);
            return 0;
        }
    }

    /**
     * 读取属性或关键字值。
     *
     * @return 属性/关键字的值。
     */
    public final String readValue() {
        // beg marks where the value starts and end is the write index; since escapes shrink text,
        // end never passes pos, so in-place writes only overwrite characters already read.
        beg = end = pos;

        for (;;) {
            if (pos >= length) {
                return new String(chars, beg, end - beg);
            }

            switch (chars[pos]) {
            case ' ':
                // lastNonSpace remembers where this run of spaces starts, so spaces before a
                // separator are trimmed: "cn=ab  ,o=x" yields "ab".
                lastNonSpace = end;
                chars[end++] = dn.charAt(pos++);

                for (; pos < length; pos++, end++) {
                    if (chars[pos] == ' ') {
                        chars[end] = ' ';
                    } else {
                        break;
                    }
                }

                if (pos == length || chars[pos] == ',' || chars[pos] == '+' || chars[pos] == ';') {
                    return new String(chars, beg, lastNonSpace - beg);
                }

                break;

            case ',':
            case '+':
            case ';':
                return new String(chars, beg, end - beg);

            case '\\':
                chars[end++] = readEscapedChar();
                // readEscapedChar leaves pos on the last character it used, so this step moves
                // past it.
                pos++;
                break;

            default:
                chars[end++] = dn.charAt(pos++);
                break;
            }
        }
    }

    /**
     * 读取已转义的字符
     *
     * @return 给定已转义字符，如果字符是十六进制编码，则会以UTF-8表示。
     */
    public final char readEscapedChar() {
        if (++pos == length) {
            DnErrors.fail("Unexpected end of DN: ", dn);
            return 0;
        }

        switch (chars[pos]) {
        case ' ':
        case '%':
        case '*':
        case '<':
        case '=':
        case '>':
        case '\\':
        case '_':
        case '"':
        case '#':
        case '+':
        case ',':
        case ';':
            return chars[pos];
        default:
        	break;
        }

        return readUtf8Escape();
    }

    /**
     * 最多可以读取4个转义的UTF-8字节。
     *
     * @return 返回UTF-8解码后的值。
     */
    public final char readUtf8Escape() {
        // Reads the pair at pos and pos + 1 and leaves pos on the second digit; a byte below 0x80,
        // such as "\41", is returned as that character, 'A'.
        byte b = (byte) readHexByte(pos++);
        if (b >= 0) {
            return (char) b;
        }

        int n;
        int utf8;
        // The lead byte decides how many continuation bytes follow: 110xxxxx one, 1110xxxx two,
        // 11110xxx three; anything else gives '?'.
        if ((b & 0xe0) == 0xc0) {
            utf8 = b & 0x1f;
            n = 1;
        } else if ((b & 0xf0) == 0xe0) {
            utf8 = b & 0x0f;
            n = 2;
        } else if ((b & 0xf8) == 0xf0) {
            utf8 = b & 0x07;
            n = 3;
        } else {
            return '?';
        }

        for (int i = 0; i < n; i++) {
            // Each continuation must be another backslash and hex pair directly after the previous
            // one, otherwise '?' is returned.
            if (++pos == length || chars[pos] != '\\') {
                return '?';
            }

            // ++pos moves from the backslash to the first digit and pos++ leaves pos on the second
            // digit, the same place the lead byte left it.
            b = (byte) readHexByte(++pos);
            pos++;

            if ((b & 0xc0) != 0x80) {
                return '?';
            }

            // Example: "\C3\A9" starts with utf8 = 3 and n = 1, then (3 << 6) + 0x29 gives 233,
            // the character é.
            utf8 = (utf8 << 6) + (b & 0x3f);
        }

        return (char) utf8;
    }

    /**
     * 读取以'#'开头的十六进制编码的属性值。
     *
     * @return 包括'#'在内的十六进制字符串。
     */
    public final String readHexString() {
        // At least five characters, the '#' and four hex digits, must remain.
        if (pos + 4 >= length) {
            DnErrors.fail("Unexpected end of DN: ", dn);
            return null;
        }

        for (beg = pos++; ; pos++) {
            if (pos == length) {
                end = pos;
                break;
            }

            int c = chars[pos];
            if (c == ',' || c == ';' || c == '+') {
                end = pos;
                break;
            }

            if (c == ' ') {
                // Trailing spaces end the value and are skipped, leaving pos on the next separator
                // or the end.
                end = pos++;

                for (; pos < length; pos++) {
                    if (chars[pos] != ' ') {
                        break;
                    }
                }
                break;
            }

            if (c >= 'A' && c <= 'F') {
                // Uppercase hex digits are lowered in place, so "#04C3" is returned as "#04c3".
                chars[pos] = (char) (c + 32);
            }
        }

        // The text must be '#' plus an even number of at least four digits, so its length is odd
        // and at least 5.
        if ((end - beg) < 5 || (end - beg) % 2 == 0) {
            DnErrors.fail("Unexpected end of DN: ", dn);
            return null;
        }

        // The bytes are decoded only so readHexByte checks each pair; the method returns the text,
        // '#' included.
        byte[] data = new byte[(end - beg - 1) / 2];
        for (int i = 0, p = beg + 1; i < data.length; i++, p += 2) {
            data[i] = (byte) readHexByte(p);
        }

        return new String(chars, beg, end - beg);
    }

    /**
     * 读取DN中属性的标记名称。
     *
     * @return 给定DN中属性的名称。
     */
    public final String readAttributeType() {
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        if (pos == length) {
            return null;
        }

        beg = pos++;

        while (pos < length) {
            char c = chars[pos];

            if (c == '=' || c == ' ') {
                break;
            }

            pos++;
        }

        if (pos >= length){
            DnErrors.fail("Unexpected end of DN: ", dn);
            return null;
        }

        end = pos;

        if (chars[pos] == ' ') {
            while (pos < length) {
                char c = chars[pos];

                if (c == '=') {
                    break;
                }

                if (c != ' ') {
                    DnErrors.fail("Unexpected end of DN: ", dn);
                    return null;
                }

                pos++;
            }

            if (chars[pos] != '=' || pos == length){
                DnErrors.fail("Unexpected end of DN: ", dn);
                return null;
            }
        }

        pos++; //跳过 '='

        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        // A case-insensitive "OID." prefix is dropped when more follows, so "OID.1.2.3" becomes
        // "1.2.3".
        if ((end - beg > 4) && (chars[beg + 3] == '.')
                && (chars[beg] == 'O' || chars[beg] == 'o')
                && (chars[beg + 1] == 'I' || chars[beg + 1] == 'i')
                && (chars[beg + 2] == 'D' || chars[beg + 2] == 'd')) {
            beg += 4;
        }

        return new String(chars, beg, end - beg);
    }

    /**
     * 读取属性值的引用字符串。
     *
     * @return 属性值。
     */
    public final String readQuotedValue() {
        // ++pos skips the opening quote; escapes are decoded into chars the same way as in
        // readValue.
        for (beg = end = ++pos; pos != length; ) {
            char c = chars[pos];

            if (c == '\"') {
                pos++;

                while (pos < length && chars[pos] == ' ') {
                    pos++;
                }

                return new String(chars, beg, end - beg);
            } else if (c == '\\') {
                c = readEscapedChar();
            }

            chars[end++] = c;
            pos++;
        }

        DnErrors.fail("Unexpected end of DN: ", dn);
        return null;
    }

    /**
     * 根据属性类型查找X500标识名的所有属性值。
     *
     * @param keyword
     *         属性类型，即您要从X500标识名中提取的属性属性。
     * @return 特定属性的属性值集合。
     */
    public List findValues(String keyword) {
        // Each call resets the cursor and recopies the DN, since an earlier call rewrote chars;
        // this lets findValues run many times on one parser.
        pos = beg = end = lastNonSpace = 0;
        chars = dn.toCharArray();

        // The shared empty list is returned when nothing matches; the first match replaces it with
        // an ArrayList.
        List values = Collections.emptyList();
        String attrType = readAttributeType();

        if (attrType == null) {
            return values;
        }

        for (;;) {
            if (pos >= length) {
                return values;
            }

            String attrValue;
            switch (chars[pos]) {
            case '+':
            case ',':
            case ';':
                attrValue = "";
                break;
            case '\"':
                attrValue = readQuotedValue();
                break;
            case '#':
                attrValue = readHexString();
                break;
            default:
                attrValue = readValue();
            }

            // Types compare case-insensitively and repeats are all kept in order: "cn=a,CN=b" with
            // "cn" gives [a, b].
            if (keyword.equalsIgnoreCase(attrType)) {
                if (values.isEmpty()) {
                    values = new ArrayList();
                }
                values.add(attrValue);
            }

            if (pos >= length) {
                return values;
            }

            if (chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
                // ',' ';' and '+' all separate pairs, so parts of a multi-valued name are read
                // like separate pairs.
                pos++;
            } else {
                DnErrors.fail("Malformed DN: ", dn);
                return null;
            }

            attrType = readAttributeType();

            // A separator with nothing after it, as in "cn=a,", is malformed.
            if (attrType == null) {
                DnErrors.fail("Malformed DN: ", dn);
                return null;
            }
        }
    }
}
