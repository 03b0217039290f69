package com.pridavio.nep.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Keeps the key the local database is encrypted with. The key is made once from SecureRandom and
 * kept in the app's private SharedPreferences, Base64-encoded because preferences hold text.
 */
public class EncryptionKeyStore {

    private static final String PREFS_NAME = "realm_encryption";
    private static final String KEY_NAME = "realm_key";
    private static final int KEY_LENGTH = 64;

    /**
     * Returns the stored 64-byte key, or makes and stores a new one on first use. A stored value
     * that does not decode to 64 bytes is replaced.
     */
    public static synchronized byte[] generateOrGetRealmEncryptionKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String stored = prefs.getString(KEY_NAME, null);
        if (stored != null) {
            try {
                byte[] key = Base64.decode(stored, Base64.NO_WRAP);
                if (key.length == KEY_LENGTH) {
                    return key;
                }
            } catch (IllegalArgumentException e) {
                // Not valid Base64: fall through and make a new key.
            }
        }

        byte[] key = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
