package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds one analytics event: its name, its event code and its parameters. */
public final class EventBuilder {
    public String name;
    public String code;
    public final Map<String, String> params = new LinkedHashMap<>();

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder build() {
        if (code != null && !code.isEmpty()) params.put("event_code", code);
        return this;
    }
}
