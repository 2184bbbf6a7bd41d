package com.vallanex.sst.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts for the app server with its 1024-bit RSA public key.
 */
public class RSAEncrypt {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf9e79NUN64g+KFvGL8vdh+NcsMdKRlNkISFdfXfzMl3rRWKIHYegE2NAAshs1J6/ZxUHV3QReRx5dvmd+3zHT/kV38Xfq8dXUkyeGz38YQpyd8WHeL2HZSel2pFKMg35iVNAv86saYj2PARQCxuMCIVJPtMehgwFRR5wj3Qg1ywIDAQAB";
    /** Largest plain block PKCS#1 v1.5 padding allows with a 128-byte key. */
    private static final int BLOCK = 117;

    /**
     * The UTF-8 bytes of text encrypted in 117-byte blocks (RSA/ECB/PKCS1Padding); the 128-byte
     * cipher blocks are concatenated and Base64-encoded without line breaks.
     */
    public static String encrypt(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += BLOCK) {
                out.write(cipher.doFinal(data, i, Math.min(BLOCK, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
