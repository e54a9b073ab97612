/*
 * Stand-in for the Facebook SDK's callback manager (com.facebook.CallbackManager).
 * Why: the Facebook SDK is replaced by local stand-ins. As in the app's use, the activity forwards
 * every onActivityResult here; the manager hands a result to the handler registered for its
 * request code (the login stand-in registers one in LoginManager.registerCallback) and ignores the
 * rest. Members: what the app calls (Factory.create, onActivityResult) and the registration the
 * login stand-in uses.
 */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {

    /** Handles the result for one request code. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    private CallbackManager() {
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** True when a handler took the result; false for request codes nobody registered. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
