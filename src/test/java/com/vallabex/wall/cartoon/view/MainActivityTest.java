/*
 * Drives MainActivity's picture grid, rating panel, back handling and settings button. start
 * builds the activity and runs tasks already due. tap scrolls so the row is bound and then clicks
 * its item view, so tap needs start first. The pager tests check which eight URLs end up in
 * WallActivity.wallUrls: the tapped picture first, then the rest of a window of eight around it,
 * or the whole list when it is shorter. Every test begins with Screens.reset, because the statics
 * it reads persist between tests.
 */
package com.vallabex.wall.cartoon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallabex.wall.cartoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start and read by tap, so start must run before tap.
     */
    MainActivity main;

    @Before
    public void setUp() {
        Screens.reset();
    }

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idleFor(0);
        return main;
    }

    /**
     * Zero-based index to asset URL, numbered from 1 with two digits: index 2 gives wall03.png.
     */
    static String url(int index) {
        return String.format("file:///android_asset/imagelist/wall%02d.png", index + 1);
    }

    void tap(int position) {
        RecyclerView list = main.findViewById(R.id.piclist);
        // A row that is not laid out has no view holder, and the lookup below would return null
        // and throw; scrolling and idling bind it first.
        list.scrollToPosition(position);
        Screens.idleFor(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idleFor(0);
    }

    @Test
    public void gridListsEveryAssetInTwoColumns() throws Exception {
        RecyclerView list = start().findViewById(R.id.piclist);
        assertEquals(main.getAssets().list("imagelist").length, list.getAdapter().getItemCount());
        // Twelve pictures; the pager tests pick their positions and expected windows from this
        // count.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(url(0), main.picItems.get(0).url);
        // Glide loads images off the main thread, so the test polls until the first cell's
        // ImageView has a drawable.
        Screens.idleUntil(() -> ((ImageView) list.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void tapOpensPagerWithTappedPictureAndNextSeven() {
        start();
        // Tap at 2 of 12: the window 2..9 fits, so picture 2 comes first and 3..9 follow in order.
        tap(2);
        assertEquals(WallActivity.class.getName(), Screens.nextStarted(main));
        List<String> expected = new ArrayList<>();
        for (int i = 2; i < 10; i++) expected.add(url(i));
        assertEquals(expected, WallActivity.wallUrls);
    }

    @Test
    public void tapNearTheEndTakesTheLastEight() {
        start();
        tap(10);
        // Tap at 10 of 12: eight from 10 would run past index 11, so the window becomes the last
        // eight, 4..11; 10 moves to the front and the others keep their order.
        assertEquals(Arrays.asList(url(10), url(4), url(5), url(6), url(7), url(8), url(9), url(11)), WallActivity.wallUrls);
    }

    @Test
    public void tapInAListOfFewerThanEightTakesThemAll() {
        // Removes indexes 3..11 and leaves three pictures; the adapter is notified because the
        // list changed behind its back.
        start().picItems.subList(3, 12).clear();
        main.picAdapter.notifyDataSetChanged();
        tap(1);
        assertEquals(WallActivity.class.getName(), Screens.nextStarted(main));
        // All three are taken, with the tapped 1 first and then 0 and 2.
        assertEquals(Arrays.asList(url(1), url(0), url(2)), WallActivity.wallUrls);
    }

    @Test
    public void armedTapClearsTheFlagAndStillOpensPager() {
        start();
        // With the flag armed, the tap must clear it and still open the pager with a full eight
        // URLs.
        MainActivity.showInterstitialNext = true;
        tap(0);
        assertFalse(MainActivity.showInterstitialNext);
        assertEquals(WallActivity.class.getName(), Screens.nextStarted(main));
        assertEquals(8, WallActivity.wallUrls.size());
    }

    @Test
    public void ratingPanelShowsOnceAndFourStarsOpenTheStore() {
        // Pref 1 makes the next start show the panel; showing it moves the pref to 2, so it
        // appears once.
        MainActivity.setPrefInt(Screens.prefs(), MainActivity.PREF_RATING_TYPE, 1);
        View panel = start().findViewById(R.id.rtbg);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, MainActivity.getPrefInt(Screens.prefs(), MainActivity.PREF_RATING_TYPE, 0));

        main.findViewById(R.id.star_4).performClick();
        // After four stars, star 4 is drawn from st2 while star 5 stays on st1.
        assertEquals(R.drawable.st2, shadowOf(((ImageView) main.findViewById(R.id.star_4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.st1, shadowOf(((ImageView) main.findViewById(R.id.star_5)).getDrawable()).getCreatedFromResId());
        // Submitting with four stars opens the store page in the Play Store app and hides the
        // panel.
        main.findViewById(R.id.rtsubbtn).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.vallabex.wall.cartoon", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void threeStarsOrCloseOpenNothing() {
        MainActivity.setPrefInt(Screens.prefs(), MainActivity.PREF_RATING_TYPE, 1);
        View panel = start().findViewById(R.id.rtbg);
        // Three stars then submit: the panel closes and no activity starts.
        main.findViewById(R.id.star_3).performClick();
        main.findViewById(R.id.rtsubbtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, panel.getVisibility());

        // Reopens the panel directly so that the close button can be tried.
        main.showRatingPanel();
        main.findViewById(R.id.rtxbtn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        // The first back only shows a toast; the second one comes with no simulated time passed
        // and finishes the activity.
        start().onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsButtonOpensSettings() {
        start().findViewById(R.id.main_sysbtn).performClick();
        assertEquals(SetActivity.class.getName(), Screens.nextStarted(main));
    }
}
