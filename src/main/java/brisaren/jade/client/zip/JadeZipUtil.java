package brisaren.jade.client.zip;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

/**
 * Archive helpers.
 */
public final class JadeZipUtil {

    /** Unpacks x.gz beside it into x and returns the name of x. */
    public static String deflateGZIP(String fileName) throws IOException {
        String deflated = fileName.substring(0, fileName.length() - ".gz".length());
        try (InputStream in = new GZIPInputStream(Files.newInputStream(Paths.get(fileName)))) {
            Files.copy(in, Paths.get(deflated), StandardCopyOption.REPLACE_EXISTING);
        }
        return deflated;
    }

    private JadeZipUtil() {
    }
}
