/*
 * Holds six public strings, each with a setter that stores its argument as given. With no getters,
 * readers use the fields directly.
 */
package unnamed;

public class StringHolder {

    public String value1;
    public String value2;
    public String value5;
    public String value3;
    public String value6;
    public String value4;

    public void setValue1(String s) {
        this.value1 = s;
    }

    public void setValue2(String s) {
        this.value2 = s;
    }

    public void setValue5(String s) {
        this.value5 = s;
    }

    public void setValue3(String s) {
        this.value3 = s;
    }

    public void setValue6(String s) {
        this.value6 = s;
    }

    public void setValue4(String s) {
        this.value4 = s;
    }
}
