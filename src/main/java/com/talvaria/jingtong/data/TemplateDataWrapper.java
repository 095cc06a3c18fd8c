/*
 * Carries a list of TemplateData together with whether it came from the cache or the network.
 */
package com.talvaria.jingtong.data;

import java.util.List;

public class TemplateDataWrapper {
    public enum DataSource {
        CACHE, NETWORK
    }

    public final List<TemplateData> data;
    public final DataSource source;

    public TemplateDataWrapper(List<TemplateData> data, DataSource source) {
        this.data = data;
        this.source = source;
    }
}
