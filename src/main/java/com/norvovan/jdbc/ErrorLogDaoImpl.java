/*
 * Concrete ErrorLogDao named in ErrorLogEntity's class annotation; its constructor hands the
 * connection source and entity class to the superclass.
 */
package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.sql.SQLException;

import ld.repackaged.G;
import ld.repackaged.cb;

public class ErrorLogDaoImpl extends G<ErrorLogEntity, String>
        implements ErrorLogDao {

    public ErrorLogDaoImpl(cb connectionSource)
            throws SQLException {
        super(connectionSource, ErrorLogEntity.class);
    }

}
