/*
 * Drives the landlord screens end to end against the seeded StubServer: the bottom-navigation
 * shell, home feed, search, nearby tab, map list, request details, booking a viewing and the
 * message lists, then the rules and error paths behind them. Each test starts logged in as user 1
 * with landlord flags saved. It opens a screen and polls with await until the server's replies are
 * bound into lists or toasts. Lists are read by binding every adapter row directly. Results that
 * reach the server are checked by reading its state under the state's lock.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.home.HomeFragment;
import com.example.spiderrental.Ui.Lessor.home.activity.LookHouseActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.ReservationSuccessActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.SearchRentActivity;
import com.example.spiderrental.Ui.Lessor.msg.MsgFragment;
import com.example.spiderrental.Ui.Lessor.msg.activity.DynamicMsgActivity;
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity;
import com.example.spiderrental.Ui.Lessor.nearby.NearbyFragment;
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity;
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** Landlord side: shell, home feed, search, nearby, map, request details, booking a viewing, messages. */
public class LandlordHomeJobsTest extends AppTestBase {

    @Before
    public void landlord() {
        // JUnit runs the base class's @Before first, so permissions are granted before this login
        // and its flags are saved for every test here.
        loggedIn(1, -1);                  // 王建国: verified, VIP
        SPCommon.setInt("certified", 2);
        SPCommon.setInt("vip", 1);
        SPCommon.setInt("is_personal", 1);
    }

    /** Like waitFor, but patient on a loaded machine and moving the clock, so the SDKs' delayed callbacks (AMap location) come due. */
    private static void await(String what, BooleanSupplier cond) {
        // Runs up to 600 rounds of a 30 ms sleep plus 100 ms of looper time: about 18 s of wall
        // clock and 60 s of looper clock. This is enough for delayed posts, which a plain idle()
        // leaves waiting until their time comes.
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("waited for " + what, cond.getAsBoolean());
    }

    private static String screen(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** Texts of every row of a list, each bound as when the user scrolls to it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String rows(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        RecyclerView.Adapter ad = rv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Each position gets a fresh holder, created for that position's view type and bound
            // directly. Rows outside the visible area therefore count too, and no holder is
            // reused.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            sb.append(texts(h.itemView));
        }
        return sb.toString();
    }

    private static View tab(LessorActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type, and fails the test if the
        // shell has not added one.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type);
    }

    private static void nav(LessorActivity a, int item) {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    private static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. Once found, the intent is kept in
        // the array, and the short-circuit stops a second call from losing it.
        await("next screen", () -> next[0] != null || (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    private static Bundle id(int id) {
        Bundle b = new Bundle();
        // The screens under test read the record to show from the extra key "ID".
        b.putInt("ID", id);
        return b;
    }

    @Test
    public void shellShowsBadgeForUnreadMessagesAndPublishOpensRelease() {
        synchronized (server.state()) {
            // An unread message (read 0) for user 1 is added before the shell opens, so the
            // shell's first fetch can raise the badge.
            server.state().messages.add(new Row().set("id", 900).set("member_id", 1).set("message", "李明预约了看房").set("time", "2026-01-01 10:00").set("read", 0));
        }
        LessorActivity a = open(LessorActivity.class, null);
        await("badge", () -> a.findViewById(R.id.tv_badge) != null && a.findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE);
        nav(a, R.id.msg);
        // Messages is page 2 of the shell's pager.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        nav(a, R.id.add);
        // With certified left at 2, publishing opens the release screen directly instead of the
        // dialog the last test expects.
        assertEquals(ReleaseHouseActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void homeFeedShowsRequestsOfTheRegionAndHeadlines() {
        LessorActivity a = open(LessorActivity.class, null);
        await("rent requests and headlines", () -> {
            // The rent requests and the headlines share one recycler, so one await covers both
            // loads.
            String shown = rows(a.getWindow().getDecorView(), R.id.recycler);
            return shown.contains("两人居住，希望家电齐全，近地铁。") && shown.contains("租房合同签订前要注意的五件事");
        });
        String s = rows(a.getWindow().getDecorView(), R.id.recycler);
        assertTrue(s, s.contains("求合租次卧，女生。"));
        assertFalse(s, s.contains("单人上班族，爱干净。"));   // 历下区, not the default 市中区
        assertTrue(s, s.contains("整租"));
    }

    @Test
    public void aLocationFixAfterLeavingHomeIsTakenQuietly() {
        ActivityController<LessorActivity> c = Robolectric.buildActivity(LessorActivity.class).setup();
        idle();
        HomeFragment home = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        // The activity is destroyed before the fix arrives, so the fragment receives it with no
        // live host. The call must not throw and must still record the district.
        c.pause().stop().destroy();
        AMapLocation fix = new AMapLocation("gps");   // what the location SDK hands over once it has a fix
        fix.setErrorCode(0);
        fix.setCity("济南市");
        fix.setDistrict("历下区");
        home.onLocationChanged(fix);
        assertEquals("历下区", home.getArea());
    }

    @Test
    public void searchFiltersRequestsByCommunity() {
        Bundle b = new Bundle();
        // Extra keys are used exactly as the screen reads them, spelling included.
        b.putInt("houes_type_id", 0);
        b.putString("city", "济南");
        b.putString("area", "市中区");
        b.putInt("type", 0);
        SearchRentActivity a = open(SearchRentActivity.class, b);
        await("results", () -> rows(a.getWindow().getDecorView(), R.id.recycler).contains("求合租次卧，女生。"));
        assertTrue(rows(a.getWindow().getDecorView(), R.id.recycler).contains("两人居住，希望家电齐全，近地铁。"));
        // a late empty next page would clear the search's page 1, so the list's end comes first
        await("the last page", () -> rows(a.getWindow().getDecorView(), R.id.recycler).contains("没有更多数据"));
        // Typing a community name and pressing search must narrow the list: the request outside
        // that community disappears while the matching one remains.
        type(a, R.id.PlotName, "英雄山");
        click(a, R.id.PlotSearch);
        await("filtered", () -> !rows(a.getWindow().getDecorView(), R.id.recycler).contains("两人居住，希望家电齐全，近地铁。"));
        assertTrue(rows(a.getWindow().getDecorView(), R.id.recycler).contains("求合租次卧，女生。"));
    }

    @Test
    public void hotRequestsEndWithoutPagesOfAnotherList() {
        // Seeds eleven requests in one region, one more than the ten the test expects to see, so
        // any extra page would show up as extra rows.
        for (int i = 0; i < 11; i++) {
            seed(server.state().rents, new Row().set("member_id", 4).set("user_id", 4).set("region", "天桥区").set("house_area", "北园小区")
                .set("describe", "天桥区求租" + i).set("status", 1));
        }
        Bundle b = new Bundle();
        b.putInt("houes_type_id", 0);
        b.putString("city", "济南");
        b.putString("area", "天桥区");
        b.putInt("type", 1);
        b.putString("hotspot_id", "1");
        SearchRentActivity a = open(SearchRentActivity.class, b);
        await("hot requests", () -> a.getRentAdapter().getData().size() == 10);
        // Ends either on the end-of-list marker or as soon as an eleventh row appears. A wrong
        // extra page then fails at the assertEquals below instead of timing out.
        await("the end of the list", () -> rows(a.getWindow().getDecorView(), R.id.recycler).contains("没有更多数据") || a.getRentAdapter().getData().size() > 10);
        assertEquals(10, a.getRentAdapter().getData().size());
    }

    @Test
    public void nearbyTabListsRequests() {
        LessorActivity a = open(LessorActivity.class, null);
        nav(a, R.id.Nearby);
        await("nearby", () -> rows(tab(a, NearbyFragment.class), R.id.recycler).contains("一家三口，长期租住。"));
        // The nearby tab also lists the request that the home feed test expects to be filtered out
        // of its region.
        assertTrue(rows(tab(a, NearbyFragment.class), R.id.recycler).contains("单人上班族，爱干净。"));
    }

    @Test
    public void mapListsRequestsOfTheRegion() {
        MapActivity a = open(MapActivity.class, null);
        await("map list", () -> rows(a.getWindow().getDecorView(), R.id.recycler).contains("两人居住，希望家电齐全，近地铁。"));
        assertFalse(rows(a.getWindow().getDecorView(), R.id.recycler).contains("单人上班族，爱干净。"));
        assertTrue(screen(a).contains("市中区"));
    }

    @Test
    public void detailsShowRequestAndFavouriteIsSaved() {
        RentDetailActivity a = open(RentDetailActivity.class, id(1));
        await("details", () -> ((TextView) a.findViewById(R.id.Name)).getText().toString().equals("李明"));
        assertEquals("两人居住，希望家电齐全，近地铁。", ((TextView) a.findViewById(R.id.desc)).getText().toString());
        assertTrue(screen(a).contains("万达广场小区"));
        click(a, R.id.Collection);
        // The toast shows the client saw success. The state check below shows the server stored
        // the favourite for user 1, kind rent, request 1.
        await("collected", () -> "收藏成功".equals(lastToast()));
        synchronized (server.state()) {
            assertTrue(server.state().collects.stream().anyMatch(c -> c.i("member_id") == 1 && c.s("kind").equals("rent") && c.i("ref_id") == 1));
        }
    }

    @Test
    public void bookingAViewingReachesSuccessScreenAndServer() {
        // The saved name and phone are what the booking form is filled from, as the mEtName
        // assertion checks.
        SPCommon.setString("name", "王建国");
        SPCommon.setString("tel", "13800000001");
        RentDetailActivity d = open(RentDetailActivity.class, id(3));
        await("details", () -> ((TextView) d.findViewById(R.id.Name)).getText().length() > 0);
        click(d, R.id.makeAnAppointment);
        Intent toBook = nextStarted(d);
        assertEquals(LookHouseActivity.class.getName(), toBook.getComponent().getClassName());
        // Robolectric only records started activities, so the booking screen is opened by hand
        // with the recorded intent's extras.
        LookHouseActivity a = open(LookHouseActivity.class, toBook.getExtras());
        await("request", () -> screen(a).contains("求合租次卧，女生。"));
        assertEquals("王建国", ((TextView) a.findViewById(R.id.mEtName)).getText().toString());
        type(a, R.id.mEtTime, "2026-12-20");
        click(a, R.id.ReleaseSubmit);
        Intent next = awaitStarted(a);
        assertEquals(ReservationSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so reading false shows the screen set the extra
        // explicitly.
        assertFalse(next.getBooleanExtra("lessee", true));
        synchronized (server.state()) {
            assertTrue(server.state().bookings.stream().anyMatch(x -> x.s("kind").equals("rent") && x.i("member_id") == 1
                && x.i("rent_seeking_id") == 3 && x.s("time").equals("2026-12-20") && x.i("status") == 1));
        }
    }

    @Test
    public void messagesShowLatestAndOpenSystemAndDynamicLists() throws Exception {
        // A fresh server keeps rows that other tests added, such as the badge test's message, out
        // of this test's lists.
        freshServer();
        LessorActivity a = open(LessorActivity.class, null);
        nav(a, R.id.msg);
        View msg = tab(a, MsgFragment.class);
        // Waits until the first load has finished with no dynamic messages, so the rows added
        // below can only arrive through the refresh.
        await("no requests yet", () -> msg.findViewById(R.id.dynamicInfo).getVisibility() == View.GONE);
        synchronized (server.state()) {
            server.state().messages.add(new Row().set("id", 901).set("member_id", 1).set("message", "实名认证已通过").set("time", "2026-01-02 09:00").set("read", 0));
            server.state().dynamics.add(new Row().set("id", 901).set("kind", 2).set("ref_id", 2).set("message", "新求租：历下区燕山小区").set("time", "2026-01-02 09:00"));
        }
        pullToRefresh(msg.findViewById(R.id.refresher));
        await("latest messages", () -> texts(msg).contains("实名认证已通过") && texts(msg).contains("新求租：历下区燕山小区"));
        assertEquals(View.VISIBLE, msg.findViewById(R.id.SystemNumber).getVisibility());
        msg.findViewById(R.id.system).performClick();
        assertEquals(SystemMsgActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        msg.findViewById(R.id.dynamic).performClick();
        assertEquals(DynamicMsgActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        SystemMsgActivity s = open(SystemMsgActivity.class, null);
        await("system list", () -> rows(s.getWindow().getDecorView(), R.id.recycler).contains("实名认证已通过"));
        synchronized (server.state()) {
            assertEquals(1, State_byId(server.state().messages, 901).i("read"));   // the server marks them read
        }
        DynamicMsgActivity dyn = open(DynamicMsgActivity.class, null);
        await("dynamic list", () -> rows(dyn.getWindow().getDecorView(), R.id.recycler).contains("单人上班族，爱干净。"));
    }

    /**
     * A thin wrapper over stubserver.State.byId, used for the read-flag check.
     */
    private static Row State_byId(java.util.List<Row> l, int id) { return stubserver.State.byId(l, id); }

    // ---- rules and error paths these jobs rest on

    @Test
    public void bookingNeedsANameFirst() {
        LookHouseActivity a = open(LookHouseActivity.class, id(1));
        // The toast is asserted right after the click with no waiting, so the empty name must be
        // rejected before any reply is needed.
        type(a, R.id.mEtName, "");
        click(a, R.id.ReleaseSubmit);
        assertEquals("请输入姓名", lastToast());
    }

    @Test
    public void bookingARequestThatNamesNoCommunity() {
        Row q = seed(server.state().rents, new Row().set("member_id", 4).set("user_id", 4).set("region", "市中区").set("describe", "只要近地铁就行。").set("status", 1));
        LookHouseActivity a = open(LookHouseActivity.class, id(q.i("id")));
        await("request", () -> screen(a).contains("只要近地铁就行。"));
        // The seeded request has no house_area, so the community label is expected hidden while
        // still taking its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView5).getVisibility());
    }

    @Test
    public void bookingTwiceShowsTheServersMessage() {
        synchronized (server.state()) {
            // A booking by user 1 for request 4 already exists, so the submission below must be
            // refused with the server's message and no success screen.
            server.state().bookings.add(new Row().set("id", 900).set("kind", "rent").set("member_id", 1).set("user_id", 4).set("rent_seeking_id", 4)
                .set("username", "王建国").set("mobile", "13800000001").set("time", "2026-12-01").set("status", 1));
        }
        LookHouseActivity a = open(LookHouseActivity.class, id(4));
        await("request", () -> screen(a).contains("一家三口，长期租住。"));
        type(a, R.id.mEtName, "王建国");
        type(a, R.id.mEtPhone, "13800000001");
        type(a, R.id.mEtTime, "2026-12-21");
        click(a, R.id.ReleaseSubmit);
        await("server message", () -> "您已预约，请等待对方处理".equals(lastToast()));
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void publishAsksUnverifiedLandlordToVerifyFirst() {
        // Overrides, for this test only, the certified flag saved in landlord().
        SPCommon.setInt("certified", 1);
        LessorActivity a = open(LessorActivity.class, null);
        nav(a, R.id.add);
        // The dialog's text is read from its decor view, and no screen may have been started.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未进行实名认证，是否去认证"));
        assertEquals(null, nextStarted(a));
    }
}
