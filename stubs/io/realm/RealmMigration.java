// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Run by Realm.getInstance when the configuration's schema version is above the stored one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
