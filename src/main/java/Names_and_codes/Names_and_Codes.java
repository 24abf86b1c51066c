/*
 * Holds shared preference keys, default values and server upload paths. server_url reads the base
 * URL from a system property on each call. The three upload paths are built from it only once,
 * when the class is first loaded, and keep that value after the property changes.
 */
package Names_and_codes;

public class Names_and_Codes {
    public static String Login_credentials = "Login_credentials";
    /**
     * These fields are not final. Custom_map_activity overwrites DEFAULT_UID with a stored UID.
     */
    public static String DEFAULT_UID = "default uid";
    public static String DEFAULT_PHONE = "default phone";
    public static String DEFAULT_PASSWORD = "default password";
    public static String DEFAULT_TOKEN = "default token";
    public static String customer_doc = server_url() + "uploads/customer_doc/";
    public static String driver_licensewithprofile_image_path = server_url() + "uploads/profile";
    public static String vehicle_type_stored_image_path = server_url() + "uploads/vehicle_type";

    /**
     * The server's base URL, from the system property server.url. It is read on every call, so a
     * change reaches the callers that build their URLs from it.
     */
    public static String server_url() {
        return System.getProperty("server.url", "http://127.0.0.1:8080/");
    }
}
