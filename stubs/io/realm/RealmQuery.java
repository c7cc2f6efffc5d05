// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Conditions over stored field values (dotted paths follow links; a list on the way matches when any element
// does). Field names are the stored names (a @RealmField name, else the Java field name).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
    }

    private List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) continue;
                Object value = store.read(item, parts[i]);
                if (i < parts.length - 1 && value instanceof List) next.addAll((List<?>) value);
                else next.add(value);
            }
            current = next;
        }
        return current;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        conditions.add(object -> {
            for (Object stored : values(object, fieldName)) {
                if (RealmStore.valueEquals(stored, value)) return true;
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        conditions.add(object -> {
            for (Object stored : values(object, fieldName)) {
                if (stored != null && !(stored instanceof List && ((List<?>) stored).isEmpty())
                        && !"".equals(stored)) return false;
            }
            return true;
        });
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    private List<E> run() {
        List<E> result = new ArrayList<>();
        for (E object : source.get()) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) matches = matches && condition.test(object);
            if (matches) result.add(object);
        }
        return result;
    }

    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this::run);
    }

    /**
     * This stub runs the query on the caller's thread and re-runs it on every read, unlike Realm,
     * which loads async results in the background and starts them unloaded.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.async = true;
        return results;
    }

    /**
     * This stub always returns a Long, truncating float and double values, unlike Realm, which
     * returns the field's own numeric type.
     */
    public Number max(String fieldName) {
        Long max = null;
        for (E object : run()) {
            for (Object value : values(object, fieldName)) {
                if (value instanceof Number && (max == null || ((Number) value).longValue() > max)) {
                    max = ((Number) value).longValue();
                }
            }
        }
        return max;
    }
}
