package com.ralrobex.model;

/**
 * A MemoryInfo written for display: each figure as number and unit.
 */
public class MemoryItem {
    public String usedValue = "", usedUnit = "", totalValue = "", totalUnit = "";
}
