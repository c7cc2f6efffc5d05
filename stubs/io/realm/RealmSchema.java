// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// The classes of the store's dynamic side, by name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /**
     * Only classes made through create or rename exist here, so a typed model class gives null,
     * unlike Realm, whose schema lists every model class.
     */
    public RealmObjectSchema get(String className) {
        return store.classes.get(className);
    }

    RealmObjectSchema require(String className) {
        RealmObjectSchema schema = get(className);
        if (schema == null) throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        return schema;
    }

    public RealmObjectSchema create(String className) {
        store.checkInTransaction();
        if (store.classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        store.classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        store.checkInTransaction();
        RealmObjectSchema schema = require(oldClassName);
        if (store.classes.containsKey(newClassName)) {
            throw new IllegalArgumentException(newClassName + " cannot be used as the new class name, it already exists.");
        }
        store.classes.remove(oldClassName);
        schema.className = newClassName;
        store.classes.put(newClassName, schema);
        return schema;
    }

    public void remove(String className) {
        store.checkInTransaction();
        RealmObjectSchema schema = require(className);
        for (RealmObjectSchema other : store.classes.values()) {
            if (other == schema) continue;
            for (RealmObjectSchema.FieldInfo field : other.fields.values()) {
                if (field.link == schema) {
                    throw new IllegalStateException("Cannot remove class because it is referenced by " + other.className + "." );
                }
            }
        }
        store.classes.remove(className);
    }
}
