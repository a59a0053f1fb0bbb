/*
 * Names the text effects that HTextView.setAnimateType can switch between.
 */
package com.ralrobex.view.htextview;

public enum AnimateType {
    SCALE,
    EVAPORATE,
    FALL,
    PIXELATE,
    LINE,
    TYPER,
    RAINBOW
}
