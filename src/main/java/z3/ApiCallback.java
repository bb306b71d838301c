package z3;

import okhttp3.Call;

/**
 * The outcome of a call to the waterfall server, on the main thread: a parsed answer, an error
 * body, or no answer at all.
 */
public interface ApiCallback<T, E> {
    void onSuccess(Call call, T model);

    /**
     * Also gets an answer whose body Gson could not parse.
     */
    void onFailure(Call call, Throwable throwable);

    void onErrorResponse(Call call, E error);
}
