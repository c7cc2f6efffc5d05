// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY, REQUIRED
}
