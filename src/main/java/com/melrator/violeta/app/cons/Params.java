/*
 * Declares numbered public static final parameters, all int except one String, with no logic.
 * Because they are constants with literal initializers, Java inlines their values into every class
 * that references them. A change here therefore takes effect only where those classes are
 * recompiled.
 */
package com.melrator.violeta.app.cons;

public class Params {
    public static final int PARAM_001 = 3;
    public static final int PARAM_002 = 100;
    public static final int PARAM_003 = 0;
    public static final int PARAM_005 = 5;
    public static final int PARAM_006 = 5;
    public static final int PARAM_007 = 5;
    public static final int PARAM_008 = 10;
    public static final int PARAM_009 = 10;
    public static final int PARAM_010 = 1;
    public static final int PARAM_011 = 10;
    public static final int PARAM_015 = 1;
    public static final String PARAM_016 = "http://app.example"; // domain url
    public static final int PARAM_017 = 2;

    public static final int PARAM_018 = 7;

    public static final int PARAM_019 = 3;

    public static final int PARAM_020 = 40;

    public static final int PARAM_021 = 204;

    public static final int PARAM_022 = 227;

    public static final int PARAM_023 = 10;

    public static final int PARAM_024 = 20;

    public static final int PARAM_025 = 10;
}
