package com.zenvevan;

import java.util.Random;

/*bean class for creating the random value for the corresponding string values

 */
public class RandomData {

	private Random portRand;

	private String portValue;

	private int portNumber;

	private String prodName;

	private String nodeName;
	
	private String linkWeight="";

	public RandomData() {

		portRand = new Random();

	}

	/**
	 * "NOD" plus three random digits, for example NOD042. Only 1000 names exist, so repeats can
	 * occur.
	 */
	public String NodeName() {

		// Identifiying the node name in randomly
	
		nodeName = "NOD" + String.valueOf(portRand.nextInt(10))
				+ String.valueOf(portRand.nextInt(10))
				+ String.valueOf(portRand.nextInt(10));

		return nodeName;

	}

	public String LinkWeight() {

		// generating the link weight randomly
	
		linkWeight =String.valueOf(portRand.nextInt(100));

		return linkWeight;

	}

	/**
	 * Four random digits from 0000 to 9999, with leading zeros kept.
	 */
	public String portNo() {

		// generating the port number randomly from the append of the char

		portValue = String.valueOf(portRand.nextInt(10))

		+ String.valueOf(portRand.nextInt(10))

		+ String.valueOf(portRand.nextInt(10))

		+ String.valueOf(portRand.nextInt(10));

		return portValue;

	}

}
