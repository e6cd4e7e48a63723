/*
 * Static host and port settings for the game server. MAINURL is built once from GAMEHOST and
 * GAMEPORT when the class loads.
 */
package app.config;

public class ServerConfig {
    public static String GAMEHOST = "203.0.113.10";
    public static int GAMEPORT = 8080;
    public static String MAINURL = "http://" + GAMEHOST + ":" + GAMEPORT + "/?token=";

    public static String MINAHOST = "203.0.113.10";
    public static int MINAPORT = 9123;

}
