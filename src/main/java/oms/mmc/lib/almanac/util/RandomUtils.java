package oms.mmc.lib.almanac.util;

import java.util.Random;

/**
 * 随机数.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * @return 0（含）到 bound（不含）之间的随机整数
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * @return min（含）到 max（不含）之间的随机长整数, such as a five-digit number for (10000, 100000)
     */
    public static long nextLong(long min, long max) {
        if (max <= min) {
            return min;
        }
        return min + (long) (RANDOM.nextDouble() * (max - min));
    }
}
