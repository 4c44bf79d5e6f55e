/*
 * In the test JVM, start launches a child JVM on this class, with a thread copying its merged
 * output into lines. started reads the name and port from the child's NODE line, command writes to
 * its standard input, and matching and await search the collected lines. In the child, main queues
 * the answers and a daemon thread runs close on the event thread every 100 ms to press dialogs and
 * print changes. perform turns each command into clicks on the Design window.
 */
package com.Design;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/* Test helper. Its main runs one node in a JVM of its own, started through Main with the answers
   given as arguments: it presses OK on every dialog, prints what each said (DIALOG), what the node
   lists (NEI), its path (PATH) and each received message (OUTPUT), and takes commands on standard
   input, saying DONE when the window has carried one out. An instance is the test's handle on such
   a process. */
public class NodeProcess
{
	/**
	 * The first action listener of the node window's first button, which perform drives.
	 */
	static Design design;
	static LinkedList answers = new LinkedList();
	/**
	 * Counts how often each option pane was seen, keyed by identity.
	 */
	static IdentityHashMap seen = new IdentityHashMap();
	/**
	 * The texts printed last; they are null at first, so the first text found is always printed.
	 */
	static String nei, path;
	/**
	 * The output area printed last; a different instance in OutputFrame.contentTex marks a new
	 * message.
	 */
	static JTextArea shown = OutputFrame.contentTex;

	Process process;
	/**
	 * Synchronized because the reader thread adds lines while tests read them; matching also locks
	 * it to iterate.
	 */
	List lines = Collections.synchronizedList(new ArrayList());
	String name, port;

	public static void main(String[] args) throws Exception
	{
		answers.addAll(Arrays.asList(args));
		Thread closer = new Thread()
		{
			public void run()
			{
				while(true)
				{
					try
					{
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(NodeProcess::close);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
		Main.main(new String[0]);
		for(Window window : Window.getWindows())
			if(window instanceof JFrame && ((JFrame)window).getTitle().startsWith("NOD"))
				design = (Design)find((JFrame)window).getActionListeners()[0];
		System.out.println("NODE " + design.nodeName + " " + design.portNo + " " + design.distance);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; )
		{
			String command = line;
			// invokeAndWait makes DONE print only after the event thread has run the command.
			SwingUtilities.invokeAndWait(() -> perform(command));
			System.out.println("DONE " + command);
		}
		System.exit(0);
	}

	static void perform(String line)
	{
		// The text after the first space; with no space, indexOf gives -1, so arg is the whole
		// line.
		String arg = line.substring(line.indexOf(' ') + 1);
		if(line.startsWith("path "))
		{
			design.jTextFieldDest.setText(arg);
			design.jButtonPath.doClick();
		}
		if(line.startsWith("compose "))
		{
			design.jbuttonFile.doClick();
			design.contentTex.setText(arg);
			design.oks.doClick();
		}
		if(line.startsWith("file "))
		{
			design.jbuttonFile.doClick();
			// The file is set before files is clicked, so a chooser that opens already holds it,
			// and close approves it.
			Design.jFileChooser.setSelectedFile(new File(arg));
			design.files.doClick();
			design.oks.doClick();
		}
		if(line.equals("send"))
			design.jButtonSend.doClick();
		if(line.equals("exit"))
			design.exit.dispatchEvent(new MouseEvent(design.exit, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
	}

	static JButton find(Container container)
	{
		for(Component component : container.getComponents())
		{
			// Searches depth-first in component order: the first button met, at any depth, wins.
			JButton button = component instanceof JButton ? (JButton)component : component instanceof Container ? find((Container)component) : null;
			if(button != null)
				return button;
		}
		return null;
	}

	static void close()
	{
		for(Window window : Window.getWindows())
		{
			if(!window.isShowing() || !(window instanceof JDialog))
				continue;
			// Takes the content pane's first child as the pane or chooser to handle.
			Component content = ((JDialog)window).getContentPane().getComponent(0);
			if(content instanceof JOptionPane)
			{
				JOptionPane pane = (JOptionPane)content;
				Integer looks = (Integer)seen.get(pane);
				seen.put(pane, looks == null ? 1 : looks + 1);
				// Example: a pane first seen on one run is pressed on the fifth run, about 400 ms
				// later at the 100 ms rhythm.
				if(looks == null)
					System.out.println("DIALOG " + pane.getMessage());
				// pressed from the fifth look on: pressed while it still opens, a dialog shown outside the event thread keeps its caller waiting
				else if(looks >= 4)
				{
					// An answer goes only to an input pane that has no value yet; once the answers
					// run out, OK is pressed with none.
					if(pane.getWantsInput() && pane.getInputValue() == JOptionPane.UNINITIALIZED_VALUE && !answers.isEmpty())
						pane.setInputValue(answers.removeFirst());
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
			if(content instanceof JFileChooser)
				((JFileChooser)content).approveSelection();
		}
		if(Design.NeighbourjTextArea != null && !Design.NeighbourjTextArea.getText().equals(nei))
			System.out.println("NEI " + (nei = Design.NeighbourjTextArea.getText()).trim().replace('\n', ' '));
		if(Design.jTextAreaPath != null && !Design.jTextAreaPath.getText().equals(path))
			System.out.println("PATH " + (path = Design.jTextAreaPath.getText()));
		if(OutputFrame.contentTex != shown && !OutputFrame.contentTex.getText().isEmpty())
			System.out.println("OUTPUT " + (shown = OutputFrame.contentTex).getText());
	}

	static NodeProcess start(File dir, String... args) throws Exception
	{
		NodeProcess node = new NodeProcess();
		List command = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(), NodeProcess.class.getName()));
		command.addAll(Arrays.asList(args));
		// Error output is merged, so stack traces also land in lines.
		node.process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		new Thread(() -> {
			try
			{
				BufferedReader out = new BufferedReader(new InputStreamReader(node.process.getInputStream()));
				for(String line; (line = out.readLine()) != null; )
					node.lines.add(line);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}).start();
		return node;
	}

	void command(String line)
	{
		// Autoflush sends the line at once.
		PrintStream in = new PrintStream(process.getOutputStream(), true);
		in.println(line);
	}

	List matching(String start)
	{
		List found = new ArrayList();
		synchronized(lines)
		{
			for(Object line : lines)
				if(line.toString().startsWith(start))
					found.add(line.toString().substring(start.length()));
		}
		return found;
	}

	/* waits until n lines start with start and returns what follows it on the last of them */
	String await(String start, int n, int seconds) throws Exception
	{
		// Polls every 100 ms up to seconds * 10 times, stopping early once n lines match.
		for(int i = 0; i < seconds * 10 && matching(start).size() < n; i++)
			Thread.sleep(100);
		List found = matching(start);
		if(found.size() < n)
			throw new AssertionError("no " + n + " lines '" + start + "' in " + lines);
		return found.get(found.size() - 1).toString();
	}

	NodeProcess started() throws Exception
	{
		// After the prefix, the line reads name port distance.
		String[] node = await("NODE ", 1, 60).split(" ");
		name = node[0];
		port = node[1];
		return this;
	}
}
