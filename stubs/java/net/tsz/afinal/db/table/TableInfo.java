// Stand-in for afinal: table mapping of an entity class: table name (@Table or the class name with '_'),
// the id field (@Id, else a field named id or _id) and the other fields of simple types.
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TableInfo {
    private static final HashMap<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

    private final String tableName;
    public final Field idField;
    public final String idColumn;
    public final List<Field> fields = new ArrayList<Field>();

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getName().replace('.', '_');
        Field id = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || !isSimple(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                // With no @Id, a field named id or _id wins by declaration order here; afinal
                // looks for _id before id.
                if (f.isAnnotationPresent(Id.class) || (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName())))) {
                    if (id != null) {
                        fields.add(id);
                    }
                    id = f;
                } else {
                    fields.add(f);
                }
            }
        }
        if (id == null) {
            // afinal throws its own DbException for this case; this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException(clazz + " has no id field");
        }
        idField = id;
        Id ann = id.getAnnotation(Id.class);
        idColumn = ann != null && ann.column().length() > 0 ? ann.column() : id.getName();
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || t == Character.class || Date.class.isAssignableFrom(t);
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isAutoIncrement() {
        Class<?> t = idField.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }
}
