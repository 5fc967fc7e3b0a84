package demo;

/**
 * The signed-in player, set by MainActivity's login callback.
 */
public class DeviceIdUtil {
    public static String playerId;
    public static String token;
    public static String playerName;
    public static String playerImg;
}
