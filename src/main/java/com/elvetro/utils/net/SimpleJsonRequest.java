/*
 * Sends a JSON object as the POST body to a fixed URL, giving AbstractPostRequest the URL, the
 * application/json content type and the body.
 */
package com.elvetro.utils.net;

import java.io.IOException;

import org.json.JSONObject;

public class SimpleJsonRequest extends AbstractPostRequest {
    private String url;
    private JSONObject params;

    public SimpleJsonRequest(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    @Override
    protected String getContentType(){
        return "application/json";
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void writeData() throws IOException {
        // With null params nothing is written.
        if (params != null) {
            write(params.toString());
        }
    }
}
