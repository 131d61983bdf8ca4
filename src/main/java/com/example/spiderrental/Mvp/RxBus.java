package com.example.spiderrental.Mvp;

/** The Mvvm RxBus under the Mvp name: getDefault() is inherited, so both names reach the one bus. */
public class RxBus extends com.example.spiderrental.Mvvm.RxBus {
}
