package com.adventnet.firewallanalyzer;

/**
 * Holds firewall-specific attributes as 'Key' and 'Value' pairs.
 */
public final class MANAGEDFIREWALLATTRIBUTES {

    private MANAGEDFIREWALLATTRIBUTES() {
    }

    /**
     * Table name. The *_IDX constants are 1-based column positions in declaration order, so
     * renumbering one changes which column it selects.
     */
    public static final String TABLE = "ManagedFirewallAttributes";

    /*
    * The cloumn ATTR_ID of the table.
    *
    */
	public static final String ATTR_ID = "ATTR_ID";

    public static final int ATTR_ID_IDX = 1;

    /*
    * The cloumn MANAGED_ID of the table.
    *
    */
	public static final String MANAGED_ID = "MANAGED_ID";

    public static final int MANAGED_ID_IDX = 2;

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
