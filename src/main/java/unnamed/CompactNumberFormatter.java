/*
 * Shortens chart axis and label values into compact strings such as "12.3m". The value is
 * formatted in engineering notation, the exponent is swapped for a suffix letter, and the result
 * is trimmed to maxLength characters. getFormattedValue appends the extra suffix field after all
 * of this.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class CompactNumberFormatter extends ValueFormatter {

    /**
     * Indexed by exponent / 3, so exponents 0 to 14 each map to an entry.
     */
    public String[] suffixes = new String[]{"","k", "m", "b", "t"};
    public int maxLength = 5;
    public String suffix = "";
    public DecimalFormat decimalFormat;

    public CompactNumberFormatter() {
        super();
        // With at most three integer digits, "###E00" yields exponents that are multiples of 3,
        // written with at least two digits.
        decimalFormat = new DecimalFormat("###E00");
    }

    @Override
    public String getFormattedValue(float value) {
        return format((double) value) + suffix;
    }

    public final String format(double value) {
        String r = decimalFormat.format(value);
        // A negative exponent means the magnitude is below 1, so such values are printed with up
        // to two decimals and no suffix.
        if (r.contains("E-")) {
            return new DecimalFormat("0.##").format(value);
        }
        // The exponent is rebuilt from the last two characters. For example, an exponent of "06"
        // gives 6, and suffixes[6/3] is "m".
        int numericValue1 = Character.getNumericValue(r.charAt(r.length() - 1));
        int numericValue2 = Character.getNumericValue(r.charAt(r.length() - 2));
        int exponent = Integer.valueOf("" + numericValue2 + numericValue1);
        r = r.replaceAll("E[0-9][0-9]", suffixes[exponent/3]);
        // The character before the suffix is dropped until the string fits. For example, "12.34m"
        // becomes "12.3m"; a dangling point such as "12.k" also matches the pattern and becomes
        // "12k".
        while(r.length() > maxLength || r.matches("[0-9]+\\.[a-z]")){
            r = r.substring(0, r.length()-2) + r.substring(r.length() - 1);
        }
        return r;
    }
}
