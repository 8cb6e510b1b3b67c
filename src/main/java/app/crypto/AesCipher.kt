/*
 * Encrypts strings with AES in CBC mode, using a key and IV given as text, and returns the result
 * as Base64. encrypt turns the string into bytes, hands them to encryptBytes, then Base64-encodes
 * the ciphertext. Because the cipher is created without padding, encryptBytes first zero-fills the
 * input up to a whole number of blocks.
 */
package app.crypto

import org.apache.commons.codec.binary.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher(val key: String, val iv: String) {

    fun encrypt(data: String): String? {
        val bytes = data.toByteArray()
        val cipherText = encryptBytes(bytes)
        return Base64.encodeBase64String(cipherText)
    }

    fun encryptBytes(bytes: ByteArray): ByteArray {

        val cipher = Cipher.getInstance("AES/CBC/NoPadding")

        val blockSize = cipher.blockSize

        val plaintextLength = bytes.size

        var length = plaintextLength

        // With a block size of 16, an input of 20 bytes becomes 20 + 16 - 4 = 32. An exact
        // multiple such as 32 is kept as it is, and empty input stays at 0 bytes.
        if (plaintextLength % blockSize != 0) {
            // 补齐 16 的倍数
            length = plaintextLength + blockSize - plaintextLength % blockSize
        }

        // A new array starts filled with zeros, so the added padding bytes are zeros.
        val plainData = ByteArray(length)
        System.arraycopy(bytes, 0, plainData, 0, bytes.size)

        // init throws unless the key bytes number 16, 24 or 32 and the IV bytes number 16.
        val secretKey = SecretKeySpec(key.toByteArray(), "AES")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
        return cipher.doFinal(plainData)
    }


}
