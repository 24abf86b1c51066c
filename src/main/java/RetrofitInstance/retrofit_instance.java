/*
 * Keeps one Retrofit for the current server URL and rebuilds it whenever
 * Names_and_Codes.server_url() returns a different string.
 */
package RetrofitInstance;

import Names_and_codes.Names_and_Codes;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofit_instance {
    private static Retrofit retrofit;
    private static String url;

    /**
     * synchronized stops two threads from building at once. Replies are parsed with lenient Gson,
     * and callbacks are posted to the main looper, so they may touch views.
     */
    public static synchronized Retrofit getRetrofit() {
        String serverUrl = Names_and_Codes.server_url();
        if (retrofit == null || !serverUrl.equals(url)) {
            url = serverUrl;
            retrofit = new Retrofit.Builder().baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }
}
