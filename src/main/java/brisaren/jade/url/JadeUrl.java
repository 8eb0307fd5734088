package brisaren.jade.url;

import brisaren.jade.client.util.JadeFilenameUtil;

import java.io.File;

/**
 * A file or folder, named by a file: URL or a plain path.
 */
public class JadeUrl {

    private String url;

    /** The last name of the URL or path. */
    public String getFile() {
        return JadeFilenameUtil.toPath(url).getFileName().toString();
    }

    /** The folder as a path ending with its separator, so that getPath() + name is a file in it. */
    public String getPath() {
        return JadeFilenameUtil.toPath(url) + File.separator;
    }

    public void setPath(String folder) {
        url = folder;
    }

    public void setUrl(String newUrl) {
        url = newUrl;
    }
}
