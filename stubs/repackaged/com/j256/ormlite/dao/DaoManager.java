// Stand-in of the bundle's repackaged ORMLite DaoManager: makes the DAO class that the entity's cf names.
package repackaged.com.j256.ormlite.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ld.repackaged.cb;
import ld.repackaged.cf;

public class DaoManager {

	@SuppressWarnings("unchecked")
	public static <D extends Dao<T, ?>, T> D createDao(cb connectionSource, Class<T> dataClass)
			throws SQLException {
		// Makes a new DAO on every call; ORMLite's DaoManager caches and reuses them.
		try {
			return (D) dataClass.getAnnotation(cf.class).b().getConstructor(cb.class)
					.newInstance(connectionSource);
		} catch (ReflectiveOperationException e) {
			throw new SQLException("Could not create the DAO of " + dataClass, e);
		}
	}
}
