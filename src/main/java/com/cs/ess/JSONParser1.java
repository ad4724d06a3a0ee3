package com.cs.ess;

/**
 * JSONParser for the report calls, whose replies carry a whole PDF as Base64 and take longer to
 * build: the same GET with a longer timeout.
 */
public class JSONParser1 {

    public String getJSONFromUrl(String url) {
        return JSONParser.get(url, 4 * JSONParser.TIMEOUT);
    }
}
