/*
 * Callback that receives a result either as a plain object or as a JSONObject.
 */
package com.talvaria.jingtong.web.dsbridge;

import org.json.JSONObject;

public interface CompletionHandler<T> {

    void complete(Object returnValue);

    void completeWithJson(JSONObject returnJsonValue);

}
