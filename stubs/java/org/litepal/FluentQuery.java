// Stand-in for LitePal's FluentQuery (the library is not served here): where + order, then find.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String selection;
    private String[] args;
    private String orderBy;

    public FluentQuery where(String... conditions) {
        selection = conditions[0];
        args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(LitePalSupport.tableName(modelClass), null,
                selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return rows;
    }
}
