/*
 * Tests a landlord publishing, editing, deleting and viewing house listings, and adding a
 * community, against the server's state. Every sub-screen the form opens (a choice list, a
 * community dialog, the gallery) is answered by hand. The private pick and galleryReturns helpers
 * take the recorded intent, build the child's result or fake it, and hand it back with
 * receiveResult; idle then runs the form's handling. Each test starts from a cleared SPCommon and
 * landlord 1's session. Saved writes are checked on the server's rows, looked up by title.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HomeSearchActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity;
import com.example.spiderrental.Ui.Lessor.release.AddCommunityActivity;
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity;
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseSelectActivity;
import com.example.spiderrental.Util.SPCommon;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** A landlord publishes and edits houses, adds a community, lists and views own listings. */
public class PublishJobsTest extends AppTestBase {

    /**
     * Runs before every test. The clear must come first, because loggedIn writes the session into
     * the same store that the type check in the login tests reads.
     */
    @Before
    public void landlord() {
        SPCommon.clear(); // no draft of an earlier test
        loggedIn(1, -1); // 13800000001, personal landlord, VIP
    }

    @Test
    public void publishAHouse() throws Exception {
        ReleaseHouseActivity form = open(ReleaseHouseActivity.class, null);
        // The highlight and configuration labels load from the server, so both are awaited before
        // they are tapped further down.
        waitFor("highlights and configuration", () -> find(form, "近地铁") != null && find(form, "空调") != null);

        // Each pick opens the choice screen and taps its entries in order. For area that means
        // province, city, then district, and the row then shows the district.
        pick(form, R.id.type, "整租");
        pick(form, R.id.area, "山东省", "济南市", "市中区");
        pick(form, R.id.houseType, "两室一厅");
        pick(form, R.id.paymentMethods, "押一付三");
        pick(form, R.id.face, "南");
        pick(form, R.id.decoration, "精装");
        assertEquals("市中区", detail(form, R.id.area));
        click(form, R.id.communityName);
        // The community list belongs to the chosen district and arrives asynchronously, so the
        // entry is awaited inside the open dialog.
        waitFor("community dialog", () -> dialogText("万达广场小区") != null);
        tap(dialogText("万达广场小区"));
        assertEquals("万达广场小区", detail(form, R.id.communityName));

        // Assess needs a community chosen first (see theFormsOwnChecks). Here it shows a dialog
        // listing an existing listing's title, which is dismissed before the form goes on.
        click(form, R.id.assess);
        waitFor("price assessment", () -> dialogText("万达广场精装两居 南向采光好") != null);
        ShadowDialog.getLatestDialog().dismiss();

        tap(find(form, "近地铁"));
        tap(find(form, "空调"));
        type(form, R.id.name, "王建国");
        type(form, R.id.phone, "13800000001");
        type(form, R.id.number, "3号楼2单元");
        type(form, R.id.WhereaboutsLevel, "5");
        type(form, R.id.AllLevel, "18");
        type(form, R.id.ConstructionArea, "89");
        type(form, R.id.Rent, "2800");
        click(form, R.id.RadioButtonOk);
        type(form, R.id.deposit, "2800");
        type(form, R.id.viewingTime, "周末全天");
        type(form, R.id.textTlt, "万达广场新上两居 拎包入住");
        type(form, R.id.descTxt, "家电齐全");

        Thread.sleep(850); // the gallery ignores an open within 800 ms of the last one, maybe an earlier test's
        click(form, R.id.mainImg);
        // The gallery result answers the intent this click recorded. The main photo's upload is
        // asynchronous, so its server path is awaited.
        galleryReturns(form, file("main.png"));
        waitFor("main photo uploaded", () -> form.getImageMain().contains("/uploads/"));
        RecyclerView others = form.findViewById(R.id.otherPhoto);
        Thread.sleep(850); // the gallery ignores an open within 800 ms of the last one
        // Tapping the first cell of the photo grid opens the gallery; both room photos come back
        // in one result.
        others.getChildAt(0).performClick();
        galleryReturns(form, file("room1.png"), file("room2.png"));
        Thread.sleep(850);
        // The video goes through the same gallery path. Its upload is checked on the saved house,
        // not awaited here.
        click(form, R.id.video);
        galleryReturns(form, file("tour.mp4"));

        click(form, R.id.Release);
        waitFor("发布成功", () -> "发布成功".equals(lastToast()));
        assertTrue(form.isFinishing());

        // The row is found by title. Region, highlight and configuration are compared as exact
        // stored strings, and litpics must hold two comma-separated entries for the two room
        // photos.
        Row h = house("万达广场新上两居 拎包入住");
        assertEquals("111", h.s("region"));
        assertEquals("万达广场小区", h.s("house_area"));
        assertEquals(2800, h.i("money"));
        assertEquals("1", h.s("bright_spot"));
        assertEquals("3", h.s("houes_mat"));
        assertTrue(h.s("litpic").contains("/uploads/"));
        assertEquals(2, h.s("litpics").split(",").length);
        assertTrue(h.s("video").endsWith(".mp4"));
        // The key is the video path from /videos/ onwards, and it must be a key of the server's
        // oss map.
        String key = h.s("video").substring(h.s("video").indexOf("/videos/"));
        assertTrue("video kept by the OSS stand-in", server.state().oss.containsKey(key));

        // The listing is then checked from a tenant's side: a search for the chosen city and
        // district must show the new title.
        loggedIn(3, 1); // a tenant searches the district
        Bundle extras = new Bundle();
        extras.putInt("houes_type_id", 0);
        extras.putString("city", "济南市");
        extras.putString("area", "市中区");
        extras.putInt("type", 0);
        HomeSearchActivity search = open(HomeSearchActivity.class, extras);
        waitFor("the new house in the tenants' search", () -> texts(search.getWindow().getDecorView()).contains("万达广场新上两居 拎包入住"));
    }

    @Test
    public void addACommunityFromTheForm() {
        ReleaseHouseActivity form = open(ReleaseHouseActivity.class, null);
        // The community dialog lists by district, so the district is picked before the dialog is
        // opened.
        pick(form, R.id.area, "山东省", "济南市", "历下区");
        click(form, R.id.communityName);
        waitFor("community dialog", () -> dialogText("添加小区") != null);
        tap(dialogText("添加小区"));
        // The add entry starts AddCommunityActivity. Its intent is kept so the result can be
        // delivered back to the form later.
        Intent started = nextStarted(form);
        assertEquals(AddCommunityActivity.class.getName(), started.getComponent().getClassName());

        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class, started).setup().get();
        click(add, R.id.RlSelectType);
        waitFor("type dialog", () -> dialogText("合租") != null);
        tap(dialogText("合租"));
        assertEquals("合租", ((TextView) add.findViewById(R.id.TvSelectType)).getText().toString());
        pick(add, R.id.RLSelectArea, "山东省", "济南市", "历下区");
        assertEquals("山东省济南市历下区", ((TextView) add.findViewById(R.id.EtSelectArea)).getText().toString());
        type(add, R.id.EtCellName, "解放东路小区");
        // Typing the name hides the bottom buttons while an input tip is awaited; confirm can be
        // reached only once they are visible again.
        waitFor("the buttons back, as offline no input tip comes to pick", () -> add.findViewById(R.id.BottomButton).getVisibility() == View.VISIBLE);
        type(add, R.id.EtReleaseName, "解放东路88号");
        click(add, R.id.ConfirmAdd);
        waitFor("添加成功", () -> "添加成功".equals(lastToast()));
        assertTrue(add.isFinishing());
        assertTrue(server.state().communities.stream().anyMatch(c -> c.s("name").equals("解放东路小区") && c.s("county").equals("历下区")));

        // The add screen's result code and intent are passed to the form under the original
        // request, so the form fills in the new community as if Android had returned it.
        shadowOf(form).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals("解放东路小区", detail(form, R.id.communityName));
    }

    @Test
    public void myListingsListAndDelete() {
        MineHoseActivity list = openMyListings();
        assertTrue(texts(list.getWindow().getDecorView()).contains("泉景四季花园 合租主卧"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("燕山小区三居 近学校")); // another landlord's

        // Delete asks for confirmation, and idle lets the dialog show. House 5 must be gone on the
        // server before the list reload is awaited.
        row(list, "阳光新城两居 小区环境好").findViewById(R.id.delete).performClick();
        idle();
        tap(dialogText("确定"));
        waitFor("删除成功", () -> "删除成功".equals(lastToast()));
        assertTrue(server.state().houses.stream().noneMatch(h -> h.i("id") == 5));
        waitFor("list reloaded", () -> !texts(list.getWindow().getDecorView()).contains("阳光新城两居 小区环境好"));
    }

    @Test
    public void editAListing() {
        MineHoseActivity list = openMyListings();
        row(list, "万达广场精装两居 南向采光好").findViewById(R.id.edit).performClick();
        idle();
        // Edit starts the form with house id 1 as an extra, and the form built from that intent
        // loads the listing itself.
        Intent started = nextStarted(list);
        assertEquals(ReleaseHouseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("id", -1));

        ReleaseHouseActivity form = Robolectric.buildActivity(ReleaseHouseActivity.class, started).setup().get();
        // The fields arrive from the server, so the title is awaited before the other fields are
        // read.
        waitFor("listing filled in", () -> "万达广场精装两居 南向采光好".equals(text(form, R.id.textTlt)));
        assertEquals("编辑房源", ((QMUITopBar) form.findViewById(R.id.topBar)).getTitle().toString());
        assertEquals("万达广场小区", detail(form, R.id.communityName));
        assertEquals("2500", text(form, R.id.Rent));
        type(form, R.id.Rent, "2600");
        pick(form, R.id.face, "南北");
        click(form, R.id.Release);
        waitFor("修改成功", () -> "修改成功".equals(lastToast()));
        assertTrue(form.isFinishing());
        Row h = house("万达广场精装两居 南向采光好");
        assertEquals(2600, h.i("money"));
        // After the edit, the stored facing and highlights are compared as exact strings.
        assertEquals("5", h.s("dir"));
        assertEquals("1,2,4", h.s("bright_spot"));
    }

    @Test
    public void aListingsDetails() {
        MineHoseActivity list = openMyListings();
        // Tapping the row itself, not a button inside it, opens the details screen with house id
        // 2.
        row(list, "泉景四季花园 合租主卧").performClick();
        Intent started = nextStarted(list);
        assertEquals(MineHoseDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", -1));

        MineHoseDetailsActivity details = Robolectric.buildActivity(MineHoseDetailsActivity.class, started).setup().get();
        waitFor("details", () -> "泉景四季花园 合租主卧".equals(text(details, R.id.mTvHouseTlt)));
        assertEquals("900元/月", text(details, R.id.mTvRentMoney));
        assertEquals("一室", text(details, R.id.mTvHouseType));
        assertEquals("王建国", text(details, R.id.mTvLandlordName));
        assertTrue(texts(details.getWindow().getDecorView()).contains("泉景四季花园"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void theFormsOwnChecks() {
        // The count is taken first, so the last assertion proves that none of the refused submits
        // reached the server.
        int houses = server.state().houses.size();
        ReleaseHouseActivity form = open(ReleaseHouseActivity.class, null);
        // Release checks type first. The community row and assess have their own prerequisites: a
        // district and a community.
        click(form, R.id.Release);
        assertEquals("请选择类型", lastToast());
        click(form, R.id.communityName);
        assertEquals("请选择所在区域", lastToast());
        click(form, R.id.assess);
        assertEquals("请先选择小区", lastToast());
        pick(form, R.id.type, "整租");
        type(form, R.id.name, "王建国");
        // With type and name set, the next missing field reported is the contact number.
        click(form, R.id.Release);
        assertEquals("请输入联系方式", lastToast());
        assertEquals(houses, server.state().houses.size());
    }

    @Test
    public void theDraftIsKeptAndRestored() {
        // The first form goes through pause, stop and destroy, and the second form must show the
        // same type and title again. That makes the draft survive only through what the first form
        // stored.
        org.robolectric.android.controller.ActivityController<ReleaseHouseActivity> first =
                Robolectric.buildActivity(ReleaseHouseActivity.class).setup();
        pick(first.get(), R.id.type, "合租");
        type(first.get(), R.id.textTlt, "草稿标题");
        first.pause().stop().destroy();

        ReleaseHouseActivity again = open(ReleaseHouseActivity.class, null);
        assertEquals("合租", detail(again, R.id.type));
        assertEquals("草稿标题", text(again, R.id.textTlt));
        click(again, R.id.Release);
        assertEquals("请输入姓名", lastToast()); // the type came back with its id
    }

    @Test
    public void theVideoCanBeChosenBeforeAnyPhoto() throws Exception {
        // Clearing the static image engine recreates the state before any gallery opened. The
        // video click must still record a gallery start.
        PictureSelectionConfig.imageEngine = null; // as after the app starts: no gallery opened yet
        ReleaseHouseActivity form = open(ReleaseHouseActivity.class, null);
        Thread.sleep(850);
        click(form, R.id.video);
        assertNotNull("the video gallery was opened", nextStarted(form));
    }

    @Test
    public void aCommunityNeedsATypeThenADistrict() {
        AddCommunityActivity add = open(AddCommunityActivity.class, null);
        // Confirm with no type reports the type. After a name is typed, the missing district
        // becomes the message and the bottom buttons stay visible.
        click(add, R.id.ConfirmAdd);
        assertEquals("请选择类型", lastToast());
        type(add, R.id.EtCellName, "无城区小区");
        assertEquals("请选择城区", lastToast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.BottomButton).getVisibility());
    }

    @Test
    public void anotherLandlordsListingIsRefused() {
        // Landlord 2 opens house 1 by id. The form still loads it, but the server refuses the
        // update, so the form stays open.
        loggedIn(2, -1);
        Bundle extras = new Bundle();
        extras.putInt("id", 1);
        ReleaseHouseActivity form = open(ReleaseHouseActivity.class, extras);
        waitFor("listing filled in", () -> "万达广场精装两居 南向采光好".equals(text(form, R.id.textTlt)));
        // The rent is read from the server before the edit, so the final check compares against
        // the server's own value.
        int money = house("万达广场精装两居 南向采光好").i("money");
        type(form, R.id.Rent, "100");
        click(form, R.id.Release);
        waitFor("the server's refusal", () -> "无权操作该房源".equals(lastToast()));
        assertFalse(form.isFinishing());
        assertEquals(money, house("万达广场精装两居 南向采光好").i("money"));
    }

    // ---------------------------------------------------------------- helpers

    private MineHoseActivity openMyListings() {
        // Waits for a known title of landlord 1, so callers get a loaded list.
        Bundle extras = new Bundle();
        extras.putInt("data", 0); // as MineFragment's "mineCollect" row puts it
        MineHoseActivity list = open(MineHoseActivity.class, extras);
        waitFor("my listings", () -> texts(list.getWindow().getDecorView()).contains("万达广场精装两居 南向采光好"));
        return list;
    }

    /** Opens the picker the row starts, taps the entries there and hands its result back as Android does. */
    private static void pick(Activity form, int row, String... entries) {
        click(form, row);
        Intent started = nextStarted(form);
        // Every choice row opens the same select screen; the assertion fails early if a row starts
        // anything else.
        assertEquals(ReleaseHouseSelectActivity.class.getName(), started.getComponent().getClassName());
        ReleaseHouseSelectActivity select = Robolectric.buildActivity(ReleaseHouseSelectActivity.class, started).setup().get();
        for (String e : entries) {
            // An entry may load only after the previous tap, so each one is awaited before it is
            // tapped.
            waitFor(e, () -> find(select, e) != null);
            tap(find(select, e));
        }
        // The select screen finishing proves the last tap completed a choice. Its result is then
        // delivered against the started intent, so the request code matches.
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }

    /** The gallery the form just opened hands back these files. */
    private static void galleryReturns(Activity form, File... files) {
        // nextStarted takes the recorded gallery intent; null means the click opened nothing.
        Intent gallery = nextStarted(form);
        assertNotNull("a gallery was opened", gallery);
        List<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            media.add(m);
        }
        // putIntentResult packs the files as the picker returns them, and idle runs the form's
        // result handling.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
    }

    private static File file(String name) throws Exception {
        // Each file gets its own temporary directory, so the name stays exactly as given; its
        // content is plain text.
        File f = new File(Files.createTempDirectory("publish").toFile(), name);
        Files.write(f.toPath(), ("content of " + name).getBytes());
        return f;
    }

    private static Row house(String title) {
        // Throws AssertionError when no house has the title, so a missing save fails at the
        // lookup.
        return server.state().houses.stream().filter(h -> h.s("title").equals(title)).findFirst().orElseThrow(AssertionError::new);
    }

    private static String detail(Activity a, int id) {
        // Choice rows are QMUI list items, and the chosen value is their detail text.
        return ((QMUICommonListItemView) a.findViewById(id)).getDetailText().toString();
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists or the latest one is closed, so waitFor can poll it.
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
    }

    /** The row of a list that shows this title. */
    private static View row(Activity a, String title) {
        View v = find(a, title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps a text as a user does: on the view that handles the tap. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof QMUIDialogMenuItemView)) v = (View) v.getParent();
        v.performClick();
        idle();
    }
}
