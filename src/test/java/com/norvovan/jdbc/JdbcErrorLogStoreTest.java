/*
 * Exercises JdbcErrorLogStore through the ErrorLogStore interface. Each test builds a store from
 * name and value attributes, saves ErrorLogEntity records and checks what comes back by id, by
 * newest-first page, by similarity and by date range. Most tests get their own H2 in-memory
 * database named by a random UUID, so no test sees another's rows. The helpers turn results into
 * comparable lists: labels gives project and minute for order checks, and fields flattens every
 * stored value. The connection test points JNDI at a simple-jndi directory through system
 * properties, and the error tests check that failed saves and listings come back as null plus a
 * last store error.
 */
package com.norvovan.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.norvovan.connector.ErrorLog;
import com.norvovan.connector.ErrorLogStore;
import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class JdbcErrorLogStoreTest {

	/**
	 * Parsing and formatting both use the JVM default time zone, so a saved time formats back to
	 * the exact string it was parsed from.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Reads the attributes as alternating name and value, so store("a", "1", "b", "2") gives {a=1,
	 * b=2}; an odd count fails on the last name. Names that are not given read as null through
	 * map::get.
	 */
	private static ErrorLogStore store(String... attributes) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < attributes.length; i += 2) {
			map.put(attributes[i], attributes[i + 1]);
		}
		ErrorLogStore store = new JdbcErrorLogStore();
		store.init(map::get);
		return store;
	}

	private static ErrorLogStore memoryStore() {
		// A random database name gives every call its own empty in-memory database.
		return store("connectionString", "jdbc:h2:mem:" + UUID.randomUUID());
	}

	/**
	 * Sets only time, project and category 0 (value "value"). A null time or signature stays null,
	 * which the similarity samples and the failing save rely on.
	 */
	private static ErrorLogEntity log(String time, String project, String signature) throws Exception {
		ErrorLogEntity log = new ErrorLogEntity();
		log.setTime(time == null ? null : TIME.parse(time));
		log.setProject(project);
		log.setCategory(0, "value", signature);
		return log;
	}

	private static List<String> labels(List<ErrorLog> logs) {
		List<String> labels = new ArrayList<String>();
		for (ErrorLog log : logs) {
			labels.add(log.getProject() + " " + TIME.format(log.getTime()));
		}
		return labels;
	}

	/**
	 * App log and context are decoded from UTF-8, so both must be non-null byte arrays; new String
	 * does not accept null here.
	 */
	private static List<Object> fields(ErrorLog log) {
		List<Object> fields = new ArrayList<Object>(Arrays.asList(log.getTime().getTime(), log.getProject(),
				log.getHost(), log.getUrl(), log.getErrorCode(), log.getType(), log.getMessage(),
				log.getStackTrace(), log.getUser(), log.getLogSnippet(),
				new String((byte[]) log.getAppLog(ErrorLog.LogDataType.BYTES), StandardCharsets.UTF_8),
				new String((byte[]) log.getContextData(ErrorLog.ContextDataType.BYTES), StandardCharsets.UTF_8)));
		// Five categories are compared, so the store must keep at least indexes 0 to 4.
		for (int i = 0; i < 5; i++) {
			fields.add(log.getCategoryValue(i) + "/" + log.getCategorySignature(i));
		}
		return fields;
	}

	@Test
	void savesAndFindsById() throws Exception {
		ErrorLogEntity log = new ErrorLogEntity() {
			{
				setAppLogBytes("app log".getBytes(StandardCharsets.UTF_8));
				setContextBytes("context".getBytes(StandardCharsets.UTF_8));
			}
		};
		log.setTime(TIME.parse("2026-03-01 10:00"));
		log.setProject("shop");
		log.setHost("web1");
		log.setUrl("/cart");
		log.setErrorCode(500);
		log.setType("NPE");
		log.setMessage("cart is null");
		log.setStackTrace("at Cart.add");
		log.setUser("ann");
		log.setLogSnippet("adding");
		for (int i = 0; i < 5; i++) {
			log.setCategory(i, "v" + i, "s" + i);
		}
		ErrorLogStore store = memoryStore();
		String id = store.save(log);
		ErrorLog found = store.getErrorLogById(id);
		assertEquals(id, found.getId());
		// Comparing the flattened lists checks every column, including the time to the
		// millisecond.
		assertEquals(fields(log), fields(found));
		assertNull(store.getErrorLogById("unknown"));
	}

	@Test
	void listsNewestFirstByPage() throws Exception {
		ErrorLogStore store = memoryStore();
		for (int day = 1; day <= 4; day++) {
			store.save(log("2026-03-0" + day + " 10:00", "p" + day, null));
		}
		assertEquals(List.of("p4 2026-03-04 10:00", "p3 2026-03-03 10:00", "p2 2026-03-02 10:00",
				"p1 2026-03-01 10:00"), labels(store.getErrorLogs(0, 10).getResults()));
		// Offset 1 with limit 2 skips p4. getFirst reports 2, one more than the offset, while
		// getTotal counts all 4 rows, not just the page.
		var page = store.getErrorLogs(1, 2);
		assertEquals(List.of("p3 2026-03-03 10:00", "p2 2026-03-02 10:00"), labels(page.getResults()));
		assertEquals(2, page.getFirst());
		assertEquals(4, page.getTotal());
		assertEquals(2, page.getLimit());
		// A requested limit above 1000 is reported as 1000.
		assertEquals(1000, store.getErrorLogs(0, 5000).getLimit());
	}

	@Test
	void findsSimilarByProjectAndSignature() throws Exception {
		ErrorLogStore store = memoryStore();
		store.save(log("2026-03-01 10:00", "shop", "npe"));
		store.save(log("2026-03-02 10:00", "shop", "io"));
		store.save(log("2026-03-03 10:00", "blog", "npe"));
		assertEquals(List.of("shop 2026-03-02 10:00", "shop 2026-03-01 10:00"),
				labels(store.findSimilar(log(null, "shop", null), 0, 10).getResults()));
		assertEquals(List.of("blog 2026-03-03 10:00", "shop 2026-03-01 10:00"),
				labels(store.findSimilar(log(null, null, "npe"), 0, 10).getResults()));
		// With both set, a log must match the project and the signature.
		var both = store.findSimilar(log(null, "shop", "npe"), 0, 10);
		assertEquals(List.of("shop 2026-03-01 10:00"), labels(both.getResults()));
		assertEquals(1, both.getTotal());
		// An empty signature counts as no signature: the total is 2, the same as for the project
		// alone.
		assertEquals(2, store.findSimilar(log(null, "shop", ""), 0, 10).getTotal());
	}

	@Test
	void findsInDateRangeWithWholeEndDay() throws Exception {
		ErrorLogStore store = memoryStore();
		store.save(log("2026-03-01 10:00", "a", null));
		store.save(log("2026-03-02 23:59", "b", null));
		store.save(log("2026-03-03 12:00", "c", null));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// A from date at midnight on March 2 keeps b and c. A null end leaves the range open.
		assertEquals(List.of("c 2026-03-03 12:00", "b 2026-03-02 23:59"),
				labels(store.findInDateRange(day.parse("2026-03-02"), null, 0, 10).getResults()));
		// The to date covers its whole day, so b at 23:59 on March 2 is still included.
		assertEquals(List.of("b 2026-03-02 23:59", "a 2026-03-01 10:00"),
				labels(store.findInDateRange(null, day.parse("2026-03-02"), 0, 10).getResults()));
		// Equal from and to dates select exactly that one day.
		var both = store.findInDateRange(day.parse("2026-03-02"), day.parse("2026-03-02"), 0, 10);
		assertEquals(List.of("b 2026-03-02 23:59"), labels(both.getResults()));
		assertEquals(1, both.getTotal());
	}

	@Test
	void connectsThroughPoolLog4jdbcAndJndi() throws Exception {
		// The password is part of the URL so the description can be checked for masking.
		String pooled = "jdbc:h2:./target/pool;password=secret";
		String spied = "jdbc:log4jdbc:h2:./target/spy-" + UUID.randomUUID();
		// These must be set before the array below, because store() runs init at once. simple-jndi
		// reads names from the stubs/jndi directory, with "/" between name parts.
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.SimpleJndiContextFactory");
		System.setProperty("org.osjava.sj.root", "stubs/jndi");
		System.setProperty("org.osjava.sj.delimiter", "/");
		// Covers a plain URL, a log4jdbc spy driver over a file database, a JNDI data source of
		// type h2, and a spy driver over memory.
		ErrorLogStore[] stores = { store("connectionString", pooled),
				store("driverClass", "net.sf.log4jdbc.DriverSpy", "connectionString", spied),
				store("dataSource", "errors", "dataSourceType", "h2"),
				store("driverClass", "net.sf.log4jdbc.DriverSpy", "connectionString", "jdbc:log4jdbc:h2:mem:spy") };
		for (ErrorLogStore store : stores) {
			String id = store.save(log("2026-03-01 10:00", "shop", "npe"));
			assertEquals("shop", store.getErrorLogById(id).getProject());
			store.destroy();
		}
		// The password value is replaced by "...".
		assertTrue(stores[0].getStoreDescription().endsWith(" jdbc:h2:./target/pool;password=..."));
		// The spied URL has 66 characters (a 30-character prefix plus a 36-character UUID), so the
		// description keeps its first 40 and adds "...".
		assertTrue(stores[1].getStoreDescription().endsWith(" " + spied.substring(0, 40) + "..."));
		assertTrue(stores[2].getStoreDescription().endsWith(" h2 data source \"errors\""));
	}

	@Test
	void reportsErrors() throws Exception {
		// driverClass takes a comma-separated list, and one class that cannot be loaded makes init
		// throw.
		assertThrows(RuntimeException.class, () -> store("driverClass", "org.h2.Driver,no.such.Driver"));
		// With no connectionString or dataSource, init returns, but the first save fails with an
		// initializing error.
		ErrorLogStore unconnected = store();
		assertNull(unconnected.save(log("2026-03-01 10:00", "shop", null)));
		assertTrue(unconnected.getLastStoreError().getMessage().startsWith("Error initializing database"));
		String late = "jdbc:h2:./target/late-" + UUID.randomUUID();
		// IFEXISTS=TRUE makes H2 refuse a database that does not exist yet, so the first save
		// fails.
		ErrorLogStore early = store("connectionString", late + ";IFEXISTS=TRUE");
		assertNull(early.save(log("2026-03-01 10:00", "shop", null)));
		// Once the database exists, the same store saves, so a failed connection is tried again on
		// later calls.
		DriverManager.getConnection(late).close();
		assertNotNull(early.save(log("2026-03-01 10:00", "shop", null)));
		ErrorLogStore store = memoryStore();
		// A log without a time cannot be saved; save reports null rather than throwing.
		assertNull(store.save(log(null, "shop", null)));
		assertTrue(store.getLastStoreError().getMessage().startsWith("Error saving error log."));
		// A negative offset gives a page whose results are null.
		assertNull(store.getErrorLogs(-1, 10).getResults());
		assertTrue(store.getLastStoreError().getMessage().startsWith("Error saving error log."));
		// A successful call clears the last store error.
		assertNotNull(store.getErrorLogs(0, 10).getResults());
		assertNull(store.getLastStoreError());
	}

	@Test
	void failsAfterDestroy() throws Exception {
		ErrorLogStore store = memoryStore();
		store.destroy();
		// After destroy, save returns null and sets the last error instead of throwing.
		assertNull(store.save(log("2026-03-01 10:00", "shop", null)));
		assertNotNull(store.getLastStoreError());
	}
}
