package brisaren.jade.common;

import brisaren.jade.log.JadeLogger;

/**
 * Reports an exception that is caught and not rethrown.
 */
public final class JadeCodingUtil {

    public static void catchException(Class<?> source, String method, Exception exception) {
        JadeLogger.warn(source, method + ": " + exception);
    }

    private JadeCodingUtil() {
    }
}
