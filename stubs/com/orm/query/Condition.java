// Stand-in for Sugar ORM's query Condition: one test on a column, "column = ?" with its value as
// an argument, or "column IS NULL".
package com.orm.query;

import java.util.List;

public class Condition {

    private final String property;
    private Object value;

    private Condition(String property) {
        this.property = property;
    }

    /** The column name as it is in the table, e.g. "type" or "ex_id". */
    public static Condition prop(String property) {
        return new Condition(property);
    }

    /** Equal to the value (a boolean as 1/0); a null value tests IS NULL. */
    public Condition eq(Object value) {
        this.value = value;
        return this;
    }

    public Condition isNull() {
        value = null;
        return this;
    }

    void appendTo(StringBuilder where, List<String> args) {
        where.append(property);
        if (value == null) {
            where.append(" IS NULL");
        } else {
            where.append(" = ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
    }
}
