/*
 * Free variant: non-demo mode with allowFlurry set to false.
 */
package com.bravanor.spira2.ui.activity;

public class MainActivityFree extends MainActivity {

    public MainActivityFree () {
        super(false, false);
    }
}
