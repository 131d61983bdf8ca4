package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

import com.example.spiderrental.Api.ServerSetting;
import com.example.spiderrental.Api.api;
import com.example.spiderrental.Bean.SignInBean;
import com.example.spiderrental.Mvvm.CommonSubscriber;
import com.example.spiderrental.Mvvm.RxUtil;
import com.example.spiderrental.Util.ConvertUpMoney;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import io.reactivex.Flowable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the app's calls rest on: the spider.server rewrite, the reply envelope, error codes. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String reply = switch (path) {
                case "/index/getSignIn" -> "{\"code\":1,\"msg\":\"签到成功\",\"data\":{\"integral\":5}}";
                case "/index/SMS" -> "{\"code\":200,\"msg\":\"已发送\",\"data\":null}";
                default -> "{\"code\":0,\"msg\":\"请先登录\",\"data\":[]}";
            };
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("spider.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("spider.server");
        server.stop(0);
    }

    /** Runs the call as the ViewModels do and returns what reached the subscriber. */
    private static <T> Object[] call(Flowable<T> flowable) throws InterruptedException {
        Object[] result = new Object[1];
        flowable.compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
                .subscribeWith(new CommonSubscriber<T>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void _onNext(T t) {
                        result[0] = t;
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        result[0] = code + ":" + message;
                    }
                });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void repliesAreUnwrappedFromTheServerTheSettingNames() throws Exception {
        SignInBean signIn = (SignInBean) call(api.createService().getSignIn(7))[0];
        assertEquals(5, signIn.getIntegral());
        assertTrue(requests.contains("/index/getSignIn member_id=7"));
        // code 200 is success too, and a null data is an empty list where a list is expected
        assertEquals(0, ((List<?>) call(api.createService().SMS("13800000000"))[0]).size());
        // the direct-POST client is the same one
        assertSame(ServerSetting.client(), OkHttpUtils.getInstance().getOkHttpClient());
    }

    @Test
    public void anErrorCodeReachesOnErrorWithTheServersMessage() throws Exception {
        assertEquals("0:请先登录", call(api.createService().CardList(7))[0]);
    }

    @Test
    public void amountsInCapitals() {
        assertEquals("壹仟零伍元伍角", ConvertUpMoney.toChinese("1005.5"));
        assertEquals("壹亿零壹万元整", ConvertUpMoney.toChinese("100010000"));
    }
}
