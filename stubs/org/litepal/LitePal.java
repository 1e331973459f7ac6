// Stand-in for LitePal (org.litepal): model rows in Android's SQLite, one table per class.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        if (helper != null) helper.close();
        // Fixed name and version, with tables made on first use; LitePal reads the name, version
        // and mapped classes from litepal.xml.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    public static SQLiteDatabase db(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            if (!f.getName().equals("id")) sql.append(", ").append(f.getName());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    public static <T> T find(Class<T> c, long id) {
        List<T> list = query(c, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    static <T> List<T> query(Class<T> c, String where, String[] args, String order) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(c).query(c.getSimpleName(), null, where, args, null, null, order)) {
            while (cursor.moveToNext()) {
                T row = c.newInstance();
                for (Field f : fields(c)) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    // Only long and int fields are read as numbers, and any other field gets a
                    // String, so a boolean, double or Date field fails to set, unlike LitePal.
                    f.set(row, f.getType() == long.class ? cursor.getLong(i)
                            : f.getType() == int.class ? cursor.getInt(i) : cursor.getString(i));
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
