// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// Names an in-memory store (by file: the app's files directory as Realm.init found it, and the file name) with its
// schema version, migration and encryption key.
package io.realm;

public class RealmConfiguration {
    final String name;
    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final byte[] encryptionKey;

    private RealmConfiguration(Builder b) {
        name = b.name;
        path = b.directory + "/" + b.name;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        encryptionKey = b.encryptionKey;
    }

    public static class Builder {
        private String name = "default.realm";
        private final String directory = Realm.filesDirectory();
        private long schemaVersion = 0;
        private RealmMigration migration;
        private byte[] encryptionKey;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher.");
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes.");
            this.encryptionKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
