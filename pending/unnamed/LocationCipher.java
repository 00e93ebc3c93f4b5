/*
 * Contract for a location cipher: encrypt takes a LatLon and a LocationKey and returns nothing,
 * decrypt yields a LatLon from a key alone, and getKeyVersion reports an int.
 */
package unnamed;

import com.salesforce.marketingcloud.location.LatLon;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface LocationCipher {
    LatLon decrypt(LocationKey key);
    /**
     * Declares the checked encoding and javax.crypto exceptions, so every caller must catch or
     * rethrow them, while decrypt declares none.
     */
    void encrypt(LatLon location, LocationKey key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    int getKeyVersion();
}
