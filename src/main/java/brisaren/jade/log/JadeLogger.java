package brisaren.jade.log;

import java.util.logging.Logger;

/**
 * Writes messages to the log of the class that logs them.
 */
public final class JadeLogger {

    public static void info(Class<?> source, String message) {
        Logger.getLogger(source.getName()).info(message);
    }

    public static void warn(Class<?> source, String message) {
        Logger.getLogger(source.getName()).warning(message);
    }

    private JadeLogger() {
    }
}
