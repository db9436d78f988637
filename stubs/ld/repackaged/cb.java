// Stand-in of the bundle's repackaged ORMLite ConnectionSource.
package ld.repackaged;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface cb extends ConnectionSource {

	default void d() throws SQLException {
		try {
			close();
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}
}
