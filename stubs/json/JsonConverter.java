/*
 * Stand-in for an outside JSON library that can't be had under this name: a small replacement
 * that hands on to Gson (keys are the Java field names).
 */
package json;

import com.google.gson.Gson;

public class JsonConverter {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
