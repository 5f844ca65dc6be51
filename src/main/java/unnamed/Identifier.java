/*
 * Wraps a non-null value so that equality and hashing follow that value. Passing null goes to
 * throwNullPointer.
 */
package unnamed;

public final class Identifier extends BaseIdentifier {
    public final Object value;

    public Identifier(Object value) {
        if (value == null) {
            NullChecks2.throwNullPointer("Null value");
            // If the helper ever returns, throw null still ends construction with a
            // NullPointerException.
            throw null;
        }
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (!(obj instanceof BaseIdentifier)) {
            result = false;
        } else {
            BaseIdentifier identifierModel = (BaseIdentifier) obj;
            result = this.value.equals(identifierModel.getValue());
        }
        return result;
    }

    public int hashCode() {
        // The hash is the value's hash XORed with a constant.
        return this.value.hashCode() ^ 1000003;
    }

    public String toString() {
        return "Identifier{value=" + this.value + "}";
    }
}
