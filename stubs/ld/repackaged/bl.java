// Stand-in of the bundle's repackaged ORMLite JdbcPooledConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;

import java.sql.SQLException;

public class bl extends JdbcPooledConnectionSource implements cb {

	public bl(String url, W databaseType) throws SQLException {
		super(url, databaseType == null ? null : databaseType.type);
	}

	public void a(long maxConnectionAgeMillis) {
		setMaxConnectionAgeMillis(maxConnectionAgeMillis);
	}

	public void b(long checkConnectionsEveryMillis) {
		setCheckConnectionsEveryMillis(checkConnectionsEveryMillis);
	}

	public void a(boolean testBeforeGet) {
		setTestBeforeGet(testBeforeGet);
	}
}
