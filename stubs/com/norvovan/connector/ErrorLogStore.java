// Stand-in of the connector's ErrorLogStore: the plug-in interface the host loads a store through.
package com.norvovan.connector;

import java.util.Date;

public interface ErrorLogStore {

	enum Feature {
	}

	class LastStoreError {

		private final String message;

		public LastStoreError(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	int getMaxCategories();

	void init(AttributeProvider attributeProvider);

	void destroy();

	String getStoreDescription();

	String save(ErrorLog errorLog);

	boolean isAvailable(Feature feature);

	ResultsPage<ErrorLog> getErrorLogs(int offset, int limit);

	ResultsPage<ErrorLog> findSimilar(ErrorLog sample, int offset, int limit);

	ResultsPage<ErrorLog> findInDateRange(Date fromDate, Date toDate, int offset, int limit);

	ErrorLog getErrorLogById(String id);

	LastStoreError getLastStoreError();
}
