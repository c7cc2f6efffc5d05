// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// An object of a dynamic class: its field values by name, checked against the class's fields.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealmObject {
    private final RealmStore store;
    final RealmObjectSchema schema;
    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject(RealmStore store, RealmObjectSchema schema) {
        this.store = store;
        this.schema = schema;
    }

    private RealmObjectSchema.FieldInfo info(String fieldName) {
        RealmObjectSchema.FieldInfo info = schema.fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field not found: " + fieldName + " in class " + schema.className);
        }
        return info;
    }

    Object value(String fieldName) {
        info(fieldName);
        return values.get(fieldName);
    }

    /**
     * This stub checks only that the field exists and that a required field gets no null. It does
     * not compare the value's type with the field's type. Realm Java rejects a mismatch, such as
     * setInt on a string field, with IllegalArgumentException.
     */
    private void put(String fieldName, Object value) {
        store.checkInTransaction();
        if (value == null && info(fieldName).required) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
        }
        info(fieldName);
        values.put(fieldName, value);
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public int getInt(String fieldName) {
        Object value = value(fieldName);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public boolean getBoolean(String fieldName) {
        Object value = value(fieldName);
        return value != null && (Boolean) value;
    }

    public DynamicRealmObject getObject(String fieldName) {
        return (DynamicRealmObject) value(fieldName);
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) value(fieldName);
    }

    public void setString(String fieldName, String value) {
        put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        put(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        put(fieldName, value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        put(fieldName, value);
    }

    public RealmResults<DynamicRealmObject> linkingObjects(String srcClassName, String srcFieldName) {
        RealmObjectSchema source = store.classes.get(srcClassName);
        if (source == null) throw new IllegalArgumentException("Class not found: " + srcClassName);
        if (!source.fields.containsKey(srcFieldName)) {
            throw new IllegalArgumentException("Field not found: " + srcFieldName + " in class " + srcClassName);
        }
        return new RealmResults<>(store, () -> {
            List<DynamicRealmObject> result = new ArrayList<>();
            for (DynamicRealmObject candidate : source.objects) {
                Object value = candidate.values.get(srcFieldName);
                if (value == this || (value instanceof List && RealmStore.containsIdentical((List<?>) value, this))) {
                    result.add(candidate);
                }
            }
            return result;
        });
    }

    /**
     * After deletion this stub's getters still return the old values. In Realm Java, reading a
     * deleted object throws IllegalStateException.
     */
    public void deleteFromRealm() {
        store.checkInTransaction();
        if (!schema.objects.removeIf(o -> o == this)) {
            throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        }
        for (RealmObjectSchema other : store.classes.values()) {
            for (DynamicRealmObject object : other.objects) {
                for (Map.Entry<String, Object> entry : object.values.entrySet()) {
                    if (entry.getValue() == this) entry.setValue(null);
                    if (entry.getValue() instanceof RealmList) ((RealmList<?>) entry.getValue()).items.removeIf(o -> o == this);
                }
            }
        }
    }

    @Override
    public String toString() {
        return schema.className + values;
    }
}
