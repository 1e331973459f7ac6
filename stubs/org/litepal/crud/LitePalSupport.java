// Stand-in for LitePal's org.litepal.crud.LitePalSupport: save() inserts a row (and sets the
// model's id) or updates the row of the id it has.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public boolean save() {
        try {
            Class<?> c = getClass();
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : LitePal.fields(c)) {
                Object v = f.get(this);
                if (f.getName().equals("id")) idField = f;
                else if (v != null) values.put(f.getName(), v.toString());
            }
            // The model class itself must declare a long id field, or this throws; LitePal keeps
            // the id inside LitePalSupport.
            long id = idField.getLong(this);
            SQLiteDatabase db = LitePal.db(c);
            if (id > 0) {
                return db.update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db.insert(c.getSimpleName(), null, values);
            idField.setLong(this, id);
            return id > 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
