/*
 * Stand-in for the analytics SDK's OAID callback (com.umeng.umsdk:common), see UMConfigure.java.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
