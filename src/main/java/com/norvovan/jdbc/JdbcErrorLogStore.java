/*
 * Keeps error logs in a relational database through ORMLite and reads them back in filtered, paged
 * form. init loads any JDBC drivers, then picks a JNDI data source or a connection URL, and then
 * creates the shared DAO. getErrorLogDao creates that DAO lazily under a lock, adding the table
 * when it is missing. save, find and getErrorLogById route every failure through
 * handleInternalError, which records a summary in lastStoreError. Each successful call clears that
 * summary, so it describes only failures since the last success.
 */
package com.norvovan.jdbc;

import com.norvovan.connector.AttributeProvider;
import com.norvovan.connector.ErrorLog;
import com.norvovan.connector.ErrorLogStore;
import com.norvovan.connector.ResultsPage;
import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import ld.repackaged.W;
import ld.repackaged.X;
import ld.repackaged.bB;
import ld.repackaged.bG;
import ld.repackaged.bg;
import ld.repackaged.bi;
import ld.repackaged.bl;
import ld.repackaged.bz;
import ld.repackaged.cb;
import ld.repackaged.ci;

import repackaged.com.j256.ormlite.dao.DaoManager;

public class JdbcErrorLogStore implements ErrorLogStore {
	
	private static Logger LOG = 
			Logger.getLogger(JdbcErrorLogStore.class.toString());
	
	/**
	 * Set by setDataSource or setDatabaseUrl; stays null when neither the data source attributes
	 * nor connectionString is given.
	 */
	protected cb connectionSource;
	/**
	 * Cached by getErrorLogDao and reused by every later call.
	 */
	private ErrorLogDao errorLogDao;
	private String storeDescription;
	/**
	 * Holds the first failure since the last success; later failures are logged but do not replace
	 * it.
	 */
	private LastStoreError lastStoreError;

	@Override
	public int getMaxCategories() {
		// Matches the five cs0..cs4 signature columns that createBaseQuery filters on.
		return 5;
	}

	@Override
	public void init(AttributeProvider attributeProvider) {
		try {
			// driverClass is a comma-separated list and names are used untrimmed, so "a, b" tries
			// to load " b"; any failure aborts init.
			String drivers = (String) attributeProvider.getAttribute("driverClass");
			if (drivers != null) {
				String[] driver = drivers.split(",");
				for (int i = 0; i < driver.length; i++) {
					try {
						Class c = Class.forName(driver[i]);
						c.newInstance();
						LOG.info("Loaded driver " + driver[i]);
					} catch (Exception e) {
						throw new RuntimeException("Failed to load driver " + driver[i],
								e);
					}
				}
			}
			
			// A JNDI data source wins only when both dataSource and dataSourceType are set;
			// otherwise connectionString is used.
			String ds = (String) attributeProvider.getAttribute("dataSource");
			String dsType = (String) attributeProvider.getAttribute("dataSourceType");
			if (ds != null && dsType != null) {
				setDataSource(ds, dsType);
			} else {
				String cs = (String) attributeProvider.getAttribute("connectionString");
				if (cs != null) {
					setDatabaseUrl(cs);
				}
			}
			
			// Building the DAO here creates a missing table at startup; a failure is recorded in
			// lastStoreError instead of failing init.
			try {
				getErrorLogDao();
			} catch (Exception e) {
				handleInternalError("Error initializing database connection layer.", e);
			}

		} catch (Exception e) {
			// Driver and JNDI failures reach this catch and are rethrown wrapped, so init fails.
			e.printStackTrace();
			throw new RuntimeException("Error", e);
		}
	}

	@Override
	public void destroy() {
		try {
			// Skipped when no connection source was configured; a SQLException is printed, not
			// rethrown.
			if (this.connectionSource != null) {
				this.connectionSource.d();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getStoreDescription() {
		return this.storeDescription;
	}

	protected void setDataSource(String ds, String dsType) throws Exception {
        Context initialContext = new InitialContext();
        if (initialContext == null) {
            LOG.severe("JNDI problem. Cannot get InitialContext.");
            return;
        }
        DataSource datasource = (DataSource) initialContext.lookup(ds);
        // dsType becomes a URL prefix, e.g. "mysql" gives "jdbc:mysql:".
        this.connectionSource = new bg(datasource, 
        		X.a("jdbc:" + dsType + ":"));
        this.storeDescription = "NorvoVan Connector is using a JDBC store connected to " 
        		+ dsType + " data source \"" + ds + "\"";
	}

	protected void setDatabaseUrl(String url) throws SQLException {
		W dbType = null;
		if (url.startsWith("jdbc:log4jdbc:")) {
			dbType = X.a(url.substring(9));
		}
		// URLs containing ":mem:" use bi without the timing settings below; every other URL uses
		// bl.
		if (url.contains(":mem:")) {
			this.connectionSource = new bi(url, dbType);
		} else {
			bl pcs = new bl(url, dbType);
			pcs.a(5 * 60 * 1000); // five minutes 
			pcs.b(1 * 60 * 1000); // one minute
			pcs.a(true);
			this.connectionSource = pcs;
		}
		LOG.fine("Using connection source: " + this.connectionSource);

		// Truncation runs first, so a password past the first 40 characters is already gone;
		// otherwise text after "password" plus one character is hidden, e.g. ";password=secret"
		// shows as ";password=...".
		String displayUrl = url;
		if (displayUrl.length() > 40) {
			displayUrl = displayUrl.substring(0, 40) + "...";
		}
		int pwInd = displayUrl.indexOf("password");
		if (pwInd != -1) {
			displayUrl = displayUrl.substring(0, pwInd+9) + "...";
		}
		this.storeDescription = "NorvoVan Connector is using a JDBC store with connection to " + displayUrl;
	}
	
	/**
	 * The DAO is cached only after the table step succeeds, so a failure leaves the field null and
	 * the next call tries again.
	 */
	protected synchronized ErrorLogDao getErrorLogDao() throws SQLException {
		if (this.errorLogDao == null) {
			ErrorLogDao dao = DaoManager.createDao(connectionSource, ErrorLogEntity.class);
			if (!dao.isTableExists()) {
				ci.a(connectionSource, ErrorLogEntity.class);
			}
			this.errorLogDao = dao;
		}
		return this.errorLogDao;
	}
	
	/**
	 * The summary is msg followed by each cause message not already contained in it, e.g. "Error
	 * saving error log. Connection refused" even when two causes both say "Connection refused".
	 */
	protected void handleInternalError(String msg, Throwable t) {
		LOG.log(Level.SEVERE, msg, t);
		if (this.lastStoreError == null) {
			StringBuilder msgBuf = new StringBuilder(msg);
			while (t != null) {
				String tMsg = t.getMessage();
				if (tMsg != null && msgBuf.indexOf(tMsg) == -1) {
					msgBuf.append(' ').append(tMsg);
				}
				t = t.getCause();
			}
			this.lastStoreError = new LastStoreError(msgBuf.toString()); 
		}
	}

	@Override
	public String save(ErrorLog errorLog) {
		try {
			ErrorLogEntity ent = new ErrorLogEntity(errorLog);
			// Ids are random UUID strings made here, not by the database; the method returns null
			// on failure.
			ent.setId(UUID.randomUUID().toString());
			getErrorLogDao().create(ent);
			this.lastStoreError = null;
			return ent.getId();
		} catch (Exception e) {
			handleInternalError("Error saving error log.", e);
			return null;
		}
	}

	@Override
	public boolean isAvailable(Feature feature) {
		return true;
	}

	@Override
	public ResultsPage<ErrorLog> getErrorLogs(int offset, int limit) {
		// A null sample applies no filters, so this pages over all logs.
		return findSimilar(null,offset, limit);
	}

	/**
	 * Returns a page even on failure, with a null list and a count of 0; limit is capped at 1000
	 * before the query and page are built.
	 */
	private ResultsPage<ErrorLog> find(ErrorLog sample, Date fromDate, Date toDate,
			int offset, int limit) {
        LOG.info("Get error logs from db...");
		List<ErrorLog> resList = null;
		long count = 0;
		try {
		    if (limit > 1000) {
		        limit = 1000; // safety
		    }
			ErrorLogDao dao = getErrorLogDao();
			bz<ErrorLogEntity, String> qb = createBaseQuery(dao, sample, fromDate, toDate);
			qb.b(Long.valueOf(offset));
			qb.a(Long.valueOf(limit));
			qb.a("time", false);
			List<ErrorLogEntity> list = dao.query(qb.a());
			
			// A fresh builder from the same criteria is used for the count, so nothing set on the
			// page query carries over.
			qb = createBaseQuery(dao, sample, fromDate, toDate);
			qb.a(true);
			count = dao.countOf(qb.a());
			
			// The double cast is needed because List<ErrorLogEntity> is not a List<ErrorLog>; it
			// works since each entity implements ErrorLog.
			resList = (List<ErrorLog>) (List<?>) list;
			this.lastStoreError = null;
		} catch (Exception e) {
            handleInternalError("Error fetching error logs.", e);
		}
		// The page start is one-based: offset 0 becomes 1.
		return new ResultsPage<ErrorLog>(resList, offset + 1, count, limit);
	}
	
	@Override
	public ResultsPage<ErrorLog> findSimilar(ErrorLog sample, 
			int offset, int limit) {
		return find(sample,null, null, offset, limit);
	}

	@Override
	public ResultsPage<ErrorLog> findInDateRange(Date fromDate, Date toDate, 
			int offset, int limit) {
		return find(null, fromDate, toDate, offset, limit);
	}
	
	/**
	 * Conditions on project ("prj") and on each non-empty category signature ("cs0".."cs4") are
	 * joined as AND clauses, then the date bounds are added.
	 */
	protected bz<ErrorLogEntity, String> createBaseQuery(ErrorLogDao dao, 
			ErrorLog sample, Date fromDate, Date toDate) throws SQLException {
		bz<ErrorLogEntity, String> qb = dao.queryBuilder();
		bG<ErrorLogEntity, String> where = null;
		if (sample != null) {
			if (sample.getProject() != null) {
				where = addWhereClause(qb, where, "prj", 
						new bB(sample.getProject()), true);
			}
			for (int i=0 ; i < getMaxCategories() ; i++ ) {
				String v = sample.getCategorySignature(i);
				if (v != null && v.length() > 0) {
					where = addWhereClause(qb, where, "cs" + i, 
							new bB(v), true);
				}
			}
		}
		// The upper bound is the midnight after toDate, so the whole toDate day is included.
		if (fromDate != null && toDate != null) {
			where = prepareWhere(qb, where, true);
			where.a("time", fromDate, getTomorrow(toDate));
		} else if (fromDate != null) {
			where = prepareWhere(qb, where, true);
			where.b("time", fromDate);
		} else if (toDate != null) {
			where = prepareWhere(qb, where, true);
			where.c("time", getTomorrow(toDate));
		}
		return qb;
	}
		
	@Override
	public ErrorLog getErrorLogById(String id) {
		try {
			ErrorLogDao dao = getErrorLogDao();
			// Returns null both on failure and, through the DAO, when no row has this id.
			ErrorLog error = dao.queryForId(id);
			this.lastStoreError = null;
			return error;
		} catch (Exception e) {
			handleInternalError("Error fetching error log " + id, e);
			return null;
		}
	}
	
	/**
	 * The first call creates the where; only later calls add a connector, so the first condition
	 * is never preceded by one.
	 */
	private static <T,ID> bG<T,ID> prepareWhere(
			bz<T,ID> qb, bG<T,ID> where, boolean andClause) 
					throws SQLException {
		boolean newClause = false;
		if (where == null) {
			where = qb.d();
			newClause = true;
		}
		if (!newClause) {
			if (andClause) {
				where.a();
			} else {
				where.b();
			}
		}
		return where;		
	}

	/**
	 * Every caller in this class passes andClause true.
	 */
	private static <T,ID> bG<T,ID> addWhereClause(
			bz<T,ID> qb, bG<T,ID> where, String column, bB arg, 
						boolean andClause) 
		throws SQLException {
		where = prepareWhere(qb, where, andClause);
		where.a(column, arg);
		return where;
	}
	
	/**
	 * Returns midnight at the start of the day after date, in the default time zone, e.g. 23:59 on
	 * one day gives 00:00 the next; add rolls over month and year ends.
	 */
	protected Date getTomorrow(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new java.sql.Date(cal.getTimeInMillis());
	}

	@Override
	public LastStoreError getLastStoreError() {
		// Null when the last operation succeeded or nothing has failed yet.
		return lastStoreError;
	}

}
