// Stand-in for Realm's io.realm.RealmConfiguration (the real library's native core does not load
// on the JVM). The name picks the in-memory store that Realm handles share; the other settings are
// kept as given, since nothing is written to a file.
package io.realm;

public class RealmConfiguration {

    private final String name;
    private final long schemaVersion;
    private final byte[] encryptionKey;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.encryptionKey = builder.encryptionKey;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    String getName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private byte[] encryptionKey;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            this.encryptionKey = key.clone();
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
