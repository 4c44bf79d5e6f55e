/*
 * Serializable holder for one string field, multiStr, starting empty.
 */
package com.zenvevan;

import java.io.Serializable;

public class MultiCastString implements Serializable {

	String multiStr = "";

	public MultiCastString() {
	}
}
