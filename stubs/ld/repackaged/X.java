// Stand-in of the bundle's repackaged ORMLite DatabaseTypeUtils.
package ld.repackaged;

import com.j256.ormlite.jdbc.db.DatabaseTypeUtils;

public class X {

	public static W a(String databaseUrl) {
		return new W(DatabaseTypeUtils.createDatabaseType(databaseUrl));
	}
}
