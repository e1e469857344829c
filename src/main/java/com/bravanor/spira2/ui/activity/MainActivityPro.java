/*
 * Pro variant: non-demo mode with allowFlurry set to true.
 */
package com.bravanor.spira2.ui.activity;

public class MainActivityPro extends MainActivity {

    public MainActivityPro () {
        super(false, true);
    }
}
