/*
 * Offers w, e and i methods taking a tag and message, each checking the public static isDebug
 * flag, which starts false.
 */
package f.c.log;

public class Log2 {

    public static boolean isDebug = false;

    public static void w(String tag, String msg) {
        if (isDebug) {
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
        }
    }
}
