package bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the JS bridge: a call (handlerName, data, and callbackId when it wants an answer)
 * or an answer (responseId: the callbackId it answers, with responseData). Unset fields are null.
 */
public final class Message2 {
    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;
    public String handlerName;

    /** The messages of the page's queue (a JSON array); an unreadable queue gives none. */
    public static List<Message2> toArrayList(String json) {
        List<Message2> list = new ArrayList<>();
        if (json == null || json.isEmpty()) return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(toObject(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    static Message2 toObject(JSONObject o) {
        Message2 m = new Message2();
        m.callbackId = string(o, "callbackId");
        m.responseId = string(o, "responseId");
        m.responseData = string(o, "responseData");
        m.data = string(o, "data");
        m.handlerName = string(o, "handlerName");
        return m;
    }

    /** A field as text: a JSON object or array sent as data is kept as its JSON. */
    private static String string(JSONObject o, String name) {
        if (!o.has(name) || o.isNull(name)) return null;
        return String.valueOf(o.opt(name));
    }
}
