/*
 * Adds nothing to the base service, so it runs the same loop.
 */
package com.ralrobex.permanent;

public class BgService4x extends BgServiceBase
{
}
