package com.jallalor.mtb.model;

/**************************************************************
 * 
 *    DTC进入DTC竞价记录
 *  
 *   *
 *   
 *************************************************************/
public class DtcBiddingRecordModel {
}
