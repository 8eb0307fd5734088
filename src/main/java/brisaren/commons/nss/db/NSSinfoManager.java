/*
 * Builds a parameterised SELECT of the NNSS column from NSSINFO and reads the matching rows into a
 * list. Each filter setter records a value for one column, and find() adds an equality condition
 * only for the columns whose value is not null. The session must be set before find(). find()
 * replaces any earlier result, and size() and getFirstEntity() then read that result.
 */
package brisaren.commons.nss.db;

import brisaren.globall.db.BSession;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads NSSINFO rows over the session's connection, filtered by the values that are set.
 */
public class NSSinfoManager {

    /**
     * Keys are column names fixed by the setters, and values are always bound as parameters. A
     * setter given null leaves its key in the map, but find() skips it, so that column is not
     * filtered.
     */
    private final Map<String, String> filters = new LinkedHashMap<String, String>();

    private final List<NSSinfo> entities = new ArrayList<NSSinfo>();

    private int managerSize = 0;

    private BSession session;

    /** At most that many rows are read; 0 reads them all. */
    public void changeManagerSize(int size) {
        managerSize = size;
    }

    public void find() throws SQLException {
        // Clearing first keeps a second find() from appending to the rows of the first.
        entities.clear();
        // The always-true condition lets every filter be appended with " AND ", whatever the
        // number of filters; with none, all rows match.
        StringBuilder sql = new StringBuilder("SELECT NNSS FROM NSSINFO WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        // The SQL text and the values list grow in the same loop, so placeholder i + 1 always gets
        // values.get(i).
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            if (filter.getValue() != null) {
                sql.append(" AND ").append(filter.getKey()).append(" = ?");
                values.add(filter.getValue());
            }
        }
        try (PreparedStatement statement = session.getConnection().prepareStatement(sql.toString())) {
            // In JDBC a maximum of 0 means no limit, which is why the default of 0 reads every
            // row.
            statement.setMaxRows(managerSize);
            for (int i = 0; i < values.size(); i++) {
                statement.setString(i + 1, values.get(i));
            }
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    entities.add(new NSSinfo(rows.getString("NNSS")));
                }
            }
        }
    }

    public NSSinfo getFirstEntity() {
        // Throws IndexOutOfBoundsException when find() matched nothing, so callers check size()
        // first.
        return entities.get(0);
    }

    public void setForCodeMutation(String codeMutation) {
        filters.put("CODE_MUTATION", codeMutation);
    }

    public void setForNAVS(String navs) {
        filters.put("NAVS", navs);
    }

    public void setForValidite(String validite) {
        filters.put("VALIDITE", validite);
    }

    public void setSession(BSession session) {
        this.session = session;
    }

    public int size() {
        return entities.size();
    }
}
