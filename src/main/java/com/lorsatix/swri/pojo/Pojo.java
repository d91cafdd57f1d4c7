/*
 * Holds one record's text fields. Most setters store their value unchanged. The two date setters
 * instead take a Gregorian "yyyy-mm-dd" string, convert it to Jalali with PersianDate, and store
 * it with Persian digits. Their getters therefore return display text, not the original input.
 */
package com.lorsatix.swri.pojo;

import saman.zamani.persiandate.PersianDate;

public class Pojo {

    private String id;
    private String tradeName;
    private String companyName;
    private String kodName;
    private String registerCode;
    private String dateRegisterCode;
    private String validationTime;
    private String isShowingFirstPage;

    public void setIsShowingFirstPage(String isShowingFirstPage) {
        this.isShowingFirstPage = isShowingFirstPage;
    }

    public String getIsShowingFirstPage() {
        return isShowingFirstPage;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateRegisterCode() {
        return dateRegisterCode;
    }

    public String getId(){
        return this.id;
    }

    public String getKodName(){
        return kodName;
    }
    public void setKodName(String text){
        kodName = text;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getValidationTime() {
        return validationTime;
    }

    // Converts a Gregorian "yyyy-mm-dd" date to Jalali, written with Persian digits
    public void setDateRegisterCode(String date) {
        String[] gregorianDate;
        int year , month, day;
        // Spaces are stripped first, so "2020 - 05 - 01" still parses. A null date throws
        // NullPointerException, fewer than three dash-separated parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException; in
        // each case the field keeps its previous value.
        date = date.replace(" ", "");
        gregorianDate = date.split("-");
        year = Integer.parseInt(gregorianDate[0]);
        month = Integer.parseInt(gregorianDate[1]);
        day = Integer.parseInt(gregorianDate[2]);
        PersianDate persianDate = new PersianDate();
        // toJalali returns year, month and day in that order. Each part is converted on its own
        // and without padding, so a month of 3 is stored as "۳", not "۰۳".
        int[] jalaliDate = persianDate.toJalali(year,month,day);
        this.dateRegisterCode = convertToPersian(jalaliDate[0]) + "-" + convertToPersian(jalaliDate[1]) + "-" +
                convertToPersian(jalaliDate[2]);
    }

    // Converts a Gregorian "yyyy-mm-dd" date to Jalali, written with Persian digits
    public void setValidationTime(String date) {
        String[] gregorianDate;
        int year , month, day;
        // This parses exactly as setDateRegisterCode does, with the same exceptions for null,
        // short or non-numeric input.
        date = date.replace(" ", "");
        gregorianDate = date.split("-");
        year = Integer.parseInt(gregorianDate[0]);
        month = Integer.parseInt(gregorianDate[1]);
        day = Integer.parseInt(gregorianDate[2]);
        PersianDate persianDate = new PersianDate();
        int[] jalaliDate = persianDate.toJalali(year,month,day);
        this.validationTime = convertToPersian(jalaliDate[0]) + "-" + convertToPersian(jalaliDate[1]) + "-" +
                convertToPersian(jalaliDate[2]);
    }


    /**
     * Works on the decimal text of the number. Each replace swaps every copy of one ASCII digit
     * for the Persian digit at the same index. Replacements never add ASCII digits, so their order
     * does not matter: 1402 becomes "۱۴۰۲", and a minus sign would stay as it is.
     */
    private String convertToPersian(int number){
         String data = Integer.toString(number);
        String[] pn = {"۰","۱","۲","۳","۴","۵","۶","۷","۸","۹"};
        data = data.replace("0",pn[0]);
        data = data.replace("1",pn[1]);
        data = data.replace("2",pn[2]);
        data = data.replace("3",pn[3]);
        data = data.replace("4",pn[4]);
        data = data.replace("5",pn[5]);
        data = data.replace("6",pn[6]);
        data = data.replace("7",pn[7]);
        data = data.replace("8",pn[8]);
        data = data.replace("9",pn[9]);
        return data;
    }
}
