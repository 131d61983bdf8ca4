/*
 * Process-wide event bus: post pushes any object into one serialized PublishProcessor, and
 * subscribers receive only the events whose type matches the class they asked for, and only those
 * posted after they subscribed.
 */
package com.example.spiderrental.Mvvm;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * getDefault returns one shared instance that the JVM creates on first use of RxBusHolder; class
 * initialization makes that creation thread-safe without locks.
 */
public class RxBus {

    // 这里选择 PublishProcessor
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    //获取RxBus单例
    public static RxBus getDefault() {
        //类在第一次被引用的时候初始化
        return RxBusHolder.BUS;
    }

    //定义一个静态类 不会立即加载内部方法（懒加载）
    private static class RxBusHolder {
        //默认常量
        private static final RxBus BUS = new RxBus();
    }

    //发送消息
    public void post(Object o) {
        // The processor is serialized, so post may be called from several threads at once without
        // overlapping onNext calls.
        bus.onNext(o);
    }

    //提供一个将被观察者转化为发射器的方法
    //指定被观察者 生产事件类型
    public <T> Flowable<T> toFlowable(Class<T> tClass) {
        // ofType filters and casts: a subscriber for String.class receives post("a") but not
        // post(1).
        return bus.ofType(tClass);//获取将要加载的对象所属的类型
    }

    //封装了默认的方法
    public <T> Disposable toDefaultFlowable(Class<T> type, Consumer<T> act) {
        // Unlike toFlowable, this applies RxUtil.rxSchedulerHelper() and subscribes at once; the
        // caller must dispose the returned Disposable to stop receiving events.
        return bus.ofType(type)
                .compose(RxUtil.rxSchedulerHelper())//同步订阅转换线程
                .subscribe(act);
    }
}
