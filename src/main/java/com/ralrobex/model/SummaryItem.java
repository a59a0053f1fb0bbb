package com.ralrobex.model;

/**
 * A RamSummary as display text: number and unit of the checked size and of the total size.
 */
public class SummaryItem {
    public String checkedLen;
    public String checkedUnit;
    public String totalLen;
    public String totalUnit;
    /** The checked number and unit again, under the names JunkFragment reads. */
    public String count;
    public String countUnit;
    /** The total number and unit again, under the names JunkFragment reads. */
    public String size;
    public String sizeUnit;
}
