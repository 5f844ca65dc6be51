package unnamed;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

public abstract class SequenceKt {

    /**
     * <p>Creates a {@link Sequence} whose iterator is built anew from the given block
     * every time one is requested.
     */
    public static Sequence buildSequence(final Function2 block) {
        // getClass() acts as a null check, so a null block fails here rather than on first
        // iteration.
        block.getClass();
        return new Sequence() {

            @Override
            public Iterator iterator() {
                return SequenceKt.buildIterator(block);
            }
        };
    }

    public static Iterator buildIterator(Function2 block) {
        block.getClass();
        SequenceBuilderImpl iterator = new SequenceBuilderImpl();
        // The coroutine is only created, not started. The iterator serves as both its receiver and
        // its completion.
        iterator.setNextStep(IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, iterator, iterator));
        return iterator;
    }
}
