/*
 * Holds the game server's host, port and timing constants, and formats the current local time as
 * "yyyy-MM-dd HH:mm:ss".
 */
package app.net;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetworkConfig {
    public static final String HOST = "192.168.0.204";
    public static final int PORT = 9123;
    public static final int TIMEOUT = 5;
    public static final int IDLE_TIME = 10;
    public static final int REPEAT_TIME = 5;

    public static String stringNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
