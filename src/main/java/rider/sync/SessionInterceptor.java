package rider.sync;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rider.utils.SessionUtils;

/**
 * Network interceptor: when the server answers 401 Unauthorized to a request that carried the
 * stored auth key, that key is no longer valid, so the session is cleared. Responses served from
 * the cache never reach it.
 */
public class SessionInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;

    public SessionInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == HTTP_UNAUTHORIZED && request.header("Authorization") != null) {
            SessionUtils.clearSession();
        }
        return response;
    }
}
