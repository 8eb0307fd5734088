package brisaren.globall.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Entry to the applications' settings.
 */
public final class BrisarenSystem {

    /**
     * The properties of an application, read from the file named after its id on the class path,
     * e.g. FRAMEWORK.properties. Without that file the application has no property.
     */
    public static Properties getApplication(String id) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = BrisarenSystem.class.getResourceAsStream("/" + id + ".properties")) {
            if (in != null) {
                properties.load(in);
            }
        }
        return properties;
    }

    private BrisarenSystem() {
    }
}
