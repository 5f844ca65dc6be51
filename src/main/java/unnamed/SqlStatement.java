/*
 * Pairs SQL text with optional positional arguments and binds those arguments into a
 * SqlBindStatement on request. The SQL text serves as the key. setListener passes the arguments to
 * a shared Binder2, which maps each Java value to the matching typed bind call.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SqlStatement implements ProviderCallback {
    public final String sql;

    public final Object[] args;

    /**
     * Binder2 holds no state, so one shared instance serves every statement.
     */
    public static final Binder2 Binder = new Binder2(null);

    public SqlStatement(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    public SqlStatement(String str) {
        this(str, null);
    }

    @Override
    public String getKey() {
        return this.sql;
    }

    @Override
    public void setListener(SqlBindStatement statement) {
        Binder.bindAll(statement, this.args);
    }

    public static final class Binder2 {
        public Binder2(DefaultConstructorMarker marker) {
            this();
        }

        public Binder2() {}

        public final void bindAll(SqlBindStatement statement, Object[] bindArgs) {
            // A null argument array binds nothing and leaves every placeholder unbound.
            if (bindArgs == null) {
                return;
            }
            int n = bindArgs.length;
            // bind positions start at 1
            for (int i = 0; i < n; ) {
                Object arg = bindArgs[i];
                // Incrementing before the call turns the array index into the bind position: {"a",
                // 5} binds "a" at 1 and 5 at 2.
                i = i + 1;
                this.bindObject(statement, i, arg);
            }
        }

        /**
         * Type checks run in order, and the first match wins. Float is widened to double; Integer,
         * Short and Byte are widened to long; Boolean becomes 1 or 0. Any other type throws
         * IllegalArgumentException naming the value and the position.
         */
        public final void bindObject(SqlBindStatement statement, int n, Object value) {
            if (value == null) {
                statement.bindNull(n);
                return;
            }
            if (value instanceof byte[]) {
                statement.bindBlob(n, (byte[])value);
                return;
            }
            if (value instanceof Float) {
                statement.bindDouble(n, ((Number)value).floatValue());
                return;
            }
            if (value instanceof Double) {
                statement.bindDouble(n, ((Number)value).doubleValue());
                return;
            }
            if (value instanceof Long) {
                statement.bindLong(n, ((Number)value).longValue());
                return;
            }
            if (value instanceof Integer) {
                statement.bindLong(n, ((Number)value).intValue());
                return;
            }
            if (value instanceof Short) {
                statement.bindLong(n, ((Number)value).shortValue());
                return;
            }
            if (value instanceof Byte) {
                statement.bindLong(n, ((Number)value).byteValue());
                return;
            }
            if (value instanceof String) {
                statement.bindString(n, (String)value);
                return;
            }
            if (value instanceof Boolean) {
                long l = ((Boolean) value) ? 1L : 0L;
                statement.bindLong(n, l);
                return;
            }
            throw new IllegalArgumentException("Cannot bind " + value + " at index " + n + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
        }
    }
}
