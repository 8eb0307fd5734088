package brisaren.jade.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes messages to the log of the class that logs them.
 */
public final class JadeLogger {

    public static void info(Class<?> source, String message) {
        Logger.getLogger(source.getName()).logp(Level.INFO, source.getName(), null, message);
    }

    public static void warn(Class<?> source, String message) {
        Logger.getLogger(source.getName()).logp(Level.WARNING, source.getName(), null, message);
    }

    private JadeLogger() {
    }
}
