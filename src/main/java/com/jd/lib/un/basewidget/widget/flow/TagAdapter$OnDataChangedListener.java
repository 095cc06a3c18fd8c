/*
 * Declares an empty package-private interface, so implementing it adds no methods to a class.
 */
package com.jd.lib.un.basewidget.widget.flow;

interface TagAdapter$OnDataChangedListener
{
}
