package com.cydenix.util;

public class Finals {
	/**
	 * All three endpoint URLs are built from this base, so changing it moves every request. The
	 * server's address is the system property "highscoreServer" where one is set.
	 */
	private static final String MAIN_URL = System.getProperty("highscoreServer", "http://highscores.example") + "/apps/PhotographicMemoryTrainer";
	
	/**
	 * For example, this resolves to MAIN_URL followed by "/highscoreHinzufuegen.php".
	 */
	public static final String HIGHSCOREHINZUFUEGEN_URL = MAIN_URL + "/highscoreHinzufuegen.php";
	public static final String TAG_HIGHSCOREHINZUFUEGEN_SUCCESS = "highscoreHinzufuegenSuccess";
	
	public static final String HIGHSCORES_URL = MAIN_URL + "/getHighscores.php";
	public static final String TAG_HIGHSCORES_SUCCESS = "highscoresSuccess";
	/**
	 * Key strings are case-sensitive; "userID" and "UserID" are different keys.
	 */
	public static final String TAG_HIGHSCORES_UserID = "userID";
	public static final String TAG_HIGHSCORES_Level = "level";
	public static final String TAG_HIGHSCORES_Nickname = "nickname";
	public static final String TAG_HIGHSCORES_Ort = "ort";
	public static final String TAG_HIGHSCORES_ErreichtZeit = "erreichtZeit";
	public static final String TAG_HIGHSCORES_POST_HIGHSCORES = "highscores";
	
	public static final String GETUSERID_URL = MAIN_URL + "/userIDs.php";
	public static final String TAG_GETUSERID_SUCCESS = "userIDSuccess";
	public static final String TAG_GETUSERID_FREIEUSERID = "freieUserID";
}
