package f7;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import richtext.ImageSpanCollector;

/**
 * Rich text attributes: data is the node tree as JSON text ([{"name": "p", "children": [...]}]),
 * maxLine the line limit, autoSize shrinks the font to fit with autoDirection as the smallest
 * size.
 */
public class ResultCallback extends ImageSpanCollector {
    public String data;
    public int maxLine;
    public boolean autoSize;
    public int autoDirection = 4;

    private String parsedData;
    private JSONArray nodes;

    /**
     * The parsed node tree, or null when data is empty or not a JSON array.
     */
    public JSONArray getNodes() {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (!data.equals(parsedData)) {
            parsedData = data;
            try {
                nodes = new JSONArray(data);
            } catch (JSONException e) {
                nodes = null;
            }
        }
        return nodes;
    }
}
