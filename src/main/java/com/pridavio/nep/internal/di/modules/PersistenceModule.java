/*
 * Declares the storage bindings: a singleton Prefs and RealmConfiguration built from the
 * application context, and unscoped Realm and LocalRealmDatabase built on top of them. Injecting a
 * LocalRealmDatabase pulls a Realm, which needs the configuration, so the first such request also
 * loads the key and sets Realm's default configuration.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.internal.di.AppContext;
import com.pridavio.nep.internal.di.Prefs;
import com.pridavio.nep.utils.EncryptionKeyStore;

import dagger.Provides;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Singleton;

@dagger.Module
public class PersistenceModule {
    @Provides
    @Singleton
    Prefs providesPrefs(@AppContext Context context) {
        return new Prefs(context);
    }

    @Provides
    LocalRealmDatabase providesLocalRealmDB(Realm realm){
        return new LocalRealmDatabase(realm);
    }

    @Provides
    Realm providesRealm(RealmConfiguration realmConfiguration){
        // Unscoped, so each injection opens its own Realm reference on the calling thread.
        return Realm.getInstance(realmConfiguration);
    }

    @Provides
    @Singleton
    RealmConfiguration providesRealmConfiguration(@AppContext Context context){
        byte[] key = EncryptionKeyStore.generateOrGetRealmEncryptionKey(context);

        // deleteRealmIfMigrationNeeded wipes the stored file instead of migrating it when the
        // schema no longer matches.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(1L)
                .name("db_sampleOrg_p")
                .encryptionKey(key)
                .deleteRealmIfMigrationNeeded()
                .build();

        // After this runs, Realm.getDefaultInstance() elsewhere uses this configuration.
        Realm.setDefaultConfiguration(configuration);

        return configuration;
    }

}
