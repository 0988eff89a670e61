// Stand-in for afinal: CREATE TABLE statement of an entity class.
package net.tsz.afinal.db.sqlite;

import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Field;

public class SqlBuilder {
    public static String getCreatTableSQL(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.getTableName())
                .append(" ( \"").append(info.idColumn).append('"')
                .append(info.isAutoIncrement() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (Field f : info.fields) {
            // Columns use field names; afinal honours a @Property column name.
            sb.append(", \"").append(f.getName()).append('"');
        }
        return sb.append(" )").toString();
    }
}
