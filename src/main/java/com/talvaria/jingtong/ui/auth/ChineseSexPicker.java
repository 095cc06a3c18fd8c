/*
 * Option picker for sex. i parses the choices from an inline JSON array and drops the id-0 entry,
 * so only ids 1 and 2 are offered. j wraps a plain string default into an OptionEntity before
 * handing it to the base picker.
 */
package com.talvaria.jingtong.ui.auth;

import android.app.Activity;

import com.talvaria.jingtong.ui.auth.bean.ChineseSexEntity;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

import options.OptionEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChineseSexPicker extends OptionPicker {

    public ChineseSexPicker(Activity activity) {
        super(activity);
    }

    @Override
    public final List i() {
        final List<ChineseSexEntity> data = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray("[{\"id\":0,\"name\":\"保密\",\"english\":\"Secrecy\"},\n" +
                    "{\"id\":1,\"name\":\"男\",\"english\":\"Male\"},\n" +
                    "{\"id\":2,\"name\":\"女\",\"english\":\"Female\"}]");
            // getString turns the numeric id 0 into "0", which is the string the filter below
            // compares against.
            for (int i = 0, n = jsonArray.length(); i < n; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final ChineseSexEntity item = new ChineseSexEntity();
                item.setId(jsonObject.getString("id"));
                item.setName(jsonObject.getString("name"));
                item.setEnglish(jsonObject.getString("english"));
                if (!"0".equals(item.getId())) {
                    data.add(item);
                }
            }
        } catch (JSONException e) {
            // On a parse error, whatever was collected so far is returned, possibly an empty list.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public final void j(Object data) {
        // A String is treated as a display name. Only its name is set on the new OptionEntity, and
        // id stays unset. Any other object is passed on unchanged.
        if (data instanceof String) {
            String name = data.toString();
            OptionEntity entity = new OptionEntity();
            entity.setName(name);
            super.j(entity);
        } else {
            super.j(data);
        }
    }

}
