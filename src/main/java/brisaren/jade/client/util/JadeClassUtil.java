package brisaren.jade.client.util;

/**
 * Class name helpers.
 */
public final class JadeClassUtil {

    /** The class name without its package. */
    public static String getBaseClassName(Class<?> type) {
        return type.getSimpleName();
    }

    private JadeClassUtil() {
    }
}
