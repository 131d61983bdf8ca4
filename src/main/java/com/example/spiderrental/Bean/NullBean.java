/*
 * Empty class with no members; an instance carries no data.
 */
package com.example.spiderrental.Bean;

public class NullBean {
}
