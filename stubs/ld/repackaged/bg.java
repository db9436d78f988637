// Stand-in of the bundle's repackaged ORMLite DataSourceConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.DataSourceConnectionSource;

import java.sql.SQLException;

import javax.sql.DataSource;

public class bg extends DataSourceConnectionSource implements cb {

	public bg(DataSource dataSource, W databaseType) throws SQLException {
		super(dataSource, databaseType.type);
	}
}
