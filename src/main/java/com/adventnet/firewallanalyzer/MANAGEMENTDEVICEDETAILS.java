package com.adventnet.firewallanalyzer;

/**
 * Holds details of Management Devices.
 */
public final class MANAGEMENTDEVICEDETAILS {

    private MANAGEMENTDEVICEDETAILS() {
    }

    /**
     * Table name. The *_IDX constants are 1-based column positions, from MGMT_DEVICE_ID at 1 to
     * UPDATED_TIME at 6, in declaration order.
     */
    public static final String TABLE = "ManagementDeviceDetails";

    /*
    * The cloumn MGMT_DEVICE_ID of the table.
    *
    */
	public static final String MGMT_DEVICE_ID = "MGMT_DEVICE_ID";

    public static final int MGMT_DEVICE_ID_IDX = 1;

    /*
    * The cloumn MGMT_DEVICE_NAME of the table.
    *
    */
	public static final String MGMT_DEVICE_NAME = "MGMT_DEVICE_NAME";

    public static final int MGMT_DEVICE_NAME_IDX = 2;

    /*
    * The cloumn PLATFORM_NAME of the table.
    *
    */
	public static final String PLATFORM_NAME = "PLATFORM_NAME";

    public static final int PLATFORM_NAME_IDX = 3;

    /*
    * The cloumn VENDOR_NAME of the table.
    *
    */
	public static final String VENDOR_NAME = "VENDOR_NAME";

    public static final int VENDOR_NAME_IDX = 4;

    /*
    * The cloumn BASE_URL of the table.
    *
    */
	public static final String BASE_URL = "BASE_URL";

    public static final int BASE_URL_IDX = 5;

    /*
    * The cloumn UPDATED_TIME of the table.
    *
    */
	public static final String UPDATED_TIME = "UPDATED_TIME";

    public static final int UPDATED_TIME_IDX = 6;

}
