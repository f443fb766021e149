package http;

import okhttp3.Call;

/**
 * The OkHttp call that a ResponseCallback answers.
 */
public class RequestCall {

    /**
     * This is the very Call passed in, not a copy.
     */
    public final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }
}
