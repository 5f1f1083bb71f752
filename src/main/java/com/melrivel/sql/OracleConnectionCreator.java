/*
 * Serves connections from an Oracle pooled data source whose URL is the database string. The
 * driver class name passed to initialize is not used.
 */
package com.melrivel.sql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleConnectionPoolDataSource;

public class OracleConnectionCreator implements ConnectionCreator {

    /**
     * Each instance keeps the pool for the database it was initialized with.
     */
    private OracleConnectionPoolDataSource connectionPool = null;

    /**
     * Never throws: an SQLException during setup is only printed to standard error.
     */
    public void initialize(String database, String jdbcDriverClassName) {
        try {
            connectionPool = new OracleConnectionPoolDataSource();
            connectionPool.setURL(database);
        } catch (java.sql.SQLException se) {
            System.err.println("Failed to establish database connection pool for " + database);
        }

    }

    public Connection getConnection() throws SQLException {
        // Uses the data source built by the most recent initialize.
        return connectionPool.getConnection();
    }
}
