package com.melrivel.sql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleConnectionPoolDataSource;

public class OracleConnectionCreator implements ConnectionCreator {

    /**
     * Static, so every instance shares the pool set by the most recent initialize.
     */
    private static OracleConnectionPoolDataSource connectionPool = null;

    public void initialize(String database, String jdbcDriverClasName) {
        try {
            connectionPool = new OracleConnectionPoolDataSource();
            connectionPool.setURL(database);
        } catch (java.sql.SQLException se) {
            System.err.println("Failed to establish database connection pool for " + database);
        }

    }

    public Connection getConnection() throws SQLException {
        return connectionPool.getConnection();
    }
}
