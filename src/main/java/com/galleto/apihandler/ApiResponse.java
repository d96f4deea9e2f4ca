package com.galleto.apihandler;

/**
 * Receives the answer of a request made through ApiHandler, on the main thread. On failure,
 * success is false and response holds the error's text.
 */
public interface ApiResponse {

    void onProcessFinish(int requestCode, boolean success, String response);
}
