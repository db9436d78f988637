// Stand-in of the bundle's ErrorLog base class: app log and context data from the subclass's bytes.
package ld.repackaged;

import com.norvovan.connector.ErrorLog;

public abstract class i {

	protected abstract byte[] getAppLogBytes();

	protected abstract byte[] getContextBytes();

	public Object getAppLog(ErrorLog.LogDataType type) {
		return getAppLogBytes();
	}

	public Object getContextData(ErrorLog.ContextDataType type) {
		return getContextBytes();
	}
}
