/*
 * Asks for a distance and a region through dialogs, checks both, and then opens a Design window
 * with them; cancelling either dialog ends the program.
 */
package com.Design;

import javax.swing.JOptionPane;

public class Main {
	
	public static void main(String[] args) 
	{	
		int flag=0;
		String distance="";
		String region = "default";
		boolean askRegion=true;
		int region_flag=1;
		
		do
		{
			// A distance passes only when it is non-empty and all digits. Any '.' or a length of
			// five or more ends the program. Any other non-digit shows "invalid" and asks again.
			distance=JOptionPane.showInputDialog(null, "Enter the Distance", "Message", JOptionPane.ERROR_MESSAGE);
			if(distance==null)
			{
				System.exit(0);
			}
			char e[]=distance.toCharArray();			
			for(int i=0;i<e.length;i++)
			{
				try
				{
					if(e[i]=='.' || (e.length>=5))
					{
						JOptionPane.showMessageDialog(null, "invalid");
						System.exit(0);
					}
					if(e[i]>57||e[i]<48)
					{
						JOptionPane.showMessageDialog(null, "invalid");
						flag=0;
						break;
					}
					flag=1;
				}
				catch(Exception p)
				{
					System.exit(0);
				}
			}
		}while(flag==0);
		outerloop:while(askRegion){
			region_flag=1;
			{
				region=JOptionPane.showInputDialog(null, "Enter the Region");
				if(region== null){
					System.exit(0);
				}
				char region_array[]=region.toCharArray();
				char final_region[] = new char[region_array.length];
				// Punctuation from '!' to '/' is rejected. When i reaches the length minus two,
				// the characters copied so far, with the unset slot trimmed away, must equal
				// "region" ignoring case. So "region1" passes, while "region" fails because only
				// "regio" is compared.
				for(int i=0;i<region_array.length;i++)
				{try{
					final_region[i] = region_array[i]; 
					if(region_array[i] >= 33 && region_array[i] <= 47)
					{
						System.out.println(region_array[i]);
						JOptionPane.showMessageDialog(null, "Invalid Region");
						region_flag=0;
						break;
					}
					else if((i==region_array.length -2)  && region_flag==1)
					{
						if(!String.valueOf(final_region).trim().equalsIgnoreCase("region"))
						{
							JOptionPane.showMessageDialog(null, "Invalid String");
							region_flag=0;
							break;
						}
					}
					else
					{
						if(region.equals(""))
						{
							region_flag=0;
							break;
						}
					}}
				catch(Exception l){
					l.printStackTrace();
				}	
				}
				if(region_flag==1)
					break;
				else
					region_flag=1;
				continue  outerloop;

			}

			
				
		}
		if(region_flag==1 )
			new Design().DesignForm(distance,region);
		
	}
	
}
