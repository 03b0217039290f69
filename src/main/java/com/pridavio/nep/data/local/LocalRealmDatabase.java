package com.pridavio.nep.data.local;

import io.realm.Realm;

/**
 * The local database handle that the repositories are built with.
 */
public class LocalRealmDatabase {
    private final Realm realm;

    public LocalRealmDatabase(Realm realm) {
        this.realm = realm;
    }
}
