/*
 * A date whose three fields only target() sets; the getters read them back.
 */
package picker;

import java.io.Serializable;

/** A picked date (month 1-12), kept as a date row's tag. */
public class DateEntity implements Serializable {
    private int year;
    private int month;
    private int day;

    /**
     * Stores the values as given without range checks, so a month of 13 passes through.
     */
    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
