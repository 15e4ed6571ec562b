/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key derived from
 * a password and carried as Base64 text. Each password call asks the pluggable ISecretKeyProvider
 * for key bytes, then runs Cipher with a per-instance IV string. Failures are printed and turned
 * into null instead of being thrown. Two providers are included: PBKDF2 with HMAC-SHA1, which is
 * the default, and a SecureRandom-seeded KeyGenerator.
 */
package com.jallalor.garagebid.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final String ALGORITHM_AES = "AES";
    public static final String ALGORITHM_KEY_PBKDF2 = "PBKDF2WithHmacSHA1";
    public static final String ALGORITHM_KEY_SHA1PRNG = "SHA1PRNG";
    public static final String ALGORITHM_CIPHER_PKCS5 = "AES/CBC/PKCS5Padding";

    public static final int KEY_SIZE = 128;

    /**
     * AES/CBC needs a 16-byte IV, so this string must encode to exactly 16 bytes in mCharSet.
     * Decryption must use the same IV and charset that encryption used.
     */
    private String mIvParameter = "CAREYE^GXJBTDEV^";
    private String mCharSet = "UTF-8";
    private String mAlgrithm = ALGORITHM_AES;
    private String mAlgrithmKey = ALGORITHM_KEY_PBKDF2;
    private String mAlgrithmCipher = ALGORITHM_CIPHER_PKCS5;
    /**
     * The default provider salts with the password's own bytes and uses 20202 iterations.
     */
    private ISecretKeyProvider mKeyProvider = new PBKDF2SHA1Provider();

    public static void main(String[] args) {
        String data = "123456";
        String secretKey = "YOUR_SECRET_KEY";
        AESUtils aesUtils = new AESUtils();
        // The anonymous subclass sets the password and the salt from the same parameter string.
        PBKDF2SHA1Provider keyProvider = new PBKDF2SHA1Provider(){
            @Override
            public void setParamter(String paramter) {
                setPwd(paramter);
                setSalt(paramter.getBytes());
            }
        };
        // The run uses 1000 iterations in place of the default, so its keys differ from the
        // default provider's keys for the same password.
        keyProvider.setIterationCount(1000);
        aesUtils.setKeyProvider(keyProvider);
        try {

            System.out.println("###encode 之前:data:" + data + "  key:" + secretKey);

            String encoder = aesUtils.encryptToBase64(data, secretKey);
            System.out.println("###encode:" + encoder);
            String decoder = aesUtils.decryptFromBase64(encoder, secretKey);
            System.out.println("###decode:" + decoder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no provider is set or key derivation throws. setParamter must run before
     * generateKey because the provider keeps the password as state.
     */
    public byte[] generateKey(String pwd) {
        byte[] key = null;
        try {
            if (mKeyProvider != null) {
                mKeyProvider.setParamter(pwd);
                key = mKeyProvider.generateKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    public String encryptToBase64(String data, String pwd) {
        // A null key from generateKey reaches SecretKeySpec, which throws
        // IllegalArgumentException. encrypt catches it, so this method returns null.
        byte[] key = generateKey(pwd);
        String result = encryptToBase64(data, key);
        System.out.println("###Aes encryptToBase64:" + result);
        return result;
    }

    public String encryptToBase64(String data, byte[] key) {
        try {
            byte[] enryptBytes = encrypt(data.getBytes(mCharSet), key);
            if (enryptBytes != null) {
                // NO_WRAP gives one line with no newlines. decryptFromBase64 decodes with the same
                // flag.
                return Base64.encodeToString(enryptBytes, Base64.NO_WRAP);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] encrypt(byte[] data, byte[] key) {
        byte[] bytes = null;
        try {
            Cipher cipher = Cipher.getInstance(mAlgrithmCipher);
            // The same key, IV and charset must be used again in decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, mAlgrithm), new IvParameterSpec(mIvParameter.getBytes(mCharSet)));
            // PKCS5 padding rounds up to the next 16-byte block. For example, "123456" is 6 bytes,
            // which gives 16 cipher bytes and 24 Base64 characters.
            bytes = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }

    public String decryptFromBase64(String data, String pwd) {
        byte[] key = generateKey(pwd);
        String result = decryptFromBase64(data, key);
        return result;
    }

    public String decryptFromBase64(String base64Data, byte[] key) {
        // Malformed Base64 throws IllegalArgumentException on this line, outside decrypt's
        // catches, so it reaches the caller.
        byte[] base64Bytes = Base64.decode(base64Data, Base64.NO_WRAP);
        byte[] decryptBytes = decrypt(base64Bytes, key);
        if (decryptBytes != null) {
            try {
                return new String(decryptBytes, mCharSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each crypto failure listed here returns null. A wrong key or IV usually shows up as
     * BadPaddingException at doFinal.
     */
    public byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(mAlgrithmCipher);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, mAlgrithm), new IvParameterSpec(mIvParameter.getBytes(mCharSet)));
            return cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getIvParameter() {
        return mIvParameter;
    }

    public void setIvParameter(String mIvParameter) {
        this.mIvParameter = mIvParameter;
    }

    public String getCharSet() {
        return mCharSet;
    }

    public void setCharSet(String mCharSet) {
        this.mCharSet = mCharSet;
    }

    public String getAlgrithm() {
        return mAlgrithm;
    }

    public void setAlgrithm(String mAlgrithm) {
        this.mAlgrithm = mAlgrithm;
    }

    public String getAlgrithmKey() {
        return mAlgrithmKey;
    }

    public void setAlgrithmKey(String mAlgrithmKey) {
        this.mAlgrithmKey = mAlgrithmKey;
    }

    public String getAlgrithmCipher() {
        return mAlgrithmCipher;
    }

    public void setAlgrithmCipher(String mAlgrithmCipher) {
        this.mAlgrithmCipher = mAlgrithmCipher;
    }

    public ISecretKeyProvider getKeyProvider() {
        return mKeyProvider;
    }

    public void setKeyProvider(ISecretKeyProvider mKeyProvider) {
        this.mKeyProvider = mKeyProvider;
    }

    /**
     * Implementations keep state: setParamter stores the input that the next generateKey call
     * uses.
     */
    public interface ISecretKeyProvider {
        void setParamter(String paramter);

        byte[] generateKey();
    }

    /**
     * Builds a key from a KeyGenerator whose SecureRandom is seeded with the password's
     * default-charset bytes. keySize is given in bits.
     */
    public static class SHA1PRNGProvider implements ISecretKeyProvider {
        private String pwd;
        private int keySize = KEY_SIZE;

        public int getKeySize() {
            return keySize;
        }

        public void setKeySize(int keySize) {
            this.keySize = keySize;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public void setParamter(String paramter) {
            setPwd(paramter);
        }

        @Override
        public byte[] generateKey() {
            try {
                // The SHA1PRNG implementation is looked up through CryptoProvider. If that class
                // cannot be provided, getInstance throws NoSuchAlgorithmException and null is
                // returned.
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
                // The seed is set before the KeyGenerator draws any bytes from this generator.
                random.setSeed(pwd.getBytes());
                KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM_AES);
                keyGen.init(keySize, random);
                SecretKey key = keyGen.generateKey();
                return key.getEncoded();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A minimal JCA provider whose only entry maps the SecureRandom SHA1PRNG name to an
         * implementation class given by name.
         */
        public static class CryptoProvider extends Provider {

            public CryptoProvider() {
                super(
                        "Crypto",
                        1.0,
                        "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
                put("SecureRandom.SHA1PRNG",
                        "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
                put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
            }
        }
    }

    /**
     * Derives keys with PBKDF2 over the password, salt, iteration count and key length. With the
     * default setParamter, the salt is the password's own bytes.
     */
    public static class PBKDF2SHA1Provider implements ISecretKeyProvider {
        private String pwd;
        private byte[] salt;
        private int keySize = KEY_SIZE;
        private int iterationCount = 20202;

        public byte[] getSalt() {
            return salt;
        }

        public void setSalt(byte[] salt) {
            this.salt = salt;
        }

        public int getKeySize() {
            return keySize;
        }

        public void setKeySize(int keySize) {
            this.keySize = keySize;
        }

        public int getIterationCount() {
            return iterationCount;
        }

        public void setIterationCount(int iterationCount) {
            this.iterationCount = iterationCount;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public void setParamter(String paramter) {
            setPwd(paramter);
            setSalt(paramter.getBytes());
        }

        @Override
        public byte[] generateKey() {
            byte[] key = null;
            try {
                // keySize is in bits, so 128 yields 16 key bytes, an AES-128 key. A null password
                // or salt throws here, and the catch below turns that into null.
                KeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt, iterationCount, keySize);
                SecretKeyFactory fct = SecretKeyFactory.getInstance(ALGORITHM_KEY_PBKDF2);
                key = fct.generateSecret(spec).getEncoded();
            } catch (Exception e) {
                e.printStackTrace();
                key = null;
            }
            return key;
        }

        /**
         * Returns fresh random bytes. generateKey uses them only if they are passed to setSalt.
         */
        public byte[] randomSalt(int size) {
            SecureRandom sr = new SecureRandom();
            byte[] salt = new byte[size];
            sr.nextBytes(salt);
            return salt;
        }
    }
}
