// Stand-in for the Android keystore's JCA provider ("AndroidKeyStore"), which Robolectric lacks:
// it makes the AES keys asked for with a KeyGenParameterSpec and keeps them, by alias, in memory
// for the life of the test run. With it the app's encrypted preferences (androidx.security) work
// under Robolectric as on a device. Not the platform's keystore: keys are plain JCA keys.
package jobs.background;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * A JCA provider named "AndroidKeyStore" that maps the KeyStore type of that name to Store and the
 * AES KeyGenerator to Generator; both share KEYS, so a key generated under an alias is what the
 * store later returns for that alias.
 */
final class AndroidKeyStoreStandIn extends Provider {
    /**
     * Static, so keys outlive any provider instance until remove(); the concurrent map allows
     * reads and writes from several threads without locking.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "stand-in for the Android keystore");
        // JCA creates these classes by reflection from the names given here, so each must be a
        // public static class with a no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Before the application is created, so that its preferences find the keystore. */
    static void install() {
        // addProvider appends at the lowest priority and returns -1 without change if the name is
        // already installed; lookups that name no provider still reach earlier providers first.
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    static void remove() {
        Security.removeProvider("AndroidKeyStore");
        // Clearing the map gives the next install an empty store.
        KEYS.clear();
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * The date is the time of the query, not the time the key was stored.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        /**
         * Only Key objects are kept: raw key bytes and certificates are refused, and certificate
         * queries return null.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        /**
         * Nothing to load: the map is always ready, so KeyStore.load(null) succeeds and changes
         * nothing.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Used when no init call gives a size.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            // KeyGenParameterSpec reports -1 when no size is set, so the earlier size stays: a
            // spec with 128 gives 128, a spec with none keeps 256.
            size = ((KeyGenParameterSpec) params).getKeySize() > 0 ? ((KeyGenParameterSpec) params).getKeySize() : size;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE makes the JDK's own generator produce the key, whatever the
                // provider order.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(size);
                SecretKey key = aes.generateKey();
                // Needs an earlier engineInit with a KeyGenParameterSpec: while alias is still
                // null, ConcurrentHashMap.put throws NullPointerException.
                KEYS.put(alias, key);
                return key;
            } catch (NoSuchAlgorithmException | java.security.NoSuchProviderException e) {
                // engineGenerateKey cannot declare checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        }
    }
}
