package com.veldemex.jawmsadditions;

/** Canonical identity metadata for all resources and Forge metadata in this mod jar. */
public class Tags {
    public static final String MOD_ID = "jawmsadditions";
    public static final String MOD_NAME = "JAWMS Additions";
    public static final String VERSION = "1.1.0";

    private Tags() {}
}
