package brisaren.jade.client.util;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File name helpers. A file or folder is named by a file: URL or a plain path.
 */
public final class JadeFilenameUtil {

    /** The folder URL ending with '/', so that a file name can be appended to it. */
    public static String normalizePathRoot(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static Path toPath(String url) {
        return url.startsWith("file:") ? Paths.get(URI.create(url)) : Paths.get(url);
    }

    private JadeFilenameUtil() {
    }
}
