package region;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import country.Country;

/** The nationalities the identity forms offer, by ISO 3166 alpha-3 code. */
public final class CountryRepository {
    private static final String[][] COUNTRIES = {
            {"CHN", "中国"}, {"USA", "美国"}, {"GBR", "英国"}, {"FRA", "法国"}, {"DEU", "德国"},
            {"JPN", "日本"}, {"KOR", "韩国"}, {"RUS", "俄罗斯"}, {"CAN", "加拿大"}, {"AUS", "澳大利亚"},
            {"SGP", "新加坡"}, {"MYS", "马来西亚"}, {"THA", "泰国"}, {"IND", "印度"}, {"ITA", "意大利"},
            {"ESP", "西班牙"}, {"NLD", "荷兰"}, {"BRA", "巴西"}, {"NZL", "新西兰"}, {"PAK", "巴基斯坦"},
    };

    private CountryRepository() {
    }

    public static List<Country> all(Context context) {
        List<Country> list = new ArrayList<>();
        for (String[] c : COUNTRIES) list.add(new Country(c[0], c[1]));
        return list;
    }

    /** The country of a code, or null for a missing or unknown one. */
    public static Country find(Context context, String code) {
        if (code == null) return null;
        for (String[] c : COUNTRIES) {
            if (c[0].equalsIgnoreCase(code.trim())) return new Country(c[0], c[1]);
        }
        return null;
    }
}
