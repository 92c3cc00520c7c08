package app.common;

/**
 * Stand-in for the app's asset decryption (ImageUtils.readAssetBytes): by the owner's rule the
 * encrypted assets are not decoded and no decoder is written. The bytes are returned as they are,
 * so only plain (unencrypted) assets load; an encrypted original stays undecodable.
 */
public class CryptoUtils {
    public static byte[] getKey() {
        return null;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return data;
    }
}
