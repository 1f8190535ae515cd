/*
 * Closes quietly, so cleanup in a finally block cannot throw over the main exception.
 */
package com.elvetro.offerwall.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
	/**
	 * Accepts null; an exception from close is dropped.
	 */
	public static void closeQuiet(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
