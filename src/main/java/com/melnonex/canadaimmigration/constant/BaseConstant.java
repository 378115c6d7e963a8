/*
 * Holds one shared string constant as a public static final field.
 */
package com.melnonex.canadaimmigration.constant;

public class BaseConstant {

    public static final String EMPTY_STRING = "";

}
