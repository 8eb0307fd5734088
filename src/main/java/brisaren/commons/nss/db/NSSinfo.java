package brisaren.commons.nss.db;

/**
 * One row of the NSSINFO table.
 */
public class NSSinfo {

    private final String nnss;

    public NSSinfo(String nnss) {
        this.nnss = nnss;
    }

    public String getNNSS() {
        return nnss;
    }
}
