// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Called after each committed write transaction of the Realm the results belong to.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
