// Stand-in of the bundle's repackaged ORMLite BaseDaoImpl.
package ld.repackaged;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

public class G<T, ID> extends BaseDaoImpl<T, ID> implements M<T, ID> {

	protected G(cb connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, ci.tableConfig(dataClass));
	}

	@Override
	public bz<T, ID> queryBuilder() {
		checkForInitialized();
		return new bz<T, ID>(databaseType, tableInfo, this);
	}
}
