/*
 * Plain data shape for the policy reply, where obj.privContent carries the text and code matches
 * one of the constants below.
 */
package com.ca.hsix.entity;

public class PolicyModel {

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }

    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
}
