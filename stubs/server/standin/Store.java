// Stand-in for the PHP backend's database: in-memory tables of rows (maps with an auto "id") and uploaded files.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class Store {
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Uploaded and seeded files by path, e.g. "uploads/customer_doc/U1img_front.jpg". */
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * Ids count up from 1 for each table and start over whenever a new Store is built. All tables
     * and files live only in memory and are lost when the process ends, unlike a database, which
     * keeps its rows across restarts.
     */
    private final Map<String, Integer> lastId = new HashMap<>();

    public Store() {
        String[][] types = {{"Mini Truck", "300", "20", "18", "15", "1", "MT-1", "20", "100"},
                {"Pickup", "400", "25", "22", "20", "2", "PU-2", "25", "150"},
                {"Lorry", "700", "35", "30", "28", "10", "LR-10", "35", "250"},
                {"Trailer", "1200", "50", "45", "40", "25", "TR-25", "50", "400"}};
        String[] goods = {"Furniture", "Electronics", "Food Grains", "Building Material", "Machinery"};
        for (int i = 0; i < types.length; i++) {
            String[] t = types[i];
            String img = t[0].toLowerCase().replace(' ', '_') + ".png";
            insert("vehicle_types", row("diff_id", i + 1, "dis_min", 0, "dis_max", 5, "dis_diff", 5, "rate_name", t[0],
                    "rate_1", Integer.parseInt(t[1]), "rate_2", Integer.parseInt(t[2]), "rate_3", Integer.parseInt(t[3]),
                    "rate_4", Integer.parseInt(t[4]), "type", t[0], "model", t[8], "cap", t[5], "img", img, "mdl", t[6],
                    "farePerKm", t[7], "stats", "1"));
            files.put("uploads/vehicle_type/" + img, png(new Color(40 + 50 * i, 120, 200 - 40 * i)));
            insert("app_initials", row("Vehicle", t[0], "no_of_elements", goods[i], "current_price", "0.05"));
        }
        for (String g : goods) insert("goods", row("color", g, "status", "1"));
        for (String c : new String[]{"White", "Red", "Blue", "Yellow", "Green", "Black"}) insert("colors", row("color", c, "stats", "1"));
        for (String m : new String[]{"Apex Motors", "Northline Trucks", "Coastline Vehicles", "Ridge Auto"})
            insert("manufacturers", row("manufacturer", m, "stats", "1"));
        insert("settings", row("fixed_bid_button", 1, "request_bid_button", 1));
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public synchronized List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.putIfAbsent("id", lastId.merge(table, 1, Integer::sum));
        rows(table).add(row);
        return row;
    }

    /** Rows whose key has the value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (value != null)
            for (Map<String, Object> r : rows(table))
                if (r.get(key) != null && String.valueOf(r.get(key)).equals(String.valueOf(value))) out.add(r);
        return out;
    }

    public synchronized Map<String, Object> first(String table, String key, Object value) {
        List<Map<String, Object>> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The code send_otp.php (or sotp.php) last set for the phone. */
    public synchronized String otp(String phone) {
        Map<String, Object> r = first("otps", "phone", phone);
        return r == null ? null : (String) r.get("otp");
    }

    private static byte[] png(Color c) {
        try {
            BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = im.getGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 64, 48);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            return o.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
