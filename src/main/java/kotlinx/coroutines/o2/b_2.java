package kotlinx.coroutines.o2;

public final class b_2 {
    /**
     * Maps each a_2.c constant's ordinal to a switch case number from 1 to 5; ordinals not set
     * here stay 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$o2$a_2$c = new int[a_2.c.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[a_2.c.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[a_2.c.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[a_2.c.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[a_2.c.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$o2$a_2$c[a_2.c.TERMINATED.ordinal()] = 5;
    }
}
