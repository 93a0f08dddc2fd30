/*
 * Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery), which no registry serves: a query built
 * up from DataSupport.order, run by find.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    String orderBy;
    private String limit;

    ClusterQuery() {
    }

    /** At most count rows. */
    public ClusterQuery limit(int count) {
        limit = String.valueOf(count);
        return this;
    }

    /** The rows of modelClass's table, as new objects of that class. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        synchronized (DataSupport.class) {
            try (Cursor cursor = DataSupport.database().query(DataSupport.tableName(modelClass), null, null, null,
                    null, null, orderBy, limit)) {
                while (cursor.moveToNext()) {
                    models.add(DataSupport.fromCursor(modelClass, cursor));
                }
            }
        }
        return models;
    }
}
