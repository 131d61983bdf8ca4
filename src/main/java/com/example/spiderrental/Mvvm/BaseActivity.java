/*
 * Abstract base screen that wires a subclass's layout, ViewModel and setup hooks together in
 * onCreate, then offers shortcuts for starting other activities and for OkHttp form requests.
 * onCreate sets the layout from getLayoutId(), builds the model from GetClass() with an
 * application-scoped factory, registers the activity with AppManager and styles the status bar. It
 * then calls initEventAndView, initData and initClick in that order and toasts any error the model
 * posts. Post, Get and ImagePost share one MyStringCallback and one RequestSuccess field, and the
 * callback decodes the server code before forwarding a response. onDestroy cancels the model's
 * subscriptions and removes the activity from AppManager.
 */
package com.example.spiderrental.Mvvm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.spiderrental.App.AppManager;
import com.example.spiderrental.App.BaseApplication;
import com.example.spiderrental.Bean.RequestBean;
import com.example.spiderrental.R;
import com.example.spiderrental.Util.StringUtils;
import com.example.spiderrental.Util.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyq.easypermission.EasyPermissionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public abstract class BaseActivity<T extends BaseModel> extends AppCompatActivity {

    /**
     * Created in onCreate before any subclass hook runs, so initEventAndView, initData and
     * initClick may use it; it is null until onCreate reaches that step.
     */
    public T model;
    protected String TAG;
    public Context mContext;

    /**
     * Parameter maps kept for subclasses to fill and pass to Post or Get; nothing in this class
     * reads or clears them.
     */
    protected Map<String, String> map = new HashMap<>();
    protected Map<String, String> mapfile = new HashMap<>();

    /**
     * Holds the callback of the most recent Post, Get or ImagePost call; each call replaces it, so
     * any success response arriving afterwards, even one for an earlier request, is delivered to
     * this latest callback.
     */
    private RequestSuccess requestSuccess;
    private Gson gson = new Gson();


    //界面
    //得到布局layout
    protected abstract int getLayoutId();

    //初始化控件
    public abstract void initEventAndView();

    //数据
    //通过数据层召唤方法得到得到数据
    public abstract void initData();

    //注册点击事件
    public abstract void initClick();
    /**
     * 请求成功回调借口
     */
    public interface RequestSuccess {
        /**
         * Receives the id given to Post, Get or ImagePost together with the raw, undecoded
         * response body, and only when the server code is 200 or 1.
         */
        void sendSuccessResultCallback(int id, String data);
    }

    //通过clazz 获得一个ViewModel
    protected abstract Class GetClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Simple name of the concrete subclass, not of BaseActivity, so log tags identify the
        // actual screen.
        TAG = this.getClass().getSimpleName();
        // The layout must be set before initEventAndView runs, so that view lookups in subclasses
        // find their views.
        setContentView(getLayoutId());
        //初始化model
        model = (T) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(GetClass());
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // Assigned after the model exists but before the subclass hooks, so those hooks can
        // already use it as a Context.
        mContext = this;
        //调用沉浸式状态栏
        statusBar();

        //初始化控件
        initEventAndView();
        //通过数据层召唤方法得到得到数据
        initData();

        //注册点击事件
        initClick();

        //观察错误信息，有内容则提示
        model.error.observe(this, e -> {
            // Only a non-empty message is toasted; an error whose msg is empty is observed but
            // produces no feedback.
            if (!e.msg.isEmpty())
                //吐司
                ToastUtil.show(e.msg);
        });
    }
    /**
     * 默认沉浸式
     */
    protected void statusBar() {
        // Subclasses override statusBar to change this; reset() clears earlier ImmersionBar
        // settings before applying a white bar with dark icons, with content fitted below the
        // system bars.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.hl_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * @param clz 启动其他Activity
     */

    public void startActivity(Class<?> clz) {
        // Passes a null bundle, so the started activity receives no extras.
        startActivity(clz, null);
    }

    /**
     * @param bundle 携带数据
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle is skipped instead of being handed to putExtras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        // Same as the bundle overload with no extras; the result comes back to onActivityResult
        // tagged with requestCode.
        startActivityForResult(clz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results and this activity to EasyPermissionHelper, so permission
        // requests made through that helper receive their outcome.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Created lazily by the first request and then reused by every later request from this
     * activity; as an inner class it can toast on and retitle this activity.
     */
    private MyStringCallback stringCallback;

    /**
     * 上传图片
     */
    public void ImagePost(String url, final int id, Map<String, String> paramsMap, Map<String, File> filemap, RequestSuccess requestSuccess) {
        // Every entry of filemap is sent under the same form field name "file", alongside the
        // plain fields in paramsMap.
        this.requestSuccess = requestSuccess;
        if (stringCallback == null)
            stringCallback = new MyStringCallback();
        // The id is echoed to the callback, so one RequestSuccess can tell which request answered.
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.files("file", filemap)
                .params(paramsMap)
                .id(id)
                .build().execute(stringCallback);
    }

    /**
     * okhttp 提交POST
     *
     * @param url   路径
     * @param id    标识自己
     * @param map   参数
     * @param reque 成功回调
     */
    public void Post(String url, final int id, Map<String, String> map, RequestSuccess reque) {
        this.requestSuccess = reque;
        if (stringCallback == null)
            stringCallback = new MyStringCallback();
        // Entries of map are sent as form fields in the POST body.
        OkHttpUtils.post().url(url)
                .params(map)
                .id(id)
                .build().execute(stringCallback);
    }

    /**
     * okhttp 提交GET
     *
     * @param url   路径
     * @param id    标识自己
     * @param map   参数
     * @param reque 成功回调
     */
    public void Get(String url, final int id, Map<String, String> map, RequestSuccess reque) {
        this.requestSuccess = reque;
        if (stringCallback == null)
            stringCallback = new MyStringCallback();
        // Entries of map are appended to the URL as query parameters.
        OkHttpUtils.get().url(url)
                .params(map)
                .id(id)
                .build().execute(stringCallback);
    }


    /**
     * Handles every request issued from this activity; onBefore and onAfter change the window
     * title around each request, and onResponse decides from the server code whether the caller is
     * told.
     */
    private class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            setTitle("loading...");
        }

        @Override
        public void onAfter(int id) {
            setTitle("Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only logs and shows a generic toast; RequestSuccess is not called,
            // so the caller learns nothing of it.
            Log.i(">>>>>>failed", e.getMessage() + "");
            Toast.makeText(BaseActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            // Recreates the parser only if the field was cleared; normally the instance created
            // with the activity is reused.
            if (gson == null) {
                gson = new Gson();
            }
            // A response that StringUtils reports as empty is ignored: no toast and no callback.
            if (!StringUtils.isEmpty(response)) {
                // Only the code and msg of the envelope are read here; the raw string, not
                // requestBean, is handed to the callback, so each caller parses its own payload.
                RequestBean requestBean = gson.fromJson(response, RequestBean.class);
                // For example {"code":200,...} reaches sendSuccessResultCallback(id, response),
                // {"code":400,"msg":"x"} only toasts "x", and code 500 is logged without any
                // toast.
                switch (requestBean.getCode()) {
                    // This code shows a fixed message and ignores the server's msg.
                    case 10002:
                        Toast.makeText(BaseActivity.this, "您的账号在别处登录！", Toast.LENGTH_SHORT).show();
                        break;
                    // Code 0 is treated as a failure here and its msg toasted; BaseFragment's
                    // callback instead forwards code 0 as success.
                    case 0:
                        Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        Log.i("TAG++++", "5");
                        Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        Log.i("TAG++++", "4");
                        Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    // The user sees nothing for this code; the msg only goes to the log.
                    case 500:
                        Log.i("TAg-------------", requestBean.getMsg());
                        break;
                    case 201:
                        Log.i("TAG++++", "2");
                        Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 200 and 1 are the only paths that call requestSuccess.
                    case 200:
                        Log.i("TAG++++", "1");
                        requestSuccess.sendSuccessResultCallback(id, response);
                        break;
                    case 1:

                        Log.i("TAG++++", response.toString());
                        requestSuccess.sendSuccessResultCallback(id, response);
                        break;

                    // Any other code is logged and its msg toasted, and the callback is not
                    // called.
                    default:
                        Log.i("TAG++++", requestBean.getCode() + "");
                        Log.i("TAG++++", requestBean.getMsg() + "");
                        Log.i("TAG++++", requestBean.getCode() + "");
                        Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the model's collected subscriptions so RxJava work started by the model stops
        // once the screen is destroyed.
        model.UnSubscribe();
        // 堆栈移除Activity
        AppManager.getAppManager().finishActivity(this);
    }


}
