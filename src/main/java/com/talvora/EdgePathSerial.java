/*
 * Wraps a raw TreeMap in a Serializable holder, keeping the caller's reference.
 */
package com.talvora;

import java.io.Serializable;
import java.util.TreeMap;

public class EdgePathSerial implements Serializable {
	public TreeMap path = null;
	
    public EdgePathSerial(TreeMap p) {
    	this.path = p;
    }
}
