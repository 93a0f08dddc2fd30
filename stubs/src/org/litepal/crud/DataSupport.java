/*
 * Stand-in for LitePal 1.x (org.litepal.crud.DataSupport), which no registry serves: the base of
 * models kept in Android's SQLite. assets/litepal.xml names the database, its version and the
 * model classes; each gets a table named after the class, with an "id" key and one column per
 * field (numbers, booleans and dates as integer, decimals as real, strings and chars as text).
 * The context comes from LitePal.initialize.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSupport {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /** The row id once saved or read, 0 before. */
    private long baseObjId;

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    /**
     * Deletes the rows of modelClass that match conditions (a where clause, then its ? values),
     * or all rows without conditions. Returns how many were deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database().delete(tableName(modelClass), where(conditions), whereArgs(conditions));
    }

    /**
     * Without conditions, inserts this object, or updates its own row once saved. With conditions
     * (a where clause, then its ? values), updates every matching row with this object's values,
     * or inserts it when none matches. Returns false when the database refuses.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        try {
            SQLiteDatabase db = database();
            String table = tableName(getClass());
            ContentValues values = toValues();
            if (conditions == null || conditions.length == 0) {
                if (baseObjId == 0) {
                    return insert(db, table, values);
                }
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            List<Long> ids = new ArrayList<>();
            try (Cursor cursor = db.query(table, new String[]{"id"}, where(conditions), whereArgs(conditions),
                    null, null, null)) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            }
            if (ids.isEmpty()) {
                return insert(db, table, values);
            }
            db.update(table, values, where(conditions), whereArgs(conditions));
            setId(ids.get(ids.size() - 1));
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean insert(SQLiteDatabase db, String table, ContentValues values) {
        long id = db.insertOrThrow(table, null, values);
        setId(id);
        return true;
    }

    private void setId(long id) {
        baseObjId = id;
        try {
            Field idField = idField(getClass());
            if (idField != null) {
                idField.set(this, idField.getType() == int.class || idField.getType() == Integer.class
                        ? (Object) (int) id : (Object) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds a modelClass object from the cursor's current row. */
    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == byte.class || type == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(index);
                    value = text.isEmpty() ? null : text.charAt(0);
                } else {
                    value = cursor.getString(index);
                }
                if (value != null) {
                    field.set(model, value);
                }
            }
            if (model instanceof DataSupport) {
                ((DataSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The fields of modelClass and its superclasses below DataSupport that are stored. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A field is stored only when its type is one of the simple types in columnType.
                // Fields that hold other models or collections are skipped, so associations are
                // never saved or loaded, unlike LitePal, which links associated models through
                // foreign keys.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id") && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** A field of the model named id (int or long) holds the row id. */
    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == Integer.class || type == long.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** The SQLite type of a field type, or null for types that are not stored. */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "integer";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        } else if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        return null;
    }

    private static String where(String[] conditions) {
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The database of the context given to LitePal.initialize, opened (and created) on first use. */
    static synchronized SQLiteDatabase database() {
        Context context = LitePal.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = openHelper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /** Reads assets/litepal.xml: dbname, version and the mapping classes. */
    private static SQLiteOpenHelper openHelper(Context context) {
        String name = null;
        int version = 1;
        final List<String> classNames = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only the dbname, version and mapping tags are read. Any other litepal.xml
                // setting is ignored here, such as the cases tag that LitePal uses to choose how
                // table and column names are cased.
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    name = value.trim();
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value.trim());
                } else if ("mapping".equals(parser.getName())) {
                    classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        if (name == null) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        return new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classNames);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version change this only creates missing tables and adds columns for new
                // fields. In LitePal, an upgrade also drops the columns of removed fields and the
                // tables of classes no longer mapped. Here, both stay in the database.
                createTables(db, classNames);
            }
        };
    }

    /** Creates the missing tables, and adds the columns of fields that are new to a table. */
    private static void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String className : classNames) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
            }
            String table = tableName(modelClass);
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            try (Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null)) {
                for (Field field : columns(modelClass)) {
                    if (cursor.getColumnIndex(field.getName()) < 0) {
                        db.execSQL("alter table " + table + " add column " + field.getName() + " "
                                + columnType(field.getType()));
                    }
                }
            }
        }
    }
}
