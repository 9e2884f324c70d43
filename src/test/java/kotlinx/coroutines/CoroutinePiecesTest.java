/*
 * Checks four coroutine pieces under JUnit: a launched block runs, a context switch hands back its
 * block's value, the default-mask call replaces the context and start it is passed, and a switch
 * table numbers the scheduler's worker states. The first and third tests wait up to five seconds
 * on a CountDownLatch for the block to run.
 */
package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.o2.b_2;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

import org.junit.Test;

public class CoroutinePiecesTest {

    @Test
    public void launchRunsTheBlock() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Job job = d.a(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            ran.countDown();
            return Unit.INSTANCE;
        });
        // await gives false on timeout, so a block that never ran fails the test instead of
        // hanging it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(job != null);
    }

    @Test
    public void withContextReturnsTheBlocksValue() throws Exception {
        Object value = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> d.c(Dispatchers.getDefault(), (inner, c) -> 42, continuation));
        // 42 is boxed to Integer, so this compares it by equals with the Integer that runBlocking
        // returned.
        assertEquals(42, value);
    }

    @Test
    public void defaultMaskTakesTheDefaultContextAndStart() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<CoroutineContext> seen = new AtomicReference<>();
        Job job = d.b(GlobalScope.INSTANCE, new CoroutineName("passed"), CoroutineStart.LAZY, (scope, continuation) -> {
            seen.set(((kotlin.coroutines.Continuation<?>) continuation).getContext());
            ran.countDown();
            return Unit.INSTANCE;
        }, 3, null);
        // LAZY would leave the job unstarted; the mask picks DEFAULT, so it runs by itself
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // A context without the passed CoroutineName shows the given context was not used.
        assertNull(seen.get().get(CoroutineName.Key));
        // Right after countDown the job may still be active or already done; either shows it
        // started.
        assertTrue(job.isActive() || job.isCompleted());
    }

    @Test
    public void workerStateSwitchMapNumbersEachState() {
        int[] map = b_2.$SwitchMap$kotlinx$coroutines$o2$a_2$c;
        assertEquals(1, map[CoroutineScheduler.WorkerState.PARKING.ordinal()]);
        assertEquals(2, map[CoroutineScheduler.WorkerState.BLOCKING.ordinal()]);
        assertEquals(3, map[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()]);
        assertEquals(4, map[CoroutineScheduler.WorkerState.DORMANT.ordinal()]);
        assertEquals(5, map[CoroutineScheduler.WorkerState.TERMINATED.ordinal()]);
    }
}
