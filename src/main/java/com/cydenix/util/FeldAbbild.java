/*
 * Holds a colour and start and end x and y coordinates; the one-argument constructor leaves all
 * four coordinates at 0.
 */
package com.cydenix.util;

public class FeldAbbild {
	public int xStart;
	public int yStart;
	public int xEnde;
	public int yEnde;
	public int farbe;
	
	public FeldAbbild(int xStart, int yStart, int xEnde, int yEnde, int farbe){
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnde = xEnde;
		this.yEnde = yEnde;
		this.farbe = farbe;
	}
	
	public FeldAbbild(int farbe){
		this.farbe = farbe;
	}
}
