/*
 * Abstract base that carries an integer type code fixed at construction.
 */
package unnamed;

public abstract class TypedHolder {
    public final int typeCode;
    public TypedHolder(int typeCode) {
        this.typeCode = typeCode;
    }
}
