/*
 * Unit checks for PathManipulate, which groups the paths from a vector's first node to its last,
 * and for PacketsSpliting, which cuts a file into pieces.
 */
package com.zenvevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class PathsAndPacketsTest
{
	@Test
	public void pathsThroughEveryChoiceOfInnerNodes()
	{
		assertEquals(Arrays.asList(new TreeSet(Arrays.asList("E-X-D", "E-Y-D"))), assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> new PathManipulate().Manipulate(new Vector(Arrays.asList("E", "X", "Y", "D")))));
		// With inner nodes B, C and D, the sets hold paths with two, then one, then none of them,
		// each in the vector's order.
		assertEquals(Arrays.asList(new TreeSet(Arrays.asList("A-B-C-E", "A-B-D-E", "A-C-D-E")),
				new TreeSet(Arrays.asList("A-B-E", "A-C-E", "A-D-E")), new TreeSet(Arrays.asList("A-E"))),
				new PathManipulate().Manipulate(new Vector(Arrays.asList("A", "B", "C", "D", "E"))));
	}

	@Test
	public void fileSplitsIntoPacketsOfTenBytes() throws Exception
	{
		File file = File.createTempFile("packets", ".txt");
		Files.writeString(file.toPath(), "abcdefghi jklmnopqr\n stu");
		// The 24 bytes give two full 10-byte pieces, newline counted, and a last piece of 4.
		assertEquals(Arrays.asList("abcdefghi ", "jklmnopqr\n", " stu"), new PacketsSpliting().Split(file.getPath()));
	}
}
