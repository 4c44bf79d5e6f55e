/*
 * Checks node start-up and shutdown: two tests run a whole node through NodeProcess, which feeds
 * its dialogs the given answers in order, and one starts ServerReceive on a port that is already
 * held.
 */
package com.Design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.zenvevan.ServerReceive;

public class MainTest
{
	@Test
	public void wrongAnswersAskAgainUntilTheNodeStarts() throws Exception
	{
		// Expected: "ab" draws "invalid", the empty answer only a new prompt, and "12" is kept;
		// "region!" and "area51" draw two different complaints before "region1" is kept.
		NodeProcess node = NodeProcess.start(new File("."), "ab", "", "12", "region!", "area51", "region1").started();
		node.command("exit");
		assertTrue(node.process.waitFor(20, TimeUnit.SECONDS));
		assertTrue(node.name.matches("NOD[0-9]{3}"));
		// Index 2 of name port distance.
		assertEquals("12", node.await("NODE ", 1, 1).split(" ")[2]);
		assertEquals(Arrays.asList("Enter the Distance", "invalid", "Enter the Distance", "Enter the Distance",
				"Enter the Region", "Invalid Region", "Enter the Region", "Invalid String", "Enter the Region"), node.matching("DIALOG "));
	}

	@Test
	public void aPointInTheDistanceEndsTheProgram() throws Exception
	{
		NodeProcess node = NodeProcess.start(new File("."), "1.5");
		assertTrue(node.process.waitFor(30, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("Enter the Distance", "invalid"), node.matching("DIALOG "));
	}

	@Test
	public void theServerEndsWhenItsPortIsTaken() throws Exception
	{
		// Port 0 takes any free port, which this socket keeps bound for the test.
		try(ServerSocket taken = new ServerSocket(0))
		{
			ServerReceive server = new ServerReceive(String.valueOf(taken.getLocalPort()), null, "NOD1");
			server.join(5000);
			assertFalse(server.isAlive());
		}
	}
}
