/*
 * Abstract base fragment that inflates its layout once, binds ButterKnife views, builds a
 * fragment-scoped model from GetClass(), and defers the subclass's main setup until the fragment
 * is both created and visible. lazyLoad runs initEventAndData at most once per view lifetime,
 * gated by isInit (set in onCreateView), isVisible (set by setUserVisibleHint) and isLoad. It is
 * called from both setUserVisibleHint and onViewCreated, so whichever of the two happens last
 * triggers it. Post sends form requests through one shared callback that forwards success
 * responses to the latest RequestSuccess.
 */
package com.example.spiderrental.Mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.spiderrental.App.BaseApplication;
import com.example.spiderrental.Bean.RequestBean;
import com.example.spiderrental.R;
import com.example.spiderrental.Util.StringUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public abstract class BaseFragment<T extends BaseModel> extends ImmersionFragment {
    /**
     * True once this instance has inflated its view; onDestroyView clears it.
     */
    private boolean isInit = false;
    /**
     * Set after initEventAndData runs so later visibility changes do not repeat it; onDestroyView
     * clears it.
     */
    private boolean isLoad = false;
    protected boolean isVisible;
    /**
     * Kept across onDestroyView and reused by the next onCreateView; only onDestroy drops it.
     */
    protected View rootView;
    Unbinder unbinder;
    public Context mContext;
    protected Activity mActivity;
    public T model;

    protected Map<String, String> pmap = new HashMap<>();
    private RequestSuccess requestSuccess;
    private Gson gson;
    private MyStringCallback stringCallback;


    @Override
    public void onAttach(Context context) {
        // The host context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    /**
     * 方法1
     * 相当于activity中的生命周期方法onResume
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible starts false, so a fragment that never receives setUserVisibleHint(true) never
        // runs initEventAndData.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * 方法2
     */
    protected void lazyLoad() {
        // For example, with the view inflated but no visibility hint yet, the call from
        // onViewCreated returns here; the later setUserVisibleHint(true) then runs
        // initEventAndData and sets isLoad.
        if (!isInit || !isVisible || isLoad) {
            return;
        }
        //调用抽象方法常规控件和数据
        initEventAndData();
        isLoad = true;
    }


    /**
     * 方法3
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view binding and model creation happen only while no cached view exists.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // 绑定 ButterKnife 视图
            unbinder = ButterKnife.bind(this, rootView);

            // Scoped to this fragment through ViewModelProvider(this); the null check keeps an
            // existing model instead of looking it up again.
            if (model == null)
                model = (T) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(GetClass());

            isInit = true;

        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before being returned; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        //Fragment切换进行初始化

        initEventAndDataNoLazy();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment that was already marked visible before its view existed.
        lazyLoad();
    }

    /**
     * True when the fragment is detached or its host is finishing; check it before touching views
     * from late callbacks.
     */
    public boolean isFinish() {
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public void onDestroyView() {
        // Clearing both flags here means initEventAndData is not run for this view lifetime again
        // once it has ended.
        isInit = false;
        isLoad = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached view means a later onCreateView inflates and binds afresh.
        rootView = null;
    }

    //方法4
    //设置布局
    public abstract int getLayoutId();

    //方法5
    //数据处理等初始化
    public abstract void initEventAndData();

    /**
     * Hook called on every onCreateView, including when the cached view is reused, unlike
     * initEventAndData which lazyLoad runs once; empty by default.
     */
    public void initEventAndDataNoLazy() {

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void refreshData() {

    }

    @Override
    public void initImmersionBar() {
        // ImmersionFragment calls this to style the status bar: the same white bar and dark icons
        // as BaseActivity, without keyboard handling.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.hl_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }



    /**
     * 请求成功回调接口
     */
    public interface RequestSuccess {
        /**
         * Receives the id passed to Post and the raw response body when the server code is 0, 200
         * or 1.
         */
        void sendSuccessResultCallback(int id, String data);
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
        // Each call replaces the stored callback, so a success response is delivered to whichever
        // RequestSuccess was set last.
        this.requestSuccess = reque;
        if (stringCallback == null)
            stringCallback = new MyStringCallback();
        OkHttpUtils.post().url(url)
                .params(map)
                .id(id)
                .build().execute(stringCallback);
    }

    /**
     * Shared by every Post from this fragment; onBefore, onAfter and inProgress do nothing, so
     * only failures and responses have an effect.
     */
    private class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onAfter(int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.i(">>>>>>failed", e.getMessage() + "");
            // Uses mContext from onAttach for the toast.
            Toast.makeText(mContext, "网络请求失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The field starts null, so the parser is created on the first response and reused
            // afterwards.
            if (gson == null) {
                gson = new Gson();
            }
            if (!StringUtils.isEmpty(response)) {
                RequestBean requestBean = gson.fromJson(response, RequestBean.class);

                // Unlike BaseActivity, code 0 counts as success here alongside 200 and 1, and code
                // 500 falls through to the default branch, which toasts its msg.
                switch (requestBean.getCode()) {
                    // This code shows a fixed message and ignores the server's msg.
                    case 10002:
                        Toast.makeText(mContext, "您的账号在别处登录！", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        requestSuccess.sendSuccessResultCallback(id, response);
                        break;
                    case 404:
                        Toast.makeText(mContext, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        Toast.makeText(mContext, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 201:
                        Toast.makeText(mContext, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                        
                    case 200:
                        requestSuccess.sendSuccessResultCallback(id, response);
                        break;
                    case 1:
                        requestSuccess.sendSuccessResultCallback(id, response);
                        break;

                    default:
                        Toast.makeText(mContext, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //方法6
    //通过clazz 获得一个ViewModel
    protected abstract Class GetClass();
}
