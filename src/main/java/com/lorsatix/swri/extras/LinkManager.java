package com.lorsatix.swri.extras;

/**
 * Endpoint addresses; the system property "swri.server" (for example http://127.0.0.1:8085)
 * replaces the server part of every link, which otherwise stays the built-in address.
 */
public class LinkManager {
    private static final String LINK = "http://203.0.113.10:8085/kswri/page.php";
    private static final String LINK_SECOND = "http://203.0.113.10:8085/kswri/monghazi.php";
    private static final String LINK_EBTAL = "http://203.0.113.10:8085/kswri/ebtal.php";

    public static String getLINK() {
        return onServer(LINK);
    }

    public static String getLinkSecond() {
        return onServer(LINK_SECOND);
    }

    public static String getLinkEbtal(){return onServer(LINK_EBTAL);}

    private static String onServer(String link) {
        return link.replace("http://203.0.113.10:8085", System.getProperty("swri.server", "http://203.0.113.10:8085"));
    }
}
