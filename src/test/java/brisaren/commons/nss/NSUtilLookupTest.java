/*
 * Checks the NSS lookup by old AVS number against an in-memory H2 database. The NSSINFO table
 * comes from a class-path script, and all tests share one connection opened before them and closed
 * after them.
 */
package brisaren.commons.nss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import brisaren.globall.db.BSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NSUtilLookupTest {

    private static Connection connection;

    private static BSession session;

    @BeforeAll
    static void open() throws Exception {
        connection = DriverManager.getConnection(
                "jdbc:h2:mem:nss;INIT=RUNSCRIPT FROM 'classpath:brisaren/commons/nss/db/NSSinfo.sql'");
        try (Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO NSSINFO VALUES ('111.11.111.111', '756.0000.0000.01', '0', '0'),"
                    + " ('111.11.111.111', '756.0000.0000.02', '0', '1'),"
                    + " ('222.22.222.222', '756.0000.0000.03', '0', '0'),"
                    + " ('333.33.333.333', '756.0000.0000.04', '1', '1')");
        }
        session = new BSession(connection);
    }

    @AfterAll
    static void close() throws Exception {
        connection.close();
    }

    @Test
    void findsTheValidNssOfAnOldNumber() {
        assertEquals("756.0000.0000.02", NSUtil.returnNNSS(session, "111.11.111.111"));
        assertEquals("756.0000.0000.02", NSUtil.getLineAVS(session, "111.11.111.111").getNNSS());
    }

    @Test
    void fallsBackToAnInvalidRow() {
        assertEquals("756.0000.0000.03", NSUtil.returnNNSS(session, "222.22.222.222"));
        assertEquals("756.0000.0000.03", NSUtil.getLineAVS(session, "222.22.222.222").getNNSS());
    }

    @Test
    void findsNothingForAnotherMutationAnUnknownOrANullNumberOrAFailure() {
        // Each lookup answers null rather than throwing for the '1','1' row, an absent number and
        // a null number.
        assertNull(NSUtil.returnNNSS(session, "333.33.333.333"));
        assertNull(NSUtil.getLineAVS(session, "333.33.333.333"));
        assertNull(NSUtil.returnNNSS(session, "999.99.999.999"));
        assertNull(NSUtil.returnNNSS(session, null));
        assertNull(NSUtil.getLineAVS(session, null));
        // With a null connection the query cannot run, and the lookup is still expected to return
        // null.
        assertNull(NSUtil.returnNNSS(new BSession(null), "111.11.111.111"));
    }
}
