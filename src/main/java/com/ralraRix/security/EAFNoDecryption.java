package com.ralraRix.security;

/**
 * The default EAF_DECRYPT_CLASS: passwords are stored in clear, so each is returned as it is.
 */
public class EAFNoDecryption implements EAFDecryption {

	public String getFileKeyPath() {
		return "";
	}

	public String decryptString(String cipherText, String fileKeyPath) {
		return cipherText;
	}
}
