// Stand-in of the connector's ErrorLog: the captured error as the host hands it to a store.
package com.norvovan.connector;

import java.util.Date;

public interface ErrorLog {

	enum LogDataType {
		BYTES
	}

	enum ContextDataType {
		BYTES
	}

	String getId();

	Date getTime();

	String getProject();

	String getHost();

	String getUrl();

	int getErrorCode();

	String getType();

	String getMessage();

	String getStackTrace();

	String getUser();

	String getLogSnippet();

	Object getAppLog(LogDataType type);

	Object getContextData(ContextDataType type);

	int getMaxCategories();

	void setCategory(int index, String value, String signature);

	String getCategoryValue(int index);

	String getCategorySignature(int index);
}
