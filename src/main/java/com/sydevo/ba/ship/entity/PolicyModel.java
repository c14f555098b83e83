/*
 * Holds a response's status code, message and nested content object; the constants are the code
 * values callers compare against.
 */
package com.sydevo.ba.ship.entity;

public class PolicyModel {

    // 状态码
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;
    public int code;

    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
