// Stand-in of the bundle's repackaged ORMLite QueryBuilder.
package ld.repackaged;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class bz<T, ID> extends QueryBuilder<T, ID> {

	bz(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
		super(databaseType, tableInfo, dao);
	}

	public bz<T, ID> b(Long offset) throws SQLException {
		offset(offset);
		return this;
	}

	public bz<T, ID> a(Long limit) {
		limit(limit);
		return this;
	}

	public bz<T, ID> a(String columnName, boolean ascending) {
		orderBy(columnName, ascending);
		return this;
	}

	public PreparedQuery<T> a() throws SQLException {
		return prepare();
	}

	public bz<T, ID> a(boolean countOf) {
		setCountOf(countOf);
		return this;
	}

	public bG<T, ID> d() {
		bG<T, ID> where = new bG<T, ID>(tableInfo, this, databaseType);
		setWhere(where);
		return where;
	}
}
