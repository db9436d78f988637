/*
 * Row form of an ErrorLog, with one field per column, used by JdbcErrorLogStore for saving and
 * reading. The copy constructor takes every value from any ErrorLog except the id, which the store
 * assigns before saving. The application log and context data are stored as byte arrays. Up to
 * five category value and signature pairs live in numbered fields, and the index-based accessors
 * map indices 0 to 4 onto those fields.
 */
package com.norvovan.jdbc.entity;

import com.norvovan.connector.ErrorLog;
import com.norvovan.jdbc.ErrorLogDaoImpl;

import java.io.Serializable;
import java.util.Date;

import ld.repackaged.an;
import ld.repackaged.ao;
import ld.repackaged.cf;
import ld.repackaged.i;

@cf(a = "norvovan_errorlog",  b = ErrorLogDaoImpl.class)
public class ErrorLogEntity extends i implements ErrorLog, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@ao(e=false,f=true, a = "id") String id;
	@ao(e=false, a = "time", q = true) Date time;
	/**
	 * Column names such as "time", "prj" and "cs0".."cs4" are the strings JdbcErrorLogStore
	 * queries by, so renaming one must be matched there.
	 */
	@ao(a = "prj") String project;	
	@ao(a = "host") String host;
	@ao(a = "url", b = an.LONG_STRING) String url;
	@ao(a = "err") int errorCode;
	@ao(a = "type") String type;
	@ao(a = "message", b = an.LONG_STRING) String message;
	@ao(a = "st", b = an.LONG_STRING) String stackTrace;
	@ao(a = "user") String user;
	@ao(a = "snip", b = an.LONG_STRING) String logSnippet;
	@ao(a = "applog", b = an.BYTE_ARRAY) byte[] appLog;
	@ao(a = "ctx", b = an.BYTE_ARRAY) byte[] contextData;
	@ao(a = "cv0") String categoryValue0;
	@ao(a = "cs0") String categorySignature0;
	@ao(a = "cv1") String categoryValue1;
	@ao(a = "cs1") String categorySignature1;
	@ao(a = "cv2") String categoryValue2;
	@ao(a = "cs2") String categorySignature2;
	@ao(a = "cv3") String categoryValue3;
	@ao(a = "cs3") String categorySignature3;
	@ao(a = "cv4") String categoryValue4;
	@ao(a = "cs4") String categorySignature4;

	/**
	 * ORMLite builds rows read from the table through this no-argument constructor and then fills
	 * their fields.
	 */
	public ErrorLogEntity() {
		super();
	}
	
	/**
	 * Assumes the BYTES requests return byte arrays; any other type throws ClassCastException
	 * here.
	 */
	public ErrorLogEntity(ErrorLog err) {
		super();
		this.time = err.getTime();
		this.project = err.getProject();
		this.host = err.getHost();
		this.url = err.getUrl();
		this.errorCode = err.getErrorCode();
		this.type = err.getType();
		this.message = err.getMessage();
		this.stackTrace = err.getStackTrace();
		this.user = err.getUser();
		this.logSnippet = err.getLogSnippet();
		this.appLog = (byte[]) err.getAppLog(LogDataType.BYTES);
		this.contextData = (byte[]) err.getContextData(ContextDataType.BYTES);
		// A source with 8 categories copies 5; one with 3 copies 3 and leaves the rest null.
		int cats = Math.min(err.getMaxCategories(), getMaxCategories());
		for (int i = 0 ; i < cats ; i++ ) {
			setCategory(i, err.getCategoryValue(i), err.getCategorySignature(i));
		}
	}

	/**
	 * The array itself is stored and returned, so later changes to it show in the entity.
	 */
	protected void setAppLogBytes(byte[] logBytes) {
		this.appLog = logBytes;
	}
	
	protected byte[] getAppLogBytes() {
		return this.appLog;
	}
	
	protected void setContextBytes(byte[] ctxBytes) {
		this.contextData = ctxBytes;
	}
	
	protected byte[] getContextBytes() {
		return this.contextData;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * The store sets this before create; entities built from an ErrorLog start with a null id.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getStackTrace() {
		return stackTrace;
	}
	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getLogSnippet() {
		return logSnippet;
	}
	public void setLogSnippet(String logSnippet) {
		this.logSnippet = logSnippet;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public int getMaxCategories() {
		return 5;
	}

	@Override
	public void setCategory(int index, String value, String signature) {
		// Indices outside 0..4 are silently ignored.
		switch (index) {
		case 0:
			this.categoryValue0 = value;
			this.categorySignature0 = signature;
			break;
		case 1:
			this.categoryValue1 = value;
			this.categorySignature1 = signature;
			break;
		case 2:
			this.categoryValue2 = value;
			this.categorySignature2 = signature;
			break;
		case 3:
			this.categoryValue3 = value;
			this.categorySignature3 = signature;
			break;
		case 4:
			this.categoryValue4 = value;
			this.categorySignature4 = signature;
			break;
		default:
			break;
		}
		
	}

	@Override
	public String getCategoryValue(int index) {
		switch (index) {
		case 0:
			return this.categoryValue0;
		case 1:
			return this.categoryValue1;
		case 2:
			return this.categoryValue2;
		case 3:
			return this.categoryValue3;
		case 4:
			return this.categoryValue4;
		}
		// An index outside 0..4 gives null.
		return null;
	}

	@Override
	public String getCategorySignature(int index) {
		switch (index) {
		case 0:
			return this.categorySignature0;
		case 1:
			return this.categorySignature1;
		case 2:
			return this.categorySignature2;
		case 3:
			return this.categorySignature3;
		case 4:
			return this.categorySignature4;
		}
		// An index outside 0..4 gives null, which JdbcErrorLogStore treats the same as an empty
		// signature and does not filter on.
		return null;
	}
	
}
