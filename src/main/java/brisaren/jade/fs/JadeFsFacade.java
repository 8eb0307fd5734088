package brisaren.jade.fs;

import brisaren.jade.client.util.JadeFilenameUtil;
import brisaren.jade.fs.message.JadeFsFileInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * File operations on file: URLs and plain paths.
 */
public final class JadeFsFacade {

    public static void copyFile(String from, String to) throws IOException {
        Files.copy(JadeFilenameUtil.toPath(from), JadeFilenameUtil.toPath(to), StandardCopyOption.REPLACE_EXISTING);
    }

    /** True when the file was there and is deleted. */
    public static boolean delete(String url) throws IOException {
        return Files.deleteIfExists(JadeFilenameUtil.toPath(url));
    }

    public static boolean exists(String url) {
        return Files.exists(JadeFilenameUtil.toPath(url));
    }

    /** The files of the folder, by name, or null for a folder that doesn't exist. */
    public static List<JadeFsFileInfo> getFolderChildrenInfo(String url) throws IOException {
        Path folder = JadeFilenameUtil.toPath(url);
        if (!Files.isDirectory(folder)) {
            return null;
        }
        List<JadeFsFileInfo> files = new ArrayList<JadeFsFileInfo>();
        try (Stream<Path> children = Files.list(folder)) {
            children.filter(Files::isRegularFile).sorted()
                    .forEach(file -> files.add(new JadeFsFileInfo(file.toUri().toString())));
        }
        return files;
    }

    private JadeFsFacade() {
    }
}
