// Stand-in of the bundle's repackaged ORMLite DatabaseType: holds the real one.
package ld.repackaged;

import com.j256.ormlite.db.DatabaseType;

public class W {

	final DatabaseType type;

	W(DatabaseType type) {
		this.type = type;
	}
}
