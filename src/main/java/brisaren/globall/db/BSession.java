package brisaren.globall.db;

import java.sql.Connection;

/**
 * The caller's session: the JDBC connection that the caller opened.
 */
public class BSession {

    private final Connection connection;

    public BSession(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
