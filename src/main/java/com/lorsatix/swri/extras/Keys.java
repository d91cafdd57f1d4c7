/*
 * Collects string keys such as "Id" and "TradeName" for looking up record fields by name; as
 * interface fields, each is implicitly public static final.
 */
package com.lorsatix.swri.extras;

public interface Keys {

    String ID = "Id";
    String TRADE_NAME = "TradeName";
    String KOD_NAME = "KodName";
    String REGISTER_CODE = "RegisterCode";
    String DATE_REGISTER_CODE = "DateRegisterCode";
    String VALIDATION_TIME = "ValidationTime";
    String SUM_TIME = "SumTime";
    String NAME = "Name";
    String CURRENT_TIME = "CurrentDate";
    String IS_SHOWING_FIRST_PAGE = "IsShowInFirstPage";

}
