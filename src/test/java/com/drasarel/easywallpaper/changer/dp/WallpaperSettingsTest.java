/*
 * Drives the settings screen through its spinner and switches, checks that each choice lands in
 * SharePreHelper, then builds a second instance of the screen to show the stored values are
 * restored. The spinner's selected index and the stored interval value are compared as the same
 * number in both directions.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drasarel.easywallpaper.changer.dp.activity.WallpaperSettingActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest extends AppTestSupport {

    @Test
    public void settingsAreStoredAndShownAgain() {
        WallpaperSettingActivity settings = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        MaterialSpinner spinner = settings.findViewById(R.id.materialspinner);
        // With nothing stored, the spinner starts at index 3.
        assertEquals(3, spinner.getSelectedIndex());
        spinner.expand();
        ListView list = spinner.getListView();
        // The drop-down leaves out the selected entry, so its first row is "5 Second".
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Choosing the first entry stores interval value 0.
        assertEquals(0, SharePreHelper.getIntervalTime(settings));

        int[] ids = {R.id.sv_random, R.id.sv_doubleTap, R.id.sv_screenUnlock, R.id.sv_shakePhone};
        for (int id : ids) {
            ((SwitchButton) settings.findViewById(id)).setChecked(true);
        }
        // The stored flags are read only after idle(1000), letting the switches' checked-change
        // work on the main looper finish first.
        idle(1000);
        assertTrue(SharePreHelper.getRandomVal(settings));
        assertTrue(SharePreHelper.getCheck_doubleTap(settings));
        assertTrue(SharePreHelper.getCheck_unlock(settings));
        assertTrue(SharePreHelper.getCheck_shake(settings));
        ((SwitchButton) settings.findViewById(R.id.sv_shakePhone)).setChecked(false);
        idle(1000);
        assertFalse(SharePreHelper.getCheck_shake(settings));

        // A fresh activity reads its state only from storage, so matching values here prove they
        // persisted.
        WallpaperSettingActivity again = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        assertEquals(0, ((MaterialSpinner) again.findViewById(R.id.materialspinner)).getSelectedIndex());
        assertTrue(((SwitchButton) again.findViewById(R.id.sv_random)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sv_screenUnlock)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.sv_shakePhone)).isChecked());
    }
}
