package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine builders that d forwards to, over the real kotlinx-coroutines library.
 */
final class e {

    static Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart mode, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(scope, context, mode, block);
    }

    /**
     * launch with Kotlin's default-argument mask: bit 1 takes the default context, bit 2 the
     * default start.
     */
    @SuppressWarnings("unchecked")
    static Job b(CoroutineScope scope, CoroutineContext context, CoroutineStart mode, Function2 block, int mask, Object marker) {
        // Mask 3 takes both defaults, as when only the block is given. The marker is never read.
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            mode = CoroutineStart.DEFAULT;
        }
        return a(scope, context, mode, block);
    }

    static <T> Object c(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        // Returns the block's result, or the suspension marker when it suspends.
        return BuildersKt.withContext(context, block, continuation);
    }
}
