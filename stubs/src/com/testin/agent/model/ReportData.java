/* Stand-in for the Testin crash SDK's ReportData: one report, a type ("submit" or "exception") and its JSON content (not the real SDK). */
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {

    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            // Only string values are put, which never fails.
        }
        return json;
    }
}
