package json;

import com.google.gson.Gson;

/**
 * Stand-in for the SDK's JSON converter (not served): hands on to Gson.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
