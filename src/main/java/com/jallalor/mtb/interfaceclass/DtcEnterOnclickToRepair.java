/*
 * Single-method callback that hands an int dtcid to its implementer; nothing here checks the
 * value.
 */
package com.jallalor.mtb.interfaceclass;

/**************************************************************
 *
 *     *DTC进入DTC报价
 *     *
 *
 *************************************************************/

public interface DtcEnterOnclickToRepair {

    void onclickDtcEnter(int dtcid);
}
