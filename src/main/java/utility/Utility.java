/*
 * Static helpers over the app's default SharedPreferences, where every value is a string. The
 * place list is stored as one newline-separated string of PoleBean.toString lines and parsed back
 * field by field in the same order.
 */
package utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.torlarex.eknumber.PoleBean;

import java.util.ArrayList;

/**
 * The app's preferences (plain strings, and the places nearest first) and its connection check.
 */
public class Utility {
    static final String CART_LIST = "CARTLIST";

    /**
     * Returns the string saved under key, or null when none is.
     */
    public static String getSharedPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setSharedPreference(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once, so a read right after it sees the new
        // value even before the disk write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Saves the places one a line, each in PoleBean's "lat;lng;address;distance" form.
     */
    public static void setCartListNew(Context context, ArrayList<PoleBean> list) {
        StringBuilder lines = new StringBuilder();
        for (PoleBean bean : list) {
            // Every line ends with '\n', including the last. An empty list is stored as the empty
            // string.
            lines.append(bean).append('\n');
        }
        setSharedPreference(context, CART_LIST, lines.toString());
    }

    /**
     * Reads back the places that setCartListNew saved, in their order; empty when none are.
     */
    public static ArrayList<PoleBean> getCartListNew(Context context) {
        ArrayList<PoleBean> list = new ArrayList<>();
        String lines = getSharedPreferences(context, CART_LIST);
        // An empty list was saved as "", so it takes this branch as well.
        if (lines == null || lines.isEmpty()) {
            return list;
        }
        // split drops the trailing empty string after the final '\n', so that newline adds no
        // entry.
        for (String line : lines.split("\n")) {
            // Fields by position: 0 is lat, 1 is lng, 2 is address and 3 is distance. A line with
            // fewer than four parts throws ArrayIndexOutOfBoundsException.
            String[] parts = line.split(";");
            PoleBean bean = new PoleBean();
            bean.setLati(Double.parseDouble(parts[0]));
            bean.setLongi(Double.parseDouble(parts[1]));
            bean.setAddress(parts[2]);
            bean.setDistance(Double.parseDouble(parts[3]));
            list.add(bean);
        }
        return list;
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null. A network that is still connecting counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
