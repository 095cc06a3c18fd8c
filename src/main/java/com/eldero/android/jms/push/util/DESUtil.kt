/*
 * Encrypts text with an RSA public key and decrypts it with a private key, both passed as Base64
 * strings and parsed by the private helpers. Data is processed in fixed-size blocks, and
 * ciphertext is carried as NO_WRAP Base64. Each extension prints the stack trace and returns null
 * on any exception.
 */
package com.eldero.android.jms.push.util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * A ciphertext block is as long as the key modulus, 128 bytes here. 117 is 128 minus the 11 bytes
 * that PKCS#1 v1.5 padding needs, so both sizes assume a 1024-bit key.
 */
private const val MAX_DECRYPT_BLOCK = 128
private const val MAX_ENCRYPT_BLOCK = 117
private const val RSA_Algorithm = "RSA"
private const val RSA_Transformation = "RSA/ECB/PKCS1Padding"

/**
 * RSA私钥解密
 */
fun String.decryptByRSA(privateKey: String): String? {
    try {
        //使用ECB模式，RSA单次可处理的数据长度有限，需分段解密
        val cipher = Cipher.getInstance(RSA_Transformation)
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey))
        var encryptedData = Base64.decode(this, Base64.NO_WRAP)
        var inputLen = encryptedData.size
        var offSet = 0
        val out = ByteArrayOutputStream()
        var len = inputLen - offSet
        var bindex = 0
        while (len > 0) {
            val result = if (len > MAX_DECRYPT_BLOCK) {
                cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK)
            } else {
                cipher.doFinal(encryptedData, offSet, len)
            }
            out.write(result, 0, result.size)
            bindex++
            offSet = bindex * MAX_DECRYPT_BLOCK
            len = inputLen - offSet
        }
        out.close()
        // The joined plaintext is decoded with the platform default charset, as toByteArray used
        // when encrypting.
        return out.toString();
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return null
}


/**
 * RSA公钥加密
 */
fun String.encryptByRSA(publicKey: String): String? {
    try {
        //使用ECB模式，RSA单次可处理的数据长度有限，需分段加密
        val cipher = Cipher.getInstance(RSA_Transformation)
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey))
        var encryptedData: ByteArray = this.toByteArray()
        var inputLen = encryptedData.size
        var offSet = 0
        val out = ByteArrayOutputStream()
        var len = inputLen - offSet
        var bindex = 0
        while (len > 0) {
            // A 300-byte input is split into 117, 117 and 66 bytes, giving three 128-byte blocks,
            // so 384 bytes reach Base64. Empty input skips the loop and returns "".
            val result = if (len > MAX_ENCRYPT_BLOCK) {
                cipher.doFinal(encryptedData, offSet, MAX_ENCRYPT_BLOCK)
            } else {
                cipher.doFinal(encryptedData, offSet, len)
            }
            out.write(result, 0, result.size)
            bindex++
            offSet = bindex * MAX_ENCRYPT_BLOCK
            len = inputLen - offSet
        }
        val resultData = out.toByteArray()
        out.close()
        return String(Base64.encode(resultData, Base64.NO_WRAP))
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return null
}

/**
 * 私钥str转换privateKey
 */
private fun getPrivateKey(privateKey: String): PrivateKey {
    // Expects Base64 of a DER-encoded PKCS#8 private key.
    val keyBytes: ByteArray = Base64.decode(privateKey, Base64.NO_WRAP)
    val keySpec = PKCS8EncodedKeySpec(keyBytes)
    val keyFactory: KeyFactory = KeyFactory.getInstance(RSA_Algorithm)
    return keyFactory.generatePrivate(keySpec)
}

/**
 * 公钥str转换publicKey
 */
private fun getPublicKey(pubKey: String): PublicKey {
    // Expects Base64 of a DER-encoded X.509 public key.
    val keyBytes: ByteArray = Base64.decode(pubKey, Base64.NO_WRAP)
    val keySpec = X509EncodedKeySpec(keyBytes)
    val keyFactory: KeyFactory = KeyFactory.getInstance(RSA_Algorithm)
    return keyFactory.generatePublic(keySpec)
}
