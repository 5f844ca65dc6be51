/*
 * Immutable pair of an int index and an arbitrary value, with toString, hashCode and equals built
 * from both fields.
 */
package unnamed;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }

    @Override
    public int hashCode() {
        // For example, index 2 with a null value hashes to 2 * 31 + 0 = 62.
        int result = Integer.hashCode(this.index);
        Object currentValue = this.value;
        result = result * 31 + (currentValue == null ? 0 : currentValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IndexedValue)) {
            return false;
        } else {
            IndexedValue that = (IndexedValue)other;
            if(index != that.index) {
                return false;
            } else {
                // Indexes are compared first. Only pairs with equal indexes reach as4.c with both
                // values.
                return as4.c(this.value, that.value);
            }
        }
    }

}
