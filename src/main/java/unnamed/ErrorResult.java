/*
 * Wraps a non-null Throwable as a result value whose equality and hash depend only on that
 * throwable.
 */
package unnamed;

public final class ErrorResult extends ResultHolder.ResultWrapper {

    public final Throwable error;

    public ErrorResult(Throwable error) {
        if (error == null) {
            Preconditions3.throwNullPointer("Null error");
        }
        this.error = error;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ResultWrapper can be equal to this one, not only an ErrorResult, when the error
        // equals that wrapper's getError; a wrapper returning null is unequal.
        if (o instanceof ResultHolder.ResultWrapper) {
            ResultHolder.ResultWrapper that = (ResultHolder.ResultWrapper) o;
            return this.error.equals(that.getError());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is a fixed constant XORed with the error's hash.
        int h = 1000003;
        h ^= error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ErrorWrapper{error=" + error + "}";
    }

}
