/*
 * Hands out JDBC connections through a ConnectionCreator chosen by the connect string. A null
 * connect string uses one static default creator shared by every instance. A non-null string uses
 * a creator cached in a static map under that string. Creators are built lazily by
 * resetConnectionProperties. It reads /connection.properties from the classpath, instantiates the
 * creator class by reflection and initializes it with the database and driver class name. The
 * constructor must finish without error before getConnection is used.
 */
package com.melrivel.sql;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConnectionFactory {

    public static final String CREATOR_CLASS = "CreatorClass";
    public static final String DATABASE = "Database";
    public static final String JDBC_DRIVER_CLASS_NAME = "JDBCDriverClassName";

    /**
     * Keyed by connect string and wrapped so that single reads and writes are synchronized.
     */
    private static Map connectionCreatorMap = Collections.synchronizedMap(new HashMap());
    /**
     * Volatile, so a thread that sees it non-null also sees a creator that has finished
     * initialize.
     */
    private static volatile ConnectionCreator defaultConnectionCreator = null;
    /**
     * A single static lock guards both lazy paths across all instances.
     */
    private static Object lock = new Object();

    private String database = null;
    private String creatorClass = null;
    /**
     * Fixed at construction and decides, in every later call, between the shared default creator
     * and the map.
     */
    private boolean defaultConnectionString;

    public ConnectionFactory(String dbConnectString) throws SQLException {
        this(dbConnectString, null);
    }

    /**
     * A null creatorClass means the class name comes from the properties file.
     */
    public ConnectionFactory(String dbConnectString, String creatorClass) throws SQLException {
        this.database = dbConnectString;
        this.creatorClass = creatorClass;

        defaultConnectionString = (dbConnectString == null);

        if (dbConnectString == null) {
            initializeDefaultConnectionCreator();
        } else {
            initializeOverrideConnectionCreator();
        }
    }

    private void initializeDefaultConnectionCreator() throws SQLException {


        if (defaultConnectionCreator == null) {
            // Checked again under the lock so the creator is built only once
            synchronized (lock) {
                if (defaultConnectionCreator == null) {
                    resetConnectionProperties();
                }
            }
        }
    }

    private void initializeOverrideConnectionCreator() throws SQLException {

        if (!connectionCreatorMap.containsKey(database)) {
            // Checked again under the lock so the creator is built only once
            synchronized (lock) {
                if (!connectionCreatorMap.containsKey(database)) {
                    resetConnectionProperties();
                }
            }
        }
    }

    /**
     * Synchronized on this instance, while the constructor paths also hold the static lock.
     * Calling it again rebuilds the creator: on the default path it replaces the shared creator,
     * and otherwise it replaces the map entry.
     */
    public synchronized void resetConnectionProperties() throws SQLException {
        try {
            InputStream propStream = getClass().getResourceAsStream("/connection.properties");
            if (propStream == null) {
                throw new SQLException("Could not connect to the database because the connection.properties file was not found. Please include the connection.properties in the root of your classes directory. See the Source Cutter documentation for more details.");
            }
            Properties props = new Properties();
            props.load(propStream);
            propStream.close();

            String creatorClassName;

            if (this.creatorClass != null) {
                creatorClassName = this.creatorClass;
            } else {
                creatorClassName = (String) props.get(CREATOR_CLASS);
            }
            if (this.database == null) {
                // Only a null connect string takes its database from the file; a given string is
                // never overridden.
                this.database = (String) props.get(DATABASE);
            }
            String jdbcDriverClassName = (String) props.get(JDBC_DRIVER_CLASS_NAME);


            // clean up old connection
            if (defaultConnectionString) {
                // This opens a connection from the old creator and closes it at once. Any failure
                // is swallowed so that a broken old creator does not stop its replacement.
                if (defaultConnectionCreator != null) {
                    try {
                        defaultConnectionCreator.getConnection().close();
                    } catch (Exception e) {
                        //ignore any bad connections
                    } 
                }
            }


            if (defaultConnectionString) {
                // The named class must have a public no-argument constructor and implement
                // ConnectionCreator. It is shared only once initialized.
                ConnectionCreator newDefaultConnectionCreator = (ConnectionCreator) Class.forName(creatorClassName).newInstance();
                newDefaultConnectionCreator.initialize(this.database, jdbcDriverClassName);
                // Published only after initialize returns, so readers never see a half-built
                // creator.
                defaultConnectionCreator = newDefaultConnectionCreator;
            } else {
                ConnectionCreator overrideConnectionCreator = (ConnectionCreator) Class.forName(creatorClassName).newInstance();
                overrideConnectionCreator.initialize(this.database, jdbcDriverClassName);
                // Replaces any earlier creator stored under the same connect string.
                connectionCreatorMap.put(this.database, overrideConnectionCreator);
            }

        } catch (java.io.IOException ioe) {
            // Each checked failure becomes an SQLException that carries only the original message.
            throw new SQLException("IOException creating SQL Connection: " + ioe.getMessage());
        } catch (java.lang.ClassNotFoundException cnfe) {
            throw new SQLException("ClassNotFoundException creating SQL Connection: " + cnfe.getMessage());
        } catch (java.lang.IllegalAccessException iae) {
            throw new SQLException("IllegalAccessException creating SQL Connection: " + iae.getMessage());
        } catch (java.lang.InstantiationException instantE) {
            throw new SQLException("InstantiationException creating SQL Connection: " + instantE.getMessage());
        }
    }

    public Connection getConnection() throws SQLException {

        if (defaultConnectionString) {
            return defaultConnectionCreator.getConnection();
        } else {
            // Looks up the creator under the exact string given to the constructor.
            return ((ConnectionCreator) connectionCreatorMap.get(this.database)).getConnection();
        }
    }

}
