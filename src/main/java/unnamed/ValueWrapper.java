/*
 * Wraps one value and compares by it, so wrappers of equal values are equal across subclasses; the
 * two output setters do nothing.
 */
package unnamed;

import java.util.Objects;

public abstract class ValueWrapper implements OutputConfigCompat.OutputConfigImpl {

    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public void setStreamUseCase(long j) {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ValueWrapper)) {
            return false;
        }
        return Objects.equals(this.value, ((ValueWrapper) obj).value);
    }

    @Override
    public void setMirrorMode(int i) {
    }

    @Override
    public int hashCode() {
        // Requires a non-null value, while equals accepts null.
        return this.value.hashCode();
    }
}
