package com.ralrobex.model;

/**
 * A RamSummary as display text: number and unit of the checked size and of the total size.
 */
public class SummaryItem {
    public String checkedLen;
    public String checkedUnit;
    public String totalLen;
    public String totalUnit;
}
