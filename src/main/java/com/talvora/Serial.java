/*
 * Bundles source, destination and a neighbour TreeSet into one Serializable record.
 */
package com.talvora;

import java.io.Serializable;
import java.util.TreeSet;

public class Serial implements Serializable{
	public String dest = "";
	public String source = "";
	public TreeSet neighbour = new TreeSet();

    /**
     * Arguments run source, destination, neighbours; the passed set replaces the default one.
     */
    public Serial(String s, String d, TreeSet n) {
    	this.source = s;
    	this.dest = d;
    	this.neighbour = n;
    }
  
}
