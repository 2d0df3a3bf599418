package com.adventnet.firewallanalyzer;

/**
 * Holds Management Device-specific extended attributes as 'Key' and 'Value' pairs.
 */
public final class MANAGEMENTDEVICEATTRIBUTES {

    private MANAGEMENTDEVICEATTRIBUTES() {
    }

    /**
     * Table name. Its layout matches ManagedFirewallAttributes except that MGMT_DEVICE_ID is in
     * position 2. Indexes are 1-based.
     */
    public static final String TABLE = "ManagementDeviceAttributes";

    /*
    * The cloumn ATTR_ID of the table.
    *
    */
	public static final String ATTR_ID = "ATTR_ID";

    public static final int ATTR_ID_IDX = 1;

    /*
    * The cloumn MGMT_DEVICE_ID of the table.
    *
    */
	public static final String MGMT_DEVICE_ID = "MGMT_DEVICE_ID";

    public static final int MGMT_DEVICE_ID_IDX = 2;

    /*
    * The cloumn ATTR_KEY of the table.
    *
    */
	public static final String ATTR_KEY = "ATTR_KEY";

    public static final int ATTR_KEY_IDX = 3;

    /*
    * The cloumn ATTR_VALUE of the table.
    *
    */
	public static final String ATTR_VALUE = "ATTR_VALUE";

    public static final int ATTR_VALUE_IDX = 4;

}
