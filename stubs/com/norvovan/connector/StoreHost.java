// Stand-in of the connector program: loads JdbcErrorLogStore with the system properties as its
// attributes and runs the store's jobs from tab-separated commands on standard input.
package com.norvovan.connector;

import com.norvovan.jdbc.JdbcErrorLogStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHost {

	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	public static void main(String[] args) throws Exception {
		ErrorLogStore store = new JdbcErrorLogStore();
		store.init(System::getProperty);
		System.out.println(store.getStoreDescription());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			Map<String, String> fields = new HashMap<String, String>();
			List<String> words = new ArrayList<String>();
			for (String part : line.split("\t")) {
				int eq = part.indexOf('=');
				if (eq == -1) {
					words.add(part);
				} else {
					fields.put(part.substring(0, eq), part.substring(eq + 1));
				}
			}
			switch (words.get(0)) {
			case "save":
				System.out.println("saved " + store.save(new HostErrorLog(fields)));
				break;
			case "get":
				printLog(store.getErrorLogById(words.get(1)));
				break;
			case "list":
				printPage(store.getErrorLogs(number(words, 1), number(words, 2)));
				break;
			case "similar":
				printPage(store.findSimilar(new HostErrorLog(fields), number(words, 1), number(words, 2)));
				break;
			case "range":
				printPage(store.findInDateRange(day(fields.get("from")), day(fields.get("to")),
						number(words, 1), number(words, 2)));
				break;
			default:
				System.out.println("unknown command " + words.get(0));
			}
			if (store.getLastStoreError() != null) {
				System.out.println(store.getLastStoreError().getMessage());
			}
		}
		store.destroy();
	}

	private static int number(List<String> words, int index) {
		return Integer.parseInt(words.get(index));
	}

	private static Date day(String value) throws ParseException {
		return value == null ? null : DAY.parse(value);
	}

	private static String text(Object bytes) {
		return bytes == null ? null : new String((byte[]) bytes, StandardCharsets.UTF_8);
	}

	private static void printLog(ErrorLog log) {
		if (log == null) {
			System.out.println("none");
			return;
		}
		StringBuilder out = new StringBuilder("id=" + log.getId() + "\ttime=" + TIME.format(log.getTime())
				+ "\tproject=" + log.getProject() + "\thost=" + log.getHost() + "\turl=" + log.getUrl()
				+ "\tcode=" + log.getErrorCode() + "\ttype=" + log.getType() + "\tmessage=" + log.getMessage()
				+ "\ttrace=" + log.getStackTrace() + "\tuser=" + log.getUser() + "\tsnippet=" + log.getLogSnippet()
				+ "\tapplog=" + text(log.getAppLog(ErrorLog.LogDataType.BYTES))
				+ "\tctx=" + text(log.getContextData(ErrorLog.ContextDataType.BYTES)));
		for (int i = 0; i < log.getMaxCategories(); i++) {
			out.append("\tcv" + i + "=" + log.getCategoryValue(i) + "\tcs" + i + "=" + log.getCategorySignature(i));
		}
		System.out.println(out);
	}

	private static void printPage(ResultsPage<ErrorLog> page) {
		System.out.println("first " + page.getFirst() + " total " + page.getTotal() + " limit " + page.getLimit());
		if (page.getResults() == null) {
			return;
		}
		for (ErrorLog log : page.getResults()) {
			StringBuilder out = new StringBuilder(log.getId() + "\t" + TIME.format(log.getTime()) + "\t"
					+ log.getProject() + "\t" + log.getErrorCode() + "\t" + log.getMessage());
			for (int i = 0; i < log.getMaxCategories(); i++) {
				out.append("\t" + log.getCategorySignature(i));
			}
			System.out.println(out);
		}
	}

	/**
	 * The host's own ErrorLog, backed by the command's fields: 8 categories, app log and context
	 * as UTF-8 bytes.
	 */
	static class HostErrorLog implements ErrorLog {

		private final Map<String, String> fields;
		private final Date time;

		HostErrorLog(Map<String, String> fields) throws ParseException {
			this.fields = fields;
			this.time = fields.containsKey("time") ? TIME.parse(fields.get("time")) : new Date();
		}

		private Object bytes(String key) {
			return fields.containsKey(key) ? fields.get(key).getBytes(StandardCharsets.UTF_8) : null;
		}

		public String getId() { return null; }
		public Date getTime() { return time; }
		public String getProject() { return fields.get("project"); }
		public String getHost() { return fields.get("host"); }
		public String getUrl() { return fields.get("url"); }
		public int getErrorCode() { return Integer.parseInt(fields.getOrDefault("code", "0")); }
		public String getType() { return fields.get("type"); }
		public String getMessage() { return fields.get("message"); }
		public String getStackTrace() { return fields.get("trace"); }
		public String getUser() { return fields.get("user"); }
		public String getLogSnippet() { return fields.get("snippet"); }
		public Object getAppLog(LogDataType type) { return bytes("applog"); }
		public Object getContextData(ContextDataType type) { return bytes("ctx"); }
		public int getMaxCategories() { return 8; }
		public String getCategoryValue(int index) { return fields.get("cv" + index); }
		public String getCategorySignature(int index) { return fields.get("cs" + index); }

		public void setCategory(int index, String value, String signature) {
			fields.put("cv" + index, value);
			fields.put("cs" + index, signature);
		}
	}
}
