/*
 * Holds a list of navigation type strings, kept by reference as given.
 */
package com.jalrodex.yunkuaichong.bean;

import java.util.ArrayList;

public class NavTypesBean {
    private ArrayList<String> navTypes;

    public NavTypesBean(ArrayList<String> navTypes) {
        this.navTypes = navTypes;
    }
}
