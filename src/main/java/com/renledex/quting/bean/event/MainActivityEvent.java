/*
 * Carries one public integer action type, which reads 0 until assigned.
 */
package com.renledex.quting.bean.event;

public class MainActivityEvent {

    public int actionType;

}
