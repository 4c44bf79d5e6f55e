/*
 * Announces that a system is stopping. On start it clears the given Multicst's status flag, joins
 * the Multicst.group multicast group on port 5454 and sends one "stop:<system>" datagram to that
 * group.
 */
package com.zenvevan;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

class inner_stop extends Thread{
	String system;
	Multicst ms;

	inner_stop(String system,Multicst ms)
	{
		this.system=system;
		this.ms=ms;
		start();
	}
	public void run()
	{
		try
		{
			this.ms.status=false;
			MulticastSocket multicastSocket=new MulticastSocket(5454);
			InetAddress inetAddress=InetAddress.getByName(Multicst.group);
			multicastSocket.joinGroup(inetAddress);
			byte[] b=("stop:"+this.system).trim().getBytes();
			DatagramPacket datagramPacket=new DatagramPacket(b,b.length,inetAddress,5454);
			multicastSocket.send(datagramPacket);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
