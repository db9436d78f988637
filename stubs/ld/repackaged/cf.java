// Stand-in of the bundle's repackaged ORMLite @DatabaseTable: a() table name, b() DAO class.
package ld.repackaged;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface cf {

	String a();

	Class<?> b();
}
