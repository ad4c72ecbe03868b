// Stand-in for the xUtils library: the query DbUtils.findAll runs: a model class, an optional
// where(column, op, value) (the value bound as a parameter) and an optional orderBy.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String where = "";
    private String[] args = new String[0];
    private String orderBy = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = " WHERE \"" + columnName + "\" " + op + " ?";
        args = new String[]{value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE and ORDER BY clauses, with ? for the value. */
    public String getClauses() {
        return where + orderBy;
    }

    public String[] getArgs() {
        return args;
    }
}
