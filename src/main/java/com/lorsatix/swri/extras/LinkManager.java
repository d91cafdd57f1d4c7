package com.lorsatix.swri.extras;

/**
 * Fixed endpoint addresses; every getter returns a constant, so changing a server means editing
 * these strings.
 */
public class LinkManager {
    private static final String LINK = "http://203.0.113.10:8085/kswri/page.php";
    private static final String LINK_SECOND = "http://203.0.113.10:8085/kswri/monghazi.php";
    private static final String LINK_EBTAL = "http://203.0.113.10:8085/kswri/ebtal.php";

    public static String getLINK() {
        return LINK;
    }

    public static String getLinkSecond() {
        return LINK_SECOND;
    }

    public static String getLinkEbtal(){return LINK_EBTAL;}
}
