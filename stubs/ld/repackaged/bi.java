// Stand-in of the bundle's repackaged ORMLite JdbcConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

public class bi extends JdbcConnectionSource implements cb {

	public bi(String url, W databaseType) throws SQLException {
		super(url, databaseType == null ? null : databaseType.type);
	}
}
