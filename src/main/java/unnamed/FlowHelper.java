/*
 * Wraps a Callable into the connection lambda that FlowUtil.a expects and returns the QueryFlow it
 * produces for the given database, transaction flag and table names. The static createFlow
 * forwards to one shared FlowFactory, and anything the Callable throws leaves through sneakyThrow
 * unchanged.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

import java.util.concurrent.Callable;

public abstract class FlowHelper {
    public static final FlowFactory FACTORY = new FlowFactory(null);

    public static final QueryFlow createFlow(RoomDatabase db, boolean inTransaction, String[] tables, Callable block) {
        return FACTORY.createFlow(db, inTransaction, tables, block);
    }

    public static final class FlowFactory {
        public FlowFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The connection argument is ignored; the block runs with no arguments.
         */
        public static Object callBlock(Callable block, SqlConnection connection) {
            try {
                return block.call();
            } catch (Throwable throwable) {
                // Rethrows the original Throwable, checked or not, without wrapping it; this throw
                // only satisfies the compiler, since sneakyThrow never returns.
                throw sneakyThrow(throwable);
            }
        }

        public final QueryFlow createFlow(RoomDatabase db, boolean inTransaction, String[] tables, Callable block) {
            return FlowUtil.a(db, inTransaction, tables, (connection) -> {
                return callBlock(block, (SqlConnection) connection);
            });
        }

        public FlowFactory() {
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
