/*
 * Source of JDBC connections, configured through initialize before getConnection.
 */
package com.melrivel.sql;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionCreator {

    Connection getConnection() throws SQLException;

    void initialize(String database, String jdbcDriverClassName);

}
