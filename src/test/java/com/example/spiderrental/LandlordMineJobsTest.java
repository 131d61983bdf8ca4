/*
 * Drives the landlord-side "mine" screens end to end under Robolectric: each test seeds rows into
 * the server state, logs a member in, opens an activity, acts on its views, and then asserts on
 * toasts, screen text or the same Row objects it seeded, which the server is expected to update in
 * place. Flows across screens are chained by hand: an activity's next started intent builds the
 * next activity, and the child's result intent is handed back through receiveResult. The private
 * helpers force a tall layout so list rows exist, find views by their shown text and climb to a
 * clickable parent or the enclosing row. An @After hook gives late replies time to land.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.SignatureActivity;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceRechangeActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceWithdrawActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceWithdrawProcessActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BankAddActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BankDeleteActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.BankListActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.ChangePassActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.CollectionActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.CreditActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.DataActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.InitiateAContractActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.IntegralActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberPayActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineBillActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineContractActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReservationActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.ReservationMeActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.ReviewActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.SettingActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.SignActivity;
import com.example.spiderrental.Util.SPCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** The landlord's "Mine" tab and the screens it opens, against the backend stand-in. */
public class LandlordMineJobsTest extends AppTestBase {
    /**
     * Member ids used both to log in and as member_id/user_id values in seeded rows; assertions
     * that compare string fields use their text forms, so "1" is LANDLORD and "3" is TENANT.
     */
    private static final int LANDLORD = 1, COMPANY = 2, TENANT = 3;

    /** Lets replies still on their way (list reloads after an action) arrive while this test's app is alive. */
    @After
    public void settle() throws InterruptedException {
        // Twelve rounds of a 25 ms sleep followed by idle() give about 300 ms in which queued
        // main-looper work, such as a list reload fired after a toast, can still run before the
        // test's activities are torn down.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mineTabShowsProfileChecksInAndOpensAServiceLink() {
        // Opening the profile, checking in and following a service link all happen from one
        // LessorActivity after switching to its my tab.
        loggedIn(LANDLORD, -1);
        LessorActivity a = open(LessorActivity.class, null);
        click(a, R.id.my);
        waitFor("profile", () -> screen(a).contains("王建国"));
        // The balance is rendered with two decimals, so the expected text is built with the same
        // %.2f format from the server's money value; a value of 1000 must appear as 1000.00.
        assertTrue(screen(a).contains(String.format("%.2f", server.state().user(LANDLORD).d("money"))));
        click(a, R.id.checkIn);
        // The check-in reply is shown in a dialog, so the wait is on the latest dialog existing
        // and containing the points text rather than on a toast.
        waitFor("check-in dialog", () -> ShadowDialog.getLatestDialog() != null && screen(ShadowDialog.getLatestDialog()).contains("+5积分"));
        // todayIn only checks that sign_date is non-empty, so any recorded check-in date passes.
        assertEquals(todayIn(server.state().user(LANDLORD)), true);
        waitFor("signed in", () -> ((TextView) a.findViewById(R.id.checkIn)).getText().toString().equals("已签到"));
        tap(a.getWindow().getDecorView(), "安全服务");
        // started() peeks without consuming, so the same intent is still returned by
        // getNextStartedActivity on the following line.
        waitFor("service link", () -> started(a) != null);
        Intent link = shadowOf(a).getNextStartedActivity();
        // The link screen receives its title under the "tlt" extra and its address under "url";
        // only the path suffix is checked, so the host part can change.
        assertEquals("安全保障", link.getStringExtra("tlt"));
        assertTrue(link.getStringExtra("url").endsWith("/page/security"));
    }

    @Test
    public void favouriteRequestIsListedAndRemoved() {
        loggedIn(LANDLORD, -1);
        // The favourite points at rent request 2 by kind "rent" and ref_id, and the list is
        // expected to show that request's description text.
        seed(server.state().collects, new Row().set("member_id", LANDLORD).set("kind", "rent").set("ref_id", 2).set("time", "2024-05-01"));
        CollectionActivity a = open(CollectionActivity.class, null);
        waitFor("favourite", () -> screen(a).contains("单人上班族，爱干净。"));
        tap(a.getWindow().getDecorView(), "单人上班族，爱干净。");
        // Tapping the favourite opens a confirm dialog; the removal only happens after its confirm
        // button is pressed.
        tap(dialogView(), "确定");
        waitFor("removed", () -> "取消成功".equals(lastToast()));
        // member_id and ref_id are compared as strings, so "1" is LANDLORD and "2" is the ref_id
        // seeded above.
        assertTrue(server.state().collects.stream().noneMatch(c -> c.s("member_id").equals("1") && c.s("ref_id").equals("2")));
    }

    @Test
    public void bookingsOfMyHousesAreAgreedAndRejected() throws Exception {
        freshServer();
        loggedIn(LANDLORD, -1);
        // houseBooking(1, 1, ...) books house 1 with status 1; the row carries no title, so the
        // list text matched next must come from house 1's own record.
        Row first = seed(server.state().bookings, houseBooking(1, 1, "2030-01-01"));
        ReservationMeActivity a = open(ReservationMeActivity.class, null);
        View list = page(a, 0);
        waitFor("booking", () -> screen(list).contains("万达广场精装两居 南向采光好"));
        tapIn(list, "万达广场精装两居 南向采光好", R.id.reject);
        tap(dialogView(), "确定");
        waitFor("rejected", () -> "拒绝预约成功".equals(lastToast()));
        // The assertion reads the Row that seed returned, so it relies on the server updating that
        // same object; a reject is expected to leave status -1.
        assertEquals(-1, first.i("status"));
        waitFor("no booking left", () -> !screen(list).contains("万达广场精装两居 南向采光好"));

        // The second booking is seeded after the list has loaded, so it only appears once
        // pullToRefresh makes the page reload.
        Row second = seed(server.state().bookings, houseBooking(2, 1, "2030-01-02"));
        pullToRefresh(list.findViewById(R.id.SwipeRefreshLayout));
        waitFor("new booking", () -> screen(list).contains("泉景四季花园 合租主卧"));
        tapIn(list, "泉景四季花园 合租主卧", R.id.agree);
        tap(dialogView(), "确定");
        waitFor("agreed", () -> "同意预约成功".equals(lastToast()));
        // Agreeing is expected to move the booking to status 2.
        assertEquals(2, second.i("status"));
    }

    @Test
    public void myBookingWithATenantIsCancelled() {
        loggedIn(LANDLORD, -1);
        // This booking is of kind "rent", is owned by the landlord as member_id and points at rent
        // request 1, whose description is what the list row shows.
        Row b = seed(server.state().bookings, new Row().set("kind", "rent").set("member_id", LANDLORD).set("user_id", TENANT)
                .set("rent_seeking_id", 1).set("username", "王建国").set("mobile", "13800000001").set("time", "2030-02-01").set("status", 1));
        MineReservationActivity a = open(MineReservationActivity.class, null);
        View list = page(a, 0);
        waitFor("booking", () -> screen(list).contains("两人居住，希望家电齐全，近地铁。"));
        tapIn(list, "两人居住，希望家电齐全，近地铁。", R.id.confirm);
        // The cancel confirmation uses a dialog with its own tvDialogOk button instead of a text
        // button, so it is clicked by id rather than through tap().
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOk).performClick();
        // There is no toast to wait on here, so the wait polls the seeded row until the server has
        // set its status to 0.
        waitFor("cancelled on the server", () -> b.i("status") == 0);
    }

    @Test
    public void contractIsInitiatedFromABookingAndSignedByTheLandlord() throws Exception {
        loggedIn(LANDLORD, -1);
        // Booking of house 5 with status 2; its generated id is passed as the "id" extra so the
        // contract form is linked to this booking.
        Row b = seed(server.state().bookings, houseBooking(5, 2, "2030-03-01"));
        Bundle extras = new Bundle();
        extras.putInt("house_id", 5);
        extras.putInt("reserve_type", 1);
        extras.putInt("id", b.i("id"));
        InitiateAContractActivity a = open(InitiateAContractActivity.class, extras);
        // Picking a property starts MineHoseActivity with the "data" extra set to 1; the picker is
        // built from that exact intent and its result intent is passed back to the form.
        click(a, R.id.RLPropertyName);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("data", 0));
        MineHoseActivity picker = Robolectric.buildActivity(MineHoseActivity.class, pick).setup().get();
        waitFor("my listings", () -> screen(picker).contains("阳光新城两居 小区环境好"));
        tap(picker.getWindow().getDecorView(), "阳光新城两居 小区环境好");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("阳光新城两居 小区环境好", text(a, R.id.PropertyName));
        // Each pair is a field id and the text typed into it; the form is filled before submitting
        // because the activity checks its inputs on submit.
        for (Object[] f : new Object[][]{{R.id.NumberOfBedrooms, "2"}, {R.id.Office, "1"}, {R.id.Defend, "1"}, {R.id.StartingTime, "2030-04-01"},
                {R.id.EndTime, "2031-03-31"}, {R.id.TotalAmount, "24000"}, {R.id.PaymentMethod, "押一付三"}, {R.id.NumberOfMonths, "3"},
                {R.id.WaterFee, "5"}, {R.id.ElectricityFee, "1"}, {R.id.GasCosts, "3"}, {R.id.LeaseForm, "整租"}, {R.id.SubletArea, "0"},
                {R.id.NumberOfResidents, "2"}, {R.id.MaximumNumberOfResidents, "3"}, {R.id.PartyASupplementaryTerms, "无"},
                {R.id.supplementaryTermsOfPartyB, "无"}}) {
            type(a, (Integer) f[0], (String) f[1]);
        }
        // The capital field follows the total amount typed above: 24000 is expected to be written
        // out in capital Chinese numerals as 贰万肆仟元整.
        assertEquals("贰万肆仟元整", text(a, R.id.Capital));
        click(a, R.id.InitiateAContract);
        waitFor("sign screen", () -> started(a) != null);
        Intent signIntent = shadowOf(a).getNextStartedActivity();
        // The newly created contract is taken as the last row of the contracts list, and its id
        // must match the "id" extra of the signing intent.
        Row c = server.state().contracts.get(server.state().contracts.size() - 1);
        assertEquals("5", c.s("house_id"));
        assertEquals("2030-04-01", c.s("start_time"));
        assertEquals(c.i("id"), signIntent.getIntExtra("id", 0));

        // Signing needs the agreement box checked first; without it lessorTv only shows the
        // agreement toast, as the input-check test shows.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, signIntent).setup().get();
        ((CheckBox) sign.findViewById(R.id.box)).setChecked(true);
        click(sign, R.id.lessorTv);
        Intent pad = shadowOf(sign).getNextStartedActivity();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, pad).setup().get();
        // Confirm on the signature pad must finish with RESULT_OK; the sign screen is then given
        // RESULT_OK with no data, which is enough for it to treat the landlord as having signed.
        click(signature, R.id.Confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        shadowOf(sign).receiveResult(pad, Activity.RESULT_OK, null);
        click(sign, R.id.detail);
        waitFor("signed", () -> "签订成功".equals(lastToast()));
        // After detail submits, the server is expected to store a non-empty lessor_sign while the
        // contract stays at status 0.
        assertFalse(c.s("lessor_sign").isEmpty());
        assertEquals(0, c.i("status"));
    }

    @Test
    public void myContractsRemindToSignAndAgreeToARefund() {
        loggedIn(LANDLORD, -1);
        // contract(1, 0) is unsigned and lands in the first tab; contract(2, 1) is signed and
        // lands in the second, together with its pending refund.
        Row pending = seed(server.state().contracts, contract(1, 0));
        Row signed = seed(server.state().contracts, contract(2, 1));
        Row refund = seed(server.state().refunds, new Row().set("contract_id", signed.get("id")).set("member_id", TENANT).set("user_id", LANDLORD)
                .set("money", "100").set("refund", "个人原因退租").set("time", "2030-05-01").set("status", 0));
        MineContractActivity a = open(MineContractActivity.class, null);
        // Both tab roots are fetched up front by page index; the second tab is switched to later
        // by tapping its label.
        View pendingTab = page(a, 0), signedTab = page(a, 1);
        waitFor("pending", () -> screen(pendingTab).contains("提醒签约"));
        // The remind button has the id evaluation in the unsigned rows, and its confirm dialog
        // must be accepted before the request is sent.
        tapIn(pendingTab, "提醒签约", R.id.evaluation);
        tap(dialogView(), "确定");
        waitFor("reminded", () -> "提醒成功".equals(lastToast()));
        // The reminder is expected to reach the tenant as a stored message whose text contains the
        // reminder phrase.
        assertTrue(server.state().messages.stream().anyMatch(m -> m.s("member_id").equals("3") && m.s("message").contains("提醒您尽快签订")));
        tap(a.getWindow().getDecorView(), "已签约");
        waitFor("refund", () -> screen(signedTab).contains("个人原因退租"));
        tapIn(signedTab, "个人原因退租", R.id.agree);
        tap(dialogView(), "确定");
        waitFor("refund agreed", () -> "您已同意退款成功".equals(lastToast()));
        // Agreeing to the refund is expected to set the refund to 1 and its contract to 2, while
        // the unsigned contract keeps status 0.
        assertEquals(1, refund.i("status"));
        assertEquals(2, signed.i("status"));
        assertEquals(0, pending.i("status"));
    }

    @Test
    public void aSignedContractRowShowsOnlyItsOwnPicturesAndRefund() throws Exception {
        freshServer();
        loggedIn(LANDLORD, -1);
        // The older contract has a picture path and a refused refund (status -1), so its row shows
        // pictures and the refused label.
        Row older = seed(server.state().contracts, contract(1, 1).set("litpic", "/uploads/house1.png"));
        seed(server.state().refunds, refund(older, -1));
        MineContractActivity a = open(MineContractActivity.class, null);
        View signedTab = page(a, 1);
        tap(a.getWindow().getDecorView(), "已签约");
        waitFor("refused refund", () -> screen(signedTab).contains("已拒绝"));
        // The newer contract has no litpic key at all and a pending refund; it is seeded after the
        // first load so a refresh binds it into the same list.
        Row newer = seed(server.state().contracts, contract(2, 1));
        newer.remove("litpic");
        seed(server.state().refunds, refund(newer, 0));
        pullToRefresh(signedTab.findViewById(R.id.swipe));
        waitFor("newer contract", () -> screen(signedTab).contains("泉景四季花园 合租主卧"));
        // The newer row must hide its picture area and keep the agree label, so nothing shown for
        // the older row's pictures or refused refund may carry over into it.
        assertEquals(View.GONE, inRow(signedTab, "泉景四季花园 合租主卧", R.id.pics).getVisibility());
        assertEquals("同意", ((TextView) inRow(signedTab, "泉景四季花园 合租主卧", R.id.agree)).getText().toString());
    }

    @Test
    public void rentBillIsShownAndTheTenantReminded() {
        loggedIn(LANDLORD, -1);
        Row c = seed(server.state().contracts, contract(2, 1));
        // The bill's start_time is shown as the month heading, so the row is found by that text
        // plus the word for bill; remind starts at 0.
        Row bill = seed(server.state().bills, new Row().set("contract_id", c.get("id")).set("house_id", 2).set("member_id", TENANT).set("user_id", LANDLORD)
                .set("title", "泉景四季花园 合租主卧").set("money", "900").set("start_time", "2030年06月").set("date", "2030-06-01").set("status", 0).set("remind", 0));
        MineBillActivity a = open(MineBillActivity.class, null);
        waitFor("bill", () -> screen(a).contains("2030年06月账单"));
        // Tapping the amount text climbs to the nearest clickable parent, which sends the
        // reminder.
        tap(a.getWindow().getDecorView(), "￥900");
        waitFor("reminded", () -> "提醒成功".equals(lastToast()));
        assertEquals(1, bill.i("remind"));
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        // The company member is used so both the avatar and the business licence photo are
        // present.
        loggedIn(COMPANY, -1);
        Row me = server.state().user(COMPANY);
        // Original avatar and licence values are kept to tell later which of them the save
        // changed.
        String avatar = me.s("litpic"), license = me.s("business_license");
        DataActivity a = open(DataActivity.class, null);
        waitFor("profile", () -> text(a, R.id.ContactName).equals("刘经理"));
        assertEquals("053188880000", text(a, R.id.Phone));
        // The avatar pick is returned with RESULT_OK and the licence pick with RESULT_CANCELED, so
        // only the avatar should change on the server.
        pick(a, R.id.head, Activity.RESULT_OK);
        pick(a, R.id.licensePhoto, Activity.RESULT_CANCELED);
        // Waiting until either URL differs from its original lets the upload reply arrive before
        // saving; saving earlier would send the old address.
        waitFor("upload", () -> !a.getAvatarURL().equals(avatar) || !a.getLicenseURL().equals(license));
        type(a, R.id.ContactName, "张经理");
        click(a, R.id.save);
        waitFor("saved", () -> "修改成功".equals(lastToast()));
        assertEquals("张经理", me.s("username"));
        assertNotEquals(avatar, me.s("litpic"));
        // The cancelled licence pick must leave business_license unchanged after the save.
        assertEquals(license, me.s("business_license"));
        click(a, R.id.reset);
        // The reset button opens ChangePassActivity; only the component class name is checked.
        assertEquals(ChangePassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        loggedIn(LANDLORD, -1);
        ChangePassActivity a = open(ChangePassActivity.class, null);
        // changePassword fills the form and submits with the given phone and new password.
        changePassword(a, "13800000001", "654321");
        waitFor("changed", () -> "修改成功".equals(lastToast()));
        assertEquals("654321", server.state().user(LANDLORD).s("password"));
    }

    @Test
    public void vipPlanIsOrderedAndStaysUnpaid() {
        loggedIn(COMPANY, -1);
        Bundle vip = new Bundle();
        // The Vip extra 0 makes the screen load a plan; with -1 it refuses to pay, as a later test
        // shows.
        vip.putInt("Vip", 0);
        MemberActivity a = open(MemberActivity.class, vip);
        waitFor("plan", () -> text(a, R.id.price).equals("￥198"));
        click(a, R.id.open);
        Intent payIntent = shadowOf(a).getNextStartedActivity();
        // The plan price 198 shown as ￥198 is passed on to the pay screen as the int extra
        // "money".
        assertEquals(198, payIntent.getIntExtra("money", 0));
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class, payIntent).setup().get();
        // The pay screen shows the balance as "余额:" plus two spaces and a two-decimal value, so
        // 1000 becomes 余额:  1000.00.
        String balance = String.format("余额:  %.2f", server.state().user(COMPANY).d("money"));
        waitFor("balance", () -> text(pay, R.id.accountBalanceNumber).equals(balance));
        click(pay, R.id.wechat);
        // The order count is taken before paying so the wait can detect the new order by size
        // alone.
        int before = server.state().orders.size();
        click(pay, R.id.surePay);
        waitFor("order", () -> server.state().orders.size() > before);
        Row order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals("vip", order.s("kind"));
        // The order is created but stays unpaid, and the member's is_vip is expected to remain 0.
        assertEquals(false, order.get("paid"));
        assertEquals(0, server.state().user(COMPANY).i("is_vip"));
    }

    @Test
    public void rechargeFromTheBalanceScreenLeavesAnUnpaidOrder() {
        loggedIn(LANDLORD, -1);
        BalanceActivity a = open(BalanceActivity.class, null);
        // Only the currency sign prefix is waited on, which is enough to know the balance reply
        // has been shown.
        waitFor("balance", () -> text(a, R.id.balance).startsWith("￥"));
        // The balance is read as a string before recharging so the final check can show it did not
        // change while the order is unpaid.
        String money = server.state().user(LANDLORD).s("money");
        click(a, R.id.recharge);
        BalanceRechangeActivity r = Robolectric.buildActivity(BalanceRechangeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(r, R.id.reChangeMoney, "100");
        click(r, R.id.wechat);
        int before = server.state().orders.size();
        click(r, R.id.reChange);
        waitFor("order", () -> server.state().orders.size() > before);
        Row order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals("recharge", order.s("kind"));
        // The amount is stored as the text typed, so "100" is compared as a string.
        assertEquals("100", order.s("money"));
        assertEquals(false, order.get("paid"));
        assertEquals(money, server.state().user(LANDLORD).s("money"));
    }

    @Test
    public void withdrawalGoesToAChosenCard() {
        loggedIn(COMPANY, -1);
        // The card is seeded for the company member so it is listed in the card picker.
        seed(server.state().cards, card(COMPANY, "6222020200112233445"));
        double money = server.state().user(COMPANY).d("money");
        BalanceActivity a = open(BalanceActivity.class, null);
        // The expected text uses the same ￥ plus %.2f format as the screen.
        waitFor("balance", () -> text(a, R.id.balance).equals(String.format("￥%.2f", money)));
        click(a, R.id.withdraw);
        BalanceWithdrawActivity w = Robolectric.buildActivity(BalanceWithdrawActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        click(w, R.id.bankContainer);
        Intent pick = shadowOf(w).getNextStartedActivity();
        BankListActivity cards = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
        waitFor("cards", () -> screen(cards).contains("6222020200112233445"));
        tap(cards.getWindow().getDecorView(), "6222020200112233445");
        // The card list's result intent is handed back to the withdraw screen, which is expected
        // to show the card's opening bank.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行", text(w, R.id.bankName));
        type(w, R.id.money, "50");
        click(w, R.id.withdraw);
        waitFor("applied", () -> "申请成功".equals(lastToast()));
        assertEquals(BalanceWithdrawProcessActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The withdrawal of 50 is taken off the balance right away, so a balance of 1000 becomes
        // 950; the delta allows for floating point error.
        assertEquals(money - 50, server.state().user(COMPANY).d("money"), 0.001);
        assertEquals("50", server.state().withdrawals.get(server.state().withdrawals.size() - 1).s("money"));
    }

    @Test
    public void bankCardIsBoundListedAndUnbound() {
        loggedIn(LANDLORD, -1);
        Bundle list = new Bundle();
        // The tag extra is set to false for the card list opened from settings.
        list.putBoolean("tag", false);
        BankListActivity cards = open(BankListActivity.class, list);
        click(cards, R.id.add);
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        // idle() lets BankAddActivity's startup requests finish before typing.
        idle();
        type(add, R.id.name, "王建国");
        type(add, R.id.number, "6217000010001234567");
        // The bank chooser is reopened on each poll because the first click can come before the
        // bank list reply; the wait ends once the latest dialog lists the wanted bank.
        waitFor("banks", () -> { click(add, R.id.mTvTime); return screen(ShadowDialog.getLatestDialog()).contains("招商银行"); });
        tap(dialogView(), "招商银行");
        assertEquals("招商银行", text(add, R.id.mTvTime));
        type(add, R.id.mTvType, "13800000001");
        click(add, R.id.getCode);
        waitFor("code sent", () -> "验证码发送成功".equals(lastToast()));
        // The code is read from the SMS the server recorded for that phone, so the binding uses
        // the same code the server expects.
        type(add, R.id.mEtVerification, server.lastSms("13800000001"));
        click(add, R.id.binding);
        waitFor("bound", () -> "绑定成功".equals(lastToast()));
        // The bound card is found by number; orElse(null) makes a missing card fail the
        // assertNotNull below rather than throw.
        Row card = server.state().cards.stream().filter(c -> c.s("card").equals("6217000010001234567")).findFirst().orElse(null);
        assertNotNull(card);
        assertEquals("招商银行", card.s("opening_bank"));

        // A new list activity is opened so the freshly bound card comes from a new load.
        BankListActivity again = open(BankListActivity.class, list);
        waitFor("listed", () -> screen(again).contains("6217000010001234567"));
        tap(again.getWindow().getDecorView(), "6217000010001234567");
        BankDeleteActivity del = Robolectric.buildActivity(BankDeleteActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor("card details", () -> text(del, R.id.bankName).equals("招商银行"));
        click(del, R.id.delete);
        waitFor("unbound", () -> "解绑成功".equals(lastToast()));
        // The removal is checked against the exact Row found above, so the server must drop that
        // object from its list.
        assertFalse(server.state().cards.contains(card));
        // The older list activity does not update itself after unbinding; a refresh makes it
        // reload and drop the card.
        pullToRefresh(again.findViewById(R.id.swipe));
        waitFor("no card listed", () -> !screen(again).contains("6217000010001234567"));
    }

    @Test
    public void pointsAndCreditHistoriesAreShown() {
        loggedIn(LANDLORD, -1);
        // The points log and the credit log take rows of the same shape; each screen is expected
        // to show only its own remark.
        seed(server.state().pointLog, new Row().set("member_id", LANDLORD).set("status", 1).set("integral", "5").set("remark", "每日签到").set("time", "2030-01-01 08:00"));
        seed(server.state().creditLog, new Row().set("member_id", LANDLORD).set("status", 1).set("integral", "2").set("remark", "签订租房合同").set("time", "2030-01-02 08:00"));
        IntegralActivity points = open(IntegralActivity.class, null);
        waitFor("points", () -> screen(points).contains("每日签到"));
        // The points screen also shows the member's total, read from the user row as a string.
        assertTrue(screen(points).contains(server.state().user(LANDLORD).s("integral")));
        CreditActivity credit = open(CreditActivity.class, null);
        waitFor("credit", () -> screen(credit).contains("签订租房合同"));
        assertTrue(screen(credit).contains("信用分"));
    }

    @Test
    public void myReviewsShowWhatTenantsWrote() {
        loggedIn(LANDLORD, -1);
        // The review is written by the tenant about the landlord, so it belongs on the received
        // tab, page 1.
        seed(server.state().reviews, new Row().set("member_id", TENANT).set("user_id", LANDLORD).set("contract_id", 0).set("house_id", 1)
                .set("comment", "房东很热情，房子干净").set("score", "5").set("niming", "0").set("time", "2030-01-03 09:00"));
        ReviewActivity a = open(ReviewActivity.class, null);
        View received = page(a, 1);
        tap(a.getWindow().getDecorView(), "我收到的");
        waitFor("review", () -> screen(received).contains("房东很热情，房子干净"));
    }

    @Test
    public void swipingBackToAListingsVideoPlaysIt() {
        loggedIn(LANDLORD, -1);
        // The seeded house takes the fields of the first house, then gets its own title and a
        // video path so the details banner has a video page.
        Row house = seed(server.state().houses, new Row(server.state().houses.get(0)).set("title", "带视频的两居").set("video", "/uploads/house1.mp4"));
        Bundle extras = new Bundle();
        extras.putInt("id", house.i("id"));
        MineHoseDetailsActivity a = open(MineHoseDetailsActivity.class, extras);
        waitFor("details", () -> "带视频的两居".equals(text(a, R.id.mTvHouseTlt)));
        // screen() is called only for its forced layout, which creates the banner pages before
        // they are searched.
        screen(a);
        // The banner view holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        View video = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View player = pager.getChildAt(i).findViewById(R.id.videoplayer);
            // Every page has a videoplayer view, but only the page that shows a video keeps it
            // visible; that view is the one expected to play.
            if (player.getVisibility() == View.VISIBLE) video = player;
        }
        assertNotNull(video);
        // Moving away to page 1 and back to page 0 without animation is what should start playback
        // of the video page again.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        idle();
        // Jzvd.CURRENT_JZVD must be the exact player view found above after the swipe back.
        assertSame(video, Jzvd.CURRENT_JZVD);
    }

    @Test
    public void settingsLogOutBackToLogin() {
        loggedIn(LANDLORD, -1);
        SettingActivity a = open(SettingActivity.class, null);
        click(a, R.id.logout);
        // The logout confirmation dialog is checked to be showing before it is accepted.
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("是否要退出"));
        tap(dialogView(), "确定");
        // After confirming, no member id is stored any more, so the stored id reads back as the
        // default -1.
        assertEquals(-1, SPCommon.getInt("id", -1));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        // The settings screen finishes after starting the login screen, so back does not return to
        // it.
        assertTrue(a.isFinishing());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void contractFormAndSigningCheckTheirInputs() {
        loggedIn(LANDLORD, -1);
        Bundle extras = new Bundle();
        // The same extras are used for the contract form and for SignActivity: reserve_type 1 and
        // id 1.
        extras.putInt("reserve_type", 1);
        extras.putInt("id", 1);
        InitiateAContractActivity a = open(InitiateAContractActivity.class, extras);
        // Submitting without choosing a property is refused before any other field is checked.
        click(a, R.id.InitiateAContract);
        assertEquals("请选择房源", lastToast());
        SignActivity sign = open(SignActivity.class, extras);
        click(sign, R.id.lessorTv);
        // The landlord's sign button checks the agreement box first.
        assertEquals("请阅读并同意《蜘蛛app服务协议》", lastToast());
        ((CheckBox) sign.findViewById(R.id.box)).setChecked(true);
        click(sign, R.id.lessorTv);
        // The signature pad is cancelled, so the sign screen still has no landlord signature.
        shadowOf(sign).receiveResult(nextStarted(sign), Activity.RESULT_CANCELED, null);
        click(sign, R.id.lesseeTv);
        // The tenant's sign button refuses the landlord, who is not the lessee.
        assertEquals("你不是承租方，不可签字", lastToast());
        click(sign, R.id.detail);
        // Submitting with no signature is refused locally.
        assertEquals("请先签字", lastToast());
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() {
        loggedIn(LANDLORD, -1);
        ChangePassActivity a = open(ChangePassActivity.class, null);
        // Submitting the empty form fails on the phone number first.
        click(a, R.id.commit);
        assertEquals("请输入手机号", lastToast());
        type(a, R.id.phone, "13800000001");
        type(a, R.id.code, "000000");
        type(a, R.id.pass, "111111");
        type(a, R.id.surePass, "111111");
        click(a, R.id.commit);
        // The code is checked by the server, and its error message is shown unchanged as the
        // toast.
        waitFor("server message", () -> "验证码错误".equals(lastToast()));
        // After the refused code the stored password must not be the new one.
        assertFalse(server.state().user(LANDLORD).s("password").equals("111111"));
    }

    @Test
    public void moneyFormsCheckAmountMethodAndCard() {
        loggedIn(LANDLORD, -1);
        Bundle extras = new Bundle();
        // money and type extras are passed to both the recharge and the withdraw screens, which
        // read the same keys.
        extras.putString("money", "1000.00");
        extras.putString("type", "1");
        BalanceRechangeActivity r = open(BalanceRechangeActivity.class, extras);
        click(r, R.id.reChange);
        assertEquals("请输入金额", lastToast());
        type(r, R.id.reChangeMoney, "100");
        click(r, R.id.reChange);
        // With an amount but no payment method chosen, the recharge is refused.
        assertEquals("请选择支付方式", lastToast());
        BalanceWithdrawActivity w = open(BalanceWithdrawActivity.class, extras);
        click(w, R.id.withdraw);
        assertEquals("请输入提现金额", lastToast());
        type(w, R.id.money, "10");
        click(w, R.id.withdraw);
        // With an amount but no card chosen, the withdrawal is refused.
        assertEquals("请选择银行卡", lastToast());
        BankAddActivity add = open(BankAddActivity.class, null);
        click(add, R.id.getCode);
        // Asking for a code with an empty form fails on the holder name first.
        assertEquals("请输入持卡人姓名", lastToast());
        click(add, R.id.binding);
        // Binding with an empty form reports the missing code first, so its checks start elsewhere
        // than the code request's checks do.
        assertEquals("请输入验证码", lastToast());
    }

    @Test
    public void vipScreenOpenedBeforeTheProfileLoadedRefusesToPay() {
        loggedIn(LANDLORD, -1);
        Bundle vip = new Bundle();
        // Vip -1 is the value for a profile that has not loaded; the open button then refuses to
        // go on.
        vip.putInt("Vip", -1);
        MemberActivity a = open(MemberActivity.class, vip);
        click(a, R.id.open);
        assertEquals("处理错误，请重新打开", lastToast());
        Bundle money = new Bundle();
        money.putInt("money", 198);
        // The pay screen is opened directly with money 198 to check its own payment method check.
        MemberPayActivity pay = open(MemberPayActivity.class, money);
        click(pay, R.id.account);
        click(pay, R.id.surePay);
        // The test expects the method toast here even after the account option was tapped.
        assertEquals("请选择支付方式", lastToast());
    }

    // ------------------------------------------------------------------ local helpers

    private static Row houseBooking(int house, int status, String time) {
        // A booking of kind "house" made by the tenant (member_id) for the landlord (user_id); the
        // house title is not stored on the row.
        return new Row().set("kind", "house").set("member_id", TENANT).set("user_id", LANDLORD).set("house_id", house)
                .set("username", "李明").set("mobile", "13800000002").set("time", time).set("status", status);
    }

    private static Row contract(int house, int status) {
        // The roles are the other way round from bookings: the landlord is member_id and the
        // tenant user_id; litpic is present but empty unless a test overrides or removes it.
        return new Row().set("member_id", LANDLORD).set("user_id", TENANT).set("house_id", house).set("status", status)
                .set("start_time", "2030-01-01").set("end_time", "2030-12-31").set("price", "900").set("pay_time", "1").set("litpic", "");
    }

    /**
     * contract_id comes from the contract row's "id", so the contract must already be seeded for
     * the refund to point at it.
     */
    private static Row refund(Row contract, int status) {
        return new Row().set("contract_id", contract.get("id")).set("member_id", TENANT).set("user_id", LANDLORD)
                .set("money", "100").set("refund", "个人原因退租").set("time", "2030-05-01").set("status", status);
    }

    private static Row card(int member, String number) {
        // The holder, bank id, opening bank and phone are fixed; only the member and card number
        // vary.
        return new Row().set("member_id", member).set("name", "刘经理").set("card", number).set("bank_id", 1).set("opening_bank", "中国工商银行").set("mobile", "13800000003");
    }

    private static boolean todayIn(Row user) {
        // Any non-empty sign_date counts; the date itself is not compared with today.
        return !user.s("sign_date").isEmpty();
    }

    private static Intent started(Activity a) {
        // peekNextStartedActivity leaves the intent in the queue, so it suits polling in waitFor
        // without losing the intent.
        return shadowOf(a).peekNextStartedActivity();
    }

    /** Lays the view tree out on a tall screen, so every list row exists, and returns its texts. */
    private static String screen(View root) {
        // Exact 1080 by 6000 specs make lists lay out far more rows than a normal screen, so rows
        // further down still exist as views to search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // Layout must follow measure, otherwise list rows are not created or placed.
        root.layout(0, 0, 1080, 6000);
        // Text is gathered only after the forced layout, so it covers every row now laid out.
        return texts(root);
    }

    private static String screen(Activity a) {
        // The activity overload measures the whole decor view, including toolbar and tabs.
        return screen(a.getWindow().getDecorView());
    }

    private static String screen(Dialog d) {
        // The dialog overload skips the forced layout and reads the dialog's texts as they stand.
        return texts(d.getWindow().getDecorView());
    }

    /** The root view of a page of the activity's ViewPager, by position. */
    private static View page(FragmentActivity a, int index) {
        // Only the app's own fragments are kept, so fragments added by libraries do not shift the
        // page index.
        List<Fragment> pages = new java.util.ArrayList<>();
        // The order is that of getFragments, which the callers treat as the pager order.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getClass().getName().startsWith("com.example")) pages.add(f);
        // requireView throws when the fragment has no view yet, so the page must already be
        // created.
        return pages.get(index).requireView();
    }

    /** Clicks the view showing the text, or the nearest parent that listens for clicks. */
    private static void tap(View root, String text) {
        // The forced layout runs first so rows that would be off screen can also be found.
        screen(root);
        View v = find(root, text);
        // A missing text fails here with the text in the message rather than a null pointer later.
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && !(v instanceof QMUIDialogMenuItemView) && v.getParent() instanceof View) v = (View) v.getParent();
        // The climb ends at the first view with a click listener, at a QMUI dialog menu item, or
        // at the top view when the parent is no longer a View; that view is then clicked.
        v.performClick();
        // idle() runs what the click posted, such as dialogs or requests, before the test goes on.
        idle();
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    private static void tapIn(View list, String text, int id) {
        // The lookup is done through inRow so the button comes from the row holding the text and
        // not from another row.
        inRow(list, text, id).performClick();
        // Work posted by the click runs before the caller checks for a dialog.
        idle();
    }

    /** The view with the id inside the list row that shows the text. */
    private static View inRow(View list, String text, int id) {
        // The list is laid out tall first so the row is present to search.
        screen(list);
        View v = find(list, text);
        assertNotNull("no row shows " + text, v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        // findViewById searches that row's descendants, so the result is that row's own view with
        // the id.
        return v.findViewById(id);
    }

    /** Taps the photo, then hands back a picked image as PictureSelector returns it, in its cache folder, or a cancel. */
    private static void pick(Activity a, int id, int result) throws Exception {
        // Waiting 850 ms puts the tap safely past the 800 ms window.
        Thread.sleep(850); // the picker ignores a tap within 800 ms of the last one
        click(a, id);
        // The file lives under the app's external pictures folder, where the picker's results are
        // read from.
        File f = File.createTempFile("landlordmine", ".png", RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        try (OutputStream os = new FileOutputStream(f)) {
            // An 8 by 8 bitmap is written as PNG; PNG is lossless, so the quality argument 100
            // does not affect it.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        // Both path and compress path point at the same file, so whichever one the screen reads
        // finds the image.
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setCompressPath(f.getAbsolutePath());
        // The intent from nextStarted gives the request the result answers; with RESULT_CANCELED
        // the image data is still attached but the screen is expected to ignore it.
        shadowOf(a).receiveResult(nextStarted(a), result, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
    }
}
