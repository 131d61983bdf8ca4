/*
 * Drives the tenant's money screens (balance, recharge, withdraw, bank cards, points, credit, VIP
 * and rent bills) against the test server's state. Each test logs in for itself, seeds the rows it
 * needs, then checks toasts, screen text and the server's orders, cards, withdrawals and users.
 * Screens that call each other are built by hand: one screen's started Intent or result is handed
 * to the next. A WeChat outcome is simulated by passing a PayResp to WXPayEntryActivity and
 * building whatever Intent it starts.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BalanceDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardAddActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardDeleteActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyBalanceActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCreditActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyIntegralActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWithdrawActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RentBillActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RentPayActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ScheduleForWithdrawActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipPayActivity;
import com.example.spiderrental.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** The tenant's money: balance, recharge, withdraw, bank cards, points, credit, VIP, rent bills. */
public class TenantMoneyJobsTest extends AppTestBase {
    /**
     * TENANT has a balance and history; NEW_TENANT is used where an empty balance, the refusal
     * paths and the new-card flow are needed.
     */
    static final int TENANT = 3, NEW_TENANT = 4;

    // ---------------------------------------------------------------- jobs

    @Test
    public void balanceAndItsHistory() {
        loggedIn(TENANT, 1);
        seed(server.state().balanceLog, new Row().set("member_id", TENANT).set("status", 1).set("money", "66").set("remark", "测试入账").set("time", "2026-12-01 10:00"));
        // The balance is formatted to two decimals; the screen shows at most six characters and
        // then "...", so 3000.00, seven characters, is shown as 3000.0... .
        String yue = String.format("%.2f", user(TENANT).d("money"));
        MyBalanceActivity a = open(MyBalanceActivity.class, null);
        waitFor("balance", () -> screen(a).contains("￥" + (yue.length() > 6 ? yue.substring(0, 6) + "..." : yue)));
        assertTrue(screen(a).contains("本月收入   ￥"));
        clickText(a, "明细");
        assertEquals(BalanceDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        BalanceDetailsActivity d = open(BalanceDetailsActivity.class, null);
        // History rows are joined with " | ", and a status 1 entry gets a plus sign before its
        // amount.
        waitFor("history rows", () -> screen(d).contains("测试入账 | 2026-12-01 10:00 | +66"));
    }

    @Test
    public void rechargeByWeChatMakesAnUnpaidOrderAndOnlyThePayRespShowsTheResult() {
        loggedIn(TENANT, 1);
        double money = user(TENANT).d("money");
        // The balance and type arrive as strings; the screen echoes the balance as given.
        MyRechargeActivity a = open(MyRechargeActivity.class, extras("money", "3000.00", "type", "1"));
        assertTrue(screen(a).contains("账户余额3000.00元"));
        type(a, R.id.mEtMoney, "50");
        click(a, R.id.mTvWeChat);
        click(a, R.id.mTvRecharge);
        waitFor("the order, handed to WeChat", a::isFinishing);
        Row o = last(server.state().orders);
        // The order is made unpaid, with way 2 for WeChat, and the user's money is unchanged until
        // a payment is confirmed.
        assertEquals("recharge 50 2 false", o.s("kind") + " " + o.s("money") + " " + o.s("way") + " " + o.s("paid"));
        assertEquals(money, user(TENANT).d("money"), 0.001);

        // An errCode of 0 with this extData leads to the recharge success screen; 完成 there goes
        // back to the balance screen and finishes.
        Intent ok = payResp(0, "4_50");
        assertEquals(MyRechargeOkActivity.class.getName(), ok.getComponent().getClassName());
        MyRechargeOkActivity r = Robolectric.buildActivity(MyRechargeOkActivity.class, ok).setup().get();
        assertTrue(screen(r).contains("充值完成 | 您已充值完成 | 50"));
        click(r, R.id.mTvRechargeOk);
        assertEquals(MyBalanceActivity.class.getName(), nextStarted(r).getComponent().getClassName());
        assertTrue(r.isFinishing());

        // begun on the VIP pay screen: 完成 goes back to that screen, which still has its price
        MyRechargeOkActivity fromVip = Robolectric.buildActivity(MyRechargeOkActivity.class, payResp(0, "1_50")).setup().get();
        click(fromVip, R.id.mTvRechargeOk);
        Intent back = nextStarted(fromVip);
        assertEquals(VipPayActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void rechargeByAlipayMakesAnUnpaidOrder() {
        loggedIn(TENANT, 1);
        MyRechargeActivity a = open(MyRechargeActivity.class, extras("money", "3000.00", "type", "1"));
        int before = server.state().orders.size();
        type(a, R.id.mEtMoney, "30");
        click(a, R.id.mTvWeChat);
        // WeChat is picked and then Alipay; the last choice wins, so the order carries way 3.
        click(a, R.id.mTvAlipay);
        click(a, R.id.mTvRecharge);
        waitFor("order", () -> server.state().orders.size() > before);
        Row o = last(server.state().orders);
        assertEquals("recharge 30 3 false", o.s("kind") + " " + o.s("money") + " " + o.s("way") + " " + o.s("paid"));
    }

    @Test
    public void withdrawToAChosenCard() {
        loggedIn(TENANT, 1);
        Row card = seed(server.state().cards, card(TENANT, "6222020200112233445", 1, "中国工商银行"));
        double money = user(TENANT).d("money");
        MyWithdrawActivity a = open(MyWithdrawActivity.class, extras("money", String.format("%.2f", money)));
        click(a, R.id.mCtlBlank);
        // The card picker is started for a result with blank_withdraw; it is built from that same
        // Intent, and its result is fed back to the withdraw screen.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("blank_withdraw", pick.intent.getStringExtra("blank_form_type"));
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class, pick.intent).setup().get();
        waitFor("cards", () -> screen(cards).contains("6222020200112233445"));
        clickRow(cards.findViewById(R.id.recyclerMy), "6222020200112233445");
        // Tapping a card row finishes the picker, leaving its result intent set.
        assertTrue(cards.isFinishing());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertTrue(screen(a).contains("中国工商银行 | 6222020200112233445"));

        type(a, R.id.mEtMoney, "100");
        click(a, R.id.mTvRecharge);
        waitFor("申请成功", () -> "申请成功".equals(lastToast()));
        assertEquals(ScheduleForWithdrawActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The 100 leaves the balance at once, while the withdrawal row stays at status 0.
        assertEquals(money - 100, user(TENANT).d("money"), 0.001);
        Row w = last(server.state().withdrawals);
        assertEquals(card.s("id") + " 100 0", w.s("card_id") + " " + w.s("money") + " " + w.s("status"));
        BalanceDetailsActivity d = open(BalanceDetailsActivity.class, null);
        // The history names the bank with the last four digits of the card number.
        waitFor("history", () -> screen(d).contains("提现到中国工商银行(尾号3445)"));
        assertTrue(screen(d).contains("-100"));
    }

    @Test
    public void bankCardsAddWithSmsCodeAndBankThenDelete() {
        loggedIn(NEW_TENANT, 1);
        Bundle manage = extras("blank_form_type", "blank_management");
        BankCardActivity list = open(BankCardActivity.class, manage);
        click(list, R.id.TvBankAdd);
        assertEquals(BankCardAddActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        BankCardAddActivity add = open(BankCardAddActivity.class, null);
        // The bank list must load before the bank menu can be opened.
        waitFor("bank list", () -> !add.getBankBeans().isEmpty());
        type(add, R.id.mTvReason, "李四");
        type(add, R.id.mTvMoney, "6217000011112222333");
        click(add, R.id.mTvTime);
        clickMenuItem(ShadowDialog.getLatestDialog(), "中国建设银行");
        assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.mTvTime)).getText().toString());
        type(add, R.id.mTvType, "13800000004");
        click(add, R.id.mTvVerification);
        waitFor("SMS", () -> "验证码发送成功".equals(lastToast()));
        // The code typed is the one the server last recorded for that phone, so binding goes
        // through.
        type(add, R.id.mEtVerification, server.lastSms("13800000004"));
        click(add, R.id.mTvBinding);
        waitFor("绑定成功", add::isFinishing);
        assertEquals("绑定成功", lastToast());
        Row card = last(server.state().cards);
        // The chosen bank is stored as bank_id 2 with its name as opening_bank.
        assertEquals("4 李四 6217000011112222333 2 中国建设银行",
                card.s("member_id") + " " + card.s("name") + " " + card.s("card") + " " + card.s("bank_id") + " " + card.s("opening_bank"));

        BankCardActivity again = open(BankCardActivity.class, manage);
        waitFor("new card listed", () -> screen(again).contains("中国建设银行 | 6217000011112222333"));
        clickRow(again.findViewById(R.id.recyclerMy), "6217000011112222333");
        // Tapping a row in management mode opens the delete screen with the card's id.
        Intent del = nextStarted(again);
        assertEquals(card.i("id"), del.getIntExtra("id", -1));
        BankCardDeleteActivity d = Robolectric.buildActivity(BankCardDeleteActivity.class, del).setup().get();
        waitFor("card shown", () -> screen(d).contains("6217000011112222333"));
        click(d, R.id.delete);
        waitFor("解绑成功", d::isFinishing);
        assertEquals("解绑成功", lastToast());
        assertFalse(server.state().cards.contains(card));
    }

    @Test
    public void pointsAndCreditHistories() {
        loggedIn(TENANT, 1);
        seed(server.state().pointLog, new Row().set("member_id", TENANT).set("status", 1).set("integral", "5").set("remark", "每日签到").set("time", "2026-12-02 09:00"));
        seed(server.state().creditLog, new Row().set("member_id", TENANT).set("status", 2).set("integral", "3").set("remark", "逾期缴纳房租").set("time", "2026-12-03 09:00"));
        MyIntegralActivity p = open(MyIntegralActivity.class, null);
        // A points row with status 1 shows a plus sign; the credit row with status 2 shows a minus
        // sign.
        waitFor("points", () -> screen(p).contains("积分 | " + user(TENANT).s("integral") + " | 每日签到 | 2026-12-02 09:00 | +5"));
        MyCreditActivity c = open(MyCreditActivity.class, null);
        waitFor("credit", () -> screen(c).contains("信用分 | " + user(TENANT).s("credit_score") + " | 逾期缴纳房租 | 2026-12-03 09:00 | -3"));
    }

    @Test
    public void vipPlanFromTheServerAndAnUnpaidWeChatOrder() {
        loggedIn(TENANT, 1);
        Bundle vip = new Bundle();
        vip.putInt("Vip", 0);
        VipOpenActivity v = open(VipOpenActivity.class, vip);
        waitFor("price", () -> screen(v).contains("￥198"));
        click(v, R.id.OpenVipOpen);
        Intent pay = nextStarted(v);
        // The price 198 comes from the server and travels to the pay screen as the "money" extra.
        assertEquals(198, pay.getIntExtra("money", -1));
        VipPayActivity p = Robolectric.buildActivity(VipPayActivity.class, pay).setup().get();
        waitFor("balance", () -> screen(p).contains("余额:  "));
        assertTrue(screen(p).contains("确认支付 ￥198"));
        int before = server.state().orders.size();
        click(p, R.id.wechat);
        click(p, R.id.surePay);
        waitFor("order", () -> server.state().orders.size() > before);
        Row o = last(server.state().orders);
        assertEquals("vip 198 2 false", o.s("kind") + " " + o.s("money") + " " + o.s("way") + " " + o.s("paid"));
        // Only an unpaid way-2 order is made; is_vip stays 0 until a payment is confirmed.
        assertEquals(0, user(TENANT).i("is_vip"));
    }

    @Test
    public void rentBillByWeChatLeavesAnUnpaidOrderAndThePayRespShowsTheResult() {
        loggedIn(TENANT, 1);
        Row bill = seed(server.state().bills, bill(TENANT, "1500"));
        RentBillActivity r = open(RentBillActivity.class, null);
        waitFor("bill", () -> screen(r).contains("2026年12月账单 | 2026年12月 | ￥1500"));
        clickRow(r.findViewById(R.id.RecyclerViewMonth), "2026年12月");
        Intent pay = nextStarted(r);
        assertEquals(RentPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(bill.i("id"), pay.getIntExtra("bill_id", -1));
        RentPayActivity p = Robolectric.buildActivity(RentPayActivity.class, pay).setup().get();
        assertTrue(screen(p).contains("确认支付 ￥1500"));
        click(p, R.id.wechat);
        click(p, R.id.surePay);
        // The wait matches the bill's id against the last order's ref_id, so an older order cannot
        // satisfy it.
        waitFor("order", () -> !server.state().orders.isEmpty() && bill.get("id").equals(last(server.state().orders).get("ref_id")));
        Row o = last(server.state().orders);
        assertEquals("rent 1500 2 false", o.s("kind") + " " + o.s("money") + " " + o.s("way") + " " + o.s("paid"));
        // The bill stays at status 0, and only the PayResp with "LesseeBill" shows the paid text.
        assertEquals(0, bill.i("status"));

        Intent ok = payResp(0, "LesseeBill");
        MyRechargeOkActivity done = Robolectric.buildActivity(MyRechargeOkActivity.class, ok).setup().get();
        assertTrue(screen(done).contains("支付成功 | 本期账单已还清"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void rechargeNeedsAnAmount() {
        loggedIn(TENANT, 1);
        MyRechargeActivity a = open(MyRechargeActivity.class, extras("money", "0", "type", "1"));
        int before = server.state().orders.size();
        click(a, R.id.mTvRecharge);
        assertEquals("请输入金额", lastToast());
        // An empty amount is refused before any order is made.
        assertEquals(before, server.state().orders.size());
    }

    @Test
    public void withdrawNeedsAmountAndCardAndTheServerRefusesMoreThanTheBalance() {
        loggedIn(NEW_TENANT, 1);
        MyWithdrawActivity a = open(MyWithdrawActivity.class, extras("money", "0.00"));
        click(a, R.id.mTvRecharge);
        assertEquals("请输入提现金额", lastToast());
        type(a, R.id.mEtMoney, "10");
        click(a, R.id.mTvRecharge);
        // The amount is checked before the card, and both checks are local.
        assertEquals("请选择银行卡", lastToast());

        Row card = seed(server.state().cards, card(NEW_TENANT, "6228480000000000001", 3, "中国农业银行"));
        // The result carries the keys the withdraw screen reads: username, card and card_id.
        Intent picked = new Intent().putExtra("username", "中国农业银行").putExtra("card", card.s("card")).putExtra("card_id", card.i("id"));
        click(a, R.id.mCtlBlank);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(a, R.id.mTvRecharge);
        // Member 4 has no balance, so the server refuses 10 and no withdrawal row is made for the
        // card.
        waitFor("server's message", () -> "余额不足".equals(lastToast()));
        assertTrue(server.state().withdrawals.stream().noneMatch(w -> w.s("card_id").equals(card.s("id"))));
    }

    @Test
    public void bankCardChecksFieldsAndBindingWithoutABankShowsTheServersMessage() {
        loggedIn(NEW_TENANT, 1);
        BankCardAddActivity add = open(BankCardAddActivity.class, null);
        click(add, R.id.mTvVerification);
        // Sending a code checks the holder's name first; binding checks the code before the other
        // fields.
        assertEquals("请输入持卡人姓名", lastToast());
        click(add, R.id.mTvBinding);
        assertEquals("请输入验证码", lastToast());
        int before = server.state().cards.size();
        type(add, R.id.mTvReason, "王五");
        type(add, R.id.mTvMoney, "6217000099998888777");
        type(add, R.id.mTvType, "13800000004");
        type(add, R.id.mEtVerification, "000000");
        click(add, R.id.mTvBinding);
        // Every field is filled except the bank, so the server sends the refusal, the screen stays
        // open and no card is added.
        waitFor("server's message", () -> "请选择开户银行".equals(lastToast()));
        assertFalse(add.isFinishing());
        assertEquals(before, server.state().cards.size());
    }

    @Test
    public void payScreensNeedAWayAndBalancePaymentNeedsMoney() {
        loggedIn(NEW_TENANT, 1);
        Row bill = seed(server.state().bills, bill(NEW_TENANT, "800"));
        Bundle b = new Bundle();
        b.putInt("bill_id", bill.i("id"));
        b.putString("money", "800");
        RentPayActivity p = open(RentPayActivity.class, b);
        click(p, R.id.surePay);
        // No pay method is refused locally; the balance method then reaches the server, which
        // refuses for lack of money and leaves the bill unpaid.
        assertEquals("请选择支付方式", lastToast());
        click(p, R.id.account);
        click(p, R.id.surePay);
        waitFor("server's message", () -> "余额不足，请先充值".equals(lastToast()));
        assertEquals(0, bill.i("status"));
        assertFalse(p.isFinishing());
    }

    @Test
    public void vipOpenedBeforeTheProfileLoadedAsksToReopen() {
        loggedIn(TENANT, 1);
        Bundle vip = new Bundle();
        // Vip -1 makes the open button show a toast and start nothing.
        vip.putInt("Vip", -1);
        VipOpenActivity v = open(VipOpenActivity.class, vip);
        click(v, R.id.OpenVipOpen);
        assertEquals("处理错误，请重新打开", lastToast());
        assertEquals(null, nextStarted(v));
    }

    @Test
    public void cancelledOrFailedWeChatPaymentShowsNoResult() {
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode -2 gives the cancel toast and -1 the failure toast; both finish the entry
        // activity without starting a screen, and the same response object is reused.
        resp.errCode = -2;
        resp.extData = "LesseeVIP";
        w.onResp(resp);
        idle();
        assertEquals("支付取消", lastToast());
        assertTrue(w.isFinishing());
        assertEquals(null, nextStarted(w));
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = -1;
        failed.onResp(resp);
        idle();
        assertEquals("支付失败", lastToast());
        assertTrue(failed.isFinishing());
        assertEquals(null, nextStarted(failed));
    }

    // ---------------------------------------------------------------- local helpers

    /** What WeChat's answer would start: this test's own PayResp handed to WXPayEntryActivity. */
    private static Intent payResp(int errCode, String extData) {
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        w.onResp(resp);
        // The entry activity must finish; the Intent it started, or null if none, is returned.
        assertTrue(w.isFinishing());
        return nextStarted(w);
    }

    private static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        // Arguments are read as key and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    private static Row user(int id) { return server.state().user(id); }

    /**
     * The read is made under the state's lock, so the server thread cannot append while it runs;
     * an empty list throws.
     */
    private static Row last(List<Row> l) { synchronized (server.state()) { return l.get(l.size() - 1); } }

    private static Row card(int member, String no, int bankId, String bank) {
        // A card row for the given member with a fixed holder, phone and time.
        return new Row().set("member_id", member).set("name", "张三").set("card", no).set("bank_id", bankId).set("opening_bank", bank)
                .set("mobile", "13800000002").set("time", "2026-12-01 10:00");
    }

    private static Row bill(int lessee, String money) {
        // An unpaid bill (status 0) for house 1 and user 1; the screens label it with start_time.
        return new Row().set("contract_id", 0).set("house_id", 1).set("member_id", lessee).set("user_id", 1).set("title", "")
                .set("money", money).set("start_time", "2026年12月").set("date", "2026-12-01").set("end_time", "2027-01-01").set("status", 0).set("remind", 0);
    }

    /** Lets frames run so lists lay out their rows, then reads the screen. */
    private static String screen(Activity a) {
        // 50 ms of looper time lets lists lay out their rows before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return texts(a.getWindow().getDecorView());
    }

    private static View find(View v, java.util.function.Predicate<View> p) {
        // Depth-first and parent first: the first match found is returned, or null if none
        // matches.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void clickText(Activity a, String text) {
        // Matches the exact text; if no view shows it, the click throws a NullPointerException.
        find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).performClick();
        idle();
    }

    /** Taps the list row showing the text (rows listen on their item view). */
    private static void clickRow(RecyclerView list, String text) {
        // Only the rows laid out now are scanned, so an off-screen row is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static void clickMenuItem(Dialog dialog, String text) {
        // Finds the first QMUI menu item whose text contains the given string; a missing item
        // throws on the click.
        View item = find(dialog.getWindow().getDecorView(), v -> v instanceof QMUIDialogMenuItemView && texts(v).contains(text));
        item.performClick();
        idle();
    }
}
