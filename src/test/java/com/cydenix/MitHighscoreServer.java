package com.cydenix;

import com.cydenix.util.JSONParser;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;

/** Tests of this kind run with the highscore server stand-in on this machine, fresh for each class. */
abstract class MitHighscoreServer {
    private static Process server;

    /** Starts the highscore server stand-in at the address the tests point the app at. */
    @BeforeClass
    public static void starteServer() throws Exception {
        int port = URI.create(System.getProperty("highscoreServer")).getPort();
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/HighscoreServer.java", String.valueOf(port)).inheritIO().start();
        for (int versuch = 0; versuch < 300; versuch++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException nochNicht) {
                Thread.sleep(100);
            }
        }
        server.destroy();
        throw new IllegalStateException("highscore server did not start");
    }

    /** Posts the key-value pairs and the app's pin to a script of the server and returns its answer. */
    static JSONObject anServer(String url, String... schluesselWert) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pin", RuntimeEnvironment.getApplication().getString(R.string.aktualisierer_minSicherheitParam));
        for (int i = 0; i < schluesselWert.length; i += 2) {
            params.put(schluesselWert[i], schluesselWert[i + 1]);
        }
        return new JSONParser().makeHttpRequest(url, "POST", params);
    }

    @AfterClass
    public static void stoppeServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }
}
