/*
 * Static wrappers that read or write one settings value through Datenbank, needing only a Context.
 * Each method builds its own Datenbank from that Context, opens it, makes a single getter or
 * setter call and closes it again. No instance is kept between calls, so every access pays for its
 * own open and close, and no two calls share a Datenbank object. Getters store the value in a
 * local before closing, so it can still be returned once the Datenbank is closed.
 */
package com.cydenix.util;

import android.content.Context;

public class DatenbankHelper {
	
	/**
	 * Returns whatever Datenbank.getEinstellungen_Fortschritt yields; setEinstellungen_fortschritt
	 * writes the same setting.
	 */
	public static int getEinstellungen_Fortschritt(Context ctx){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		int result = mDatenbank.getEinstellungen_Fortschritt();
		// Close runs after the read and before the return, so the Datenbank is released before the
		// caller gets the value.
		mDatenbank.close();
		
		return result;
	}

	public static int getEinstellungen_UserID(Context ctx){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		int result = mDatenbank.getEinstellungen_UserID();
		mDatenbank.close();
		
		return result;
	}
	
	public static String getEinstellungen_Nickname(Context ctx){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		String result = mDatenbank.getEinstellungen_Nickname();
		mDatenbank.close();
		
		return result;
	}
	
	public static boolean getEinstellungen_highscoresSenden(Context ctx){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		boolean result = mDatenbank.getEinstellungen_highscoresSenden();
		mDatenbank.close();
		
		return result;
	}
	
	public static boolean getEinstellungen_letzterHighscoreErfolgreichUebertragen(Context ctx){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		boolean result = mDatenbank.getEinstellungen_letzterHighscoreErfolgreichUebertragen();
		mDatenbank.close();
		
		return result;
	}
	
	/**
	 * The argument is passed through unchanged; nothing here checks its range.
	 */
	public static void setEinstellungen_fortschritt(Context ctx, int ausgeloestesLevel){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		mDatenbank.setEinstellungen_Fortschritt(ausgeloestesLevel);
		mDatenbank.close();
	}
	
	public static void setEinstellungen_userID(Context ctx, int userID){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		mDatenbank.setEinstellungen_UserID(userID);
		mDatenbank.close();
	}

	public static void setEinstellungen_nickname(Context ctx, String nickname){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		mDatenbank.setEinstellungen_Nickname(nickname);
		mDatenbank.close();
	}
	
	public static void setEinstellungen_highscoresSenden(Context ctx, boolean highscoresSenden){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		mDatenbank.setEinstellungen_highscoresSenden(highscoresSenden);
		mDatenbank.close();
	}
	
	/**
	 * Forwards to Datenbank.setEinstellungen_letzterHighscoreErfolgreichUebertragen, but callers
	 * must use this helper's own spelling.
	 */
	public static void setEinstellungen_letzterHighscoreErolgreichUebertragen(Context ctx, boolean letzterHighscoreErfolgreichUebertragen){
		Datenbank mDatenbank = new Datenbank(ctx);
		mDatenbank.open();
		mDatenbank.setEinstellungen_letzterHighscoreErfolgreichUebertragen(letzterHighscoreErfolgreichUebertragen);
		mDatenbank.close();
	}
}
