// Stand-in for the xUtils library: the error DbUtils throws when SQLite or reflection fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
