package rider.sync;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rider.utils.SessionUtils;

/**
 * Adds "Authorization: Bearer <auth key>" to every request while a session token is stored.
 * Without one the request goes out unchanged.
 */
public class AuthorizationInterceptor implements Interceptor {

    public AuthorizationInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SessionUtils.getSessionToken();
        if (token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build());
    }
}
