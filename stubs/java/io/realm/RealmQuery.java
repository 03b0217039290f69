// Stand-in for Realm's io.realm.RealmQuery (the real library's native core does not load on the
// JVM): filters the rows of one class held by the in-memory Realm store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Keeps rows whose field of that name equals the value; numbers compare by value, so an int
     * matches a long field.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.findField(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    public E findFirst() {
        for (E row : realm.rowsOf(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    public List<E> findAll() {
        List<E> result = new ArrayList<>();
        for (E row : realm.rowsOf(clazz)) {
            if (matches(row)) {
                result.add(row);
            }
        }
        return result;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Realm.sameValue(Realm.readField(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
