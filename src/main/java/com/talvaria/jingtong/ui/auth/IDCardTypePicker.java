/*
 * Option picker for identity document types. i builds the list from an inline JSON array of eight
 * types and keeps the international passport (id 8) only when includeInternational is true, so by
 * default seven appear. j converts a string default into an IDCardTypeEntity that carries just the
 * name, then passes it to the base picker.
 */
package com.talvaria.jingtong.ui.auth;

import android.app.Activity;

import com.talvaria.jingtong.ui.auth.bean.IDCardTypeEntity;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDCardTypePicker extends OptionPicker {

    public static final int DEFAULT_VALUE = 0;
    // 是否包含国际护照（id 为 8）
    public boolean includeInternational;

    /**
     * includeInternational is read each time i runs, so it must be set before the list is
     * requested.
     */
    public IDCardTypePicker(Activity activity) {
        super(activity);
    }

    @Override
    public final List i() {
        final List<IDCardTypeEntity> data = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray("[{\"id\":1,\"name\":\"中华人民共和国居民身份证\",\"english\":\"PRC Resident ID Card\"},\n" +
                    "{\"id\":2,\"name\":\"港澳居民来往内地通行证\",\"english\":\"HK/Macau Residents' Permit for Travelling to Mainland China\"},\n" +
                    "{\"id\":3,\"name\":\"台湾居民来往大陆通行证\",\"english\":\"Taiwan Residents' Permit for Travelling to Mainland China\"},\n" +
                    "{\"id\":4,\"name\":\"外国人永久居留身份证\",\"english\":\"Foreigner's Permanent Residence ID Card\"},\n" +
                    "{\"id\":5,\"name\":\"华侨护照（国内签发）\",\"english\":\"Overseas Chinese Passport (Issued Domestically)\"},\n" +
                    "{\"id\":6,\"name\":\"港澳居民居住证\",\"english\":\"HK/Macau Residents' Residence Permit\"},\n" +
                    "{\"id\":7,\"name\":\"台湾居民居住证\",\"english\":\"Taiwan Residents' Residence Permit\"},\n" +
                    "{\"id\":8,\"name\":\"International passport\",\"english\":\"International Passport\"}]");
            for (int i = 0, n = jsonArray.length(); i < n; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final IDCardTypeEntity item = new IDCardTypeEntity();
                item.setId(jsonObject.getString("id"));
                item.setName(jsonObject.getString("name"));
                item.setEnglish(jsonObject.getString("english"));
                // With includeInternational false, ids 1 to 7 are added and id 8 is skipped. With
                // it true, all eight are added. Ids are compared as strings produced by getString.
                if (includeInternational || !"8".equals(item.getId())) {
                    data.add(item);
                }
            }
        } catch (JSONException e) {
            // On a parse error, the partially built list is returned.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public final void j(Object data) {
        // A String default becomes an entity with only its name set, so matching can rely on the
        // name alone. Any other object is passed through.
        if (data instanceof String) {
            String name = data.toString();
            IDCardTypeEntity idCardType = new IDCardTypeEntity();
            idCardType.setName(name);
            super.j(idCardType);
        } else {
            super.j(data);
        }
    }

}
