package Names_and_codes;

public class Names_and_Codes {
    public static String Login_credentials = "Login_credentials";
    public static String DEFAULT_UID = "default uid";
    public static String DEFAULT_PHONE = "default phone";
    public static String DEFAULT_PASSWORD = "default password";
    public static String DEFAULT_TOKEN = "default token";
    private static String base = System.getProperty("server.url", "http://127.0.0.1:8080/");
    public static String customer_doc = base + "uploads/customer_doc/";
    public static String driver_licensewithprofile_image_path = base + "uploads/profile";
    public static String vehicle_type_stored_image_path = base + "uploads/vehicle_type";
}
