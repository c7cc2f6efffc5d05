// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Marker interface of stored model classes.
package io.realm;

public interface RealmModel {
}
