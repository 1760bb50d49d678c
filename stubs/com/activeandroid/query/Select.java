// Stand-in for the unserved ActiveAndroid ORM: SELECT * FROM table [WHERE ...], values as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public class Select {
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }

    public static class From<T extends Model> {
        private final Class<T> mType;
        private String mWhere;
        private Object[] mArgs;

        From(Class<T> type) {
            mType = type;
        }

        public From<T> where(String where, Object... args) {
            mWhere = where;
            mArgs = args;
            return this;
        }

        public List<T> execute() {
            return Model.query(mType, mWhere, mArgs);
        }

        /**
         * Every matching row is loaded and the first kept, where ActiveAndroid adds LIMIT 1.
         */
        public T executeSingle() {
            List<T> list = execute();
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
