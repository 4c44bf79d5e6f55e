/*
 * Builds the window for one network node and sends messages from it to other nodes over sockets.
 * DesignForm must run first: it draws the node's random name and port, builds the Multicst,
 * Receiver and ServerReceive objects on that port, and places the controls by absolute bounds on a
 * background label. actionPerformed handles every button, including those of the input window that
 * InputForm opens. Text typed or loaded there is kept in content until the send button wraps it in
 * a SerialCsma. SocketSend opens the outgoing connections, using host and port entries that
 * Receiver keeps in curd.
 */
package com.Design;

import com.zenvevan.Multicst;
import com.zenvevan.PacketsSpliting;
import com.zenvevan.RandomData;
import com.zenvevan.Receiver;
import com.zenvevan.ServerReceive;
import com.talvora.SerialCsma;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class Design implements ActionListener
{

	JFrame fra = new JFrame();
	JLabel labfor = new JLabel(new ImageIcon("back.png"));
	JFrame sf = null;
	Socket socket = null;
	JButton files;
	PacketsSpliting packetSplit = new PacketsSpliting();
	JTextField jTextFieldDest = null;
	/**
	 * Message body given to the SerialCsma on send. It is set when the input window's OK is
	 * pressed or a file is loaded, and stays empty until then.
	 */
	public String content = new String();
	/**
	 * Holds the last stream made by SocketSend. Every call replaces it, and a failed connection
	 * leaves it null.
	 */
	ObjectOutputStream objectOutputStream = null;
	RandomData randomData = new RandomData();
	JTextArea contentTex;
	String  nodeName = "";
	JLabel titlel = new JLabel("Project Title",JLabel.CENTER);
	JLabel exit = new JLabel("");
	String distance="";
	String linkWeight = "";
	String portNo = "";
	Multicst multicst = null;
	Receiver receiver = null;
	String region = "";
	/**
	 * Public and static, like the weight table, its model, the file chooser and the path area, so
	 * they are reached through the class rather than an instance. DesignForm replaces all of them
	 * each time it runs.
	 */
	public static JTextArea NeighbourjTextArea = null;
	JScrollPane jScrollPane = null;
	JButton jButtonSend = null , jButtonPath = null , jbuttonFile = null;
	public static  DefaultTableModel defaultTableModelWeight = null; 
	public static JTable jTableWeight = null;
	JLabel jLabelWeight = null;
	public static JFileChooser jFileChooser = null;
	public static JTextArea jTextAreaPath = null;
	JLabel jLabelPath = null;
	ServerReceive serverReceive = null;
	/**
	 * Created by InputForm, as files is, so both stay null until the browse button has been
	 * pressed once.
	 */
	JButton oks;
	
	/**
	 * distan is shown as given and passed to Multicst, Receiver and setMul. regio is lowercased
	 * into region but passed to the network objects in its original case. nodeName and portNo must
	 * be drawn before the network objects are built, because all three get the same port and each
	 * gets the name.
	 */
	public void DesignForm(String distan,String regio) 
	{
		region = regio.toLowerCase();
		distance = distan;
		labfor.setLayout(null);
		exit.setBounds(685,5, 10, 10);
		exit.setBorder(BorderFactory.createLineBorder(Color.RED,4));
		// The small red-bordered square in the top right corner acts as the close control.
		// multicst is read only when it is clicked, and by then it has been assigned below.
		exit.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				multicst.exit();
			}
		});
		defaultTableModelWeight = new DefaultTableModel();
		jTableWeight = new JTable(defaultTableModelWeight);
		jFileChooser = new JFileChooser();
		jTextAreaPath = new JTextArea();
		nodeName = randomData.NodeName();
		portNo = randomData.portNo();
		multicst = new Multicst(portNo, distan, regio);
		receiver = new Receiver(portNo, distance , regio);
		receiver.setname(nodeName);
		receiver.setMul(distan);
		serverReceive = new ServerReceive(portNo, receiver,nodeName);
		multicst.setsys(nodeName);
		linkWeight = randomData.LinkWeight();
		jButtonSend = new JButton(new ImageIcon("send.png"));
		jButtonSend.setBounds(450, 280, 102, 32);
		jButtonSend.addActionListener(this);
		jButtonPath = new JButton(new ImageIcon("path.png"));
		jButtonPath.setBounds(130, 280, 100, 30);
		jButtonPath.addActionListener(this);
		jbuttonFile = new JButton(new ImageIcon("browse.png"));
		jbuttonFile.setBounds(450, 230, 102, 32);
		jbuttonFile.addActionListener(this);
		final JLabel labName = new JLabel(nodeName,JLabel.CENTER);
		labName.setBounds(310,240,80, 40);
		final JLabel labDistance = new JLabel(distan,JLabel.CENTER);
		labDistance.setBounds(310,290,80, 40);	
		final JLabel labDest = new JLabel();
		labDest.setBounds(130,215,100,45);
		labDest.setLayout(null);
		jTextFieldDest = new JTextField("Destination");
		jTextFieldDest.setBounds(5, 20, 90, 20);
		final JLabel NeighbourLabel = new JLabel("Neighbour Node's");
		NeighbourLabel.setBounds(250,350,210,223);
		NeighbourjTextArea = new JTextArea("Neighbour Node's",30,10);
		jScrollPane = new JScrollPane(NeighbourjTextArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setBounds(5,20,200,200);
		jLabelWeight = new JLabel("Link Weight");
		jLabelWeight.setBounds(20,350,210,223);
		jLabelWeight.setLayout(null);
		// The weight table starts with these two columns and no rows.
		defaultTableModelWeight.addColumn("Pair");
		defaultTableModelWeight.addColumn("Link Weight");
		JScrollPane scrollPane = new JScrollPane(jTableWeight);
		scrollPane.setBounds(5,20,200,200);
		JScrollPane scrollPane2 = new JScrollPane(jTextAreaPath);
		scrollPane2.setBounds(5,20,200,200);
		jLabelPath = new JLabel("List of Path");
		jLabelPath.setBounds(480,350,210,223);
		jLabelPath.setLayout(null);
		labName.setForeground(Color.cyan);
		labName.setFont(new Font("Arial",Font.BOLD,12));
		labName.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"Node Name",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		labDistance.setForeground(Color.cyan);
		labDistance.setFont(new Font("Arial",Font.BOLD,12));
		labDistance.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"  Distance  ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		jTextFieldDest.setBorder(BorderFactory.createLineBorder(Color.cyan,0));
		labDest.setForeground(Color.cyan);
		labDest.setFont(new Font("Arial",Font.BOLD,12));
		labDest.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"  Destination  ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		NeighbourLabel.setForeground(Color.cyan);
		NeighbourLabel.setFont(new Font("Arial",Font.BOLD,12));
		NeighbourLabel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"  Neighbour Node  ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		jLabelWeight.setForeground(Color.cyan);
		jLabelWeight.setFont(new Font("Arial",Font.BOLD,12));
		jLabelWeight.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"  Link Weight  ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		jLabelPath.setForeground(Color.cyan);
		jLabelPath.setFont(new Font("Arial",Font.BOLD,12));
		jLabelPath.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.magenta,1),"  List of Path  ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial",Font.PLAIN,12),Color.yellow));
		jButtonSend.setBorder(BorderFactory.createLineBorder(Color.RED,0));
		jButtonSend.setBackground(Color.BLACK);
		jbuttonFile.setBorder(BorderFactory.createLineBorder(Color.RED,0));
		jbuttonFile.setBackground(Color.BLACK);
		jButtonPath.setBorder(BorderFactory.createLineBorder(Color.RED,0));
		jButtonPath.setBackground(Color.BLACK);
		labfor.setBorder(BorderFactory.createLineBorder(Color.black, 5));
		// Each child is placed by its own setBounds values inside the label that holds it, not by
		// a layout manager.
		labDest.add(jTextFieldDest);
		jLabelPath.add(scrollPane2);
		jLabelWeight.add(scrollPane);
		NeighbourLabel.add(jScrollPane);
		labfor.add(jbuttonFile);
		labfor.add(jLabelPath);
		labfor.add(jLabelWeight);
		labfor.add(jButtonSend);
		labfor.add(jButtonPath);
		labfor.add(labDest);
		labfor.add(labDistance);
		labfor.add(labName);
		labfor.add(NeighbourLabel);
		labfor.add(titlel);
		labfor.add(exit);
		fra.add(labfor);
		fra.setTitle(nodeName);
		fra.setUndecorated(false);
		fra.setResizable(false);
		fra.setLocation(100, 100);
		fra.setSize(700, 600);
		fra.setVisible(true);
	}

	/**
	 * One listener serves the three main-window buttons and the two input-window buttons, matching
	 * the event source by identity. oks and files are null until InputForm has run, so their
	 * branches cannot match before then.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == jButtonPath)
		{
			try 
			{
				// The request is sent only when more than three neighbours are known. The node's
				// own curd entry is split on ':'. By the SocketSend argument order the second part
				// is the host and the first the port, so an entry "5000:hostA" connects to hostA
				// on port 5000.
				if(receiver.nei_tree.size()>3)
				{
					JOptionPane.showMessageDialog(null, jTextFieldDest.getText());
					String temp = receiver.curd.get(nodeName).toString();
					String[] split = temp.split(":");
					ObjectOutputStream objectOutputStream  = SocketSend(split[1], split[0]);
					// The request is "Neighbour-" followed by the trimmed destination; a
					// destination "B" gives "Neighbour-B".
					objectOutputStream.writeObject("Neighbour-"+jTextFieldDest.getText().trim());	
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Neighbour Nodes should be more than 4");
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if(e.getSource() == jbuttonFile)
		{
			InputForm();
		}
		// Reads serverReceive.linkPath as hop names joined by '-'. The second token is the next
		// hop, so for "A-B-C" the socket goes to B's curd entry. The message body is whatever
		// content holds at this moment.
		if(e.getSource() == jButtonSend)
		{
			ObjectOutputStream out;
			String path_hops = serverReceive.linkPath;
			String edgeNodeName = serverReceive.edge;
			String destinationNodeName = jTextFieldDest.getText();
			System.out.println("path.."+path_hops);
			String deltokens[] = path_hops.split("-");
			
			String URLstr = receiver.curd.get(deltokens[1].trim()).toString();
			String[] ary = URLstr.split(":");
			out = SocketSend(ary[1], ary[0]);
			System.out.println("content........"+content);
			// A value from 0 to 9999 that is given to the SerialCsma and also used as the delay in
			// milliseconds before it is written.
			int arrivalRate =   ArrivalRate(); 
			SerialCsma serialCsma = new SerialCsma(nodeName,edgeNodeName, destinationNodeName, path_hops, content.trim(), arrivalRate);
			// the arrival rate is waited out away from the window, which stays in use
			new Thread() {
				public void run() {
					try {
						Thread.sleep(arrivalRate);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					try {
						out.writeObject(serialCsma);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}.start();
		}
		// Keeps the typed text as content and hides the input window without disposing it.
		if(e.getSource() == oks)
		{
			content =  contentTex.getText().trim();
			sf.setVisible(false);
		}
		if (e.getSource() == files) 
		{ 
			int res =   jFileChooser.showOpenDialog(fra);
			if (res == JFileChooser.APPROVE_OPTION) 
			{
				File file =  jFileChooser.getSelectedFile();
				FileInputStream fileInputStream;
				try {
					fileInputStream = new FileInputStream(file);
					try {
	                    // The buffer is sized from available() and filled by one read. The bytes
	                    // become content through the platform's default charset.
	                    byte[] byteData = new byte[fileInputStream.available()];
	                    fileInputStream.read(byteData);
	                    content = new String(byteData);
	                } catch (IOException e2) {
	                    e2.printStackTrace();
	                }
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				// Shows the loaded text. If opening or reading threw, content is unchanged and the
				// earlier text is shown again.
				contentTex.setText(content.trim());
			}
		}
	}
	
	/**
	 * Opens a new socket to hostName on the numeric portNo and wraps its output in an
	 * ObjectOutputStream. Each call overwrites the socket and objectOutputStream fields. Any
	 * exception, including a non-numeric port, is printed and null is returned.
	 */
	public ObjectOutputStream SocketSend(String hostName, String portNo)
	{
		try {
			socket = new Socket(hostName, Integer.parseInt(portNo));
			objectOutputStream = new ObjectOutputStream(socket.getOutputStream());
		} catch (Exception e1) {
			e1.printStackTrace();
			objectOutputStream = null;
		}
		return objectOutputStream;
	}

	public static void main(String[] args) {
		// Starts a node with distance "70" and region "s" without the prompts that Main shows.
		new Design().DesignForm("70","s");
	}
	
	/**
	 * Joins four random decimal digits and parses the result, so leading zeros drop out: digits 0,
	 * 4, 2, 7 give "0427" and then 427. The result lies between 0 and 9999.
	 */
	public static int ArrivalRate()
	{
		String output = "";
		Random rn = new Random();
		String x1 = String.valueOf(rn.nextInt(10));
		String x2 = String.valueOf(rn.nextInt(10));
		String x3 = String.valueOf(rn.nextInt(10));
		String x4 = String.valueOf(rn.nextInt(10));
		output = x1+x2+x3+x4;
		return Integer.parseInt(output);
	}
	/**
	 * Each call builds a new undecorated input window and reassigns sf, contentTex, oks and files.
	 * The listener therefore recognises only the buttons of the latest window.
	 */
	public void InputForm()
	{
		sf = new JFrame();
		sf.setTitle("Input");
		final JLabel labl1 = new JLabel(new ImageIcon("back.png"));
		contentTex = new JTextArea();
		JScrollPane scrollPane = new JScrollPane(contentTex);
		scrollPane.setBounds(6,6,200,205);
		labl1.setBorder(BorderFactory.createLineBorder(Color.cyan, 5));
		oks = new JButton(new ImageIcon("ok.png"));
		oks.setBounds(21,215,80,25);
		oks.setBorder(BorderFactory.createLineBorder(Color.RED, 0));
		oks.setBackground(Color.BLACK);
		labl1.add(oks);
		oks.addActionListener(this);
		files = new JButton(new ImageIcon("file.png"));
		files.addActionListener(this);
		files.setBounds(111,215,80,25);
		files.setBorder(BorderFactory.createLineBorder(Color.RED, 0));
		files.setBackground(Color.BLACK);
		labl1.add(files);
		labl1.add(scrollPane);
		sf.add(labl1);
		sf.setUndecorated(true);
		sf.setResizable(false);
		sf.setLocation(200, 200);
		sf.setSize(212, 250);
		sf.setVisible(true);
	}
}
