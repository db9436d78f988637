/*
 * Typed data access for ErrorLogEntity rows, keyed by String ids.
 */
package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import ld.repackaged.M;

public interface ErrorLogDao extends M<ErrorLogEntity, String> {
}
