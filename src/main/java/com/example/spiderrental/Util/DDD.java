/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.spiderrental.Util;

public class DDD   {

}
