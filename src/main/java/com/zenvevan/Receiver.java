/*
 * Listens on port 5454 in Multicst's group. Announcements record their sender in curd as
 * port:address and, when the sender qualifies, in the sorted nei_tree. A stop packet removes the
 * node it names from both. After each packet the neighbour list is shown in Design's text area.
 */
package com.zenvevan;

import com.Design.Design;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

public class Receiver extends Thread{
	String distance,region;
	String name="";
	int mul=0;
	public TreeSet nei_tree=new TreeSet();
	public Hashtable curd=new Hashtable();

	public Receiver(String port,String distance,String region)
	{
		this.distance=distance;
		this.region=region;
		start();
	}
	public void setname(String name)
	{
		this.name=name;
	}
	public void setMul(String mul)
	{
		this.mul=Integer.parseInt(mul);
	}
	public void run()
	{
		try
		{
			MulticastSocket multicastSocket=new MulticastSocket(5454);
			multicastSocket.joinGroup(InetAddress.getByName(Multicst.group));
			while(true)
			{
				try
				{
					byte[] b=new byte[1000];
					DatagramPacket datagramPacket=new DatagramPacket(b,b.length);
					multicastSocket.receive(datagramPacket);
					// The limit of 4 keeps any colons past the third inside the region. A packet
					// with too few fields throws here or below; the inner catch logs it and
					// receiving goes on.
					String data[]=new String(b,0,datagramPacket.getLength()).split(":",4);
					if(data[0].equals("stop"))
					{
						nei_tree.remove(data[1]);
						curd.remove(data[1]);
					}
					else
					{
						curd.put(data[0],data[1]+":"+datagramPacket.getAddress().getHostAddress());
						// Example: with distance 10 and mul 10, a same-region node at 20
						// (difference 10) is added and one at 25 (15) is not. mul stays 0 until
						// setMul is called.
						if(!data[0].equals(name) && data[3].equalsIgnoreCase(region) && Math.abs(Integer.parseInt(data[2])-Integer.parseInt(distance))<=mul)
							nei_tree.add(data[0]);
					}
					String neighbours="";
					Iterator iterator=nei_tree.iterator();
					while(iterator.hasNext())
					{
						String node=iterator.next().toString();
						if(!node.equals(name))
							neighbours+=node+"\n";
					}
					if(Design.NeighbourjTextArea!=null && !neighbours.equals(Design.NeighbourjTextArea.getText()))
						Design.NeighbourjTextArea.setText(neighbours);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
