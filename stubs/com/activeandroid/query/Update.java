// Stand-in for the unserved ActiveAndroid ORM: UPDATE table SET ... WHERE ..., values as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Update {
    private final Class<? extends Model> mType;
    private String mSet, mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    /**
     * Arguments bind in call order, so set must precede where; ActiveAndroid enforces this through
     * its Set type.
     */
    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + Model.tableName(mType) + " SET " + mSet + (mWhere == null ? "" : " WHERE " + mWhere);
        Model.db(mType).execSQL(sql, Model.args(mArgs.toArray()));
    }
}
