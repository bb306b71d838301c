/*
 * Posts Gson-serialized bodies to baseUrl plus a path, with an app-key header, through one shared
 * OkHttpClient. getWaterfall parses the answer into a model or an error model and delivers every
 * outcome on the main thread. sendTrackers sends and forgets, only logging a failure.
 */
package z3;

import com.google.gson.Gson;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The waterfall server: it answers a zone's waterfall and takes the trackers of each request and
 * show. Its address is a setting ({@link #setBaseUrl}), ending in '/'.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * Until setBaseUrl runs this is null. The URL then becomes "null" plus the path, which
     * Request.Builder.url rejects with IllegalArgumentException.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    private static Call post(String appKey, String path, Object body) {
        // A null app key goes out as an empty header, because OkHttp rejects null header values.
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .header("app-key", appKey == null ? "" : appKey)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        return client.newCall(request);
    }

    public static void getWaterfall(String appKey, String zoneId, WaterfallRequestModel body,
                                    ApiCallback<WaterfallModel, DefaultErrorModel> callback) {
        post(appKey, "waterfall/" + zoneId, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMainThread(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here on OkHttp's thread. string() consumes and closes it,
                // so no separate close is needed.
                String text = response.body().string();
                try {
                    // Answers outside 2xx are still parsed, as DefaultErrorModel, and go to
                    // onErrorResponse rather than onFailure. An empty body parses to null and is
                    // passed on as null.
                    if (response.isSuccessful()) {
                        WaterfallModel model = gson.fromJson(text, WaterfallModel.class);
                        ThreadUtils.runOnMainThread(() -> callback.onSuccess(call, model));
                    } else {
                        DefaultErrorModel error = gson.fromJson(text, DefaultErrorModel.class);
                        ThreadUtils.runOnMainThread(() -> callback.onErrorResponse(call, error));
                    }
                } catch (RuntimeException e) {
                    ThreadUtils.runOnMainThread(() -> callback.onFailure(call, e));
                }
            }
        });
    }

    /**
     * Sends what became of each zone of a request ("request") or a show ("show"); nothing waits
     * for the answer.
     */
    public static void sendTrackers(String kind, String requestId, LinkedHashMap<String, ZoneModelTracker> trackers) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("requestId", requestId);
        body.put("trackers", trackers == null ? null : trackers.values());
        post(q3.AppInfoProvider.getInstance().getAppKey(), "trackers/" + kind, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logWarning("ApiClient", kind + " trackers not sent: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; the status and body of the answer are ignored.
                response.close();
            }
        });
    }
}
