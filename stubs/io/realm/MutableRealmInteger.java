// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// A nullable counter stored in a model field.
package io.realm;

public final class MutableRealmInteger {
    private Long value;

    private MutableRealmInteger(Long value) {
        this.value = value;
    }

    public static MutableRealmInteger valueOf(long value) {
        return new MutableRealmInteger(value);
    }

    public Long get() {
        return value;
    }

    public void set(Long newValue) {
        value = newValue;
    }

    public void increment(long inc) {
        if (value == null) throw new IllegalStateException("Cannot increment a null counter");
        value += inc;
    }
}
