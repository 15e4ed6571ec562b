/*
 * An empty public class with no fields, constructors or methods.
 */
package com.jallalor.mtb.adapter;

public class HistoryDetailPlaceAdapter {
}
