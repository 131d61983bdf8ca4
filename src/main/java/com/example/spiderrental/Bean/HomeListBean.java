/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.example.spiderrental.Bean;

public class HomeListBean {
}
