/*
 * Declares an empty class with no fields or methods.
 */
package com.vallanex.sst;

public class DataBindingInfo {
}
