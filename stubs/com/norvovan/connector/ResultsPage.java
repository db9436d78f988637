// Stand-in of the connector's ResultsPage: one page of logs, its first position, the total and the limit.
package com.norvovan.connector;

import java.util.List;

public class ResultsPage<T> {

	private final List<T> results;
	private final int first;
	private final long total;
	private final int limit;

	public ResultsPage(List<T> results, int first, long total, int limit) {
		this.results = results;
		this.first = first;
		this.total = total;
		this.limit = limit;
	}

	public List<T> getResults() {
		return results;
	}

	public int getFirst() {
		return first;
	}

	public long getTotal() {
		return total;
	}

	public int getLimit() {
		return limit;
	}
}
