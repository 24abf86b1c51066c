package RetrofitInstance;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofit_instance {
    private static Retrofit retrofit;
    private static String url;

    public static synchronized Retrofit getRetrofit() {
        String u = System.getProperty("server.url", "http://127.0.0.1:8080/");
        if (retrofit == null || !u.equals(url)) {
            url = u;
            retrofit = new Retrofit.Builder().baseUrl(u)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }
}
