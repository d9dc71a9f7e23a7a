/*
 * Exercises the template editor through its views the way a finger would. Text stickers are added,
 * styled, pinched, twisted, resized, moved and edited. The tests also check category stickers,
 * pencil and magic-brush drawing, layers, background colour and image, and a uCrop round trip.
 * Each test gets a fresh EditTemplateActivity with AsyncTasks run inline. Results are read back
 * from view state, the static array_lock list and AppHelper fields, or from pixels of the capture
 * view drawn into a bitmap.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemNewMoveCallback;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Native graphics make Canvas drawing real, so the pixels capture() reads reflect what was
 * actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTestSupport {
    private EditTemplateActivity editor;

    @Before
    public void openEditor() {
        // AsyncTasks run on the calling thread, and array_lock is static, so it is emptied before
        // each editor is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditTemplateActivity.array_lock.clear();
        editor = Robolectric.buildActivity(EditTemplateActivity.class).setup().get();
        // Lets the work the activity posts during start-up run before the test begins.
        idle(500);
    }

    /**
     * Sends touch events at the centre, in the view's own coordinates, rather than calling
     * performClick, so touch listeners see a press and a release.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private ViewGroup stickers() {
        return editor.findViewById(R.id.edit_rel_input_sticker);
    }

    /**
     * Goes through the add-text dialog and takes the container's last child as the new sticker,
     * which relies on new stickers being appended last.
     */
    private AutoFitCusTextView addText(String text) {
        editor.findViewById(R.id.add_txt_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_text_et_add_text)).setText(text);
        dialog.findViewById(R.id.dialog_add_text_btn_yes).performClick();
        idle(500);
        return (AutoFitCusTextView) stickers().getChildAt(stickers().getChildCount() - 1);
    }

    /**
     * Returns the last TextView child, or null when the sticker has none.
     */
    private static android.widget.TextView text(AutoFitCusTextView sticker) {
        android.widget.TextView text = null;
        for (int i = 0; i < sticker.getChildCount(); i++) {
            if (sticker.getChildAt(i) instanceof android.widget.TextView) {
                text = (android.widget.TextView) sticker.getChildAt(i);
            }
        }
        return text;
    }

    /**
     * Finds a handle by the drawable resource its image was created from; returns null when no
     * child matches.
     */
    private static ImageView handle(AutoFitCusTextView sticker, int drawable) {
        for (int i = 0; i < sticker.getChildCount(); i++) {
            View child = sticker.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /**
     * Two fingers on the sticker's parent, opposite each other about the sticker's centre, moving
     * from one distance from it to another while turning by the given angle.
     */
    private static void twoFingers(View sticker, float from, float to, float degrees) {
        View parent = (View) sticker.getParent();
        // The centre is in the parent's coordinates, which is where the events are dispatched.
        float cx = sticker.getX() + sticker.getWidth() / 2f, cy = sticker.getY() + sticker.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long down = SystemClock.uptimeMillis();
        // Encodes pointer index 1 into the action for the second finger's down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int step = 0; step <= 10; step++) {
            double angle = Math.toRadians(degrees * step / 10);
            // Linear over 11 steps: with from 40 and to 200, the radius goes 40, 56, ... 200,
            // while the angle goes from 0 to degrees in tenths.
            float radius = from + (to - from) * step / 10;
            for (int i = 0; i < 2; i++) {
                ids[i].id = i;
                // Finger 0 sits at minus the radius and finger 1 at plus it, so they always stay
                // opposite each other through the centre.
                at[i].x = cx + (2 * i - 1) * radius * (float) Math.cos(angle);
                at[i].y = cy + (2 * i - 1) * radius * (float) Math.sin(angle);
            }
            if (step == 0) {
                // The first finger goes down alone, and the second follows in the same step.
                parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE;
            parent.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_POINTER_UP | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger lifts first, then the last one, 20 ms apart, after the moves.
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private Bitmap capture() {
        View view = editor.findViewById(R.id.edit_rel_main_capture);
        // A bitmap the size of the capture view as it is now; the view must already be laid out,
        // because a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textStickerIsAddedStyledMovedAndUpdated() {
        AutoFitCusTextView sticker = addText("Hello");
        assertEquals("Hello", sticker.getText());
        // One array_lock entry per sticker added.
        assertEquals(1, EditTemplateActivity.array_lock.size());

        // Touching the sticker selects it and opens the text tools.
        tap(sticker);
        // Lets any work the tap posted run before visibility is checked.
        idle(500);
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_rel_text_tools).getVisibility());

        View colorBar = editor.findViewById(R.id.edit_seek_bar_text_color);
        editor.findViewById(R.id.edit_text_tool_txt_color).performClick();
        idle(500);
        // A press at 15% of the colour bar's width picks a colour away from black.
        touch(colorBar, MotionEvent.ACTION_DOWN, colorBar.getWidth() * 0.15f, 5);
        android.widget.TextView text = text(sticker);
        assertNotEquals(Color.BLACK, text.getCurrentTextColor());
        View alpha = editor.findViewById(R.id.edit_text_color_alpha_slider);
        // Halfway along the alpha slider brings the text colour's alpha under 200.
        touch(alpha, MotionEvent.ACTION_DOWN, alpha.getWidth() * 0.5f, 5);
        assertTrue(Color.alpha(text.getCurrentTextColor()) < 200);

        editor.findViewById(R.id.edit_text_tool_txt_fonts).performClick();
        idle(500);
        android.graphics.Typeface font = text.getTypeface();
        // Row 1 of the font list applies a different Typeface object.
        tapRow(editor, R.id.edit_rv_font_list, 1);
        assertNotSame(font, text.getTypeface());

        editor.findViewById(R.id.edit_text_tool_txt_shadow).performClick();
        idle(500);
        ((android.widget.SeekBar) editor.findViewById(R.id.edit_seekBarX)).setProgress(15);
        assertTrue(text.getShadowDx() != 0f);

        // A pinch apart scales the sticker up; a two-finger twist of 30 degrees turns it as far.
        float scale = sticker.getScaleX();
        twoFingers(sticker, 40, 200, 0);
        assertTrue(sticker.getScaleX() > scale);
        float rotation = sticker.getRotation();
        twoFingers(sticker, 40, 40, 30);
        assertEquals(rotation + 30, sticker.getRotation(), 2);

        // On a sticker turned a quarter, a drag of the zoom handle 40 px to the left runs along
        // its height: the height grows 40 px on each side and the width stays.
        sticker.setRotation(90);
        ImageView zoom = handle(sticker, R.drawable.ic_sticker_zoom);
        int width = sticker.getWidth(), height = sticker.getHeight();
        touch(zoom, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, MotionEvent.ACTION_MOVE, 60, 100);
        // Layout params are read instead of getWidth and getHeight because no layout pass has run
        // since the drag; for example, a height of 120 becomes 200.
        assertEquals(width, sticker.getLayoutParams().width);
        assertEquals(height + 80, sticker.getLayoutParams().height);

        float y = sticker.getY();
        View up = editor.findViewById(R.id.edit_rel_text_up);
        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        // The press alone moves the sticker up at once.
        float afterPress = sticker.getY();
        assertTrue(afterPress < y);
        idle(1000);
        // Held for a second, it keeps moving up.
        assertTrue(sticker.getY() < afterPress);
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        float released = sticker.getY();
        idle(1000);
        // After release, more time passing leaves it where it was.
        assertEquals(released, sticker.getY(), 0f);

        ImageView edit = handle(sticker, R.drawable.ic_sticker_edit);
        assertNotNull(edit);
        edit.performClick();
        EditText input = editor.findViewById(R.id.add_Edit_txt);
        // The edit handle fills the input with the sticker's current text.
        assertEquals("Hello", input.getText().toString());
        input.setText("World");
        editor.findViewById(R.id.edit_btn_text_tool_input).performClick();
        assertEquals("World", sticker.getText());
        // Confirming updates both the sticker and its layer entry.
        assertEquals("World", EditTemplateActivity.array_lock.get(0).stickertext);

        // A two-word sticker in the default box breaks only between words.
        android.text.Layout lines = text(addText("Sunny Day")).getLayout();
        for (int i = 0; i < lines.getLineCount(); i++) {
            int end = lines.getLineEnd(i);
            assertTrue(end == lines.getText().length() || lines.getText().charAt(end - 1) == ' ');
        }
    }

    @Test
    public void stickerFromACategoryIsAdded() {
        editor.findViewById(R.id.edit_lin_stickers).performClick();
        editor.findViewById(R.id.edit_sticker_txt_stickers).performClick();
        idle(500);
        RecyclerView categories = editor.findViewById(R.id.edit_rv_sticker_category_list);
        // Two categories; category 1 holds four stickers, and its row 2 is the one added.
        assertEquals(2, categories.getAdapter().getItemCount());
        tapRow(editor, R.id.edit_rv_sticker_category_list, 1);
        RecyclerView list = editor.findViewById(R.id.edit_rv_sticker_list);
        assertEquals(4, list.getAdapter().getItemCount());
        tapRow(editor, R.id.edit_rv_sticker_list, 2);
        assertEquals(1, stickers().getChildCount());
        assertNotNull(EditTemplateActivity.array_lock.get(0).icon);
        // The added item is an AutoFitCusTextView too, with an icon in its layer entry and a text
        // containing sticker_.
        assertTrue(((AutoFitCusTextView) stickers().getChildAt(0)).getText().contains("sticker_"));
    }

    @Test
    public void pencilDrawsAndUndoRedoEraseResetWork() {
        editor.findViewById(R.id.edit_lin_draw).performClick();
        idle(500);
        // Tapped through the window, so the touch reaches the pencil button as a finger would.
        tapInWindow(editor.findViewById(R.id.edit_rel_draw_pencil));
        View canvas = editor.findViewById(R.id.edit_drawing_view);
        // Reference pixel taken before drawing; the stroke below, along y 50 from x 20 to 80,
        // passes over it.
        int blank = capture().getPixel(50, 50);
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 50);
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 50);
        touch(canvas, MotionEvent.ACTION_UP, 80, 50);
        int drawn = capture().getPixel(50, 50);
        assertNotEquals(blank, drawn);

        tapInWindow(editor.findViewById(R.id.edit_rel_draw_undo));
        // Undo brings the pixel back to blank, and redo restores the drawn value exactly.
        assertEquals(blank, capture().getPixel(50, 50));
        editor.findViewById(R.id.edit_rel_draw_redo).performClick();
        assertEquals(drawn, capture().getPixel(50, 50));

        tapInWindow(editor.findViewById(R.id.edit_rel_draw_eraser));
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 50);
        // An eraser stroke over the same line, from down at x 20 to up at x 80, clears the pixel.
        touch(canvas, MotionEvent.ACTION_UP, 80, 50);
        assertEquals(blank, capture().getPixel(50, 50));

        editor.findViewById(R.id.edit_rel_draw_reset).performClick();
        editor.findViewById(R.id.edit_draw_txt_color).performClick();
        idle(500);
        View colors = editor.findViewById(R.id.edit_seek_bar_draw_color);
        touch(colors, MotionEvent.ACTION_DOWN, colors.getWidth() * 0.15f, 5);
        editor.findViewById(R.id.edit_rel_draw_pencil).performClick();
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 80);
        touch(canvas, MotionEvent.ACTION_UP, 80, 80);
        // After reset the old stroke is gone; the new one at y 80 uses the picked colour, which
        // differs from both blank and the first stroke.
        assertEquals(blank, capture().getPixel(50, 50));
        int coloured = capture().getPixel(50, 80);
        assertNotEquals(blank, coloured);
        assertNotEquals(drawn, coloured);
    }

    private void pickFirstMagicEffect() {
        editor.findViewById(R.id.edit_lin_magic_brush).performClick();
        idle(500);
        Dialog intro = ShadowDialog.getLatestDialog();
        // The intro dialog is dismissed only if it is shown, so this works whether or not it
        // appears.
        if (intro != null && intro.isShowing()) {
            intro.findViewById(R.id.dialog_art_btn_yes).performClick();
        }
        RecyclerView effects = editor.findViewById(R.id.edit_rv_magic_effects);
        // Three effects are listed, and row 0 is tapped below.
        assertEquals(3, effects.getAdapter().getItemCount());
        editor.findViewById(R.id.edit_magic_draw_txt_effects).performClick();
        idle(500);
        tapRow(editor, R.id.edit_rv_magic_effects, 0);
    }

    @Test
    public void magicBrushStampsTheChosenEffect() {
        // An earlier editor, still open with its magic layer shown, leaves this one's layer working.
        pickFirstMagicEffect();
        // A second editor is built while the first one stays open, with array_lock cleared again.
        openEditor();
        pickFirstMagicEffect();
        ViewGroup root = editor.findViewById(R.id.edit_magic_root_layout);
        // The drawing layer is the root's first child, and its touches are in its own coordinates.
        View magic = root.getChildAt(0);
        int blank = capture().getPixel(100, 100);
        // A tap at (90, 90) stamps the effect over the sampled point (100, 100).
        touch(magic, MotionEvent.ACTION_DOWN, 90, 90);
        touch(magic, MotionEvent.ACTION_UP, 90, 90);
        idle(100);
        int stamped = capture().getPixel(100, 100);
        assertNotEquals(blank, stamped);

        // The Controls tab's smaller panel resizes the canvas; after a second stroke and its Undo
        // the first stroke is still where it was drawn.
        int height = root.getHeight();
        tapInWindow(editor.findViewById(R.id.edit_magic_draw_txt_controls));
        idle(500);
        assertNotEquals(height, root.getHeight());
        // The second tap, at (200, 300), is away from the first stamp, so when Undo removes it,
        // (100, 100) must still hold the stamp.
        touch(root.getChildAt(0), MotionEvent.ACTION_DOWN, 200, 300);
        touch(root.getChildAt(0), MotionEvent.ACTION_UP, 200, 300);
        tapInWindow(editor.findViewById(R.id.edit_rel_magic_draw_undo));
        assertEquals(stamped, capture().getPixel(100, 100));
    }

    @Test
    public void layersListEveryStickerLockOneAndReorderTheRest() {
        addText("one");
        addText("two");
        addText("three");
        editor.findViewById(R.id.edit_layer_layout).performClick();
        idle(500);
        RecyclerView layers = editor.findViewById(R.id.edit_list_view_layers);
        assertEquals(3, layers.getAdapter().getItemCount());

        // Row 0 is the first sticker added, one.
        layers.getLayoutManager().findViewByPosition(0).findViewById(R.id.lock_layout).performClick();
        assertTrue(EditTemplateActivity.array_lock.get(0).islock);

        // Built directly on the adapter, so moves can be made without drag gestures.
        ItemNewMoveCallback callback = new ItemNewMoveCallback((ItemNewMoveCallback.ItemTouchHelperContract) layers.getAdapter());
        callback.onMove(layers, layers.findViewHolderForAdapterPosition(1), layers.findViewHolderForAdapterPosition(2));
        // After adding one, two and three, moving 1 to 2 gives one, three, two, and the sticker
        // views follow the same order.
        assertEquals("three", EditTemplateActivity.array_lock.get(1).stickertext);
        assertEquals("three", ((AutoFitCusTextView) stickers().getChildAt(1)).getText());
        // A move onto the locked layer is refused.
        callback.onMove(layers, layers.findViewHolderForAdapterPosition(1), layers.findViewHolderForAdapterPosition(0));
        assertEquals("one", EditTemplateActivity.array_lock.get(0).stickertext);
    }

    @Test
    public void backgroundColourAndImageChangeTheBackground() {
        editor.findViewById(R.id.Add_bf_color).performClick();
        idle(500);
        View bar = editor.findViewById(R.id.Bg_color_seek_bar);
        // A press 15% along the colour bar picks a non-white colour, and the editor keeps the
        // result as AppHelper.editimage.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.15f, 5);
        idle(100);
        assertNotNull(AppHelper.editimage);
        int coloured = capture().getPixel(10, 10);
        assertNotEquals(Color.WHITE, coloured);

        editor.findViewById(R.id.select_bg_image).performClick();
        idle(500);
        // Twenty background images are offered, and row 0 is the first.
        assertEquals(20, ((RecyclerView) editor.findViewById(R.id.bg_list_recyclerview)).getAdapter().getItemCount());
        tapRow(editor, R.id.bg_list_recyclerview, 0);
        int image = capture().getPixel(10, 10);
        // bg_1 is red.
        assertTrue(Color.red(image) > 200 && Color.green(image) < 100 && Color.blue(image) < 100);
    }

    @Test
    public void cropResultBecomesTheBackground() {
        // Red above blue, 30 x 40; the crop keeps the middle square.
        AppHelper.editimage = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // Fills the bitmap blue, then paints the top 20 of its 40 rows red.
        AppHelper.editimage.eraseColor(Color.BLUE);
        Canvas top = new Canvas(AppHelper.editimage);
        top.clipRect(0, 0, 30, 20);
        top.drawColor(Color.RED);
        // Crop_btn starts an activity for a result; its intent is then replayed into a real
        // UCropActivity.
        editor.findViewById(R.id.Crop_btn).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        idle(500);
        // The first aspect-ratio option, which together with the 30 px width gives the 30 x 30
        // result checked below.
        tapInWindow(((ViewGroup) cropper.findViewById(com.yalantis.ucrop.R.id.layout_aspect_ratio)).getChildAt(0));
        tapInWindow(cropper.findViewById(com.yalantis.ucrop.R.id.menu_crop));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        // The crop's result is handed back to the editor as if the crop activity had returned.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, result);
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        // The middle square spans rows 5 to 34, 15 red and 15 blue, and the editor's
        // adjusted_image must match it pixel for pixel.
        assertTrue(cropped.sameAs(AppHelper.adjusted_image));
    }
}
