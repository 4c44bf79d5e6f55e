/*
 * Shows a small undecorated window with a scrollable text area and an OK button that hides it. sf
 * and contentTex are static, so other classes can reach the latest window and its text without an
 * instance. Output replaces both on every call, so text put into contentTex before that call is
 * lost.
 */
package com.Design;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OutputFrame implements ActionListener
{

	public static JFrame sf;
	JButton oks;
	public static JTextArea contentTex = new JTextArea();

	public void Output() 
	{
		sf = new JFrame();
		sf.setTitle("Input");
		final JLabel labl1 = new JLabel(new ImageIcon("back.png"));
		contentTex = new JTextArea();
		JScrollPane scrollPane = new JScrollPane(contentTex);
		scrollPane.setBounds(6,6,200,205);
		labl1.setBorder(BorderFactory.createLineBorder(Color.cyan, 5));
		oks = new JButton(new ImageIcon("ok.png"));
		oks.setBounds(35,215,80,25);
		oks.setBorder(BorderFactory.createLineBorder(Color.RED, 0));
		oks.setBackground(Color.BLACK);
		labl1.add(oks);
		oks.addActionListener(this);
		labl1.add(scrollPane);
		sf.add(labl1);
		sf.setUndecorated(true);
		sf.setResizable(false);
		sf.setLocation(200, 200);
		sf.setSize(212, 250);
		sf.setVisible(true);
	}
	public static void main(String[] args) 
	{
		new OutputFrame().Output();
	}
	/**
	 * Hides the window rather than disposing it, so sf still refers to it.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == oks)
		{
			sf.setVisible(false);
		}
	}

}
