package brisaren.jade.fs.message;

/**
 * A file found in a folder.
 */
public class JadeFsFileInfo {

    private final String uri;

    public JadeFsFileInfo(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
