// Stand-in of the bundle's repackaged ORMLite SelectArg.
package ld.repackaged;

import com.j256.ormlite.stmt.SelectArg;

public class bB extends SelectArg {

	public bB(Object value) {
		super(value);
	}
}
