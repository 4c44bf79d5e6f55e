/*
 * Runs a network of separate node processes for the whole class and checks neighbour lists, path
 * finding, message delivery through an edge node and a node leaving. The tests share these
 * processes and run in the given order, so later ones depend on earlier ones: test 4 reuses the
 * path test 3 found, and test 7, which ends node 60, comes last. Each check reads the tagged lines
 * NodeProcess prints.
 */
package com.Design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.talvora.SerialCsma;

/* Eleven region1 nodes at 10 .. 60 and one region2 node at 12, each a program of its own; the
   node at 20 is the first edge and does not reach the node at 60; it and the region2 node read threshold=1. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class NetworkTest
{
	/**
	 * Keyed by distance string, plus "r2" for the region2 node; the values are NodeProcess
	 * handles.
	 */
	static TreeMap nodes = new TreeMap();

	@BeforeAll
	public static void startNetwork() throws Exception
	{
		// Nodes started with this folder as working directory read its threshold.properties; the
		// others run in the current directory.
		File edge = Files.createTempDirectory("edge").toFile();
		Files.writeString(new File(edge, "threshold.properties").toPath(), "threshold=1\n");
		Set taken = new HashSet();
		for(String distance : new String[] {"10", "12", "14", "16", "20", "25", "30", "35", "45", "50", "60"})
			nodes.put(distance, start(taken, distance.equals("20") ? edge : new File("."), distance, "region1"));
		nodes.put("r2", start(taken, edge, "12", "region2"));
	}

	/* names and ports are drawn at random: a node that drew a taken one leaves, and another starts */
	static NodeProcess start(Set taken, File dir, String... args) throws Exception
	{
		NodeProcess node = NodeProcess.start(dir, args).started();
		// The non-short-circuit | adds both name and port each round, so both are recorded even
		// when the name is already taken.
		while(!taken.add(node.name) | !taken.add(node.port))
		{
			node.command("exit");
			node.process.waitFor();
			node = NodeProcess.start(dir, args).started();
		}
		return node;
	}

	@AfterAll
	public static void stopNetwork()
	{
		// Destroys every process, including node 60, which test 7 already ended.
		for(Object node : nodes.values())
			((NodeProcess)node).process.destroy();
	}

	static NodeProcess node(String key)
	{
		return (NodeProcess)nodes.get(key);
	}

	static String names(String... keys)
	{
		// A TreeSet joined by spaces gives the same sorted order as the NEI line, which lists the
		// sorted neighbour tree with newlines turned into spaces.
		TreeSet names = new TreeSet();
		for(String key : keys)
			names.add(node(key).name);
		return String.join(" ", names);
	}

	static String awaitLast(NodeProcess node, String start, Predicate<String> test, int seconds) throws Exception
	{
		// Polls every 100 ms, seconds * 10 times, and tests only the latest matching line, so an
		// older line that once matched does not count.
		for(int i = 0; i < seconds * 10; i++, Thread.sleep(100))
		{
			List found = node.matching(start);
			if(!found.isEmpty() && test.test(found.get(found.size() - 1).toString()))
				return found.get(found.size() - 1).toString();
		}
		throw new AssertionError("last '" + start + "' line of " + node.name + " not as expected: " + node.matching(start));
	}

	static String awaitPath(String source) throws Exception
	{
		node(source).command("path " + node("60").name);
		return awaitLast(node(source), "PATH ", path -> path.endsWith(node("60").name), 60);
	}

	@Test
	@Order(1)
	public void neighboursAreTheNodesOfTheRegionWithinReach() throws Exception
	{
		// Node 10 expects the nodes from 12 to 20 but not 25; node 25 expects every region1 node
		// but 60; r2, alone in its region, expects none.
		awaitLast(node("10"), "NEI ", names("12", "14", "16", "20")::equals, 30);
		awaitLast(node("25"), "NEI ", names("10", "12", "14", "16", "20", "30", "35", "45", "50")::equals, 10);
		awaitLast(node("r2"), "NEI ", ""::equals, 10);
	}

	@Test
	@Order(2)
	public void pathNeedsMoreThanThreeNeighbours() throws Exception
	{
		// r2 has no neighbours, so its path request is expected to draw this dialog instead of a
		// path.
		node("r2").command("path " + node("60").name);
		node("r2").await("DIALOG Neighbour Nodes should be more than 4", 1, 10);
	}

	@Test
	@Order(3)
	public void pathGoesOnWhereTheEdgeDoesNotReachTheDestination() throws Exception
	{
		List path = Arrays.asList(awaitPath("10").split("-"));
		int edge = path.indexOf(node("20").name);
		assertEquals(node("10").name, path.get(0));
		// Example: with the edge at index 1, index 3 must be node 30 or 35 and the path must have
		// six entries, the last one, index 5, being node 60.
		assertTrue(edge == 1 || edge == 2);
		assertTrue(path.get(edge + 2).equals(node("30").name) || path.get(edge + 2).equals(node("35").name));
		assertEquals(edge + 5, path.size());
	}

	@Test
	@Order(4)
	public void messagesHeldAtTheEdgeArriveOnceAndAreAcknowledged() throws Exception
	{
		NodeProcess source = node("10"), second = node("12"), edge = node("20"), dest = node("60");
		// The source's path is the last one test 3 left; the second node's path is found now.
		String path = awaitLast(source, "PATH ", p -> true, 1), secondPath = awaitPath("12");
		File file = File.createTempFile("message", ".txt");
		Files.writeString(file.toPath(), "from a file");
		source.command("compose first note");
		source.command("send");
		source.await("DONE send", 1, 2);
		second.command("file " + file);
		second.command("send");
		dest.await("OUTPUT ", 2, 180);
		// Both messages must appear in the edge's first arrival-rate dialog, so the edge held them
		// together.
		String held = edge.matching("ARRIVAL RATE").get(0).toString();
		assertTrue(held.contains("first note") && held.contains("from a file"));
		List released = edge.matching("DIALOG ");
		released.removeIf(line -> !line.toString().contains("Edge via Data Transfer"));
		assertEquals(2, released.size());
		// The greedy pattern keeps the text after the last space, which is the number that must
		// rise from the first release to the second.
		assertTrue(Integer.parseInt(released.get(0).toString().replaceAll(".* ", "")) < Integer.parseInt(released.get(1).toString().replaceAll(".* ", "")));
		second.await("DIALOG Path is" + secondPath, 1, 60);
		source.await("DIALOG Path is" + path, 1, 60);
		source.command("compose third note");
		source.command("send");
		assertEquals("third note", dest.await("OUTPUT ", 3, 120));
		source.await("DIALOG Path is" + path, 2, 60);
		// The pause lets any duplicate delivery or acknowledgement show up before the counts below
		// are checked.
		Thread.sleep(3000);
		List received = dest.matching("OUTPUT ");
		Collections.sort(received);
		assertEquals(Arrays.asList("first note", "from a file", "third note"), received);
		assertEquals(2, source.matching("DIALOG Path is" + path).size());
		assertEquals(1, second.matching("DIALOG Path is" + secondPath).size());
	}

	@Test
	@Order(5)
	public void pathIsFoundEachTimeItIsAsked() throws Exception
	{
		node("10").command("path " + node("30").name);
		awaitLast(node("10"), "PATH ", path -> path.endsWith(node("30").name), 60);
		awaitPath("10");
	}

	/* the region2 node is made the edge of a path of three nodes: it holds the first message and forwards both */
	@Test
	@Order(6)
	public void messagesOfTheSameArrivalRateBothLeaveTheEdge() throws Exception
	{
		String path = node("10").name + "-" + node("r2").name + "-" + node("50").name;
		for(String content : new String[] {"one", "two"})
			try(Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(node("r2").port)))
			{
				// Each message goes on its own connection straight to r2's port, and the
				// connection closes after the write.
				new ObjectOutputStream(socket.getOutputStream()).writeObject(new SerialCsma(node("10").name, node("r2").name, node("50").name, path, content, 5));
			}
		node("50").await("OUTPUT ", 2, 60);
	}

	@Test
	@Order(7)
	public void aNodeThatLeavesIsDroppedByTheOthers() throws Exception
	{
		node("60").command("exit");
		assertTrue(node("60").process.waitFor(20, TimeUnit.SECONDS));
		// After node 60 leaves, node 50's list is expected to lose it.
		awaitLast(node("50"), "NEI ", names("10", "12", "14", "16", "20", "25", "30", "35", "45")::equals, 10);
	}
}
