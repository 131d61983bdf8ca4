/*
 * Drives the tenant's "My" screens in Robolectric against a local test server, then checks both
 * what the screens show and the rows the server holds afterwards. Each test opens screens with the
 * base class's open(), acts through clicks and typing, and waits on results with await(), since
 * replies arrive on other threads. The other party's actions (a landlord booking, agreeing,
 * starting a contract or writing a review) are sent straight to the server with post(). contract()
 * chains those posts to make a lease in a chosen state. The row, list and tab helpers at the end
 * force layout and locate views, so rows can be read without a real screen.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.spiderrental.Api.ConstantsKey;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AboutActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AnswerDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ContractDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LeaseContractActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LifeServicesActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCollectionActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyContractActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyEvaluationActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyFeedbackActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyInformationActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.ChangePassActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRentMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyReviewActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MySetActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWaterFeeActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ProblemSolvingActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundAddActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReplyReviewActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReservationMyActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.SignatureActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.SignatureSupplementActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.UpHousePhotoActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Util.SPCommon;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Row;

/** The tenant's "My" tab jobs, run from their screens against the backend stand-in. */
public class TenantMyJobsTest extends AppTestBase {
    /**
     * Member ids in the seeded server data. The posts below send the same numbers as strings: 3 is
     * the tenant and 1 is the landlord.
     */
    private static final int TENANT = 3, LANDLORD = 1;

    /** Each test starts from the seeded data. */
    @Before
    public void tenant() throws Exception {
        // Rebuilds the server data before every test, because most tests change rows (bookings,
        // contracts, reviews) that later tests count from zero.
        freshServer();
        loggedIn(TENANT, 1);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myTabShowsProfileAndChecksIn() {
        // Index 3 of the home pager is the "My" tab. The pager only attaches that fragment, and
        // starts its profile load, once idle() runs the main looper.
        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.HomeViewPager)).setCurrentItem(3);
        idle();
        TextView name = main.findViewById(R.id.FragmentMyUserName);
        // The name arrives from a network reply, so this polls rather than reading it once.
        await("profile", () -> "李明".equals(name.getText().toString()));
        assertEquals("10", text(main, R.id.FragmentMyUserTvIntegral));
        assertEquals("签到", text(main, R.id.FragmentMyUserCheckIn));
        await("the avatar from the stand-in", () -> shows(main.findViewById(R.id.FragmentMyUserHead), "avatar3.png", .5f, .5f));

        // A check-in adds 5 points: the seeded 10 becomes 15, both on screen and in the server's
        // user row. The label changes only after the profile is loaded again.
        click(main, R.id.FragmentMyUserCheckIn);
        await("check-in dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+5积分"));
        await("profile reloaded", () -> "已签到".equals(text(main, R.id.FragmentMyUserCheckIn)));
        assertEquals("15", text(main, R.id.FragmentMyUserTvIntegral));
        assertEquals(15, server.state().user(TENANT).i("integral"));
    }

    @Test
    public void editProfileIsSavedAndShownAgain() throws Exception {
        // Avatar, name and mail are all sent in one save, and the reopened screen must read the
        // saved values back from the server.
        MyInformationActivity a = open(MyInformationActivity.class, null);
        await("profile", () -> "李明".equals(text(a, R.id.ActivityMyInformationUserName)));
        assertEquals("liming@example.com", text(a, R.id.ActivityMyInformationEmail));

        click(a, R.id.ActivityMyInformationRlHeadPs);
        Intent picker = nextStarted(a);
        assertNotNull(picker);
        // Feeds the picker a result as the gallery library would return it. The upload's server
        // path is then kept by the activity and read through getHeadPsUrl().
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked(compressed("avatar.png")));
        await("avatar uploaded", () -> a.getHeadPsUrl().startsWith("/uploads/u"));

        type(a, R.id.ActivityMyInformationUserName, "李小明");
        type(a, R.id.ActivityMyInformationEmail, "xiaoming@example.com");
        clickText(a.findViewById(R.id.toolBar), "保存");
        await("saved", () -> "保存成功".equals(lastToast()));
        // A successful save closes the screen, so the reopening below goes through a new instance
        // that loads from the server.
        assertTrue(a.isFinishing());
        Row me = server.state().user(TENANT);
        assertEquals("李小明", me.s("name"));
        assertEquals("xiaoming@example.com", me.s("mail"));
        assertTrue(me.s("litpic").startsWith("/uploads/u"));

        MyInformationActivity again = open(MyInformationActivity.class, null);
        await("shown again", () -> "李小明".equals(text(again, R.id.ActivityMyInformationUserName)));
        assertEquals("xiaoming@example.com", text(again, R.id.ActivityMyInformationEmail));
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        MyInformationActivity info = open(MyInformationActivity.class, null);
        click(info, R.id.ActivityMyInformationRlPassword);
        Intent next = nextStarted(info);
        assertEquals(ChangePassActivity.class.getName(), next.getComponent().getClassName());
        // The change-password screen is built from the intent the info screen started, so any
        // extras it carries reach the new activity.
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class, next).setup().get();
        changePassword(a, "13800000002", "654321");
        // Uses a single waitFor instead of await, so this check gets only one waiting period.
        waitFor("changed", () -> "修改成功".equals(lastToast()));
        assertEquals("654321", server.state().user(TENANT).s("password"));
    }

    @Test
    public void settingsAboutUpdateAndLogout() {
        // Sets the server's version to 2 while the screen labels itself version 1.0, so the update
        // check finds a newer version and asks to update.
        server.state().config.put("version", 2);
        MySetActivity a = open(MySetActivity.class, null);
        assertEquals("版本1.0", text(a, R.id.ActivityMySetTvUpdate));

        click(a, R.id.ActivityMySetRlAbout);
        assertEquals(AboutActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The about page is opened on its own because starting an activity from a click does not
        // launch it under Robolectric.
        AboutActivity about = open(AboutActivity.class, null);
        WebView web = about.findViewById(R.id.webView);
        await("about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本平台"));

        click(a, R.id.ActivityMySetRlUpdate);
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("有新版本，是否要更新"));
        dialogClick("确定");
        // Confirming the update starts a view intent whose URL ends in the server's APK path.
        Intent view = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/uploads/app.apk"));

        click(a, R.id.ActivityMySetTvOut);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否要退出"));
        dialogClick("确定");
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Logging out clears the stored member id, so reading it returns the default -1.
        assertEquals(-1, SPCommon.getInt("id", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void myRentRequestsListAndCancel() {
        MyRentMainActivity a = open(MyRentMainActivity.class, null);
        RecyclerView top = a.findViewById(R.id.recycler);
        // The tenant has two seeded rent requests. As the server assertions show, the first row is
        // the request with id 2.
        await("my requests", () -> size(top) == 2);
        View first = row(top, 0);
        assertTrue(texts(first).contains("历下区 燕山小区"));

        // Deleting asks for confirmation first. The list then reloads from the server and shrinks
        // from 2 rows to 1.
        first.findViewById(R.id.mTvRentDelete).performClick();
        dialogClick("确定");
        await("deleted", () -> "删除成功".equals(lastToast()));
        await("list reloaded", () -> size(top) == 1);
        assertNull(stubserver.State.byId(server.state().rents, 2));
        assertNotNull(stubserver.State.byId(server.state().rents, 1));
    }

    @Test
    public void myViewingBookingsCancel() throws Exception {
        // The tenant (member 3) books a viewing of house 1 from landlord 1. This is the one
        // booking the list should show.
        post("getMakeAnAppointment", "member_id", "3", "id", "1", "user_id", "1", "username", "李明", "mobile", "13800000002", "time", "2030-01-01");
        MyWaterFeeActivity a = open(MyWaterFeeActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerMy);
        await("bookings", () -> size(list) == 1);
        View item = row(list, 0);
        assertTrue(texts(item).contains("万达广场精装两居 南向采光好"));
        assertTrue(texts(item).contains("预约时间：2030-01-01"));

        item.findViewById(R.id.mTvReservationCancel).performClick();
        idle();
        // The cancel dialog's confirm button is found by its id here, not by its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOk).performClick();
        // Cancelling sets the booking's status to 0 on the server, and the reloaded list then
        // drops it.
        await("cancelled", () -> server.state().bookings.get(0).i("status") == 0);
        await("list reloaded", () -> size(list) == 0);
    }

    @Test
    public void bookingsOnMeAgreeAndRefuse() throws Exception {
        // The landlord books the tenant's rent requests 1 and 2. The list shows the newer booking
        // first, so row 0 is bookings.get(1) and row 1 is bookings.get(0).
        post("getBookATenant", "member_id", "1", "rent_seeking_id", "1", "username", "王建国", "mobile", "13800000001", "time", "2030-01-02");
        post("getBookATenant", "member_id", "1", "rent_seeking_id", "2", "username", "王建国", "mobile", "13800000001", "time", "2030-01-03");
        ReservationMyActivity a = open(ReservationMyActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerMy);
        await("bookings on me", () -> size(list) == 2);
        assertTrue(texts(row(list, 0)).contains("王建国"));

        row(list, 0).findViewById(R.id.TvContactIsOk).performClick();
        dialogClick("确定");
        await("agreed", () -> "同意预约成功".equals(lastToast()));
        // Agreeing sets status 2 on the booking made second.
        assertEquals(2, server.state().bookings.get(1).i("status"));

        row(list, 1).findViewById(R.id.TvContactIsNo).performClick();
        dialogClick("确定");
        await("refused", () -> "拒绝预约成功".equals(lastToast()));
        // Refusing sets status -1 on the booking made first.
        assertEquals(-1, server.state().bookings.get(0).i("status"));
    }

    @Test
    public void savedHousesListOpenRemove() throws Exception {
        // Saves house 3 for the tenant, so the collection list has at least that entry.
        post("getAddHomeCollect", "member_id", "3", "id", "3");
        MyCollectionActivity a = open(MyCollectionActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerCollection);
        await("saved houses", () -> size(list) >= 1 && row(list, 0) != null);
        View item = row(list, 0);
        assertTrue(texts(item).contains("燕山小区三居 近学校"));

        item.performClick();
        Intent details = nextStarted(a);
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping a saved house opens its details with the house id 3 as the "id" extra.
        assertEquals(3, details.getIntExtra("id", -1));

        item.findViewById(R.id.ItemCollectionCancel).performClick();
        dialogClick("确定");
        await("removed", () -> "取消成功".equals(lastToast()));
        // Removing the only saved house leaves the server's collect list empty.
        assertTrue(server.state().collects.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contractsPendingSignedAndDetails() throws Exception {
        // One contract the tenant has not signed yet (house 1) and one they have signed (house 2).
        // Native graphics mode lets the saved picture and the image views hold real pixels.
        int pending = contract(1, false), signed = contract(2, true);
        MyContractActivity a = open(MyContractActivity.class, null);
        List<RecyclerView> lists = new ArrayList<>();
        // The pending tab is the first attached list. It holds only the contract for house 1.
        await("pending", () -> !shownLists(a, lists).isEmpty() && size(lists.get(0)) == 1);
        View p = row(lists.get(0), 0);
        assertTrue(texts(p).contains("万达广场精装两居 南向采光好"));
        assertTrue(texts(p).contains("签约合同"));
        // On pending rows this button opens signing: it passes the contract id and stores type 1
        // in shared preferences.
        p.findViewById(R.id.ItemCollectionCancel).performClick();
        Intent sign = nextStarted(a);
        assertEquals(LeaseContractActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(pending, sign.getIntExtra("id", -1));
        assertEquals(1, SPCommon.getInt("type", 0));

        RecyclerView signedList = signedTab(a);
        View s = row(signedList, 0);
        assertTrue(texts(s).contains("泉景四季花园 合租主卧"));
        assertTrue(texts(s).contains("我要评论"));
        // Download writes the contract picture to the public Pictures folder. Decoding the first
        // file checks that it holds a real image, not just some bytes.
        s.findViewById(R.id.Download).performClick();
        await("saved", () -> "图片已保存到相册".equals(lastToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        byte[] picture = Files.readAllBytes(saved[0].toPath());
        assertNotNull("a picture", BitmapFactory.decodeByteArray(picture, 0, picture.length));
        s.findViewById(R.id.lookOver).performClick();
        Intent look = nextStarted(a);
        assertEquals(ContractDetailsActivity.class.getName(), look.getComponent().getClassName());

        // Opens the details screen with the same extras the row's intent carried, so it loads the
        // signed contract's pages.
        ContractDetailsActivity d = open(ContractDetailsActivity.class, look.getExtras());
        RecyclerView pages = d.findViewById(R.id.list);
        await("contract pages", () -> size(pages) == 1);
        await("the contract's picture", () -> shows(row(pages, 0).findViewById(R.id.ItemLeaseeContractImg), "contract" + signed + ".png", .02f, .5f));
        assertEquals(signed, look.getIntExtra("id", -1));
    }

    @Test
    public void signedContractShowsPhotosAddedSinceOnRefresh() throws Exception {
        // The signed contract is made without photos first. The row must hide its photo header,
        // then show it once a refresh brings back a photo path.
        Row c = stubserver.State.byId(server.state().contracts, contract(2, true));
        c.remove("litpic");
        MyContractActivity a = open(MyContractActivity.class, null);
        RecyclerView signed = signedTab(a);
        assertEquals(View.GONE, row(signed, 0).findViewById(R.id.mTvHousePs).getVisibility());
        c.put("litpic", "/uploads/avatar1.png");
        pullToRefresh((View) signed.getParent());
        await("photos shown", () -> row(signed, 0).findViewById(R.id.mTvHousePs).getVisibility() == View.VISIBLE
                && row(signed, 0).findViewById(R.id.mRecyclerList).getVisibility() == View.VISIBLE);

        // a newer contract without photos takes that row; it shows none of the other's photos
        contract(1, true);
        // The new contract for house 1 sorts first and takes the row view that showed the older
        // contract's photos. Its photo list must come up empty, not keep the old adapter's items.
        pullToRefresh((View) signed.getParent());
        await("newer contract first", () -> size(signed) == 2 && texts(row(signed, 0)).contains("万达广场精装两居 南向采光好"));
        RecyclerView photos = row(signed, 0).findViewById(R.id.mRecyclerList);
        assertTrue(photos.getAdapter() == null || photos.getAdapter().getItemCount() == 0);
    }

    @Test
    public void signLeaseWithSignatureAndPhotos() throws Exception {
        int id = contract(1, false);
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        LeaseContractActivity lease = open(LeaseContractActivity.class, extras);
        RecyclerView pages = lease.findViewById(R.id.viewContract);
        await("contract preview", () -> size(pages) == 1);

        ((android.widget.CheckBox) lease.findViewById(R.id.box)).setChecked(true);
        click(lease, R.id.lesseeTv);
        Intent toSign = nextStarted(lease);
        assertEquals(SignatureActivity.class.getName(), toSign.getComponent().getClassName());

        SignatureActivity signature = open(SignatureActivity.class, toSign.getExtras());
        // Confirming the signature goes on to the supplement screen. There, photos of the house
        // can be added before signing.
        click(signature, R.id.Confirm);
        Intent toSupplement = nextStarted(signature);
        assertEquals(SignatureSupplementActivity.class.getName(), toSupplement.getComponent().getClassName());

        SignatureSupplementActivity supplement = open(SignatureSupplementActivity.class, toSupplement.getExtras());
        await("contract card", () -> "万达广场精装两居 南向采光好".equals(text(supplement, R.id.mTvHouseName)));
        click(supplement, R.id.mIvCamera);
        Intent toPhotos = nextStarted(supplement);
        UpHousePhotoActivity photos = open(UpHousePhotoActivity.class, toPhotos.getExtras());
        RecyclerView grid = photos.findViewById(R.id.RecyclerViewHouseList);
        // Row 0 of the photo grid holds the add button. After one picked photo the grid's count is
        // 2.
        row(grid, 0).findViewById(R.id.mIvAdd).performClick();
        Intent gallery = nextStarted(photos);
        assertNotNull(gallery);
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, picked(compressed("room.png")));
        assertEquals(2, grid.getAdapter().getItemCount());
        // Submitting uploads the photos to the contract's litpic field and goes back to the lease
        // screen.
        click(photos, R.id.mTvOk);
        await("photos submitted", () -> "提交完成".equals(lastToast()));
        Row c = stubserver.State.byId(server.state().contracts, id);
        assertTrue(c.s("litpic").startsWith("/uploads/u"));
        assertEquals(LeaseContractActivity.class.getName(), nextStarted(photos).getComponent().getClassName());

        // Signing uploads the tenant's signature into lessee_sign and sets the contract's status
        // to 1.
        clickText(lease.findViewById(R.id.topBar), "签订");
        await("signed", () -> c.i("status") == 1);
        assertTrue(c.s("lessee_sign").startsWith("/uploads/u"));
        // nextStarted removes intents from the queue, so the first one found is kept in an array
        // slot that the lambda may assign. Later polls then keep that intent.
        Intent[] opened = new Intent[1];
        // Signing then opens the contract's web page in a browser view intent and closes the lease
        // screen.
        await("contract opened", () -> opened[0] != null || (opened[0] = nextStarted(lease)) != null);
        Intent browser = opened[0];
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/contract/" + id));
        assertTrue(lease.isFinishing());
    }

    @Test
    public void rateLandlordThenSeeAndReplyToReviews() throws Exception {
        int id = contract(2, true);
        MyContractActivity contracts = open(MyContractActivity.class, null);
        View s = row(signedTab(contracts), 0);
        // On signed rows the same button id opens the rating screen for that contract, not
        // signing.
        s.findViewById(R.id.ItemCollectionCancel).performClick();
        Intent toRate = nextStarted(contracts);
        assertEquals(MyEvaluationActivity.class.getName(), toRate.getComponent().getClassName());

        MyEvaluationActivity rate = open(MyEvaluationActivity.class, toRate.getExtras());
        await("house card", () -> text(rate, R.id.ItemCollectionHouseAddress).equals("泉景四季花园 合租主卧"));
        assertEquals("王建国", text(rate, R.id.ItemCollectionHouseBorkerName));
        type(rate, R.id.mEtScoreMsg, "房东很负责");
        click(rate, R.id.ReleaseRelease);
        await("review saved", () -> server.state().reviews.size() == 1);
        Row review = server.state().reviews.get(0);
        assertEquals("房东很负责", review.s("comment"));
        // The review is stored against user 1, the landlord on the contract.
        assertEquals("1", review.s("user_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The landlord reviews the tenant, so the received tab has an entry to reply to.
        post("getEvaluate", "member_id", "1", "user_id", "3", "id", String.valueOf(id), "comment", "租客爱干净", "score", "5", "niming", "0");
        MyReviewActivity reviews = open(MyReviewActivity.class, null);
        List<RecyclerView> lists = new ArrayList<>();
        // Tab 0 lists reviews the tenant wrote. Tab 1 is attached only after the pager moves to
        // it.
        await("sent reviews", () -> !shownLists(reviews, lists).isEmpty() && size(lists.get(0)) == 1);
        assertTrue(texts(row(lists.get(0), 0)).contains("房东很负责"));
        ((ViewPager) reviews.findViewById(R.id.noSlipViewPager)).setCurrentItem(1);
        idle();
        await("received reviews", () -> shownLists(reviews, lists).size() == 2 && size(lists.get(1)) == 1);
        View got = row(lists.get(1), 0);
        assertTrue(texts(got).contains("租客爱干净"));
        got.findViewById(R.id.mTvReviewToReply).performClick();
        Intent toReply = nextStarted(reviews);
        assertEquals(ReplyReviewActivity.class.getName(), toReply.getComponent().getClassName());

        ReplyReviewActivity reply = open(ReplyReviewActivity.class, toReply.getExtras());
        type(reply, R.id.ReviewMsg, "谢谢房东");
        click(reply, R.id.mTvReplyReview);
        await("replied", () -> "回复成功".equals(lastToast()));
        // The reply is stored as a nested row under "huifu" on the landlord's review, which is the
        // second review row.
        assertEquals("谢谢房东", ((Row) server.state().reviews.get(1).get("huifu")).s("comment"));

        // A new screen is opened so the reply is read fresh from the server, not from the list
        // already loaded.
        MyReviewActivity after = open(MyReviewActivity.class, null);
        ((ViewPager) after.findViewById(R.id.noSlipViewPager)).setCurrentItem(1);
        idle();
        await("reply shown", () -> shownLists(after, lists).size() == 2 && size(lists.get(1)) == 1
                && texts(row(lists.get(1), 0)).contains("回复：谢谢房东"));
    }

    @Test
    public void refundRequestAndItsDetails() throws Exception {
        contract(2, true);
        MyContractActivity contracts = open(MyContractActivity.class, null);
        row(signedTab(contracts), 0).findViewById(R.id.ItemCollectionRefund).performClick();
        Intent toRefund = nextStarted(contracts);
        assertEquals(RefundAddActivity.class.getName(), toRefund.getComponent().getClassName());

        RefundAddActivity refund = open(RefundAddActivity.class, toRefund.getExtras());
        RecyclerView reasons = refund.findViewById(R.id.RecyeList);
        // The refund form offers four reasons. Row 2's reason is the text then stored in the
        // refund's refund field.
        await("reasons", () -> size(reasons) == 4);
        type(refund, R.id.mTvMoney, "800");
        row(reasons, 2).findViewById(R.id.RadioButton).performClick();
        click(refund, R.id.mTvRefundAdd);
        await("refund sent", () -> "申请已提交".equals(lastToast()));
        Row f = server.state().refunds.get(0);
        assertEquals("个人原因退租", f.s("refund"));
        assertEquals("800", f.s("money"));

        // Once a refund is pending, the signed row shows the pending status, and the same button
        // opens the refund details instead of a new request.
        MyContractActivity again = open(MyContractActivity.class, null);
        View s = row(signedTab(again), 0);
        assertTrue(texts(s).contains("申请中"));
        s.findViewById(R.id.ItemCollectionRefund).performClick();
        Intent toDetails = nextStarted(again);
        assertEquals(RefundDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        RefundDetailsActivity details = open(RefundDetailsActivity.class, toDetails.getExtras());
        assertEquals("个人原因退租", text(details, R.id.mTvReason));
        // The details screen shows the amount with a currency sign in front, so 800 is shown as
        // "￥800".
        assertEquals("￥800", text(details, R.id.mTvMoney));
        assertEquals("申请中", text(details, R.id.mTvType));
    }

    @Test
    public void helpFaqFeedbackLifeServicesAndLinks() throws Exception {
        ProblemSolvingActivity faq = open(ProblemSolvingActivity.class, null);
        RecyclerView questions = faq.findViewById(R.id.ActivityProblemSolvingList);
        // Row 1 of the FAQ list is the question about signing a contract. Its answer screen shows
        // the same text as its title.
        await("questions", () -> size(questions) >= 5);
        View q = row(questions, 1);
        assertTrue(texts(q).contains("合同如何签订？"));
        q.performClick();
        Intent toAnswer = nextStarted(faq);
        AnswerDetailsActivity answer = open(AnswerDetailsActivity.class, toAnswer.getExtras());
        await("answer", () -> "合同如何签订？".equals(text(answer, R.id.ActivityAnswerDetailsTlt)));

        MyFeedbackActivity feedback = open(MyFeedbackActivity.class, null);
        type(feedback, R.id.mEtFeedbackMsg, "希望增加地图找房");
        click(feedback, R.id.mTvFeedbackSubmit);
        await("feedback", () -> "反馈成功".equals(lastToast()));
        assertEquals("希望增加地图找房", server.state().feedback.get(0).s("content"));

        LifeServicesActivity life = open(LifeServicesActivity.class, null);
        RecyclerView tiles = life.findViewById(R.id.ServiceList);
        // The life-services page has four tiles. Row 1 opens an external link screen titled with
        // the tile's name, whose web view loads the page path for that service.
        await("life services", () -> size(tiles) == 4);
        View tile = row(tiles, 1);
        assertTrue(texts(tile).contains("搬家服务"));
        tile.performClick();
        Intent link = nextStarted(life);
        assertEquals(ExternalLinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("搬家服务", link.getStringExtra("tlt"));
        ExternalLinkActivity page = open(ExternalLinkActivity.class, link.getExtras());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/page/move"));
        assertTrue(texts(page.findViewById(R.id.toolBar)).contains("搬家服务"));

        LesseeMainActivity main = open(LesseeMainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.HomeViewPager)).setCurrentItem(3);
        idle();
        // This entry of the "My" tab opens an external link screen. Other intents may be queued
        // before it, so peekStarted skips them until it reaches that screen.
        main.findViewById(R.id.FragmentMyUserTvStaging).performClick();
        Intent[] rent = new Intent[1];
        await("rent notes link", () -> rent[0] != null || (rent[0] = peekStarted(main, ExternalLinkActivity.class)) != null);
        assertEquals("租房须知", rent[0].getStringExtra("tlt"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void emptyProfileFieldShowsCodeMessage() {
        MyInformationActivity a = open(MyInformationActivity.class, null);
        await("profile", () -> "李明".equals(text(a, R.id.ActivityMyInformationUserName)));
        // Empty ID card field: the check runs on the device before any request is sent. So the
        // toast is read at once and the server keeps the seeded number.
        type(a, R.id.ActivityMyInformationCardId, "");
        clickText(a.findViewById(R.id.toolBar), "保存");
        assertEquals("请输入身份证号", lastToast());
        assertEquals("370103199503033456", server.state().user(TENANT).s("card_id"));
    }

    @Test
    public void signingNeedsAgreementAndSignature() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("id", contract(1, false));
        LeaseContractActivity lease = open(LeaseContractActivity.class, extras);
        await("contract preview", () -> size(lease.findViewById(R.id.viewContract)) == 1);
        // Without the agreement box ticked, the tenant's sign button only shows a toast.
        click(lease, R.id.lesseeTv);
        assertEquals("请阅读并同意《蜘蛛app服务协议》", lastToast());
        clickText(lease.findViewById(R.id.topBar), "签订");
        assertEquals("请先签名", lastToast());
        // The landlord's sign button is refused for a tenant.
        click(lease, R.id.lessorTv);
        assertEquals("你不是出租方，不可签字", lastToast());

        // a signature left from an earlier contract; the tenant opens the signature screen and backs out
        new File(ConstantsKey.SignaturePath).getParentFile().mkdirs();
        // Places a signature image from an earlier contract at the path the signature screen
        // writes to.
        Files.copy(new File(image("old-sign.png")).toPath(), new File(ConstantsKey.SignaturePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        ((android.widget.CheckBox) lease.findViewById(R.id.box)).setChecked(true);
        click(lease, R.id.lesseeTv);
        // Backing out of the signature screen returns a cancelled result. Signing must still be
        // refused even though a signature file exists, and the contract stays at status 0.
        shadowOf(lease).receiveResult(nextStarted(lease), Activity.RESULT_CANCELED, null);
        clickText(lease.findViewById(R.id.topBar), "签订");
        assertEquals("请先签名", lastToast());
        assertEquals(0, server.state().contracts.get(0).i("status"));
    }

    @Test
    public void ratingOpenedWithoutAContractShowsTheServersMessage() {
        // No extras means no contract id. The server refuses the review and its message is shown
        // as the toast.
        MyEvaluationActivity rate = open(MyEvaluationActivity.class, null);
        type(rate, R.id.mEtScoreMsg, "房东很负责");
        click(rate, R.id.ReleaseRelease);
        await("server message", () -> "合同不存在".equals(lastToast()));
        assertTrue(server.state().reviews.isEmpty());
    }

    @Test
    public void emptyReviewReplyAndFeedbackShowCodeMessages() {
        Bundle extras = new Bundle();
        extras.putInt("id", 1);
        extras.putInt("user_id", 1);
        ReplyReviewActivity reply = open(ReplyReviewActivity.class, extras);
        // An empty reply, and below an empty feedback, are refused on the device, so the toasts
        // are read without waiting.
        click(reply, R.id.mTvReplyReview);
        assertEquals("请输入点评回复", lastToast());

        MyFeedbackActivity feedback = open(MyFeedbackActivity.class, null);
        click(feedback, R.id.mTvFeedbackSubmit);
        assertEquals("请输入内容", lastToast());
        assertTrue(server.state().feedback.isEmpty());
    }

    @Test
    public void refundNeedsAmountAndServerNeedsReason() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("id", contract(2, true));
        // A refund_id of -1 opens the form for a new request.
        extras.putInt("refund_id", -1);
        RefundAddActivity refund = open(RefundAddActivity.class, extras);
        // An empty amount is refused on the device. With an amount but no reason chosen, the
        // request is sent and the server refuses it.
        click(refund, R.id.mTvRefundAdd);
        assertEquals("请输入金额", lastToast());
        type(refund, R.id.mTvMoney, "800");
        click(refund, R.id.mTvRefundAdd);
        await("server message", () -> "请选择退款原因".equals(lastToast()));
        assertTrue(server.state().refunds.isEmpty());
    }

    @Test
    public void deletingRequestThatIsNotOpenIsRefused() {
        // Marks the tenant's request with id 2 (the list's first row) as status 2. The row then
        // refuses deletion itself, and the server keeps all four seeded requests.
        server.state().rents.get(1).put("status", 2);
        MyRentMainActivity a = open(MyRentMainActivity.class, null);
        RecyclerView top = a.findViewById(R.id.recycler);
        await("my requests", () -> size(top) == 2);
        row(top, 0).findViewById(R.id.mTvRentDelete).performClick();
        assertEquals("不可删除", lastToast());
        assertEquals(4, server.state().rents.size());
    }

    @Test
    public void myRentRequestsRefreshOfflineStopsTheSpinner() {
        MyRentMainActivity a = open(MyRentMainActivity.class, null);
        await("my requests", () -> size(a.findViewById(R.id.recycler)) == 2);
        SwipeRefreshLayout refresher = a.findViewById(R.id.SwipeRefreshLayout);
        // Points the app at an address where nothing answers, so the refresh request fails.
        System.setProperty("spider.server", "http://127.0.0.1:1");   // offline; the next test's freshServer sets it again
        refresher.setRefreshing(true);
        pullToRefresh(refresher);
        await("load failed", () -> "网络请求失败".equals(lastToast()));
        // A failed load must stop the spinner, or the layout would stay in its refreshing state.
        assertFalse(refresher.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the spinner's hide animation runs out and stops it
    }

    // ------------------------------------------------------------------ local helpers

    /** waitFor with more time, as replies come slowly on a loaded machine. */
    private static void await(String what, java.util.function.BooleanSupplier condition) {
        // Runs waitFor up to three times (i = 0, 1, 2) and rethrows only the third failure.
        for (int i = 0; ; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    /** Rows the list's adapter holds (without header or load-more footer). */
    private static int size(RecyclerView rv) {
        // Counts the data list of the BaseQuickAdapter, so header and footer views are not
        // counted. Casting fails for lists using another adapter type.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The row view at adapter position pos, after laying the list out. */
    private static View row(RecyclerView rv, int pos) {
        // Lays the list out at 1080 by 4000 pixels so the RecyclerView binds its view holders.
        // Without this, findViewHolderForAdapterPosition finds nothing and rows read as null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Null when the position is past the laid-out rows, for example before the data has
        // arrived.
        return h == null ? null : h.itemView;
    }

    /** Clicks the visible text view with this text inside v. */
    private static void clickText(View v, String text) {
        // find comes from the base class. A missing text fails here with a message naming it.
        View t = find(v, text);
        assertNotNull("no " + text, t);
        t.performClick();
        // Runs the main looper so the click's handlers and any dialog or started activity take
        // effect before the next step.
        idle();
    }

    /**
     * Clicks a button by its text inside the current dialog's view.
     */
    private static void dialogClick(String text) {
        clickText(dialogView(), text);
    }

    /** The lists of the pager's fragments that are attached, in tab order. */
    private static List<RecyclerView> shownLists(Activity a, List<RecyclerView> out) {
        // Clears the list first, so the same list can be passed in again on each poll of an await.
        out.clear();
        ViewPager pager = a.findViewById(R.id.noSlipViewPager);
        // Only fragments that are attached are children of the pager. The list at index 1 exists
        // only after a tab past the first has been shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.recyclerMy);
            // Lists whose adapter is not set yet are left out, so size() never meets a null
            // adapter.
            if (rv != null && rv.getAdapter() != null) out.add(rv);
        }
        return out;
    }

    /** Switches MyContractActivity to its signed tab and waits for its first row. */
    private static RecyclerView signedTab(MyContractActivity a) {
        ((ViewPager) a.findViewById(R.id.noSlipViewPager)).setCurrentItem(1);
        // Lets the pager attach the second fragment before polling for its rows.
        idle();
        List<RecyclerView> lists = new ArrayList<>();
        // Both tab lists must be attached, and the signed list must hold at least one row, before
        // it is returned.
        await("signed contracts", () -> shownLists(a, lists).size() == 2 && size(lists.get(1)) >= 1);
        return lists.get(1);
    }

    /**
     * Pops started intents until one targets the given screen. The intents popped before it are
     * dropped from the queue.
     */
    private static Intent peekStarted(Activity a, Class<?> screen) {
        for (Intent i = nextStarted(a); i != null; i = nextStarted(a)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** A small PNG file, as the gallery hands back. */
    private static String image(String name) throws Exception {
        // The nano time in the name keeps files from different calls apart, even when they share a
        // name.
        File f = new File(System.getProperty("java.io.tmpdir"), "tenantmy-" + System.nanoTime() + "-" + name);
        // An 8 by 8 ARGB bitmap saved as a PNG at quality 100: small, but a real image that can be
        // decoded.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream os = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getAbsolutePath();
    }

    /** A small PNG where the gallery's compressor leaves its copies: the picker's cache folder. */
    private static String compressed(String name) throws Exception {
        // Copies the image into the app's external Pictures folder under the given name, replacing
        // any earlier file with that name.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        Files.copy(new File(image(name)).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f.getAbsolutePath();
    }

    /** The gallery's result intent for one compressed image. */
    private static Intent picked(String path) {
        // Sets the same file as the original and the compressed path, and marks it compressed, so
        // code reading either path finds the file.
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setCompressPath(path);
        m.setCompressed(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        // The picker's result list goes under the "extra_result_media" key.
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

    /** A form POST to the stand-in, as the other party's app would send it. */
    private static String post(String method, String... kv) throws Exception {
        // Builds a form body from key/value pairs. Keys are sent as given and values are
        // URL-encoded as UTF-8, so kv must hold an even number of entries.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // The first pair gets no leading "&". For example, ("a","1","b","x y") becomes
            // a=1&b=x+y.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Every call goes to /index/ followed by the method name on the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Fails the test, showing the reply, unless the JSON reply carries code 1.
        assertTrue(method + ": " + reply, reply.contains("\"code\":1"));
        return reply;
    }

    /** A contract from landlord 1 to the tenant for house (1, 2 or 5), signed by the landlord; optionally by the tenant too. */
    private static int contract(int house, boolean signed) throws Exception {
        // The tenant books a viewing of the house, and the landlord agrees to the newest booking.
        // The landlord then starts a contract tied to that booking, running for one year at 2500.
        post("getMakeAnAppointment", "member_id", "3", "id", String.valueOf(house), "user_id", "1", "username", "李明",
                "mobile", "13800000002", "time", "2030-01-01");
        List<Row> bookings = server.state().bookings;
        // Takes the last booking and, below, the last contract, so this depends on the server
        // adding new rows at the end of its lists.
        String booking = bookings.get(bookings.size() - 1).s("id");
        post("getAgreeToAppointment", "member_id", "1", "id", booking);
        post("getInitiateAContract", "member_id", "1", "house_id", String.valueOf(house), "reserve_id", booking,
                "start_time", "2030-02-01", "end_time", "2031-01-31", "price", "2500", "pay_time", "1");
        List<Row> contracts = server.state().contracts;
        Row c = contracts.get(contracts.size() - 1);
        // Writing the landlord's signature path straight into the row stands for the landlord
        // having signed. Status 1 marks the tenant's signature too.
        c.put("lessor_sign", "/uploads/avatar1.png");
        if (signed) c.put("status", 1);
        // Returns the new contract's id, used as the "id" extra by the signing and details
        // screens.
        return c.i("id");
    }
}
