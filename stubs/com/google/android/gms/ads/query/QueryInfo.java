// Stand-in for Google Mobile Ads' com.google.android.gms.ads.query.QueryInfo: generate answers
// straight away, on the caller's thread, from its input: without a context, format or request it
// fails; otherwise the query (the bidding signal) names the format, the request agent and the
// app's package. Every call is recorded in calls.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class QueryInfo {

    /** Every generate call, in order. */
    public static final List<String> calls = new ArrayList<>();

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Calls back at once; Google Mobile Ads generates the query in the background.
     */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        calls.add("generate " + format + " " + (request == null ? null : request.getRequestAgent()));
        if (context == null || format == null || request == null) {
            callback.onFailure("query info needs a context, a format and a request");
            return;
        }
        callback.onSuccess(new QueryInfo("format=" + format + "&agent=" + request.getRequestAgent() + "&app=" + context.getPackageName()));
    }
}
