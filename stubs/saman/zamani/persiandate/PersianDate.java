package saman.zamani.persiandate;

import java.time.LocalDate;

/**
 * Stand-in for saman.zamani's PersianDate, which no reachable registry serves. The calendar work
 * is handed to com.github.mfathi91:persian-date-time.
 */
public class PersianDate {

    /** Returns the Jalali year, month and day of a Gregorian date. */
    public int[] toJalali(int year, int month, int day) {
        com.github.mfathi91.time.PersianDate date =
                com.github.mfathi91.time.PersianDate.fromGregorian(LocalDate.of(year, month, day));
        return new int[]{date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
    }
}
