package com.cydenix.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//Schickt die Parameter an ein Skript des Servers und gibt seine Antwort als JSONObject zurück
public class JSONParser {

    /**
     * Sends the params as a form body (POST) or as a query (GET). Returns null when the server
     * cannot be reached or answers with no JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection verbindung = null;
        try {
            StringBuilder anfrage = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (anfrage.length() > 0) {
                    anfrage.append('&');
                }
                anfrage.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            String ziel = method.equals("POST") ? url : url + "?" + anfrage;
            verbindung = (HttpURLConnection) new URL(ziel).openConnection();
            verbindung.setConnectTimeout(10000);
            verbindung.setReadTimeout(10000);
            if (method.equals("POST")) {
                verbindung.setDoOutput(true);
                verbindung.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = verbindung.getOutputStream();
                os.write(anfrage.toString().getBytes("UTF-8"));
                os.close();
            }

            InputStream is = verbindung.getInputStream();
            ByteArrayOutputStream antwort = new ByteArrayOutputStream();
            byte[] puffer = new byte[4096];
            for (int n; (n = is.read(puffer)) != -1; ) {
                antwort.write(puffer, 0, n);
            }
            is.close();
            return new JSONObject(antwort.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (verbindung != null) {
                verbindung.disconnect();
            }
        }
    }
}
