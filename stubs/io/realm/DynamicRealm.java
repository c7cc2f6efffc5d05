// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// A string-keyed view of the store (classes and fields by name), as given to migrations.
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {
    private final RealmStore store;
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.open(configuration, false));
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public long getVersion() {
        return store.version;
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        RealmObjectSchema objectSchema = schema.require(className);
        return new RealmQuery<>(store, () -> new java.util.ArrayList<>(objectSchema.objects));
    }

    public DynamicRealmObject createObject(String className) {
        store.checkInTransaction();
        RealmObjectSchema objectSchema = schema.require(className);
        if (objectSchema.primaryKey != null) {
            throw new IllegalArgumentException(className + " has a primary key, use 'createObject(String, Object)' instead.");
        }
        return objectSchema.newObject();
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        store.checkInTransaction();
        RealmObjectSchema objectSchema = schema.require(className);
        if (objectSchema.primaryKey == null) {
            throw new IllegalArgumentException(className + " has no primary key defined.");
        }
        for (DynamicRealmObject other : objectSchema.objects) {
            if (RealmStore.valueEquals(other.values.get(objectSchema.primaryKey), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " .");
            }
        }
        DynamicRealmObject object = objectSchema.newObject();
        object.values.put(objectSchema.primaryKey, primaryKeyValue);
        return object;
    }

    /**
     * Closing does nothing in this stub, so the instance stays usable. In Realm Java a closed
     * DynamicRealm throws IllegalStateException when it is used again.
     */
    @Override
    public void close() {
    }
}
