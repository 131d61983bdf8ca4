/*
 * Checks the app's request layer against a small JDK HttpServer on loopback that logs every
 * request and answers each path with a fixed JSON envelope. The server's URL goes into
 * spider.server for the whole class. call() then pushes a Flowable from the api service through
 * the scheduler and result transformers the ViewModels use, and polls the main looper until a
 * value or an error code reaches the subscriber. Login is exercised through LoginActivity itself,
 * and two tests cover file renaming and amount conversion with no server involved.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.widget.TextView;

import com.example.spiderrental.Api.ServerSetting;
import com.example.spiderrental.Api.api;
import com.example.spiderrental.Bean.SignInBean;
import com.example.spiderrental.Mvvm.CommonSubscriber;
import com.example.spiderrental.Mvvm.RxUtil;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Util.FileUtils;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.Util.ConvertUpMoney;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import io.reactivex.Flowable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the app's calls rest on: the spider.server rewrite, the reply envelope, error codes; the file helper. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private static HttpServer server;
    /**
     * Handler threads append to this list while the test thread reads it, so a copy-on-write list
     * keeps contains() consistent.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property. A
        // backlog of 0 leaves the queue size to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each entry is the path, a space and the raw body, for example "/index/getSignIn
            // member_id=7", which is the form the first test looks for.
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Only three paths get special replies. Every other path gets code 0 with an empty
            // data list, which the error-code test relies on.
            String reply = switch (path) {
                case "/index/getSignIn" -> "{\"code\":1,\"msg\":\"签到成功\",\"data\":{\"integral\":5}}";
                case "/index/SMS" -> "{\"code\":200,\"msg\":\"已发送\",\"data\":null}";
                case "/index/login/login" -> "{\"code\":200,\"msg\":\"密码错误\",\"data\":null}";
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
        // A one-slot array lets the anonymous subscriber write the outcome. The slot stays null if
        // nothing arrives within the wait.
        Object[] result = new Object[1];
        flowable.compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
                .subscribeWith(new CommonSubscriber<T>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void _onNext(T t) {
                        result[0] = t;
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Errors are flattened to "code:message", so a single assertEquals checks
                        // both parts.
                        result[0] = code + ":" + message;
                    }
                });
        // Runs up to 250 rounds of 20 ms, about 5 s, idling the main looper each time so results
        // delivered on it are handled.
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
        // The request log shows the id was sent as member_id=7 in the body.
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
    public void onlyCodeOneLogsIn() throws Exception {
        // The login reply has code 200 and a message. The test expects that message as a toast, no
        // saved login flag, and the screen still open.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.login_phone)).setText("13800000002");
        ((TextView) a.findViewById(R.id.login_pwd)).setText("wrong");
        a.findViewById(R.id.login).performClick();
        for (int i = 0; i < 250 && !"密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SPCommon.getBoolean("login", false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void renamedFileStaysInItsFolder() throws Exception {
        File dir = Files.createTempDirectory("rename").toFile();
        File file = new File(dir, "a.jpg");
        assertTrue(file.createNewFile());
        // The renamed file's parent must be the temp directory where the original was created.
        assertEquals(dir, FileUtils.reNameTo(file.getPath()).getParentFile());
    }

    @Test
    public void amountsInCapitals() {
        assertEquals("壹仟零伍元伍角", ConvertUpMoney.toChinese("1005.5"));
        assertEquals("壹亿零壹万元整", ConvertUpMoney.toChinese("100010000"));
    }
}
