package com.example.spiderrental;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.spiderrental.Ui.Lessor.mine.MineFragment;
import com.example.spiderrental.Ui.Lessor.mine.activity.*;
import com.example.spiderrental.Util.SPCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LessorBSmokeTmp {
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) { CharSequence t = ((TextView) v).getText(); if (t != null && t.length() > 0) sb.append(t).append(" | "); }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(60); }
    }
    static void run(Class<? extends Activity> c, Intent in) {
        try {
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, in).setup();
            settle();
            StringBuilder sb = new StringBuilder();
            texts(ac.get().getWindow().getDecorView(), sb);
            System.out.println("SMOKE OK " + c.getSimpleName() + ": " + sb);
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + ": " + t);
            t.printStackTrace(System.out);
        }
    }
    public static class Host extends AppCompatActivity {}

    @Test
    public void smoke() throws Exception {
        StubServer s = StubServer.start(0);
        System.setProperty("spider.server", s.url());
        SPCommon.setInt("id", 1);
        SPCommon.setInt("type", -1);
        try {
            Fragment f = new MineFragment();
            AppCompatActivity h = Robolectric.buildActivity(Host.class).setup().get();
            h.setTheme(R.style.AppTheme);
            f.setUserVisibleHint(true);
            h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            f.onResume();
            settle();
            StringBuilder sb = new StringBuilder();
            texts(f.requireView(), sb);
            System.out.println("SMOKE OK MineFragment: " + sb);
        } catch (Throwable t) { System.out.println("SMOKE FAIL MineFragment: " + t); t.printStackTrace(System.out); }
        Class<?>[] plain = {MineReservationActivity.class, ReservationMeActivity.class, ReviewActivity.class, BalanceActivity.class,
            CollectionActivity.class, DataActivity.class, SettingActivity.class, BankListActivity.class, BankAddActivity.class,
            CreditActivity.class, IntegralActivity.class, MineBillActivity.class, MineContractActivity.class, ChangePassActivity.class};
        for (Class<?> c : plain) run((Class<? extends Activity>) c, new Intent());
        run(AgreementActivity.class, new Intent().putExtra("type", -1));
        run(MineHoseActivity.class, new Intent().putExtra("data", 0));
        run(MineHoseDetailsActivity.class, new Intent().putExtra("id", 1));
        run(MemberActivity.class, new Intent().putExtra("Vip", 1));
        run(MemberPayActivity.class, new Intent().putExtra("money", 99));
        run(BalanceRechangeActivity.class, new Intent().putExtra("money", "1000").putExtra("type", "1"));
        run(BalanceWithdrawActivity.class, new Intent().putExtra("money", "1000"));
        run(InitiateAContractActivity.class, new Intent().putExtra("reserve_type", 1).putExtra("id", 1).putExtra("house_id", 1));
        run(SignActivity.class, new Intent().putExtra("id", 1));
        s.stop();
    }
}
