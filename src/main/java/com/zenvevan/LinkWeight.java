package com.zenvevan;

import com.Design.Design;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/* bean class for creating the links to be associate with nodes

 */
public class LinkWeight {

	Iterator iterator = null;

	StringTokenizer neighbourToken = null;

	/**
	 * Inner-loop index kept as a field. It is reset to 0 after every row, so each call starts from
	 * 0.
	 */
	int j = 0;

	// Variable to store the link name and weight

	TreeMap linkValue = new TreeMap();

	// Variable to store the link in unique way(source->destination)

	TreeSet linkSet = new TreeSet();

	PathManipulate pathManipulate = null;

	public LinkWeight() { 
	}

	/**
	 * Returns total path weight mapped to the path string. The map is empty unless there are at
	 * least two neighbours. Paths with equal weight overwrite each other, and keys come out
	 * lightest first.
	 */
	public TreeMap calculateWeight(String source, String neighbour,
			String destination) {

		TreeMap pathWeight = new TreeMap();

		Vector neighbourVector = new Vector();

		neighbourVector.add(source);

		// popullating all values to one vector

		neighbourToken = new StringTokenizer(neighbour, "\n");

		while (neighbourToken.hasMoreTokens()) {

			neighbourVector.add(neighbourToken.nextToken());

		}

		neighbourVector.add(destination);

		System.out.println("**************");

		System.out.println("source" + source);

		System.out.println("destination" + destination);

		System.out.println(neighbourVector);

		System.out.println("**************");

		// Source, destination and at least two neighbours.
		if (neighbourVector.size() > 3) {

			// assigning link value(source-->target)

			for (int i = 0; i < neighbourVector.size(); i++) {

				while (j < neighbourVector.size()) {

					String sourceStr = neighbourVector.get(i).toString();

					String targetStr = neighbourVector.get(j).toString();

					// Checks i-->j but stores j-->i, so each unordered pair is stored once. The
					// reverse visit finds it and skips it. S,X,Y,D give 6 links.
					if (!sourceStr.equals(targetStr))

						if (!linkSet
								.contains(sourceStr + "-->" + targetStr)) {

							// Random weight from 0 to 99.
							linkValue.put(targetStr + "-->" + sourceStr,
									new Random().nextInt(100));

							linkSet
									.add(targetStr + "-->" + sourceStr);

						}

					j++;

				}

				j = 0;

			}

			// displaying the valued links(source--> target,weight) for link

			// table

			Map.Entry map = null;

			String state = "";

			String link = "";

			iterator = linkValue.entrySet().iterator();

			while (iterator.hasNext()) {

				map = (Map.Entry) iterator.next();

				// weight

				state = map.getValue().toString();

				// link

				link = map.getKey().toString();

				Vector vect = new Vector();

				vect.add(link);

				vect.add(state);

				// Every stored link is appended, including links from earlier calls.
				Design.defaultTableModelWeight.addRow(vect);

			}

			// to retrive each row from the vector(which contains the fill paths

			// from source to destination)

			pathManipulate = new PathManipulate();

			Vector manipulateVect = pathManipulate.Manipulate(neighbourVector);

			Iterator it;

			// iterating the row one by one

			for (int i = 0; i < manipulateVect.size(); i++) {

				// retreiving for each row

				TreeSet treeSet = (TreeSet) manipulateVect.get(i);

				it = treeSet.iterator();

				while (it.hasNext()) {

					// weight variable to store weight for each hop counts and

					// displayed to link table

					int weight = 0;

					int prev = 0;

					String temp = it.next().toString();

					// split the path into its nodes on the "-" symbol

					String[] tok = temp.split("-");

					for (int j = 0; j < tok.length; j++) {

						if (j != 0) {

							// source -->destiniation link name

							if (linkSet
									.contains(tok[prev] + "-->" + tok[j]))

								weight = weight
										+ Integer.parseInt(linkValue.get(
												tok[prev] + "-->" + tok[j])
												.toString());

							// destiniation -->source link name

							else if (linkSet
									.contains(tok[j] + "-->" + tok[prev]))

								weight = weight
										+ Integer.parseInt(linkValue.get(
												tok[j] + "-->" + tok[prev])
												.toString());

							prev = j;

						} else
							prev = 0;

					}

					// putting weight and its path

					pathWeight.put(weight, temp);

				}
			}
		}

		return pathWeight;
	}
}
