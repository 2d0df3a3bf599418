package com.adventnet.firewallanalyzer;

/**
 * Holds all Firewall within the Management Device (Layer).
 */
public final class MANAGEDFIREWALLDEVICES {

    private MANAGEDFIREWALLDEVICES() {
    }

    /**
     * Table name. MGMT_DEVICE_ID is also the name of the first column of ManagementDeviceDetails.
     * The *_IDX constants are 1-based column positions, running 1 to 8 in declaration order.
     */
    public static final String TABLE = "ManagedFirewallDevices";

    /*
    * The cloumn MANAGED_ID of the table.
    *
    */
	public static final String MANAGED_ID = "MANAGED_ID";

    public static final int MANAGED_ID_IDX = 1;

    /*
    * The cloumn MGMT_DEVICE_ID of the table.
    *
    */
	public static final String MGMT_DEVICE_ID = "MGMT_DEVICE_ID";

    public static final int MGMT_DEVICE_ID_IDX = 2;

    /*
    * The cloumn FIREWALL_DEVICE_NAME of the table.
    *
    */
	public static final String FIREWALL_DEVICE_NAME = "FIREWALL_DEVICE_NAME";

    public static final int FIREWALL_DEVICE_NAME_IDX = 3;

    /*
    * The cloumn VENDOR_TYPE of the table.
    *
    */
	public static final String VENDOR_TYPE = "VENDOR_TYPE";

    public static final int VENDOR_TYPE_IDX = 4;

    /*
    * The cloumn IP_ADDRESS of the table.
    *
    */
	public static final String IP_ADDRESS = "IP_ADDRESS";

    public static final int IP_ADDRESS_IDX = 5;

    /*
    * The cloumn DISPLAY_NAME of the table.
    *
    */
	public static final String DISPLAY_NAME = "DISPLAY_NAME";

    public static final int DISPLAY_NAME_IDX = 6;

    /*
    * The cloumn POLICY_LAYER_NAME of the table.
    *
    */
	public static final String POLICY_LAYER_NAME = "POLICY_LAYER_NAME";

    public static final int POLICY_LAYER_NAME_IDX = 7;

    /*
    * The cloumn DEVICE_UUID of the table.
    *
    */
	public static final String DEVICE_UUID = "DEVICE_UUID";

    /**
     * DEVICE_UUID is the last column, at position 8.
     */
    public static final int DEVICE_UUID_IDX = 8;

}
