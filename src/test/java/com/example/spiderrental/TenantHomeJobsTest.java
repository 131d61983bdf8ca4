/*
 * Drives the tenant's home, search, house, booking, nearby, map, rent-request and message screens
 * under Robolectric against the test server's seeded rows. Each test opens an activity, waits for
 * the server's replies to land, then acts through views, popups and dialogs. It checks the next
 * started Intent, the text on screen, or the rows the server state holds afterwards. The @Before
 * method resets the server and the saved flags, so no test sees another's rows. The helpers at the
 * end read BaseQuickAdapter data, take the latest popup from the application shadow, and click the
 * nearest clickable ancestor of a text.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.spiderrental.Bean.LesseeHomeBean;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HomeSearchActivity;
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.ReservationHouseActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity;
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity;
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** The tenant's home, search, house, booking, nearby, map, rent-request and message jobs. */
public class TenantHomeJobsTest extends AppTestBase {
    /**
     * Member ids passed to loggedIn; the booking and rent-request rows later carry TENANT's id as
     * member_id "3".
     */
    private static final int TENANT = 3, LANDLORD = 1;

    /** Each test starts from the seeded data, as tenant 李明 with the saved flags of a verified VIP. */
    @Before
    public void verifiedVipTenant() throws Exception {
        // The reset comes first so every test starts from the same seeded rows; the flags are
        // written after loggedIn, so they are the last values stored before any screen opens.
        freshServer();
        loggedIn(TENANT, 1);
        // Certified 2 with vip 1 is the pair that lets the centre button open ReleaseActivity
        // straight away, as the first test shows.
        SPCommon.setInt("certified", 2);
        SPCommon.setInt("vip", 1);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void shellTabsAndCentreButton() {
        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.HomeViewPager);
        BottomNavigationView nav = main.findViewById(R.id.BottomNavigationView);
        // The pager holds exactly four pages, one per bottom tab; the centre button has no page of
        // its own.
        assertEquals(4, pager.getAdapter().getCount());
        // Each pair is a navigation item and the pager page it must select; home comes last so the
        // loop ends back on page 0.
        for (int[] tab : new int[][]{{R.id.Nearby, 1}, {R.id.msg, 2}, {R.id.my, 3}, {R.id.home, 0}}) {
            nav.setSelectedItemId(tab[0]);
            idle();
            assertEquals(tab[1], pager.getCurrentItem());
        }
        // The link runs both ways: paging the pager moves the navigation selection too.
        pager.setCurrentItem(2);
        idle();
        assertEquals(R.id.msg, nav.getSelectedItemId());

        // the My tab has stored the server's profile (李明: verified, no VIP); each case sets its own
        SPCommon.setInt("certified", 2);
        SPCommon.setInt("vip", 1);
        // With both flags set, the centre item starts ReleaseActivity and shows no dialog.
        nav.setSelectedItemId(com.qmuiteam.qmui.R.id.add);
        idle();
        assertEquals(ReleaseActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // With vip 0 a dialog appears, and its confirm button opens MemberActivity with "Vip" set
        // to 0.
        SPCommon.setInt("vip", 0);
        nav.setSelectedItemId(com.qmuiteam.qmui.R.id.add);
        idle();
        clickText(dialogView(), "去开通", "您还未开通VIP，是否去开通");
        Intent vip = nextStarted(main);
        assertEquals(MemberActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(0, vip.getIntExtra("Vip", -1));

        // Vip is still 0 here, yet the verification dialog is the one that shows, so the
        // certification check runs before the VIP check.
        SPCommon.setInt("certified", 1);
        nav.setSelectedItemId(com.qmuiteam.qmui.R.id.add);
        idle();
        clickText(dialogView(), "去认证", "您还未进行实名认证，是否去认证");
        Intent verify = nextStarted(main);
        assertEquals(VerifiedActivity.class.getName(), verify.getComponent().getClassName());
        // The verify screen is told it was reached from home (home 1) and not from the lessor side
        // (lesson false).
        assertEquals(1, verify.getIntExtra("home", -1));
        assertTrue(!verify.getBooleanExtra("lesson", true));
    }

    /**
     * Native graphics mode makes the views draw real pixels, which the picture check at the end of
     * this test relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeFeedShowsHeadlinesTypesAndRegionHouses() {
        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        RecyclerView grid = main.findViewById(R.id.recycler);
        // Houses and headlines arrive in separate replies that may land in either order, so each
        // gets its own wait before anything is read.
        waitFor("home houses", () -> adapterData(grid).size() > 0);
        waitFor("headlines and types", () -> {
            String shown = texts(grid);
            return shown.contains("租房合同签订前要注意的五件事") && shown.contains("短租");
        });
        String feed = texts(grid);
        assertTrue(feed, feed.contains("押金什么时候退？一文看懂"));
        assertTrue(feed, feed.contains("整租"));
        // the houses of the default region 市中区, newest first
        assertEquals(List.of("英雄山公寓 一室一厅", "泉景四季花园 合租主卧", "万达广场精装两居 南向采光好"), titles(grid));
        // the hot picture opens the hot houses, 更多 the more list
        click(main, R.id.hotImg);
        // The hot picture starts a search with type 1 and hotspot_id "1"; the more link below uses
        // type 2, and the plain region search uses type 0.
        Intent hot = nextStarted(main);
        assertEquals(1, hot.getIntExtra("type", -1));
        assertEquals("1", hot.getStringExtra("hotspot_id"));
        click(main, R.id.mTvMore);
        assertEquals(2, nextStarted(main).getIntExtra("type", -1));

        // the pictures come from the stand-in through spider.server
        grid.scrollToPosition(1);
        idle();
        // Scrolling to position 1 makes the grid bind the house row whose picture is checked.
        waitFor("the stand-in's house picture", () -> shows(main.findViewById(R.id.ItemLesseeHomeImg), "house4.png", .5f, .5f));
    }

    @Test
    public void vipPromptOnHomeOpensVipScreen() {
        // The flag is cleared before the screen opens, because the home screen shows its VIP
        // dialog as it starts.
        SPCommon.setInt("vip", 0);
        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.IKnow).performClick();
        idle();
        Intent next = nextStarted(main);
        assertEquals(VipOpenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Vip", -1));
    }

    @Test
    public void headlinesListAndDetails() {
        HeadlineActivity list = open(HeadlineActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recycler);
        // Three headlines are seeded; the wait counts laid-out rows, not adapter data.
        waitFor("headlines", () -> rv.getChildCount() == 3);
        // Row texts are joined with " | ", so the newest headline's title and time come first.
        assertTrue(texts(rv).startsWith("租房合同签订前要注意的五件事 | 2024-05-20"));
        clickText(rv, "押金什么时候退？一文看懂");
        Intent next = nextStarted(list);
        assertEquals(HeadlineDetailsActivity.class.getName(), next.getComponent().getClassName());

        HeadlineDetailsActivity details = open(HeadlineDetailsActivity.class, next.getExtras());
        waitFor("details", () -> "押金什么时候退？一文看懂".equals(text(details, R.id.tlt)));
        assertEquals("2024-05-18", text(details, R.id.time));
        // Opening the details is counted by the server on that headline's hits field, which is
        // read here straight from the server state.
        assertEquals(343, server.state().headlines.get(1).i("hits"));
    }

    @Test
    public void searchWithFilters() {
        Bundle b = new Bundle();
        // The key is spelled as the activity reads it; type 0 with region keys gives the plain
        // region list of three houses.
        b.putInt("houes_type_id", 0);
        b.putString("city", "济南");
        b.putString("area", "市中区");
        b.putInt("type", 0);
        HomeSearchActivity a = open(HomeSearchActivity.class, b);
        RecyclerView rv = a.findViewById(R.id.recycler);
        waitFor("region houses", () -> titles(rv).size() == 3);

        // rent range 1000-3000
        click(a, R.id.price);
        View price = popup();
        ((TextView) price.findViewById(R.id.LowestPrice)).setText("1000");
        ((TextView) price.findViewById(R.id.HighestPrice)).setText("3000");
        price.findViewById(R.id.mTvSubmitPrice).performClick();
        // House 2 rents at 900 a month, so the 1000 to 3000 range drops it and keeps the other two
        // houses.
        waitFor("price filter", () -> titles(rv).equals(List.of("英雄山公寓 一室一厅", "万达广场精装两居 南向采光好")));

        // decoration 精装 and source 个人
        click(a, R.id.filter);
        View filter = popup();
        clickText(filter, "精装");
        clickText(filter, "个人");
        filter.findViewById(R.id.mTvSubmitAll).performClick();
        // The last-page check also makes sure no page reply is still on its way that could change
        // the list after the assert.
        waitFor("decoration and source", () -> titles(rv).equals(List.of("万达广场精装两居 南向采光好")) && lastPageAsked(rv));

        // community keyword with the filters cleared
        type(a, R.id.PlotName, "英雄山");
        click(a, R.id.filter);
        filter = popup();
        clickText(filter, "全部");
        ((RecyclerView) filter.findViewById(R.id.RecyclerViewDecoration)).findViewHolderForAdapterPosition(0).itemView.performClick();
        filter.findViewById(R.id.mTvSubmitAll).performClick();
        waitFor("keyword", () -> titles(rv).equals(List.of("英雄山公寓 一室一厅")));
    }

    @Test
    public void searchNextPagesKeepTheirQuery() {
        // one house more than a page of 2500 in 市中区, and a newest one of 900
        for (int i = 0; i < 10; i++) seed(server.state().houses, new Row(State_byId(server.state().houses, 1)));
        // The copy of house 2 is the newest row, so it heads the region list; it is what the
        // region wait looks for and what the typed range must drop.
        seed(server.state().houses, new Row(State_byId(server.state().houses, 2)));
        Bundle b = new Bundle();
        b.putInt("houes_type_id", 0);
        b.putString("area", "市中区");
        b.putInt("type", 1);
        b.putString("hotspot_id", "1");
        HomeSearchActivity hot = open(HomeSearchActivity.class, b);
        RecyclerView hotList = hot.findViewById(R.id.recycler);
        // The hot list shows ten rows; scrolling to its end must only show the footer's no-more
        // text and not append region houses.
        waitFor("hot houses", () -> titles(hotList).size() == 10);
        hotList.scrollToPosition(10);
        waitFor("the end of the hot houses", () -> lastPageAsked(hotList));
        assertEquals(10, titles(hotList).size());   // the hot list comes whole, with none of the region's houses after it

        // The same bundle with type 0 turns the hot search into the plain region search.
        b.putInt("type", 0);
        HomeSearchActivity a = open(HomeSearchActivity.class, b);
        RecyclerView rv = a.findViewById(R.id.recycler);
        waitFor("region houses", () -> titles(rv).contains("泉景四季花园 合租主卧"));
        // the bucket 1000-2000元, then a typed range 2000-3000, which replaces it
        click(a, R.id.price);
        // The price buckets arrive in a reply of their own, so the popup is reread until the
        // bucket is there.
        waitFor("price buckets", () -> find(popup(), "1000-2000元") != null);
        clickText(popup(), "1000-2000元");
        View price = popup();
        ((TextView) price.findViewById(R.id.LowestPrice)).setText("2000");
        ((TextView) price.findViewById(R.id.HighestPrice)).setText("3000");
        price.findViewById(R.id.mTvSubmitPrice).performClick();
        // Ten rows with the 900 house absent shows the typed 2000 to 3000 range replaced the
        // bucket; the eleventh match needs the second page.
        waitFor("the range's first page", () -> titles(rv).size() == 10 && !titles(rv).contains("泉景四季花园 合租主卧"));
        rv.scrollToPosition(10);
        waitFor("the range's second page", () -> titles(rv).size() == 11);
    }

    @Test
    public void houseVideoPlaysWhenItsPageIsShownAgain() {
        // A video on house 1 puts a video page first in the banner, ahead of its two pictures.
        State_byId(server.state().houses, 1).put("video", "/uploads/tour.mp4");
        HouseDetailsActivity a = open(HouseDetailsActivity.class, extras("id", 1));
        waitFor("details", () -> text(a, R.id.mTvHouseTlt).startsWith("万达广场"));
        // The banner's own ViewPager is its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());   // the video, then two pictures
        // Paging away and back makes the video page shown again; the player then current must be
        // the visible one.
        banner.setCurrentItem(1);
        idle();
        banner.setCurrentItem(0);
        idle();
        assertNotNull(Jzvd.CURRENT_JZVD);
        assertEquals("the player started is the one shown", View.VISIBLE, Jzvd.CURRENT_JZVD.getVisibility());
    }

    @Test
    public void houseDetailsSaveAndUnsave() {
        HouseDetailsActivity a = open(HouseDetailsActivity.class, extras("id", 2));
        waitFor("details", () -> "泉景四季花园 合租主卧".equals(text(a, R.id.mTvHouseTlt)));
        assertEquals("900元/月", text(a, R.id.mTvRentMoney));
        assertEquals("合租", text(a, R.id.mTvMannerMsg));
        // Before saving, the Collection view shows the unsaved label.
        assertTrue(texts(a.findViewById(R.id.Collection)).contains("收藏"));

        click(a, R.id.Collection);
        waitFor("saved", () -> "收藏成功".equals(lastToast()));
        assertTrue(texts(a.findViewById(R.id.Collection)).contains("已收藏"));
        // One save adds one collect row whose ref_id is the house id; the second click deletes it,
        // leaving the list empty.
        assertEquals(1, server.state().collects.size());
        assertEquals("2", server.state().collects.get(0).s("ref_id"));

        click(a, R.id.Collection);
        waitFor("unsaved", () -> "取消成功".equals(lastToast()));
        assertTrue(server.state().collects.isEmpty());
    }

    @Test
    public void bookingAViewingReachesTheServer() {
        // The saved name and phone are what the booking form fills in, as its two field checks
        // show.
        SPCommon.setString("name", "李明");
        SPCommon.setString("tel", "13800000002");
        HouseDetailsActivity details = open(HouseDetailsActivity.class, extras("id", 1));
        waitFor("details", () -> text(details, R.id.mTvHouseTlt).startsWith("万达广场"));
        click(details, R.id.mTvLookHouse);
        Intent book = nextStarted(details);
        assertEquals(ReservationHouseActivity.class.getName(), book.getComponent().getClassName());
        // The booking screen is started with user_id 1, the same id as LANDLORD.
        assertEquals(1, book.getIntExtra("user_id", -1));

        ReservationHouseActivity a = open(ReservationHouseActivity.class, book.getExtras());
        waitFor("house card", () -> text(a, R.id.ItemCollectionHouseAddress).startsWith("万达广场"));
        assertEquals("李明", text(a, R.id.mEtName));
        assertEquals("13800000002", text(a, R.id.mEtPhone));
        type(a, R.id.mEtTime, "2030-01-15");
        click(a, R.id.ReleaseSubmit);
        // A successful booking finishes the form and starts the success screen with lessee true;
        // the booking row then carries the tenant, the house, the typed time and status 1.
        waitFor("booked", () -> a.isFinishing());
        Intent ok = nextStarted(a);
        assertTrue(ok.getComponent().getClassName().endsWith("ReservationSuccessActivity"));
        assertTrue(ok.getBooleanExtra("lessee", false));
        Row booking = server.state().bookings.get(0);
        assertEquals("3", booking.s("member_id"));
        assertEquals("1", booking.s("house_id"));
        assertEquals("2030-01-15", booking.s("time"));
        assertEquals(1, booking.i("status"));
    }

    @Test
    public void nearbyWithFilters() {
        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.HomeViewPager)).setCurrentItem(1);
        idle();
        // The nearby page is the fragment at index 1, reached through getTabfragment once the
        // pager has moved there.
        View page = main.getTabfragment().get(1).requireView();
        RecyclerView rv = page.findViewById(R.id.recycler);
        waitFor("nearby houses", () -> titles(rv).size() == 6);
        // nearest to the default point (117.00305, 36.667591) first
        assertEquals("万达广场精装两居 南向采光好", titles(rv).get(0));

        page.findViewById(R.id.type).performClick();
        waitFor("rent types", () -> find(popup(), "整租") != null);   // their own request, which may come after the houses
        clickText(popup(), "整租");
        popup().findViewById(R.id.mTvSubmitType).performClick();
        // Choosing whole rent leaves four of the six nearby houses.
        waitFor("rent type", () -> titles(rv).size() == 4);
        rv.scrollToPosition(4);
        waitFor("the next page asked for", () -> lastPageAsked(rv));
        ((TextView) page.findViewById(R.id.PlotName)).setText("燕山");
        // The community search narrows the list to the one house whose community matches the
        // keyword.
        page.findViewById(R.id.PlotSearch).performClick();
        waitFor("community", () -> titles(rv).equals(List.of("燕山小区三居 近学校")));
    }

    @Test
    public void mapSearchByArea() {
        NearbyMapActivity a = open(NearbyMapActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycler);
        // AMap is offline: its location callback reports a failure and the app falls back to its default district
        waitLong("houses of the located district", () -> titles(rv).size() == 3);
        assertTrue(texts(a.findViewById(R.id.location)).contains("市中区"));

        click(a, R.id.location);
        View city = popup();
        // Provinces, cities and districts each come from a request of their own, so each level is
        // waited for before it is clicked.
        waitFor("provinces", () -> find(city, "山东省") != null);
        clickText(city, "山东省");
        waitFor("cities", () -> find(city, "济南市") != null);
        clickText(city, "济南市");
        waitFor("districts", () -> find(city, "历下区") != null);
        clickText(city, "历下区");
        city.findViewById(R.id.mTvSubmitCity).performClick();
        // Choosing the district leaves one house, and the location label shows the chosen
        // district.
        waitFor("district filter", () -> titles(rv).equals(List.of("燕山小区三居 近学校")));
        assertTrue(texts(a.findViewById(R.id.location)).contains("历下区"));
    }

    @Test
    public void postRentRequestReachesServerAndLandlordFeed() {
        ReleaseActivity a = open(ReleaseActivity.class, null);
        // The picker row is clicked again on each attempt, because its options may not be loaded
        // yet and the dialog must be reopened until they are.
        waitFor("options", () -> { click(a, R.id.ReleaseHouseType); return find(dialogView(), "两室一厅") != null; });
        clickText(dialogView(), "两室一厅");
        pick(a, R.id.ReleaseType, "押一付三");
        pick(a, R.id.ReleaseHouseLeaseType, "整租");
        pick(a, R.id.ReleaseHouseDecorationType, "精装");
        pick(a, R.id.ReleaseHouseFaceType, "南");
        click(a, R.id.ReleaseAddress);
        Intent select = nextStarted(a);
        // The address comes from a screen started for a result with type "2"; the result's "name"
        // extra becomes the region.
        assertEquals("2", select.getStringExtra("type"));
        shadowOf(a).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("name", "市中区"));
        // The community list needs the region, which the rules test shows is checked first.
        click(a, R.id.ReleaseCommunity);
        waitFor("communities", () -> find(dialogView(), "泉景四季花园") != null);
        clickText(dialogView(), "泉景四季花园");
        assertEquals("泉景四季花园", text(a, R.id.EtReleaseCommunity));
        type(a, R.id.EtReleaseName, "李明");
        type(a, R.id.EtReleasePhone, "13800000002");
        type(a, R.id.EtReleaseBudget, "2200");
        type(a, R.id.ReleaseEtRemarks, "夫妻两人，求近地铁的两居室");
        click(a, R.id.ReleaseRelease);
        waitFor("posted", () -> "发布成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        // The new request is the last rent row; its member, region, community and budget are those
        // entered here.
        Row q = server.state().rents.get(server.state().rents.size() - 1);
        assertEquals("3", q.s("member_id"));
        assertEquals("市中区", q.s("region"));
        assertEquals("泉景四季花园", q.s("house_area"));
        assertEquals(2200, q.i("money"));
        assertEquals("3", q.s("apartment"));

        // Logging in as the landlord shows the same request in the landlord feed.
        loggedIn(LANDLORD, -1);
        LessorActivity landlord = open(LessorActivity.class, null);
        RecyclerView feed = landlord.findViewById(R.id.recycler);
        // The feed's data is turned into JSON so the remark can be found anywhere inside its rows.
        waitFor("landlord feed", () -> new com.google.gson.Gson().toJson(adapterData(feed)).contains("夫妻两人，求近地铁的两居室"));
    }

    @Test
    public void editRentRequest() {
        // Id 1 loads the seeded request for editing.
        ReleaseActivity a = open(ReleaseActivity.class, extras("id", 1));
        waitFor("request loaded", () -> "万达广场小区".equals(text(a, R.id.EtReleaseCommunity)));
        assertEquals("2600", text(a, R.id.EtReleaseBudget));
        assertEquals("两室一厅", text(a, R.id.EtReleaseHouseType));
        type(a, R.id.EtReleaseBudget, "2800");
        click(a, R.id.ReleaseRelease);
        waitFor("saved", () -> "发布成功".equals(lastToast()));
        Row q = State_byId(server.state().rents, 1);
        assertEquals(2800, q.i("money"));
        assertEquals("3", q.s("apartment"));
        // Four rows remain, the seeded count, so the edit updated row 1 instead of adding a
        // request.
        assertEquals(4, server.state().rents.size());
    }

    @Test
    public void messagesTabShowsCountsNewestSystemMessageAndComments() throws InterruptedException {
        // The message, the dynamic and the review are added before the activity is built, so its
        // first loads see them.
        server.state().messages.add(new Row().set("id", 1).set("member_id", TENANT).set("message", "房东同意了您的预约").set("time", "2030-01-01 10:00").set("read", 0));
        server.state().dynamics.add(new Row().set("id", 1).set("kind", 1).set("ref_id", 4).set("message", "新房源上架").set("time", "2030-01-01 09:00"));
        Row review = new Row().set("id", 1).set("member_id", LANDLORD).set("user_id", TENANT).set("contract_id", 1).set("house_id", 1)
                .set("comment", "租客很爱惜房子").set("score", "5").set("niming", "0").set("time", "2030-01-02 08:00");
        server.state().reviews.add(review);
        // The controller is kept so the activity can be paused and resumed at the end.
        ActivityController<LesseeMainActivity> controller = Robolectric.buildActivity(LesseeMainActivity.class).setup();
        LesseeMainActivity main = controller.get();
        waitFor("tab badge", () -> main.findViewById(R.id.tv_badge) != null && main.findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.HomeViewPager)).setCurrentItem(2);
        idle();
        View page = main.getTabfragment().get(2).requireView();
        waitFor("system message", () -> texts(page).contains("房东同意了您的预约"));
        waitFor("comment", () -> texts(page).contains("租客很爱惜房子"));
        letRepliesLand();   // the tab's counts, each a request of its own
        String shown = texts(page);
        assertTrue(shown, shown.contains("王建国"));
        // One unread message gives the system count 1, and one dynamic gives the listings count 1.
        assertEquals("1", ((TextView) page.findViewById(R.id.SystemNumber)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.ListingsNumber)).getText().toString());

        // a reply made since shows on the refreshed row
        synchronized (server.state()) {
            review.put("huifu", new Row().set("comment", "谢谢房东").set("time", "2030-01-03 08:00"));
        }
        pullToRefresh(page.findViewById(R.id.refresher));
        waitFor("reply", () -> texts(page).contains("谢谢房东"));
        letRepliesLand();   // the refresh's own count, else it may land after the one reloaded below

        // 系统消息 lists the tenant's messages; back on the tab the count is gone
        page.findViewById(R.id.system).performClick();
        Intent system = nextStarted(main);
        assertEquals(SystemMsgActivity.class.getName(), system.getComponent().getClassName());
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class, system).setup().get();
        waitFor("the tenant's messages", () -> texts(list.getWindow().getDecorView()).contains("房东同意了您的预约"));
        // Pausing and resuming reloads the counts; the system messages were read by the list
        // opened above, so the count view becomes GONE.
        controller.pause().resume();
        waitFor("count cleared", () -> page.findViewById(R.id.SystemNumber).getVisibility() == View.GONE);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void releaseChecksPickersAndAreaFirst() {
        ReleaseActivity a = open(ReleaseActivity.class, null);
        // Submitting with nothing picked stops at the layout check, before any other field is
        // read.
        click(a, R.id.ReleaseRelease);
        assertEquals("请选择户型", lastToast());
        click(a, R.id.ReleaseCommunity);
        // The community picker asks for the area before it loads anything, and no rent row is
        // added.
        assertEquals("请输入租住区域", lastToast());
        assertEquals(4, server.state().rents.size());
    }

    @Test
    public void bookingNeedsTimeAndIsNotTakenTwice() {
        SPCommon.setString("name", "李明");
        SPCommon.setString("tel", "13800000002");
        Bundle b = extras("id", 4);
        // House 4 is booked with user_id 2; an empty time is refused locally, before any request
        // is sent.
        b.putInt("user_id", 2);
        ReservationHouseActivity a = open(ReservationHouseActivity.class, b);
        click(a, R.id.ReleaseSubmit);
        assertEquals("请输入时间", lastToast());
        type(a, R.id.mEtTime, "2030-02-01");
        click(a, R.id.ReleaseSubmit);
        waitFor("booked", () -> a.isFinishing());

        ReservationHouseActivity again = open(ReservationHouseActivity.class, b);
        type(again, R.id.mEtTime, "2030-02-02");
        click(again, R.id.ReleaseSubmit);
        // A second booking of the same house by the same tenant is refused by the server, so only
        // one booking row exists.
        waitFor("server refuses", () -> "您已预约，请等待对方处理".equals(lastToast()));
        assertEquals(1, server.state().bookings.size());
    }

    @Test
    public void rentedHouseCannotBeBooked() {
        // Status 2 marks house 5 as rented, so the viewing button shows a toast and starts
        // nothing.
        State_byId(server.state().houses, 5).put("status", 2);
        HouseDetailsActivity a = open(HouseDetailsActivity.class, extras("id", 5));
        waitFor("details", () -> text(a, R.id.mTvHouseTlt).startsWith("阳光新城"));
        click(a, R.id.mTvLookHouse);
        assertEquals("该房源已租出", lastToast());
        assertEquals(null, nextStarted(a));
    }

    // ------------------------------------------------------------------ helpers

    private static Bundle extras(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    /** Like waitFor, moving the main looper's clock on too, for the location SDK's delayed callbacks. */
    private static void waitLong(String what, java.util.function.BooleanSupplier condition) {
        // At most 120 rounds of 250 ms real sleep plus one second of looper time each: about 30 s
        // of wall time and 120 s on the main looper's clock.
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(250); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // The final check repeats the condition so a timeout fails with the waited-for name.
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    private static Row State_byId(List<Row> l, int id) {
        return stubserver.State.byId(l, id);
    }

    /** Opens a picker row and picks the option showing text. */
    private static void pick(Activity a, int row, String text) {
        click(a, row);
        clickText(dialogView(), text);
    }

    private static View popup() {
        // Idling first lets a popup opened by the last click be registered; the assert fails when
        // no popup was ever shown.
        idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup", p);
        return p.getContentView();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> adapterData(RecyclerView rv) {
        // Returns an empty list while the list has no adapter, so waits can poll early; the cast
        // holds only for BaseQuickAdapter lists.
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<Object, ?>) rv.getAdapter()).getData();
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Every row is cast to LesseeHomeBean.ListBean, so this only works on house lists.
        for (Object o : adapterData(rv)) out.add(((LesseeHomeBean.ListBean) o).getTitle());
        return out;
    }

    /** The short list's load-more row, bound to the list shown, says there is no more: no reply to a page is on its way. */
    private static boolean lastPageAsked(RecyclerView rv) {
        // The last adapter position is the load-more footer; null means it is not laid out, which
        // counts as not yet.
        RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        return footer != null && "没有更多数据".equals(((TextView) footer.itemView).getText().toString());
    }

    /** Clicks the view showing text (or its nearest clickable parent); when check is given the tree must show it too. */
    private static void clickText(View root, String text, String... check) {
        // The check strings are tested against the whole tree before the target is searched for.
        for (String c : check) assertTrue(texts(root), texts(root).contains(c));
        View v = find(root, text);
        assertNotNull(text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

}
