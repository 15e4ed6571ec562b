/*
 * Static factories for Transformer1, Transformer2 and Transformer3, typed to the caller's item
 * type. Each call builds a new instance, so callers never share one transformer object.
 */
package com.jallalor.framework.rxjava;

import com.jallalor.framework.rxjava.transformer.Transformer1;
import com.jallalor.framework.rxjava.transformer.Transformer2;
import com.jallalor.framework.rxjava.transformer.Transformer3;

public class RxUtils {

    public static  <T> Transformer1<T> transformer1(){
        return new Transformer1<T>();
    }


    public static  <T> Transformer2<T> transformer2(){
        return new Transformer2<T>();
    }

    public static  <T> Transformer3<T> transformer3(){
        return new Transformer3<T>();
    }


}
