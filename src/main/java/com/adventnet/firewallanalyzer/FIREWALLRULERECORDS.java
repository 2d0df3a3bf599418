package com.adventnet.firewallanalyzer;

/**
 * Holds firewall rule records.
 */
public final class FIREWALLRULERECORDS {

    private FIREWALLRULERECORDS() {
    }

    /**
     * Table name. The *_IDX constants below are 1-based column positions: FRID 1, RESOURCE 2, TIME
     * 3, RULE 4.
     */
    public static final String TABLE = "FirewallRuleRecords";

    /*
    * The cloumn FRID of the table.
    *
    */
	public static final String FRID = "FRID";

    public static final int FRID_IDX = 1;

    /*
    * The cloumn RESOURCE of the table.
    *
    */
	public static final String RESOURCE = "RESOURCE";

    public static final int RESOURCE_IDX = 2;

    /*
    * The cloumn TIME of the table.
    *
    */
	public static final String TIME = "TIME";

    public static final int TIME_IDX = 3;

    /*
    * The cloumn RULE of the table.
    *
    */
	public static final String RULE = "RULE";

    public static final int RULE_IDX = 4;

}
