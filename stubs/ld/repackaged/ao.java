// Stand-in of the bundle's repackaged ORMLite @DatabaseField: column name, data type, canBeNull, id, index.
package ld.repackaged;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ao {

	String a();

	an b() default an.UNKNOWN;

	boolean e() default true;

	boolean f() default false;

	boolean q() default false;
}
