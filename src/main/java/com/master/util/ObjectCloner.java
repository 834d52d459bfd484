package com.master.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * Deep copy of an object graph by serialisation: every object reached must be Serializable.
 */
public class ObjectCloner {
	private static final transient Logger logger = Logger.getLogger(ObjectCloner.class);

	private ObjectCloner() {
	}

	/**
	 * Writes the object to a byte array and reads it back, so the copy shares no mutable state
	 * with the original. A null object gives null.
	 */
	public static Object deepCopy(Object oldObj) throws Exception {
		if (oldObj == null) {
			return null;
		}
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(oldObj);
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bin);
			return ois.readObject();
		} catch (Exception e) {
			logger.error("deepCopy of " + oldObj.getClass().getName(), e);
			throw e;
		} finally {
			try { if (oos != null) oos.close(); } catch (Exception e) {}
			try { if (ois != null) ois.close(); } catch (Exception e) {}
		}
	}
}
