/*
 * Contract for byte-array encryption and decryption, each taking one combined key and IV array.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface CryptoCipherOps {
    byte[] encrypt(byte[] binaryData, byte[] keyIv) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
    /**
     * Failures surface as checked java.security and javax.crypto exceptions, so callers must
     * handle bad keys, parameters or padding.
     */
    byte[] decrypt(byte[] encryptedData, byte[] keyIv) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
}
