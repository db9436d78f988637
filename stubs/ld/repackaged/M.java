// Stand-in of the bundle's repackaged ORMLite Dao.
package ld.repackaged;

import com.j256.ormlite.dao.Dao;

public interface M<T, ID> extends Dao<T, ID> {

	bz<T, ID> queryBuilder();
}
