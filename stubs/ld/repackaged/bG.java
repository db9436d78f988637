// Stand-in of the bundle's repackaged ORMLite Where.
package ld.repackaged;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class bG<T, ID> extends Where<T, ID> {

	bG(TableInfo<T, ID> tableInfo, StatementBuilder<T, ID> statementBuilder, DatabaseType databaseType) {
		super(tableInfo, statementBuilder, databaseType);
	}

	public Where<T, ID> a() {
		return and();
	}

	public Where<T, ID> b() {
		return or();
	}

	public Where<T, ID> a(String columnName, Object value) throws SQLException {
		return eq(columnName, value);
	}

	public Where<T, ID> a(String columnName, Object low, Object high) throws SQLException {
		return between(columnName, low, high);
	}

	public Where<T, ID> b(String columnName, Object value) throws SQLException {
		return ge(columnName, value);
	}

	public Where<T, ID> c(String columnName, Object value) throws SQLException {
		return lt(columnName, value);
	}
}
