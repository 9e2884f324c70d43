package kotlinx.coroutines.o2;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class b_2 {
    /**
     * Maps each CoroutineScheduler.WorkerState constant's ordinal to a switch case number from 1 to 5; ordinals not set
     * here stay 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$o2$a_2$c = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
