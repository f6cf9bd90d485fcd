/*
 * Talks to the highscore server in the background in one of three modes: fetching a free user ID,
 * uploading the player's progress, or downloading the highscore list. Each akt_ method records the
 * mode and the Grundstruktur context in fields and starts an AktualisierenAusfuehren task.
 * onPreExecute checks connectivity on the UI thread, doInBackground posts form parameters through
 * JSONParser and parses the reply into fields, and onPostExecute reads those fields on the UI
 * thread to store settings via DatenbankHelper or to build table rows. Mode, flags and results
 * belong to the outer instance, so a second request started on the same instance while one runs
 * changes the mode the first task reads.
 */
package com.cydenix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenix.Grundstruktur;
import com.cydenix.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Aktualisierer {
    private Grundstruktur g;

    private ProgressBar input_getHighscores_pgLaden;
    private TableLayout input_getHighscores_tlTabelle;

    /**
     * Shared by all requests of this instance; a null reply from makeHttpRequest is treated as no
     * result.
     */
    private JSONParser jParser = new JSONParser();
    private AktualisierenAusfuehren aA;

    private enum Modus {getUserID, uploadHighscore, getHighscores};
    /**
     * Set by the akt_ method that started the task and switched on in both doInBackground and
     * onPostExecute, so it has to stay unchanged while a task runs.
     */
    private Modus derModus;
    /**
     * Starts true and is overwritten in onPreExecute; when it is false, doInBackground skips all
     * network work.
     */
    private boolean netzwerkVorhanden = true;
    /**
     * Becomes true once a non-null reply has been read, and onPostExecute treats false as a server
     * error. It is only ever set to true, so it tells whether any request of this instance got a
     * reply.
     */
    private boolean ergebnisErhalten = false;
    /**
     * Taken from the reply's success field. onPostExecute acts only on 1; any other value leaves
     * the settings and the table untouched.
     */
    private int serverSuccess;

    /**
     * User ID offered by the server, written to the settings only when serverSuccess is 1.
     */
    private int server_getUserID_freieUserID;

    /**
     * Rows parsed from the reply, each map keyed userID, nickname, level, erreichtZeit and ort.
     * The list is filled on the background thread and read in onPostExecute.
     */
    private ArrayList<HashMap<String, String>> server_getHighscores_highscoresListe = new ArrayList<HashMap<String, String>>();

    /**
     * The stored ID changes later, asynchronously, in onPostExecute.
     */
    public void akt_getUserID(Grundstruktur g){
        derModus = Modus.getUserID;
        this.g = g;
        new AktualisierenAusfuehren().execute();
    }

    /**
     * User ID, nickname and progress are read from the settings inside doInBackground, so the
     * values sent are those stored when the background step runs, not when this method is called.
     */
    public void akt_uploadHighscore(Grundstruktur g){
        derModus = Modus.uploadHighscore;
        this.g = g;
        new AktualisierenAusfuehren().execute();
    }

    /**
     * tl and pg are kept so onPostExecute can add rows and hide the progress bar; it uses them
     * without null checks, so both must be non-null.
     */
    public void akt_getHighscores(Grundstruktur g, TableLayout tl, ProgressBar pg){
        derModus = Modus.getHighscores;
        this.g = g;
        input_getHighscores_tlTabelle = tl;
        input_getHighscores_pgLaden = pg;

        new AktualisierenAusfuehren().execute();
    }

    private class AktualisierenAusfuehren extends AsyncTask<String, Void, String> {
        /**
         * Registers itself in aA on construction.
         */
        public AktualisierenAusfuehren() {
            aA = this;
        }

        @Override
        protected void onPreExecute() {
            // Connectivity is checked here on the UI thread before the background work starts;
            // doInBackground only reads the result.
            super.onPreExecute();

            //Ueberpruefe, ob Netzwerk vorhanden
            netzwerkVorhanden = Aktualisierer.checkeHatInternet(g);
        }

        @Override
        protected String doInBackground(String... parameter) {
            // Without network the whole request is skipped and no other field changes, so
            // onPostExecute takes the no-network branch.
            if (netzwerkVorhanden) {

                // Building Parameters
                HashMap<String, String> params = new HashMap<String, String>();

                // A JSONException in any mode ends parsing at that point; fields already set,
                // including ergebnisErhalten, keep their values.
                try {

                    switch (derModus) {
                        case getUserID:
                            // Every mode sends the pin parameter, taken from string resources.
                            params.put("pin", g.getResources().getString(R.string.aktualisierer_minSicherheitParam));

                            //hole "freieUserID"
                            String getUserIDUrl = Finals.GETUSERID_URL; // Quell-URL des Skripts
                            // getting JSON Object
                            JSONObject jsonGetUserID = jParser.makeHttpRequest(getUserIDUrl, "POST", params);
                            if (jsonGetUserID != null) {

                                // getInt throws JSONException when a key is missing, so a reply
                                // without the success or freieUserID key never sets
                                // ergebnisErhalten.
                                serverSuccess = jsonGetUserID.getInt(Finals.TAG_GETUSERID_SUCCESS);

                                server_getUserID_freieUserID = jsonGetUserID.getInt(Finals.TAG_GETUSERID_FREIEUSERID); // freieUserID = Benutzerkennungsnummer

                                ergebnisErhalten = true;
                            }
                            break;

                        case uploadHighscore:
                            params.put("pin", g.getResources().getString(R.string.aktualisierer_minSicherheitParam));
                            // userID and level are sent as decimal strings; user ID 42 and
                            // progress 5 become "42" and "5".
                            params.put("userID", String.valueOf(DatenbankHelper.getEinstellungen_UserID(g)));
                            params.put("nickname", DatenbankHelper.getEinstellungen_Nickname(g));
                            params.put("level", String.valueOf(DatenbankHelper.getEinstellungen_Fortschritt(g)));

                            String highscoreHinzufuegenUrl = Finals.HIGHSCOREHINZUFUEGEN_URL; // Quell-URL des Skripts

                            // getting JSON Object
                            JSONObject jsonHighscoreHinzufuegen = jParser.makeHttpRequest(highscoreHinzufuegenUrl, "POST", params);
                            if (jsonHighscoreHinzufuegen != null) {
                                serverSuccess = jsonHighscoreHinzufuegen.getInt(Finals.TAG_HIGHSCOREHINZUFUEGEN_SUCCESS);
                                ergebnisErhalten = true;
                            }
                            break;

                        case getHighscores:
                            params.put("pin", g.getResources().getString(R.string.aktualisierer_minSicherheitParam));

                            //hole "hohe Highscores"
                            String getHighscoresUrl = Finals.HIGHSCORES_URL;

                            JSONObject jsonGetHighscores = jParser.makeHttpRequest(getHighscoresUrl, "POST", params);
                            if (jsonGetHighscores != null) {
                                serverSuccess = jsonGetHighscores.getInt(Finals.TAG_HIGHSCORES_SUCCESS);
                                jsonGetHighscores.getJSONArray(Finals.TAG_HIGHSCORES_POST_HIGHSCORES);

                                // The flag is set before the rows are read, so a JSONException in
                                // a later row leaves ergebnisErhalten true and the list holding
                                // the rows parsed so far, which onPostExecute still displays when
                                // success was 1.
                                ergebnisErhalten = true;

                                JSONArray mIdListe = jsonGetHighscores.getJSONArray(Finals.TAG_HIGHSCORES_POST_HIGHSCORES);

                                // Every field is read with getString, so values such as level
                                // arrive as text and are shown as they are.
                                for (int i = 0; i < mIdListe.length(); i++) {
                                    JSONObject o = mIdListe.getJSONObject(i);

                                    // creating new HashMap
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    // adding each child node to HashMap key => value
                                    map.put("userID", o.getString(Finals.TAG_HIGHSCORES_UserID));
                                    map.put("nickname", o.getString(Finals.TAG_HIGHSCORES_Nickname));
                                    map.put("level", o.getString(Finals.TAG_HIGHSCORES_Level));
                                    map.put("erreichtZeit", o.getString(Finals.TAG_HIGHSCORES_ErreichtZeit));
                                    map.put("ort", o.getString(Finals.TAG_HIGHSCORES_Ort));

                                    // adding HashList to ArrayList
                                    server_getHighscores_highscoresListe.add(map);
                                }
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The return value is not used; onPostExecute relies only on the outer fields.
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // Three outcomes are checked in order: no network, network without a usable reply, and
            // a reply received. In the first two, only the highscore mode informs the user and
            // hides the progress bar; the other modes end without any message.
            if (!netzwerkVorhanden) {
                //Meldung nur beim Laden der Highscores
                switch (derModus){
                    case getHighscores:
                        Toast.makeText(g, R.string.aktualisierer_toast_keinNetzwerk, Toast.LENGTH_SHORT).show();
                        input_getHighscores_pgLaden.setVisibility(View.INVISIBLE);
                        break;
                }

            } else if(!ergebnisErhalten){
                //Meldung nur beim Laden der Highscores
                switch (derModus){
                    case getHighscores:
                        Toast.makeText(g, R.string.aktualisierer_toast_serverfehler, Toast.LENGTH_SHORT).show();
                        input_getHighscores_pgLaden.setVisibility(View.INVISIBLE);
                        break;
                }

            } else { //=> es besteht Netzwerk und ergebnisErhalten
                // With a reply, each mode acts only when serverSuccess is 1: it stores the offered
                // user ID, marks the last upload as transferred, or fills the table.
                switch (derModus){
                    case getUserID:
                        if(serverSuccess == 1){
                            DatenbankHelper.setEinstellungen_userID(g, server_getUserID_freieUserID);
                        }
                        break;

                    case uploadHighscore:
                        if(serverSuccess == 1){
                            DatenbankHelper.setEinstellungen_letzterHighscoreErolgreichUebertragen(g, true);
                        }
                        break;

                    case getHighscores:
                        // Hidden before the success check, so the bar disappears even when the
                        // server reports failure and no rows are added.
                        input_getHighscores_pgLaden.setVisibility(View.INVISIBLE);
                        if(serverSuccess == 1) {
                            TableRow zeile;
                            for (int i = 0; i < server_getHighscores_highscoresListe.size(); i++) {
                                zeile = (TableRow) LayoutInflater.from(g).inflate(R.layout.item_highscores_tabellenzeile, null, false);

                                //set font
                                Typeface font1 = Typeface.createFromAsset(g.getAssets(), "fonts/comicbd.ttf");
                                TextView tvPlatz = (TextView) zeile.findViewById(R.id.highscores_tabellenZeile_tvPlatz);
                                tvPlatz.setTypeface(font1);
                                // Ranks come from list position, so the server's order decides
                                // them: index 0 shows "1." and index 9 shows "10.".
                                tvPlatz.setText(String.valueOf(i + 1) + ".");
                                TextView tvNickname = (TextView) zeile.findViewById(R.id.highscores_tabellenZeile_tvNickname);
                                tvNickname.setTypeface(font1);
                                tvNickname.setText(server_getHighscores_highscoresListe.get(i).get("nickname"));
                                TextView tvLevel = (TextView) zeile.findViewById(R.id.highscores_tabellenZeile_tvLevel);
                                tvLevel.setTypeface(font1);
                                // A level string of "7" is shown as "Level 7".
                                tvLevel.setText("Level " + server_getHighscores_highscoresListe.get(i).get("level"));
                                TextView tvZeitErreicht = (TextView) zeile.findViewById(R.id.highscores_tabellenZeile_tvZeitErreicht);
                                tvZeitErreicht.setTypeface(font1);
                                tvZeitErreicht.setText(formatiereDatum(server_getHighscores_highscoresListe.get(i).get("erreichtZeit")));

                                //Eigene UserID im FrontEnd hervorheben
                                String userID = String.valueOf(DatenbankHelper.getEinstellungen_UserID(g));
                                // Marks the player's own row by comparing the server's userID text
                                // with the local ID as a string; local ID 42 matches only the
                                // exact text "42".
                                if (server_getHighscores_highscoresListe.get(i).get("userID").equals(userID)){
                                    tvPlatz.setTextColor(ContextCompat.getColor(g, R.color.highscores_tabellenZeile_textFarbeMarkiert));
                                    tvNickname.setTextColor(ContextCompat.getColor(g, R.color.highscores_tabellenZeile_textFarbeMarkiert));
                                    tvLevel.setTextColor(ContextCompat.getColor(g, R.color.highscores_tabellenZeile_textFarbeMarkiert));
                                    tvZeitErreicht.setTextColor(ContextCompat.getColor(g, R.color.highscores_tabellenZeile_textFarbeMarkiert));
                                }

                                // The row is added before its margins are set: it was inflated
                                // without a parent, and the table gives it
                                // TableLayout.LayoutParams during addView, which the casts below
                                // rely on.
                                input_getHighscores_tlTabelle.addView(zeile);

                                // The first row gets a top margin and the last row a bottom
                                // margin, which pads the list inside the table.
                                if (i == 0) {
                                    TableLayout.LayoutParams p = (TableLayout.LayoutParams) zeile.getLayoutParams();
                                    p.setMargins(0, (int)g.getResources().getDimension(R.dimen.highscores_tabellenZeile_untenObenMargin), 0, 0);
                                    zeile.setLayoutParams(p);
                                }
                                if (i == (server_getHighscores_highscoresListe.size() - 1)) {
                                    TableLayout.LayoutParams p = (TableLayout.LayoutParams) zeile.getLayoutParams();
                                    p.setMargins(0, 0, 0, (int)g.getResources().getDimension(R.dimen.highscores_tabellenZeile_untenObenMargin));
                                    zeile.setLayoutParams(p);
                                }
                                // A single row is both first and last; the block above replaced
                                // its top margin with 0, so this block sets both margins again.
                                if (i == 0 && i == (server_getHighscores_highscoresListe.size() - 1)) {
                                    TableLayout.LayoutParams p = (TableLayout.LayoutParams) zeile.getLayoutParams();
                                    p.setMargins(0, (int)g.getResources().getDimension(R.dimen.highscores_tabellenZeile_untenObenMargin), 0, (int)g.getResources().getDimension(R.dimen.highscores_tabellenZeile_untenObenMargin));
                                    zeile.setLayoutParams(p);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    public static boolean checkeHatInternet(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting counts as available, and no active network gives
        // false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Keeps the first ten characters of the server's timestamp text; a shorter string makes
     * substring throw StringIndexOutOfBoundsException on the UI thread.
     */
    private static String formatiereDatum(String datum){
        return datum.substring(0, 10);

    }
}
