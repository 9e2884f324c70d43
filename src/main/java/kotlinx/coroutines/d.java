/*
 * Three static methods, each passing its arguments unchanged to the method of the same name on e
 * and returning that result. b also forwards the extra mask and marker arguments.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class d {
    public static Job b(CoroutineScope scope, CoroutineContext context, CoroutineStart mode, Function2 block, int mask, Object marker) {
        return e.b(scope, context, mode, block, mask, marker);
    }

    public static final <T> Object c(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return e.c(context, block, continuation);
    }

    public static final Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart mode, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return e.a(scope, context, mode, block);
    }
}
