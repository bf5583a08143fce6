// Stand-in for Sugar ORM's query Select: builds a parameterised query on a record's table;
// where joins its conditions with AND, whereOr with OR, and several calls are ANDed together.
package com.orm.query;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class Select<T> {

    private final Class<T> record;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    private Select(Class<T> record) {
        this.record = record;
    }

    public static <T> Select<T> from(Class<T> record) {
        return new Select<>(record);
    }

    public Select<T> where(Condition... conditions) {
        return join(" AND ", conditions);
    }

    public Select<T> whereOr(Condition... conditions) {
        return join(" OR ", conditions);
    }

    /** An ORDER BY clause, e.g. "id desc". */
    public Select<T> orderBy(String prop) {
        orderBy = prop;
        return this;
    }

    public List<T> list() {
        return SugarRecord.find(record, where.length() == 0 ? null : where.toString(),
                args.toArray(new String[0]), null, orderBy, null);
    }

    private Select<T> join(String operator, Condition[] conditions) {
        if (conditions.length == 0)
            return this;
        if (where.length() > 0)
            where.append(" AND ");
        where.append('(');
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0)
                where.append(operator);
            conditions[i].appendTo(where, args);
        }
        where.append(')');
        return this;
    }
}
