/*
 * Groups endpoints, edge, data path, content and an integer arrival rate into one Serializable
 * record.
 */
package com.talvora;

import java.io.Serializable;

public class SerialCsma implements Serializable{
	public String dest = "";
	public String source = "";
	public String dataPath = new String();
	public String edge = "";
	public String content = new String();
	public int arrivalRate;
	
	/**
	 * Parameters run source, edge, destination, path, content, rate, which differs from the field
	 * order.
	 */
	public SerialCsma(String s, String e, String d, String dp, String c, int rate)
	{
	  this.dest = d;
	  this.source = s;
	  this.dataPath = dp;
	  this.edge = e;
	  this.content = c;
	  this.arrivalRate = rate;
	}
}
