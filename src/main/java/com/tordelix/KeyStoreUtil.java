package com.tordelix;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads, saves and lists the KeyStores that hold the encryption Keys. The KeyStore type follows
 * the file extension: .JCEKS or .JKS.
 */
final class KeyStoreUtil {

    /**
     * Loads the KeyStore at path. A null password loads it without the integrity check, which is
     * enough to list the aliases or to read a Key with its own password.
     */
    static KeyStore loadKeyStore(String path, char[] storePassword) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException, PdsException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreType(path));
        try (FileInputStream in = new FileInputStream(path)) {
            keyStore.load(in, storePassword);
        }
        return keyStore;
    }

    static void saveKeyStore(KeyStore keyStore, char[] storePassword, String path)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            keyStore.store(out, storePassword);
        }
    }

    /**
     * Lists the Key entries of the KeyStore at path, one row {alias, creation Date} each.
     */
    static Object[][] listKeyEntries(String path, char[] storePassword) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException, PdsException {
        KeyStore keyStore = loadKeyStore(path, storePassword);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias)) {
                rows.add(new Object[]{alias, keyStore.getCreationDate(alias)});
            }
        }
        return rows.toArray(new Object[rows.size()][]);
    }

    private static String keyStoreType(String path) throws PdsException {
        if (path != null && StateObject.endsInJCEKS.matcher(path).matches()) {
            return "JCEKS";
        }
        if (path != null && StateObject.endsInJKS.matcher(path).matches()) {
            return "JKS";
        }
        throw new PdsException("The KeyStore name must end in .JCEKS or .JKS:"
                + MainWindow.newline + path);
    }
}
