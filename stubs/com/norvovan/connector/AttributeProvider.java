// Stand-in of the connector's AttributeProvider: the configured attributes the host hands to a store.
package com.norvovan.connector;

public interface AttributeProvider {

	Object getAttribute(String name);
}
