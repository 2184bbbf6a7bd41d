// Stand-in for the LitePal ORM library: a query built by LitePal.where(...).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;
    private String order;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** SQL ORDER BY text, e.g. "timestamp desc". */
    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    /** The matching rows as new instances of type. */
    public <T> List<T> find(Class<T> type) {
        List<T> result = new ArrayList<>();
        List<Field> fields = LitePal.fields(type);
        try (Cursor c = LitePal.getDatabase().query(LitePal.table(type), null, where, args, null, null, order)) {
            while (c.moveToNext()) {
                T bean = type.getDeclaredConstructor().newInstance();
                ((LitePalSupport) bean).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                // Only String, int, long, boolean, float and double fields (and their boxed types)
                // are read. A field of any other type, such as Date or short, keeps the value its
                // constructor gave it here, whereas LitePal maps those types itself.
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) f.set(bean, null);
                    } else if (t == String.class) f.set(bean, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
