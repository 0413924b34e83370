/*
 * Creates and reads secret keys in a keystore that KeyStoreUtil loads and saves. createKeyEntry
 * derives a key from a password with PBKDF2, stores it under an alias and writes the keystore
 * back, while loadKey and aliasExists only read. Each method catches any Throwable and passes it
 * to rethrow, which throws it unchanged, so checked exceptions leave without being wrapped.
 */
package com.tordelix;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class that handles creating and accessing encryption Keys in KeyStores.
 */
final class KeyStoreHelper {

    /**
     * 32 bytes, i.e. a 256-bit salt.
     */
    static final int SALT_LENGTH = 32;

    /**
     * One million PBKDF2 rounds, paid once per createKeyEntry call.
     */
    static final int PBE_ITERATIONS = 1000000;

    static void createKeyEntry(
            final String keyStorePath,
            final char[] storePassword,
            final String algorithm,
            final Integer keySize,
            final char[] keyPassword,
            final String keyAlias) {
        try {
            KeyStore keyStore = KeyStoreUtil.loadKeyStore(keyStorePath, storePassword);

            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[SALT_LENGTH];
            // A fresh random salt is drawn on each call and not kept, so the same password gives a
            // different key every time, and the keystore entry is the only copy of the key.
            random.nextBytes(salt);

            // derive the key from the password
            PBEKeySpec pbeKeySpec = new PBEKeySpec(keyPassword, salt, PBE_ITERATIONS, keySize.intValue());

            // The PBEKeySpec above asks for keySize bits, so 256 yields a 32-byte key; a null
            // keySize fails on unboxing and is rethrown.
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            // The raw PBKDF2 output is labeled with the caller's algorithm name, so the stored
            // entry reports that algorithm.
            SecretKeySpec key = new SecretKeySpec(secretKey.getEncoded(), algorithm);

            // create the keystore entry
            keyStore.setKeyEntry(keyAlias, key, keyPassword, null);
            // The entry is protected by keyPassword and the whole keystore is saved with
            // storePassword; saving comes after setKeyEntry so the file includes the new entry.
            KeyStoreUtil.saveKeyStore(keyStore, storePassword, keyStorePath);

            if (StateObject.showcrypto) {
                System.out.println("Created Key: [Algorithm:" + algorithm + ", Bits:" + keySize + "]");
            }

        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // loads the Key stored under the holder's alias, or null if the alias is absent
    static Key loadKey(final CredentialHolder creds) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException, PdsException,
            UnrecoverableKeyException {
        Key key = null;
        try {
            KeyStore keyStore = KeyStoreUtil.loadKeyStore(creds.keyStorePath, creds.storePassword);
            // Checking the alias first makes an absent alias return null instead of calling
            // getKey.
            if (keyStore.containsAlias(creds.keyAlias)) {
                key = keyStore.getKey(creds.keyAlias, creds.keyPassword);
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
        return key;
    }

    static int aliasExists(String keyStoreFileName, char[] storePassword, String alias)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException,
            PdsException {
        try {
            // Returns 1 when the keystore is null or lacks the alias and 0 when it has it, so 0
            // means found.
            KeyStore keyStore = KeyStoreUtil.loadKeyStore(keyStoreFileName, null);
            if (keyStore == null || !keyStore.containsAlias(alias)) {
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // rethrows the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown leaves as is; callers infer T as
        // RuntimeException and need no throws clause, and the return type lets them write throw
        // rethrow(ex).
        throw (T) thrown;
    }
}
