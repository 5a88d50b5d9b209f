package com.talrilix.model;

public class Constants {

	/**
	 * Not final, so any code can change this timeout for all later calls.
	 */
	public static int kSoapTimeOut = 50000;

    /**
     * Request codes for the photo results; they must stay distinct from each other and from
     * PERMISSION_REQUEST_CAMERA.
     */
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int SELECT_PICTURE = 2;

    /* Maximum number of images which can be handled by the application*/
    public static final int MAX_IMAGES = 10;
    /**
     * Ends with "?" so query parameters are appended directly after it.
     */
    public static final String GALLERY_WEB_ROUTE = "http://app.photos.example/FormGallery.aspx?";

    /* CHECKING SERVICES */
    public static final String METHOD_SEND_SMS = "sendSms_v4_3";
    public static final String NAMESPACE = "http://service.example/webservices/";
    public static final String SMS_PIN = "PIN";
    public static final String SMS_MESSAGE = "MESSAGE";
    public static final String VALIDATION_TYPE_SMS = "SMS";
    
    public static final String TABLE_ROUTE = "Route_Details";

    /* Available countries */
    public static final int COUNTRY_PT = 55;
    public static final int COUNTRY_CO = 57;
    public static final int COUNTRY_US = 1;
    public static final int COUNTRY_AN = 244;

    /**
     * Stored Y/N flag values; string comparisons against them are case-sensitive.
     */
    public static final String ACTIVE = "Y";
    public static final String INACTIVE = "N";

    /* MODULES FOR THE CURRENT APPLICATION VERSION */
    public static final int MODULE_BASIC = 0;    // Basic module, always accessible
    public static final int MODULE_IMAGES = 1;    // Image module
    public static final int MODULE_MAPS = 3;    // Maps module
    public static final int MODULE_SELL_VALIDATION = 2; // Sell validation module

    public static final int PERMISSION_REQUEST_CAMERA = 100;

    /**
     * Lowercase 'y', so it differs from CLIENT_VISIBLE only by case; char comparison treats them
     * as different.
     */
    public static final char CLIENT_NEW_PAYMENT = 'y';
    public static final char CLIENT_VISIBLE = 'Y';
    public static final char CLIENT_NO_VISIBLE = 'N';

}
