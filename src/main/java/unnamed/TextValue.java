/*
 * Wraps one string, and toString returns it unchanged so it prints as the bare value.
 */
package unnamed;

public class TextValue {
    public String value;
    public TextValue(String value){
        this.value = value;
    }
    public String getValue(){
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
