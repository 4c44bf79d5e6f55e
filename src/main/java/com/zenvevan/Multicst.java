package com.zenvevan;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class Multicst extends Thread{
	static String group="230.0.0.1";
	String system="";
	String port,distance,region;
	boolean status=true;

	public Multicst(String port,String distance,String region)
	{
		this.port=port;
		this.distance=distance;
		this.region=region;
		start();
	}
	public void setsys(String system)
	{
		this.system=system;
	}
	public void run()
	{
		try
		{
			MulticastSocket multicastSocket=new MulticastSocket();
			InetAddress inetAddress=InetAddress.getByName(group);
			while(status)
			{
				sleep(1000);
				// The text is rebuilt each round, so a name given by setsys after start goes out
				// from the next send.
				byte[] b=(system+":"+port+":"+distance+":"+region).getBytes();
				if(status)
					multicastSocket.send(new DatagramPacket(b,b.length,inetAddress,5454));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void exit()
	{
		try
		{
			new inner_stop(system,this).join();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
}
