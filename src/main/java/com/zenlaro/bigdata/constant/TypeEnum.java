package com.zenlaro.bigdata.constant;

/**
 * TypeEnum
 */
public enum TypeEnum {
    /**
     * Contact.
     */
    CONTACT("contact"),

    /**
     * BUSINESS_CARD
     */
    BUSINESS_CARD("biz"),

    /**
     * EMAIL.
     */
    EMAIL("email"),

    /**
     * PRODUCT.
     */
    PRODUCT("product"),

    /**
     * WEB URL.
     */
    WEB("url"),

    /**
     * WIFI.
     */
    WIFI("wifi"),

    /**
     * TEXT.
     */
    TEXT("text"),

    /**
     * GEO.
     */
    GEO("geo"),

    /**
     * PHONE.
     */
    PHONE("phone"),

    /**
     * SMS.
     */
    SMS("sms"),

    /**
     * CALENDAR.
     */
    CALENDAR("cal"),

    /**
     * BOOK.
     */
    BOOK("book"),

    /**
     * PAYPAL.
     */
    PAYPAL("paypal"),

    /**
     * WAZE.
     */
    WAZE("waze"),

    /**
     * PROFILE.
     */
    PROFILE("profile"),

    /**
     * SHORT URL.
     */
    SHORT_URL("short"),

    /** XQR_CODE */
    XQR_CODE("xqr"),

    /** SCAN TO LOGIN */
    SCAN_TO_LOGIN("s2l"),

    /** SCAN TO PAY */
    SCAN_TO_PAY("s2p"),

    /**
     * RESTAURANT.
     */
    RESTAURANT("restaurant"),

    /** CHARITY */
    CHARITY("charity"),

    /** SETTINGS */
    SETTINGS("settings");

    /**
     * TypeEnum label.
     */
    private String  label;
    
    /**
     * Instantiates a new type enum.
     * 
     * @param label
     *            the label
     */
    private TypeEnum(final String label) {
        // Each label is the short string given at declaration, such as "biz" for BUSINESS_CARD.
        this.label = label;
    }

    /**
     * Return the TypeEnum label.
     * 
     * @return String
     */
    public String getLabel() {
        // Returns the label rather than the constant name, so use this where the short string is
        // expected.
        return label;
    }
}
