package com.ralrobex.model;

/**
 * One row of the phone-info list: a name and a value, each with its own style.
 */
public class InfoRow {
    public InfoValue name;
    public InfoValue value;
    /** 1 first row of a section, 2 last row, 0 between. */
    public int rowType;
    /** 1 shows the row as one that opens something. */
    public int clickable;
    /** Intent action the row opens, or null. */
    public String target;

    public InfoRow(InfoValue name, InfoValue value, int rowType) {
        this.name = name;
        this.value = value;
        this.rowType = rowType;
    }

    public InfoRow(InfoValue name, InfoValue value, int rowType, int clickable, String target) {
        this(name, value, rowType);
        this.clickable = clickable;
        this.target = target;
    }

    public static class InfoValue {
        public String text;
        public int color;
        /** In sp. */
        public float textSize;

        public InfoValue(String text, int color, float textSize) {
            this.text = text;
            this.color = color;
            this.textSize = textSize;
        }
    }
}
