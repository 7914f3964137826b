// Stand-in for Realm's io.realm.RealmQuery (Realm's native libraries are Android-only): filters the
// in-memory objects of one class by field equality, read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // These results are a snapshot taken at this call, unlike Realm, whose results update live
        // as data changes; later writes are not reflected here.
        RealmResults<E> results = new RealmResults<>();
        for (RealmModel object : Realm.snapshot(clazz)) {
            if (matches(object)) {
                results.add((E) object);
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            Object fieldValue = read(object, fields.get(i));
            Object value = values.get(i);
            boolean equal = fieldValue instanceof Number && value instanceof Number
                    ? ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue()
                    : fieldValue == null ? value == null : fieldValue.equals(value);
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }
}
