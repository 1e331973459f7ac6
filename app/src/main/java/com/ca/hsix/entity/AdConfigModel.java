/*
 * Holds a server reply whose code is compared with the constants below; Lombok generates accessors
 * for the instance fields.
 */
package com.ca.hsix.entity;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdConfigModel {

    private int code;
    private int closeAd;
    private int vacation;
    private String msg;
    private Map<String, String> obj;

    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
}
