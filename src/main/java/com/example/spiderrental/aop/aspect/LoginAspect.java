/*
 * Wraps every method annotated with Login so that it runs only on a Fragment or Activity instance.
 * The advice resolves the host Activity from the intercepted object and throws
 * IllegalArgumentException for any other object. Otherwise it proceeds to the method unchanged.
 */
package com.example.spiderrental.aop.aspect;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class LoginAspect {
    @Pointcut("execution(@com.example.spiderrental.aop.annotation.Login * *(..))")
    public void filter(){

    }

    @Around("filter()")
    public void login(ProceedingJoinPoint joinPoint) throws Throwable {
        Activity activity;
        if(joinPoint.getThis() instanceof Fragment){
            activity=((Fragment) joinPoint.getThis()).getActivity();
        }else if(joinPoint.getThis() instanceof Activity) {
            activity=(Activity)joinPoint.getThis();
        }else{
            throw new IllegalArgumentException("注解必须使用在Fragment或Activity中");
        }
        joinPoint.proceed();
    }
}
