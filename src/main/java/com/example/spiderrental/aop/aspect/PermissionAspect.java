/*
 * Intercepts methods annotated with Permission and lets them run only once every listed runtime
 * permission is granted. The advice checks the permissions against the activity returned by
 * BaseApplication.activity, and proceeds at once if all are held. Otherwise it starts an
 * EasyPermission request whose callbacks proceed on grant, or show QMUI dialogs offering to ask
 * again or to open the settings page. So the intercepted method may run later from a callback
 * rather than inside the original advice call.
 */
package com.example.spiderrental.aop.aspect;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.example.spiderrental.App.BaseApplication;
import com.example.spiderrental.aop.annotation.Permission;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionAspect {
    @Pointcut("execution(@com.example.spiderrental.aop.annotation.Permission * *(..))&&@annotation(permission)")
    public void filter(Permission permission){

    }

    @Around("filter(permission)")
    public void permission(ProceedingJoinPoint joinPoint, Permission permission){
        // Example: @Permission("a") yields {"a"} even if permissions() is also set. With value()
        // empty the named array is used, and if both are empty the result is a zero-length array.
        String[] permissions = permission.value().length > 0 ? permission.value() : permission.permissions();
        // The check runs against whatever BaseApplication.activity currently returns, not against
        // the intercepted object.
        if(EasyPermission.build().
                hasPermission(BaseApplication.activity.get(), permissions)) {
            proceed(joinPoint);
        }else {
            requestPermission(joinPoint,permissions);
        }
    }

    private void requestPermission(final ProceedingJoinPoint joinPoint, String... permissions) {
        EasyPermission.build()
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        // The intercepted method runs here on grant instead of inside
                        // permission().
                        proceed(joinPoint);
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
                        new QMUIDialog.MessageDialogBuilder(BaseApplication.activity.get())
                                .setMessage("部分权限未申请成功,是否继续申请?")
                                .addAction("否", (dialog, index) -> dialog.dismiss())
                                .addAction("是", (dialog, index) -> {
                                    dialog.dismiss();
                                    // Asks again only for the permissions reported as refused, not
                                    // for the full original list.
                                    requestPermission(joinPoint,permissions.toArray(new String[0]));
                                })
                                .show();
                    }

                    @Override
                    public  boolean onDismissAsk(int requestCode, List<String> permissions) {
                        new QMUIDialog.MessageDialogBuilder(BaseApplication.activity.get())
                                .setMessage("部分权限未申请成功,是否跳转权限设置?")
                                .addAction("否", (dialog, index) -> dialog.dismiss())
                                .addAction("是", (dialog, index) -> {
                                    dialog.dismiss();
                                    // Targets this app's details page in system settings; if
                                    // building that intent throws, it falls back to the general
                                    // settings screen.
                                    Intent intent = new Intent();
                                    try {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", BaseApplication.activity.get().getPackageName(), null));
                                    } catch (Exception e){
                                        intent = new Intent(Settings.ACTION_SETTINGS);
                                    }
                                    BaseApplication.activity.get().startActivity(intent);
                                })
                                .show();
                        return true;
                    }
                })
                .requestPermission(BaseApplication.activity.get(), permissions);
    }

    /**
     * Wraps any Throwable from the intercepted method in RuntimeException, because neither the
     * advice nor the EasyPermission callbacks declare Throwable.
     */
    private void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }
}
