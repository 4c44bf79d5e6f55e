/*
 * Reads a file into ten-byte chunks, decodes each as a String and appends them to a Vector in file
 * order, with the last chunk holding any remainder.
 */
package com.zenvevan;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class PacketsSpliting {

	/**
	 * This field is never reset, so a later Split call starts from the earlier count.
	 */
	int  count=0;
	
	Vector content=new Vector();
	
	public PacketsSpliting() {
	}
	
	public Vector Split(String fileName){
		
		try{
			
			
			File f=new File(fileName);
			
			FileInputStream fip=new FileInputStream(f);
			
			int byteLeft=fip.available();
						
			int prv=byteLeft/10;
			
			int mod=byteLeft%10;
			
			int med=0;
			
			// Rounds the chunk count up: 25 bytes gives prv 2 and mod 5, so med is 3.
			if(mod!=0){
				
				med=	prv+1;
				
			}
			
			else
				
				med=prv;
			
			byte[] b;
		while(count<med){
				
				System.out.println(count);
				
				if(mod!=0 && count==med-1)
				
					b=new byte[mod];
				
				else
					
					b=new byte[10];
			
				fip.read(b);
				
				String s=new String(b);
				
				content.add(s);
				
			count++;}
			
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return content;
		
	}
	
	public static void main(String[] args) {
		
		new PacketsSpliting().Split("C:/pookalpookaumLyrics.txt");

	}
		
}
