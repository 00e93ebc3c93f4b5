// Stand-in for Firebase Performance's OkHttp wrapper (com.google.firebase:firebase-perf), which no registry here
// serves. It runs the call as it is and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    /** Executes the call unchanged. */
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
