package crypto;

import a5.d_2;
import a5.p_2;
import a5.q_2;
import a5.r_2;

import j5.i_2;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public class AeadKeyManager implements q_2<d_2, d_2> {

    private static final Logger logger = Logger.getLogger(AeadKeyManager.class.getName());

    /**
     * Package-private, so outside the package an instance comes only through register.
     */
    AeadKeyManager() {
    }

    @Override
    public Class<d_2> a() {
        return d_2.class;
    }

    @Override
    public Class<d_2> c() {
        return d_2.class;
    }

    /**
     * Delegates to the entries of a primitive set.
     */
    private static class AeadPrimitive implements d_2 {
        private p_2<d_2> primitiveSet;

        public AeadPrimitive(p_2<d_2> primitiveSet) {
            this.primitiveSet = primitiveSet;
        }

        @Override
        public byte[] a(final byte[] plaintext, final byte[] associatedData)
                throws GeneralSecurityException {
            // Encrypts with the primary entry and prefixes the result with its identifier.
            return i_2.a(primitiveSet.b().a(),
                    primitiveSet.b().c().a(plaintext, associatedData));
        }

        @Override
        public byte[] b(final byte[] ciphertext, final byte[] associatedData)
                throws GeneralSecurityException {
            // The first 5 bytes may identify the key; entries matching that prefix are tried
            // first, then every raw entry on the whole ciphertext.
            if (ciphertext.length > 5) {
                // Reached only above 5 bytes; a 5-byte or shorter input goes straight to the raw
                // entries.
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5,
                        ciphertext.length);
                // The first entry whose call does not throw wins; failures are only logged, then
                // the raw entries below still get the full input, prefix included.
                for (p_2.b_2<d_2> entry : primitiveSet.c(prefix)) {
                    try {
                        return entry.c().b(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        logger.info("ciphertext prefix matches a key, but cannot decrypt: "
                                + e.toString());
                    }
                }
            }
            // There is no (valid) prefix. Try out all RAW keys.
            for (p_2.b_2<d_2> entry : primitiveSet.e()) {
                try {
                    // Failures here are dropped without logging.
                    return entry.c().b(ciphertext, associatedData);
                } catch (GeneralSecurityException ignored) {
                }
            }
            // Thrown only when every entry tried has failed, or none was tried.
            throw new GeneralSecurityException("decryption failed");
        }
    }

    @Override
    public d_2 b(final p_2<d_2> primitiveSet) {
        return new AeadPrimitive(primitiveSet);
    }

    public static void register() throws GeneralSecurityException {
        r_2.r(new AeadKeyManager());
    }
}
