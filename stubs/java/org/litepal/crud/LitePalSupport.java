// Stand-in for the LitePal ORM library: base class of the stored beans.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    /** Row id, 0 while not saved. */
    public transient long baseObjId;

    /** Inserts the bean, or updates its row if it was saved (or found) before. */
    public boolean save() {
        String table = LitePal.table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                String k = f.getName();
                if (v == null) values.putNull(k);
                else if (v instanceof String) values.put(k, (String) v);
                else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(k, ((Number) v).doubleValue());
                else values.put(k, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    /** Deletes the bean's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.getDatabase().delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
