package com.zenlaro.bigdata.constant;

/**
 * Define the various code type.
 */
public enum CodeEnum {
    /**
     * QR Code.
     */
    QR_CODE("qr"),

    /**
     * DataMatrix.
     */
    DATA_MATRIX("dm"),

    /**
     * BarCode.
     */
    BARCODE("bar");

    /**
     * CodeEnum label.
     */
    private String  value;

    /**
     * Instantiates a new code enum.
     * 
     * @param value
     *            the value
     */
    private CodeEnum(final String value) {
        // The short label of each code kind, such as "qr" for QR_CODE.
        this.value = value;
    }

    /**
     * Return the CodeEnum label.
     * 
     * @return String
     */
    public String getValue() {
        // Returns the label given at construction; it is never changed afterwards.
        return value;
    }
}
