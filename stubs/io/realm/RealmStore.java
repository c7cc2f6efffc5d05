// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Not a Realm class: the in-memory store behind one configuration name. Typed model objects live here as plain
// instances read and written through reflection; DynamicRealm classes (used by migrations) live in their own
// schema map. One write transaction at a time, rolled back on cancel; listeners run after each commit.
package io.realm;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Object, RealmStore> OWNERS = new IdentityHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    long version = -1;
    byte[] key;
    final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();
    final List<Object[]> listeners = new ArrayList<>();
    private List<Runnable> rollback;

    /**
     * Data lives only in this process's memory, keyed by path, unlike Realm, which keeps it in a
     * file across runs.
     */
    static synchronized RealmStore open(RealmConfiguration config, boolean migrate) {
        RealmStore store = STORES.get(config.path);
        if (store == null) {
            store = new RealmStore();
            store.version = config.schemaVersion;
            store.key = config.encryptionKey;
            STORES.put(config.path, store);
            return store;
        }
        if (!Arrays.equals(store.key, config.encryptionKey)) {
            throw new IllegalArgumentException("Wrong key used to decrypt Realm.");
        }
        if (config.schemaVersion < store.version) {
            throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                    + " is less than last set version " + store.version + ".");
        }
        if (migrate && config.schemaVersion > store.version) {
            // Throws IllegalStateException, unlike Realm, which throws
            // RealmMigrationNeededException.
            if (config.migration == null) {
                throw new IllegalStateException("Migration is required due to schema version change from "
                        + store.version + " to " + config.schemaVersion + ", but no migration was provided.");
            }
            DynamicRealm realm = new DynamicRealm(store);
            realm.beginTransaction();
            try {
                config.migration.migrate(realm, store.version, config.schemaVersion);
                store.version = config.schemaVersion;
                realm.commitTransaction();
            } catch (RuntimeException e) {
                realm.cancelTransaction();
                throw e;
            }
        }
        return store;
    }

    /**
     * Drops the store even while it is open, unlike Realm.deleteRealm, which throws
     * IllegalStateException for an open Realm.
     */
    static synchronized boolean delete(RealmConfiguration config) {
        RealmStore store = STORES.remove(config.path);
        if (store == null) return false;
        OWNERS.values().removeIf(owner -> owner == store);
        return true;
    }

    static synchronized RealmStore ownerOf(Object object) {
        return OWNERS.get(object);
    }

    // --- transactions ---

    void begin() {
        // The lock is reentrant, so a nested begin on the same thread succeeds here and overwrites
        // the snapshot, and the single unlock in commit leaves the lock held. Realm throws
        // IllegalStateException for a nested write transaction instead.
        writeLock.lock();
        rollback = snapshot();
    }

    void commit() {
        checkInTransaction();
        rollback = null;
        writeLock.unlock();
        // Every listener runs synchronously on the committing thread, changed or not, unlike
        // Realm, which delivers notifications later through the looper and only when the results
        // changed.
        for (Object[] entry : new ArrayList<>(listeners)) {
            notifyListener(entry);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void notifyListener(Object[] entry) {
        ((RealmChangeListener) entry[1]).onChange(entry[0]);
    }

    void cancel() {
        checkInTransaction();
        for (Runnable restore : rollback) restore.run();
        rollback = null;
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Runnable> snapshot() {
        List<Runnable> restore = new ArrayList<>();
        for (List<Object> list : objects.values()) {
            List<Object> copy = new ArrayList<>(list);
            restore.add(() -> { list.clear(); list.addAll(copy); });
            for (Object object : list) {
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    restore.add(() -> set(field, object, value));
                    if (value instanceof RealmList) {
                        List items = new ArrayList((RealmList) value);
                        restore.add(() -> { ((RealmList) value).items.clear(); ((RealmList) value).items.addAll(items); });
                    } else if (value instanceof MutableRealmInteger) {
                        Long number = ((MutableRealmInteger) value).get();
                        restore.add(() -> ((MutableRealmInteger) value).set(number));
                    }
                }
            }
        }
        Map<String, RealmObjectSchema> classesCopy = new LinkedHashMap<>(classes);
        restore.add(() -> { classes.clear(); classes.putAll(classesCopy); });
        for (RealmObjectSchema schema : classes.values()) {
            List<DynamicRealmObject> copy = new ArrayList<>(schema.objects);
            restore.add(() -> { schema.objects.clear(); schema.objects.addAll(copy); });
            for (DynamicRealmObject object : schema.objects) {
                Map<String, Object> values = new HashMap<>(object.values);
                restore.add(() -> { object.values.clear(); object.values.putAll(values); });
                for (Object value : values.values()) {
                    if (value instanceof RealmList) {
                        List items = new ArrayList((RealmList) value);
                        restore.add(() -> { ((RealmList) value).items.clear(); ((RealmList) value).items.addAll(items); });
                    }
                }
            }
        }
        return restore;
    }

    // --- typed objects ---

    <E> E create(Class<E> clazz, Object primaryKey, boolean hasKey) {
        checkInTransaction();
        E object;
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
        Field keyField = null;
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) keyField = field;
        }
        if (hasKey != (keyField != null)) {
            throw new IllegalArgumentException(clazz.getSimpleName()
                    + (hasKey ? " has no primary key defined." : " has a primary key, use 'createObject(Class<E>, Object)' instead."));
        }
        if (keyField != null) {
            for (Object other : objects.getOrDefault(clazz, new ArrayList<>())) {
                // Throws IllegalArgumentException, unlike Realm, which throws
                // RealmPrimaryKeyConstraintException.
                if (valueEquals(get(keyField, other), primaryKey)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKey + " .");
                }
            }
            set(keyField, object, primaryKey);
        }
        manage(object);
        return object;
    }

    void manage(Object object) {
        synchronized (RealmStore.class) {
            if (OWNERS.containsKey(object)) return;
            OWNERS.put(object, this);
        }
        objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        for (Field field : fields(object.getClass())) {
            LinkingObjects backlink = field.getAnnotation(LinkingObjects.class);
            if (backlink != null) {
                Class<?> origin = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                set(field, object, new RealmResults<>(this, () -> linking(origin, backlink.value(), object)));
                continue;
            }
            Object value = get(field, object);
            if (value instanceof RealmList) {
                ((RealmList<?>) value).store = this;
                for (Object item : new ArrayList<>((RealmList<?>) value)) {
                    if (item instanceof RealmModel) manage(item);
                }
            } else if (value instanceof RealmModel) {
                manage(value);
            }
        }
    }

    private List<Object> linking(Class<?> origin, String fieldName, Object target) {
        List<Object> result = new ArrayList<>();
        for (Object candidate : new ArrayList<>(objects.getOrDefault(origin, new ArrayList<>()))) {
            Object value = get(field(origin, fieldName), candidate);
            if (value == target || (value instanceof List && containsIdentical((List<?>) value, target))) {
                result.add(candidate);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> clazz) {
        return (List<E>) new ArrayList<>(objects.getOrDefault(clazz, new ArrayList<>()));
    }

    void delete(Object object) {
        checkInTransaction();
        List<Object> list = objects.get(object.getClass());
        if (list == null || !list.removeIf(o -> o == object)) {
            throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        }
        synchronized (RealmStore.class) {
            OWNERS.remove(object);
        }
        for (List<Object> others : objects.values()) {
            for (Object other : others) {
                for (Field field : fields(other.getClass())) {
                    if (field.isAnnotationPresent(LinkingObjects.class)) continue;
                    Object value = get(field, other);
                    if (value == object) set(field, other, null);
                    if (value instanceof RealmList) ((RealmList<?>) value).items.removeIf(o -> o == object);
                }
            }
        }
    }

    Object read(Object object, String name) {
        if (object instanceof DynamicRealmObject) return ((DynamicRealmObject) object).value(name);
        return get(field(object.getClass(), name), object);
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            RealmField realmField = field.getAnnotation(RealmField.class);
            String stored = realmField == null ? "" : realmField.value();
            if (stored.equals(name) || field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static synchronized List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean containsIdentical(List<?> list, Object target) {
        for (Object item : list) if (item == target) return true;
        return false;
    }

    static boolean valueEquals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && !(a instanceof Double) && !(b instanceof Double)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
