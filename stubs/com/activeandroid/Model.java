// Stand-in for the unserved ActiveAndroid ORM: a row of a table in the app's SQLite database
// ("activeandroid.db"). The table is made on first use from the @Column fields (text, number or a
// reference to another Model, kept as its id); every statement takes its values as parameters.
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String c = f.getAnnotation(Column.class).name();
                if (v instanceof Model) v = ((Model) v).getId();
                // Every Number goes through longValue, so a double field holding 2.5 is stored as
                // 2, unlike ActiveAndroid, which keeps float and double columns as REAL.
                if (v == null) cv.putNull(c);
                else if (v instanceof Number) cv.put(c, ((Number) v).longValue());
                else if (v instanceof Boolean) cv.put(c, (Boolean) v ? 1 : 0);
                else cv.put(c, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = db(getClass());
        if (mId == null) mId = db.insert(tableName(getClass()), null, cv);
        else db.update(tableName(getClass()), cv, "Id=?", new String[]{String.valueOf(mId)});
        return mId;
    }

    public final void delete() {
        if (mId != null) db(getClass()).delete(tableName(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return mId == null ? new ArrayList<T>() : query(type, foreignKey + "=?", new Object[]{mId});
    }

    public static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t == null ? type.getSimpleName() : t.name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    public static String[] args(Object[] args) {
        String[] s = new String[args == null ? 0 : args.length];
        for (int i = 0; i < s.length; i++) {
            Object a = args[i] instanceof Model ? ((Model) args[i]).getId() : args[i];
            s[i] = a == null ? null : a instanceof Boolean ? ((Boolean) a ? "1" : "0") : a.toString();
        }
        return s;
    }

    /** The database with the table of this class, made if missing. */
    public static synchronized SQLiteDatabase db(Class<?> type) {
        if (sHelper == null) {
            Context app;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The file is fixed as activeandroid.db and the Context comes from the running
            // application, where ActiveAndroid takes its name from the AA_DB_NAME manifest entry
            // (default Application.db) and needs ActiveAndroid.initialize.
            sHelper = new SQLiteOpenHelper(app, "activeandroid.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // Tables are made per class on first use, with empty onCreate and onUpgrade, so a @Column
        // added to an existing table is never added, unlike ActiveAndroid's versioned migration
        // scripts.
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type) + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                boolean num = Model.class.isAssignableFrom(t) || Number.class.isAssignableFrom(t) || (t.isPrimitive() && t != char.class);
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(num ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** Loads the rows of a table that match a where clause with ? parameters (all rows when null). */
    public static <T extends Model> List<T> query(Class<T> type, String where, Object[] args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db(type).query(tableName(type), null, where, args(args), null, null, "Id")) {
            while (c.moveToNext()) {
                T m = type.getDeclaredConstructor().newInstance();
                ((Model) m).mId = c.getLong(c.getColumnIndex("Id"));
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
                    if (c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (Model.class.isAssignableFrom(t)) {
                        List<? extends Model> ref = query(t.asSubclass(Model.class), "Id=?", new Object[]{c.getLong(i)});
                        f.set(m, ref.isEmpty() ? null : ref.get(0));
                    } else if (t == Long.class || t == long.class) f.set(m, c.getLong(i));
                    else if (t == Integer.class || t == int.class) f.set(m, c.getInt(i));
                    else if (t == Boolean.class || t == boolean.class) f.set(m, c.getInt(i) != 0);
                    else f.set(m, c.getString(i));
                }
                list.add(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
