package brisaren.jade.common;

/**
 * The JADE environment, started once for the whole program.
 */
public final class Jade {

    private static Jade instance;

    public static synchronized Jade getInstance() {
        if (instance == null) {
            instance = new Jade();
        }
        return instance;
    }

    private Jade() {
    }
}
