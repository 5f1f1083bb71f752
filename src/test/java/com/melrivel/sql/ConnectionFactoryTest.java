/*
 * Tests ConnectionFactory in four cases. The default connect string and an override reach separate
 * databases. A factory rebuilding its creator does not block default connections in the meantime.
 * An unknown creator class fails at construction with a fixed message, and the Oracle creator
 * passes the given URL through to its driver.
 */
package com.melrivel.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class ConnectionFactoryTest {

	/**
	 * Opens a connection from the factory, asks its metadata whether a table named NOTE exists,
	 * and closes the connection before returning the answer.
	 */
	private static boolean hasTable(ConnectionFactory factory) throws SQLException {
		try (Connection connection = factory.getConnection()) {
			return connection.getMetaData().getTables(null, null, "NOTE", null).next();
		}
	}

	@Test
	void defaultAndOverrideConnectStringsReachTheirOwnDatabases() throws SQLException {
		try (Connection connection = new ConnectionFactory(null).getConnection()) {
			connection.createStatement().execute("CREATE TABLE note (id INT)");
		}
		assertTrue(hasTable(new ConnectionFactory(null)));
		// DB_CLOSE_DELAY=-1 keeps this in-memory H2 database alive between connections; it never
		// saw the CREATE, so NOTE must be missing.
		assertFalse(hasTable(new ConnectionFactory("jdbc:h2:mem:other;DB_CLOSE_DELAY=-1")));
	}

	/** A creator whose initialize waits until the test lets it go on. */
	public static class GatedCreator extends GenericConnectionCreator {
		/**
		 * Both latches are static and start at one, so once counted down they stay open and only
		 * the first initialize in a run actually waits.
		 */
		static final CountDownLatch entered = new CountDownLatch(1);
		static final CountDownLatch release = new CountDownLatch(1);

		public void initialize(String database, String jdbcDriverClassName) {
			entered.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			super.initialize(database, jdbcDriverClassName);
		}
	}

	@Test
	void defaultConnectionsComeFromTheOldCreatorUntilItsReplacementIsInitialized() throws Exception {
		// A default connection is opened and closed first so a default creator already exists
		// before the rebuild begins.
		new ConnectionFactory(null).getConnection().close();
		ConnectionFactory rebuilding = new ConnectionFactory(null, GatedCreator.class.getName());
		// Runnable cannot throw a checked exception, so the SQLException from the reset is wrapped
		// in an unchecked one.
		Thread reset = new Thread(() -> {
			try {
				rebuilding.resetConnectionProperties();
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		});
		reset.start();
		// From here until release, the reset thread is held inside initialize and the replacement
		// creator is not ready.
		GatedCreator.entered.await();
		try (Connection connection = new ConnectionFactory(null).getConnection()) {
			assertFalse(connection.isClosed());
		} finally {
			// Releasing and joining in finally lets the reset thread finish even when the
			// assertion fails, so no thread is left blocked.
			GatedCreator.release.countDown();
			reset.join();
		}
	}

	@Test
	void unknownCreatorClassIsReported() {
		SQLException error = assertThrows(SQLException.class, () -> new ConnectionFactory("jdbc:h2:mem:third", "com.melrivel.sql.MissingCreator"));
		assertEquals("ClassNotFoundException creating SQL Connection: com.melrivel.sql.MissingCreator", error.getMessage());
	}

	@Test
	void oracleCreatorsKeepTheirOwnUrl() throws SQLException {
		// No Oracle server runs here: reaching the network shows the driver took the URL
		ConnectionFactory oracle = new ConnectionFactory("jdbc:oracle:thin:@//localhost:1/none", OracleConnectionCreator.class.getName());
		ConnectionFactory invalid = new ConnectionFactory("jdbc:oracle:none", OracleConnectionCreator.class.getName());
		assertThrows(SQLRecoverableException.class, oracle::getConnection);
		// A malformed Oracle URL must fail with this message rather than with a network error.
		assertEquals("Invalid Oracle URL specified", assertThrows(SQLException.class, invalid::getConnection).getMessage());
	}
}
