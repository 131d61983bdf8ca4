/*
 * Exercises the login screens against the server object of the base class. Each test builds one
 * activity and drives its views with the shared type, click and waitFor helpers. It then checks
 * the intent of the next screen, the values saved through SPCommon and the rows in the server's
 * state. The next screen is never started automatically: a test takes the recorded intent and
 * builds that activity from it, so the intent's extras travel as on a device. Replies arrive
 * asynchronously, so results that depend on the server are awaited rather than read at once.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Ui.LogIn.activity.ForgetActivity;
import com.example.spiderrental.Ui.LogIn.activity.RegisterActivity;
import com.example.spiderrental.Ui.LogIn.activity.SplashActivity;
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** Start, log in, register, reset a password, real-name verification. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Advances 1.9 s of virtual looper time so that posts delayed up to that length run. No real
     * time passes, so the config test still waits for the network reply separately.
     */
    private static Activity splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity a = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        return a;
    }

    /**
     * Login and register start their next screen only after the server replies, so this waits for
     * a recorded start. peek leaves the intent in place, and nextStarted then takes it.
     */
    private static Intent started(Activity a) {
        waitFor("a next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return nextStarted(a);
    }

    private static void logIn(LoginActivity a, String mobile, String password) {
        type(a, R.id.login_phone, mobile);
        type(a, R.id.login_pwd, password);
        click(a, R.id.login);
    }

    /**
     * Returns the first user with that mobile, or null. The scan holds the state's monitor, as the
     * other reads and writes of server state in these tests do.
     */
    private static Row user(String mobile) {
        synchronized (server.state()) {
            return server.state().users.stream().filter(u -> u.s("mobile").equals(mobile)).findFirst().orElse(null);
        }
    }

    @Test
    public void startWithoutLoginFetchesConfigAndOpensLogin() {
        Activity a = splash();
        // The config is saved after an asynchronous fetch, so the key is awaited before its exact
        // value is compared.
        waitFor("the config", () -> !SPCommon.getString("entrust", "").isEmpty());
        assertEquals("/uploads/entrust.png", SPCommon.getString("entrust", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void startWithSavedLoginOpensThatRolesHome() {
        // Each call seeds a saved session and gets a fresh splash. The pairs match what a real
        // login saves: type 1 leads to the tenant home and type -1 to the landlord home.
        loggedIn(3, 1);
        assertEquals(LesseeMainActivity.class.getName(), nextStarted(splash()).getComponent().getClassName());
        loggedIn(1, -1);
        assertEquals(LessorActivity.class.getName(), nextStarted(splash()).getComponent().getClassName());
    }

    @Test
    public void logInAsTenant() {
        LoginActivity a = open(LoginActivity.class, null);
        logIn(a, "13800000002", "123456");
        assertEquals(LesseeMainActivity.class.getName(), started(a).getComponent().getClassName());
        // These are the values saved from the server's reply for this account: id 3, type 1 and
        // the name shown.
        assertEquals(3, SPCommon.getInt("id", 0));
        assertEquals(1, SPCommon.getInt("type", 0));
        assertEquals("李明", SPCommon.getString("name", ""));
        assertTrue(SPCommon.getBoolean("login", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logInAsLandlord() {
        LoginActivity a = open(LoginActivity.class, null);
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        logIn(a, "13800000003", "123456");
        assertEquals(LessorActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(2, SPCommon.getInt("id", 0));
        assertEquals(-1, SPCommon.getInt("type", 0));
        // The default -1 keeps an unset key from passing as 0.
        assertEquals(0, SPCommon.getInt("is_personal", -1));
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.register);
        Intent intent = nextStarted(login);
        // Built from the intent that login recorded, so whatever it carries reaches the register
        // screen.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The expected terms are the server's HTML, rendered to plain text the same way the screen
        // shows them, so markup does not affect the comparison.
        String lessee = Html.fromHtml(server.state().texts.s("agreement_lessee")).toString();
        String lessor = Html.fromHtml(server.state().texts.s("agreement_lessor")).toString();
        waitFor("the tenant terms", () -> a.getProtocolMsg().equals(lessee));
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        // The terms load again after the tab switch, so the landlord text is awaited; that tab
        // also shows R.id.group.
        waitFor("the landlord terms", () -> a.getProtocolMsg().equals(lessor));
        assertEquals(View.VISIBLE, a.findViewById(R.id.group).getVisibility());
        type(a, R.id.Phone, "13900000011");
        click(a, R.id.GetCode);
        waitFor("the SMS code", () -> "验证码获取成功".equals(lastToast()));
        assertTrue(((TextView) a.findViewById(R.id.GetCode)).getText().toString().startsWith("已发送("));
        // The typed code is the one the server recorded for this number, so the step passes only
        // if the app sent the request for that exact mobile.
        type(a, R.id.Code, server.lastSms("13900000011"));
        type(a, R.id.NewPassword, "abc123");
        type(a, R.id.ConfirmPassword, "abc123");
        ((CheckBox) a.findViewById(R.id.agreementCheck)).setChecked(true);
        idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals(lessor, ((TextView) terms.findViewById(R.id.msg)).getText().toString());
        // The dialog's agree button must be pressed before register; registerFieldChecks shows the
        // submit refused while agreement is missing.
        terms.findViewById(R.id.agree).performClick();
        click(a, R.id.register);
        assertEquals(LessorActivity.class.getName(), started(a).getComponent().getClassName());
        // The new server row must follow the landlord tab (type -1, is_personal 0), keep the typed
        // password, and have the id the app saved.
        Row u = user("13900000011");
        assertEquals(-1, u.i("type"));
        assertEquals(0, u.i("is_personal"));
        assertEquals("abc123", u.s("password"));
        assertEquals(u.i("id"), SPCommon.getInt("id", 0));
        assertEquals(-1, SPCommon.getInt("type", 0));
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.forget);
        Intent intent = nextStarted(login);
        // The forget link marks its intent with type 1; ForgetActivity is built from that same
        // intent.
        assertEquals(1, intent.getIntExtra("type", 0));
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
        type(a, R.id.phone, "13800000004");
        click(a, R.id.code);
        // Both conditions must hold: the server has recorded a code and the button shows its sent
        // caption. Only then is the code read and typed.
        waitFor("the SMS code", () -> server.lastSms("13800000004") != null
                && ((TextView) a.findViewById(R.id.code)).getText().toString().startsWith("已发送("));
        type(a, R.id.editcode, server.lastSms("13800000004"));
        type(a, R.id.Password, "654321");
        type(a, R.id.PasswordOk, "654321");
        click(a, R.id.reset);
        waitFor("the reset", () -> "密码重置成功".equals(lastToast()));
        // The server row now holds the new password; the second login below proves the app can use
        // it.
        assertEquals("654321", user("13800000004").s("password"));

        LoginActivity again = open(LoginActivity.class, null);
        logIn(again, "13800000004", "654321");
        assertEquals(LesseeMainActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals(4, SPCommon.getInt("id", 0));
    }

    /** A company landlord not yet verified, started as LessorActivity starts it (lesson = type -1, company = is_personal 0). */
    @Test
    public void verifyCompanyWithUploadedImages() throws Exception {
        // The server row is changed under the state's lock before the screen opens; after submit,
        // certified must read 2 both there and in SPCommon.
        synchronized (server.state()) { server.state().user(2).put("certified", 1); }
        loggedIn(2, -1);
        SPCommon.setInt("is_personal", 0);
        SPCommon.setInt("vip", 0);
        Bundle extras = new Bundle();
        // The extras are computed from the saved values rather than written as constants, so they
        // follow whatever loggedIn and setInt stored.
        extras.putBoolean("lesson", SPCommon.getInt("type", 0) == -1);
        extras.putBoolean("company", SPCommon.getInt("is_personal", -1) == 0);
        extras.putInt("home", 1);
        VerifiedActivity a = open(VerifiedActivity.class, extras);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flexibleView).getVisibility());

        // The first .png that listFiles returns serves as the upload. Its bytes are kept so they
        // can be compared with the file the server stores.
        File img = File.createTempFile("licence", ".png");
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable").listFiles((d, n) -> n.endsWith(".png"))[0].toPath());
        Files.write(img.toPath(), png);
        pick(a, R.id.businessLicenseImg, img);
        // Each upload finishes asynchronously, and the getter stays empty until the server's path
        // is stored.
        waitFor("the licence upload", () -> !a.getBusiness_license().isEmpty());
        pick(a, R.id.powerOfAttorneyImg, img);
        waitFor("the letter upload", () -> !a.getEmpower().isEmpty());

        type(a, R.id.realName, "安居房产");
        type(a, R.id.idCard, "110101199001011234");
        type(a, R.id.name, "张经理");
        type(a, R.id.phone, "13800000003");
        click(a, R.id.submit);
        // The member screen starts only after the server accepts, so started() waits for it; Vip 0
        // matches the vip value set above.
        Intent next = started(a);
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Vip", -1));
        assertEquals(2, SPCommon.getInt("certified", 0));
        assertTrue(a.isFinishing());
        Row u = server.state().user(2);
        assertEquals(2, u.i("certified"));
        assertEquals("110101199001011234", u.s("card_id"));
        assertEquals(a.getBusiness_license(), u.s("business_license"));
        // The stored path begins with /uploads/. Stripping that prefix resolves it inside the
        // server's upload directory, and those bytes must equal the picked PNG.
        assertArrayEquals(png, Files.readAllBytes(server.state().uploads.resolve(u.s("empower").substring("/uploads/".length()))));
    }

    /** Taps the image, then hands back the picked file as PictureSelector returns it. */
    private static void pick(VerifiedActivity a, int id, File img) throws InterruptedException {
        Thread.sleep(850); // the picker ignores a tap within 800 ms of the last one
        click(a, id);
        // The result is delivered against the recorded picker intent, so its request code matches
        // the one the activity used.
        Intent picker = nextStarted(a);
        LocalMedia m = new LocalMedia();
        m.setPath(img.getAbsolutePath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        idle();
    }

    @Test
    public void emptyPhoneOrPasswordShowsItsMessage() {
        LoginActivity a = open(LoginActivity.class, null);
        // The empty-field checks run before any request, so each toast is already present without
        // waiting.
        click(a, R.id.login);
        assertEquals("手机号不能为空", lastToast());
        type(a, R.id.login_phone, "13800000002");
        click(a, R.id.login);
        assertEquals("密码不能为空", lastToast());
        // No screen was started, so a refused field leaves the user on login.
        assertNull(nextStarted(a));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = open(LoginActivity.class, null);
        logIn(a, "13800000002", "wrong1");
        // The message text comes from the server's reply, so the test waits for it; the login flag
        // stays unset afterwards.
        waitFor("the reply", () -> "密码错误".equals(lastToast()));
        assertNull(nextStarted(a));
        assertTrue(!SPCommon.getBoolean("login", false));
    }

    @Test
    public void registerFieldChecks() {
        RegisterActivity a = open(RegisterActivity.class, null);
        // A seven-digit number is refused locally; the last assertion shows that no SMS was
        // recorded for it.
        type(a, R.id.Phone, "1380000");
        click(a, R.id.GetCode);
        assertEquals("请输入正确手机号", lastToast());
        // Each press of register reports the first missing field in order: code, new password,
        // confirmation, then agreement. Filling one field moves the message to the next.
        click(a, R.id.register);
        assertEquals("请输入验证码", lastToast());
        type(a, R.id.Code, "123456");
        click(a, R.id.register);
        assertEquals("请输入新密码", lastToast());
        type(a, R.id.NewPassword, "abc123");
        click(a, R.id.register);
        assertEquals("请再次输入新密码", lastToast());
        type(a, R.id.ConfirmPassword, "abc123");
        click(a, R.id.register);
        assertEquals("请同意条款协议", lastToast());
        assertNull(server.lastSms("1380000"));
    }
}
