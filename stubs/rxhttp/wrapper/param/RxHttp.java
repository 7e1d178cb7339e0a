/*
 * Small working replacement for RxHttp (not served by any registry here): real HTTP GET with
 * OkHttp, the answer parsed with Gson, delivered as an rxjava 3 Observable on the io scheduler.
 * A relative path joins ApiConfig.baseUrl (the app's default domain). When the system property
 * "rxhttp.redirect" is set (for example http://127.0.0.1:8080), every request goes to that
 * scheme, host and port instead, keeping its path and query.
 */
package rxhttp.wrapper.param;

import com.ai.moving.mobile.model.ApiConfig;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RxHttp {
    public static final String REDIRECT_PROPERTY = "rxhttp.redirect";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttp(String url) {
        this.url = url;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    HttpUrl buildUrl() {
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.baseUrl + url;
        HttpUrl.Builder builder = HttpUrl.get(full).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue() == null ? "" : String.valueOf(param.getValue()));
        }
        String redirect = System.getProperty(REDIRECT_PROPERTY);
        if (redirect != null && !redirect.isEmpty()) {
            HttpUrl target = HttpUrl.get(redirect);
            builder.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        return builder.build();
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(buildUrl()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " for " + request.url());
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
