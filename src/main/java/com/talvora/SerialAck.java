/*
 * Groups source, edge, destination, data path, intermediate node and a double service rate into
 * one Serializable record.
 */
package com.talvora;

import java.io.Serializable;

public class SerialAck implements Serializable{
	public String source = "";
	public String edge = "";
	public String dest = "";
	public String dataPath = "";
	public String nodeInter = "";
	/**
	 * Defaults to 0.0 until the constructor assigns it, while the string fields start empty.
	 */
	public double serviceRate;

	public SerialAck(String source, String edge, String dest, String dataPath, String nodeInter, double serviceRate)
	{
	    this.source = source;
	    this.edge = edge;
	    this.dest = dest;
	    this.dataPath = dataPath;
	    this.nodeInter  = nodeInter;
	    this.serviceRate = serviceRate;
	}

	
}
