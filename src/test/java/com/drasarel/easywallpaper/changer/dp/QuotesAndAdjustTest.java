/*
 * Covers the editor's two sub-screens. In the quotes picker, each tab pages through one string
 * array, and a tapped row becomes a text sticker in the editor. In the adjust screen, each of four
 * sliders replaces the shared AppHelper.adjusted_image. The screens pass data through static
 * fields of EditTemplateActivity and AppHelper, so each test prepares those statics before it
 * builds the editor and reads them back afterwards. Native graphics mode gives the bitmaps real
 * pixels, which the pixel comparisons depend on.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.QuotesActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.SaturationActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesAndAdjustTest extends AppTestSupport {

    /**
     * AsyncTask work runs inline on the calling thread, and the static array_lock is emptied so no
     * earlier editor's entries remain. setup() therefore returns an editor whose loading is done,
     * and idle(500) runs whatever it posted.
     */
    private EditTemplateActivity editor() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditTemplateActivity.array_lock.clear();
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class).setup().get();
        idle(500);
        return editor;
    }

    @Test
    public void eachTabShowsItsQuotesAndATappedQuoteBecomesASticker() {
        EditTemplateActivity editor = editor();
        editor.findViewById(R.id.Add_quotes).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, open).setup().get();
        // tabs[i] and arrays[i] go together: tapping the i-th tab must move the pager to page i,
        // and that page must list the i-th array with its first entry first.
        int[] tabs = {R.id.picture_tab, R.id.quotes_tab, R.id.hindi_tab, R.id.Friendship_tab, R.id.Love_tab, R.id.Dream_tab,
                R.id.Cool_tab, R.id.Success_tab, R.id.Travel_tab, R.id.morning_tab, R.id.God_tab, R.id.Happiness_tab, R.id.Hurt_tab};
        int[] arrays = {R.array.attitude, R.array.inspirational, R.array.hindi, R.array.friendship, R.array.love, R.array.dream,
                R.array.cool, R.array.success, R.array.travel, R.array.morning, R.array.god, R.array.happiness, R.array.hurt};
        ViewPager pager = quotes.findViewById(R.id.poetrypager);
        ListView shown = null;
        for (int i = 0; i < tabs.length; i++) {
            quotes.findViewById(tabs[i]).performClick();
            idle(500);
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is
            // how the test reaches page i's list.
            Fragment page = quotes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.poetrypager + ":" + i);
            shown = page.getView().findViewById(R.id.Notelist);
            assertEquals(quotes.getResources().getStringArray(arrays[i])[0], shown.getAdapter().getItem(0));
        }

        // The loop leaves shown on the last tab, Hurt. Tapping row 1 must add hurt[1] as the
        // editor's first sticker and close the quotes screen.
        View row = shown.getAdapter().getView(1, null, shown);
        row.findViewById(R.id.row_quote_rel_main).performClick();
        assertTrue(quotes.isFinishing());
        AutoFitCusTextView sticker = (AutoFitCusTextView) EditTemplateActivity.rel_input_sticker.getChildAt(0);
        assertEquals(quotes.getResources().getStringArray(R.array.hurt)[1], sticker.getText());
    }

    @Test
    public void eachSliderChangesTheImageAndDoneHandsItBack() {
        // The picture is 40x40 and one colour, so any slider change shows at the centre pixel (20,
        // 20).
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 150, 200));
        // from_edit, editimage and adjusted_image give both the editor and the adjust screen a
        // starting picture.
        AppHelper.from_edit = true;
        AppHelper.editimage = picture;
        AppHelper.adjusted_image = picture;
        EditTemplateActivity editor = editor();
        editor.findViewById(R.id.saturation_btn).performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        SaturationActivity adjust = Robolectric.buildActivity(SaturationActivity.class, open).setup().get();

        int[][] controls = {{R.id.bt_contrast, R.id.seek_view_contras}, {R.id.bt_brightness, R.id.seek_view_brightness},
                {R.id.bt_saturation, R.id.seek_view_saturation}, {R.id.bt_opacity, R.id.seek_view_opacity}};
        // Each pair is a button that reveals its slider, then the slider itself. A tap at a tenth
        // of the slider's width must swap in a new bitmap whose centre pixel differs from the
        // previous one.
        for (int[] control : controls) {
            Bitmap before = AppHelper.adjusted_image;
            adjust.findViewById(control[0]).performClick();
            idle(500);
            View slider = adjust.findViewById(control[1]);
            long now = SystemClock.uptimeMillis();
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.1f, 5, 0));
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() * 0.1f, 5, 0));
            assertNotSame(before, AppHelper.adjusted_image);
            assertNotEquals(before.getPixel(20, 20), AppHelper.adjusted_image.getPixel(20, 20));
        }

        // Done finishes the screen, and the editor's handling of RESULT_OK must keep the image
        // that Done left in adjusted_image.
        adjust.findViewById(R.id.donebtn).performClick();
        assertTrue(adjust.isFinishing());
        Bitmap done = AppHelper.adjusted_image;
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(done, AppHelper.adjusted_image);

        // Back instead of Done drops the slider's change.
        adjust = Robolectric.buildActivity(SaturationActivity.class, open).setup().get();
        adjust.findViewById(R.id.bt_contrast).performClick();
        idle(500);
        View slider = adjust.findViewById(R.id.seek_view_contras);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.1f, 5);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.1f, 5);
        // The slider has replaced the image again. Back must then restore the very bitmap that
        // Done left, not just an equal one.
        assertNotSame(done, AppHelper.adjusted_image);
        tapInWindow(adjust.findViewById(R.id.back_btn));
        assertTrue(adjust.isFinishing());
        assertSame(done, AppHelper.adjusted_image);
    }
}
