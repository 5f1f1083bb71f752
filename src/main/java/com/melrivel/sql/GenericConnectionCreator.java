/*
 * Opens each connection through DriverManager using the database string as the JDBC URL. It loads
 * the named driver class first, and a missing driver class is reported as an SQLException.
 */
package com.melrivel.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class GenericConnectionCreator implements ConnectionCreator {

    String url = null;
    String jdbcDriverClassName = null;

    public Connection getConnection() throws SQLException {

        try {
            // Runs on every call, so a driver is loaded the first time a connection is needed.
            Class.forName(jdbcDriverClassName);
            return DriverManager.getConnection(url);
        } catch (ClassNotFoundException cnfe) {
            System.err.println("Failed to find JDBC driver class " + jdbcDriverClassName);
            throw new SQLException("Could not connect to database: " + cnfe.getMessage());
        }
    }

    public void initialize(String database, String jdbcDriverClassName) {
        this.url = database;
        this.jdbcDriverClassName = jdbcDriverClassName;
    }
}
