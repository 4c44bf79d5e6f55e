/*
 * Builds, level by level, the sub-paths of a node list that keep its first and last node but drop
 * interior nodes. Manipulate stores one TreeSet per level in the field store, with nodes in each
 * string joined by "-". Calculate makes each next level by dropping one interior node.
 */
package com.zenvevan;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class PathManipulate {

	Vector store = new Vector();

	boolean status = true;

	int temp = 0;

	public PathManipulate() {
	}

	public Vector Manipulate(Vector v) {

		String[] pathBasic = new String[v.size()];

		for (int i = 0; i <= pathBasic.length - 1; i++)

			pathBasic[i] = v.get(i).toString();

		String com = Calculate(pathBasic);

		String[] save = com.split("a");

		TreeSet ts = new TreeSet();

		for (int i = 0; i <= save.length - 1; i++)

			ts.add(save[i]);

		store.add(ts);

		while (status && v.size() > 4) {

			Iterator it = ts.iterator();

			TreeSet s = new TreeSet();

			while (it.hasNext()) {

				String name = it.next().toString();

				String[] path = name.split("-");

				com = Calculate(path);

				save = com.split("a");

				for (int l = 0; l <= save.length - 1; l++)

					s.add(save[l]);

			}

			ts = s;

			String temp=ts.first().toString();

			String[] splitTemp = temp.split("-");

			TreeSet stt = new TreeSet();

			// Once paths reach three nodes, stt holds only the source-destination pair and status
			// ends the loop.
			if (splitTemp.length == 3) {

				stt.add(splitTemp[0] + "-" + splitTemp[2]);

				status = false;

			}

			store.add(ts);

			store.add(stt);

		}

		return store;

	}

	public static void main(String[] args) {

	}

	/**
	 * Joins s once per interior index k, leaving out s[k], and separates the results with "a":
	 * [S,A,B,D] gives "S-B-DaS-A-D".
	 */
	public String Calculate(String[] s) {

		// s- array of strings

		String add = new String();

		TreeSet ts = new TreeSet();

		temp = s.length - 2;

		int k;

		for (k = 1; k <= temp; k++) {

			for (int m = 0; m <= s.length - 1; m++) {

				if (k != m && m != s.length - 1){

					add = add + s[m] + "-";}

				else if (k != m)
					add = add + s[m];

			}

			if (k != temp)
				add = add + "a";

		}

		return add;

	}

}
