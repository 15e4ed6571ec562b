/*
 * Callback contract with one method taking an int dtcid and an int year; each implementer decides
 * what the call does.
 */
package com.jallalor.mtb.interfaceclass;

/**************************************************************
 *
 *     *DTC进入DTC竞价记录
 *     *
 *
 *************************************************************/

public interface DtcEnterOnclickToBiddingRecord {
    void onclickDtcBiddingRecord(int dtcid, int year);
}
