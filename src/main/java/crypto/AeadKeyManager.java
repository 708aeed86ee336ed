/*
 * Wraps a Tink primitive set of AEAD entries as one Aead and registers that wrapper with the Tink
 * Registry. Encryption uses the primary entry and prepends its identifier. Decryption first strips
 * a 5-byte prefix and tries the entries whose identifier matches it, then tries the raw entries on
 * the full ciphertext. register() is the only place in this code that creates an instance.
 */
package crypto;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public class AeadKeyManager implements PrimitiveWrapper<Aead, Aead> {

    private static final Logger logger = Logger.getLogger(AeadKeyManager.class.getName());

    /**
     * Package-private, so code outside the package gets an instance only through register().
     */
    AeadKeyManager() {
    }

    /**
     * Both class methods return Aead, so this wrapper turns a set of Aead entries into a single
     * Aead.
     */
    @Override
    public Class<Aead> getPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public Class<Aead> getInputPrimitiveClass() {
        return Aead.class;
    }

    /**
     * Delegates to the entries of a primitive set.
     */
    private static class AeadPrimitive implements Aead {
        /**
         * The set is kept by reference, and its primary entry is looked up again on every encrypt
         * call.
         */
        private PrimitiveSet<Aead> primitiveSet;

        public AeadPrimitive(PrimitiveSet<Aead> primitiveSet) {
            this.primitiveSet = primitiveSet;
        }

        @Override
        public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
                throws GeneralSecurityException {
            // Encrypts with the primary entry and prefixes the result with its identifier.
            return Bytes.concat(primitiveSet.getPrimary().getIdentifier(),
                    primitiveSet.getPrimary().getPrimitive().encrypt(plaintext, associatedData));
        }

        @Override
        public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
                throws GeneralSecurityException {
            // The first 5 bytes may identify the key; entries matching that prefix are tried
            // first, then every raw entry on the whole ciphertext.
            if (ciphertext.length > 5) {
                // Example: a 30-byte ciphertext splits into prefix bytes 0 to 4 and a 25-byte body
                // of bytes 5 to 29. A ciphertext of 5 bytes or fewer skips this stage.
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5,
                        ciphertext.length);
                for (PrimitiveSet.Entry<Aead> entry : primitiveSet.getPrimitive(prefix)) {
                    try {
                        return entry.getPrimitive().decrypt(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        // A failure in one matching entry is only logged, and the loop moves on to
                        // the next entry with the same prefix.
                        logger.info("ciphertext prefix matches a key, but cannot decrypt: "
                                + e.toString());
                    }
                }
            }
            // There is no (valid) prefix. Try out all RAW keys.
            for (PrimitiveSet.Entry<Aead> entry : primitiveSet.getRawPrimitives()) {
                try {
                    // Raw entries get the whole ciphertext with nothing stripped, and their
                    // failures are skipped silently.
                    return entry.getPrimitive().decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException ignored) {
                }
            }
            // Reached when no matching or raw entry decrypts, which includes a set with no entries
            // at all.
            throw new GeneralSecurityException("decryption failed");
        }
    }

    @Override
    public Aead wrap(final PrimitiveSet<Aead> primitiveSet) {
        // Each call builds a new delegating Aead around the given set.
        return new AeadPrimitive(primitiveSet);
    }

    public static void register() throws GeneralSecurityException {
        Registry.registerPrimitiveWrapper(new AeadKeyManager());
    }
}
