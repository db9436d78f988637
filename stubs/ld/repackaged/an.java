// Stand-in of the bundle's repackaged ORMLite DataType: the constants the entity names, mapped by name.
package ld.repackaged;

public enum an {
	LONG_STRING, BYTE_ARRAY, UNKNOWN
}
