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
}
