// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// One class of the store's dynamic side: its fields and its objects. Adding a field gives every stored object
// its default (null, or zero/false/"" when required, or an empty list).
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    static final class FieldInfo {
        final Class<?> type;
        final RealmObjectSchema link;
        final boolean list;
        final boolean required;

        FieldInfo(Class<?> type, RealmObjectSchema link, boolean list, boolean required) {
            this.type = type;
            this.link = link;
            this.list = list;
            this.required = required;
        }

        Object defaultValue() {
            if (list) return new RealmList<>();
            if (!required) return null;
            if (type == Integer.class || type == int.class) return 0;
            if (type == Long.class || type == long.class) return 0L;
            if (type == Boolean.class || type == boolean.class) return false;
            if (type == String.class) return "";
            if (type == Date.class) return new Date(0);
            return null;
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    String className;
    String primaryKey;
    final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    final List<DynamicRealmObject> objects = new ArrayList<>();

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    /**
     * This stub does not check field names. Realm Java rejects an empty name, or one longer than
     * 63 characters, with IllegalArgumentException.
     */
    private RealmObjectSchema add(String fieldName, FieldInfo field) {
        store.checkInTransaction();
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, field);
        for (DynamicRealmObject object : objects) object.values.put(fieldName, field.defaultValue());
        return this;
    }

    /**
     * This stub accepts any Class as a field type. Realm Java throws IllegalArgumentException for
     * a type it does not support.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean required = fieldType.isPrimitive();
        boolean key = false;
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.REQUIRED) required = true;
            if (attribute == FieldAttribute.PRIMARY_KEY) key = true;
        }
        if (key && primaryKey != null) throw new IllegalStateException(className + " already has a primary key.");
        add(fieldName, new FieldInfo(fieldType, null, false, required));
        if (key) primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(DynamicRealmObject.class, objectSchema, false, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(DynamicRealmObject.class, objectSchema, true, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return add(fieldName, new FieldInfo(primitiveType, null, true, false));
    }

    public RealmObjectSchema removeField(String fieldName) {
        store.checkInTransaction();
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        if (fieldName.equals(primaryKey)) primaryKey = null;
        for (DynamicRealmObject object : objects) object.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        store.checkInTransaction();
        if (!fields.containsKey(currentFieldName)) {
            throw new IllegalArgumentException("Field '" + currentFieldName + "' does not exist.");
        }
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field '" + newFieldName + "' already exists.");
        }
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        fields.forEach((name, info) -> renamed.put(name.equals(currentFieldName) ? newFieldName : name, info));
        fields.clear();
        fields.putAll(renamed);
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        for (DynamicRealmObject object : objects) {
            object.values.put(newFieldName, object.values.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        store.checkInTransaction();
        for (DynamicRealmObject object : new ArrayList<>(objects)) function.apply(object);
        return this;
    }

    DynamicRealmObject newObject() {
        DynamicRealmObject object = new DynamicRealmObject(store, this);
        fields.forEach((name, info) -> object.values.put(name, info.defaultValue()));
        objects.add(object);
        return object;
    }
}
