package com.ralraRix.security;

/**
 * Decrypts the passwords of EAF.properties; the class is chosen by EAF_DECRYPT_CLASS.
 */
public interface EAFDecryption {

	public String getFileKeyPath();

	public String decryptString(String cipherText, String fileKeyPath);
}
