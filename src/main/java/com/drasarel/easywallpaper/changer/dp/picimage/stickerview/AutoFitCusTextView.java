/*
 * Builds an editable text sticker as a RelativeLayout that stacks a background image, a border
 * image, an auto-resizing text view and four corner handles. The body's touch listener is an
 * ImgTouchHelper, which reports touch down and up back here. The rotate and zoom handles have
 * their own touch listeners that change this view's rotation and layout params. Style values
 * (text, font, color, alpha, shadow, background) are mirrored in fields, so setTextInfo can
 * restore a sticker from a TextStickerDetail and optimize can rescale it. Events go out through a
 * TouchEventListener, and the static stickerText/isStickerText fields and EditTemplateActivity
 * calls tie every instance to that activity.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.stickerview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;

/**
 * The view is its own container: init adds the children in a fixed order, and each later child
 * draws over the earlier ones. Implementing TouchCallbackListener lets the ImgTouchHelper
 * installed on this view report touch down and up here.
 */
public class AutoFitCusTextView extends RelativeLayout implements ImgTouchHelper.TouchCallbackListener {

    /**
     * Static, so one value is shared by all instances; setBorderVisibility writes it when a border
     * is shown: false if the activity's text contains "sticker_", true otherwise.
     */
    public static boolean isStickerText;
    /**
     * Holds the text last read from EditTemplateActivity.getText() when a border was shown, not
     * this view's own text.
     */
    public static String stickerText="";
    AutoCustomResizeText txt_auto_custom_resize;
    ImageView img_sticker, img_border, image_zoom, image_delete, image_rotate,image_edit;
    Activity customTextActivity;
    /**
     * Snapshot taken on the zoom handle's ACTION_DOWN; each ACTION_MOVE measures from this
     * snapshot rather than adding to the previous move, so rounding does not build up.
     */
    int startX, startY, startWidth, startHeight, startLeftMargin, startTopMargin, handleSize;
    Animation anim_text, anim_zoom_out, anim_zoom_in;
    /**
     * ratio is the display width over height, set in init; a 1080x1920 display gives 0.5625.
     */
    float rotation_value, ratio;
    int width, height;
    /**
     * angleOffset is the view's rotation minus the finger's angle at the start of a rotate drag,
     * so the view does not jump to the finger's angle on the first move.
     */
    double angleOffset = 0, fingerAngle = 0;
    double startRotation = 0, startFingerAngle = 0;
    /**
     * Screen-coordinate center of the sticker, captured on the rotate handle's ACTION_DOWN and
     * reused for every move of that drag.
     */
    float center_x = 0f, center_y = 0f;
    /**
     * Zero means no color background; setTextInfo branches on this value.
     */
    int sticker_bg_color = 0;
    boolean is_border_show = false;
    GestureDetector my_gesture_detector = null;
    /**
     * Text alpha is kept on a 0-100 scale and background alpha on a 0-255 scale; each setter
     * converts its own scale to a float.
     */
    int textAlphaValue = 100;
    int bgAlpha = 255;
    int shadowColor = 0;
    int shadowValue = 0;
    /**
     * The string "0" marks that no background path is set; setBgColor writes it back, and
     * setTextInfo branches on it.
     */
    String bgDrawablePath="0";
    /**
     * Cumulative pinch scale applied to scaleX and scaleY, kept within 0.5 to 3.0 by
     * ScaleListener.
     */
    private float scaleFactor = 1.0f;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Last committed size in pixels; setTextInfo and optimize size the view from these, and the
     * zoom handle updates them.
     */
    int stickerWidth,stickerHeight;
    String fontTypeName="";
    TouchEventListener imgTouchListener = null;
    /**
     * Built at field initialization, so both listeners already exist when the constructor calls
     * init and attaches them.
     */
    OnTouchListener imgRotationListener = new RotateTouchListener();
    OnTouchListener imgZoomListener = new ZoomTouchListener();

    /**
     * Each constructor takes an Activity because init needs its window manager for the display
     * size and later uses it to build the delete dialog.
     */
    public AutoFitCusTextView(Activity context) {
        super(context);
        init(context);
    }

    public AutoFitCusTextView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoFitCusTextView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AutoFitCusTextView setOnTouchCallbackListener(TouchEventListener listener) {
        this.imgTouchListener = listener;
        return this;
    }

    /**
     * Must finish before any setter is used, because every setter dereferences the child views
     * created here. Field initializers have already run at this point, so textString is "" and
     * textColor is black when the text view is first set up.
     */
    public void init(Activity context) {
        customTextActivity = context;
        Display display = customTextActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // Stored only; for a 1080x1920 display this is 0.5625.
        ratio = (float) width / (float) height;
        txt_auto_custom_resize = new AutoCustomResizeText(customTextActivity);
        scaleGestureDetector = new ScaleGestureDetector(customTextActivity, new ScaleListener());
        img_sticker = new ImageView(customTextActivity);
        image_zoom = new ImageView(customTextActivity);
        img_border = new ImageView(customTextActivity);
        image_delete = new ImageView(customTextActivity);
        image_rotate = new ImageView(customTextActivity);
        image_edit = new ImageView(customTextActivity);
        // handleSize is also the smallest width or height the zoom handle allows.
        handleSize = dpToPx(customTextActivity,35);

        // Default sticker is a 200dp square, for example 600x600 px at density 3.
        stickerWidth = dpToPx(customTextActivity, 200);
        stickerHeight = dpToPx(customTextActivity, 200);

        // Resource 0 leaves the image empty, so only a background color or drawable set later
        // shows.
        img_sticker.setImageResource(0);

        image_zoom.setImageResource(R.drawable.ic_sticker_zoom);
        image_delete.setImageResource(R.drawable.ic_sticker_close);
        image_rotate.setImageResource(R.drawable.ic_sticker_rotate);
        image_edit.setImageResource(R.drawable.ic_sticker_edit);
        // The border background is shown from the start; setBorderVisibility(false) removes it.
        setBackgroundResource(R.drawable.custom_sticker_border);


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        editParams.addRule(ALIGN_PARENT_RIGHT);
        editParams.addRule(ALIGN_PARENT_TOP);
        editParams.setMargins(1, 1, 1, 1);
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        zoomParams.addRule(ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(ALIGN_PARENT_RIGHT);
        zoomParams.setMargins(1, 1, 1, 1);
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        rotateParams.addRule(ALIGN_PARENT_BOTTOM);
        rotateParams.addRule(ALIGN_PARENT_LEFT);
        rotateParams.setMargins(1, 1, 1, 1);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.setMargins(1, 1, 1, 1);
        // Picks the rule that exists on the running API level: END_OF from API 17, RIGHT_OF below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rotateParams.addRule(END_OF);
        } else {
            rotateParams.addRule(RIGHT_OF);
        }

        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        deleteParams.addRule(ALIGN_PARENT_TOP);
        deleteParams.addRule(ALIGN_PARENT_LEFT);
        deleteParams.setMargins(1, 1, 1, 1);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // These starting params are RelativeLayout.LayoutParams, which the zoom handle casts back
        // to when it reads and writes the margins.
        setLayoutParams(lp);

        addView(img_sticker);
        // This padding is in raw pixels, unlike the dp-converted padding on the text view.
        img_sticker.setPadding(30, 30, 30, 30);
        img_sticker.setLayoutParams(stickerParams);
        img_sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);

        addView(img_border);
        img_border.setLayoutParams(borderParams);
        img_border.setTag("border_iv");

        addView(txt_auto_custom_resize);
        txt_auto_custom_resize.setText(textString);
        txt_auto_custom_resize.setTextColor(textColor);
        // The text starts at size 1000 with a minimum of 10 set below; any sizing between these
        // bounds is up to AutoCustomResizeText.
        txt_auto_custom_resize.setTextSize(1000);
        txt_auto_custom_resize.setLayoutParams(textParams);
        // Left padding is 30dp and the other sides are 10dp, so the text keeps clear of the
        // left-side handles.
        txt_auto_custom_resize.setPadding(dpToPx(customTextActivity, 30), dpToPx(customTextActivity, 10), dpToPx(customTextActivity, 10), dpToPx(customTextActivity, 10));
        txt_auto_custom_resize.setGravity(Gravity.CENTER);
        txt_auto_custom_resize.setMinTextSize(10);

        addView(image_delete);
        // Delete sits top-left, edit top-right, zoom bottom-right and rotate bottom-left.
        image_delete.setLayoutParams(deleteParams);
        image_delete.setOnClickListener(new DeleteClickListener());

        addView(image_edit);
        image_edit.setLayoutParams(editParams);
        image_edit.setOnClickListener(new EditClickListener());

        addView(image_rotate);
        image_rotate.setLayoutParams(rotateParams);
        image_rotate.setOnTouchListener(imgRotationListener);
        // Captures the rotation at creation, normally 0, until setTextInfo overwrites it.
        rotation_value=getRotation();

        addView(image_zoom);
        image_zoom.setLayoutParams(zoomParams);
        image_zoom.setTag("scale_iv");
        image_zoom.setOnTouchListener(imgZoomListener);

        // anim_text plays when the border is shown, anim_zoom_out on each setText, and
        // anim_zoom_in before the view is removed on delete.
        anim_text = AnimationUtils.loadAnimation(getContext(),
                R.anim.text_anim);
        anim_zoom_out = AnimationUtils.loadAnimation(getContext(), R.anim.textzoomout);
        anim_zoom_in = AnimationUtils.loadAnimation(getContext(), R.anim.textzoomin);

        // The detector must exist before setDefaultTouchListener passes it on; reversing these two
        // calls would hand ImgTouchHelper a null detector.
        initGestureDetector();
        setDefaultTouchListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the pinch detector sees events here, and returning true consumes every event that
        // reaches this method.
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setDefaultTouchListener() {
        // ImgTouchHelper gets rotation enabled, this view as its callback, and the gesture
        // detector, which is what forwards double taps to imgTouchListener.
        this.setOnTouchListener(new ImgTouchHelper().enableRotation(true).setOnTouchCallbackListener(this).setGestureListener(my_gesture_detector));
    }

    /**
     * Hiding clears the border background and all handles. Showing runs only when the border image
     * is not already visible, so repeated calls neither replay the animation nor re-read the
     * activity text. In both show branches the edit handle stays hidden; only the "sticker_"
     * branch calls RemoveAllInnerViews.
     */
    public void setBorderVisibility(boolean is_visible) {
        is_border_show = is_visible;
        if (!is_border_show) {
            img_border.setVisibility(View.GONE);
            image_zoom.setVisibility(View.GONE);
            image_delete.setVisibility(View.GONE);
            image_edit.setVisibility(View.GONE);
            image_rotate.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else {
            if (img_border.getVisibility() != View.VISIBLE) {
                img_border.setVisibility(View.VISIBLE);
                image_zoom.setVisibility(View.VISIBLE);
                image_delete.setVisibility(View.VISIBLE);
                image_rotate.setVisibility(View.VISIBLE);
                // The text comes from the activity through a static call, not from this view's
                // text view.
                stickerText=EditTemplateActivity.getText();
                if(stickerText.contains("sticker_")){
                    image_edit.setVisibility(View.GONE);
                    EditTemplateActivity.RemoveAllInnerViews();
                    isStickerText=false;
                }else{
                    isStickerText=true;
                    image_edit.setVisibility(View.GONE);
                }
                setBackgroundResource(R.drawable.custom_sticker_border);
                txt_auto_custom_resize.startAnimation(anim_text);
            }
        }
    }

    public boolean getBorderVisibility() {
        return is_border_show;
    }

    String textString = "";

    public void setText(String text) {
        // textString is kept in step so setTextInfo can replay it; each call also restarts the
        // zoom-out animation.
        txt_auto_custom_resize.setText(text);
        textString = text;
        txt_auto_custom_resize.startAnimation(anim_zoom_out);
    }

    public String getText() {
        // Reads the live text view, not the textString field.
        return txt_auto_custom_resize.getText().toString();
    }

    public void setTextFont(String typefaceName) {
        // createFromAsset throws when the asset cannot be loaded; fontTypeName is assigned only
        // after a successful load, so a failure leaves both the typeface and the stored name
        // unchanged.
        try {
            Typeface typeFace = Typeface.createFromAsset(customTextActivity.getAssets(), typefaceName);
            txt_auto_custom_resize.setTypeface(typeFace);
            fontTypeName = typefaceName;
        } catch (Exception ex) {
        }
    }

    public Typeface getTextFont() {
        return txt_auto_custom_resize.getTypeface();
    }


    public void setBGImage(Drawable image) {
        img_sticker.setImageDrawable(image);
    }

    public Drawable getBGImage() {
        return img_sticker.getDrawable();
    }

    int textColor = Color.BLACK;

    public void setTextColor(final int color) {
        txt_auto_custom_resize.setTextColor(color);
        textColor = color;
    }

    public int getTextColor() {
        // Refreshes the cached textColor from the view before returning it.
        textColor = txt_auto_custom_resize.getCurrentTextColor();
        return textColor;
    }

    public void setTextAlpha(int alpha) {
        // Converts 0-100 to a view alpha; for example, 60 gives 0.6f.
        txt_auto_custom_resize.setAlpha((float) alpha / 100.0f);
        textAlphaValue = alpha;
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        // Both shadow setters reapply the full layer from the stored radius and color with zero
        // offsets, so they can be called in either order.
        txt_auto_custom_resize.setShadowLayer(shadowValue, 0, 0, shadowColor);
    }

    public void setTextShadowProgress(int progress) {
        shadowValue = progress;
        txt_auto_custom_resize.setShadowLayer(shadowValue, 0, 0, shadowColor);
    }

    /**
     * Does not update shadowColor or shadowValue, so a later call to either shadow setter replaces
     * this layer.
     */
    public void setTextShadowLayer(float radius, float dx, float dy, int color) {
        txt_auto_custom_resize.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Records the path and clears the color background to 0; the image shown is not changed here.
     */
    public void setBgDrawable(String path) {
        try {
            bgDrawablePath=path;
            sticker_bg_color = 0;
            img_sticker.setBackgroundColor(0);
        } catch (OutOfMemoryError e) {
        } catch (Exception ex) {
        }
    }

    public void setBgColor(int color) {
        // Clearing bgDrawablePath and the image makes the color the only background.
        bgDrawablePath="0";
        sticker_bg_color = color;
        img_sticker.setImageResource(0);
        img_sticker.setBackgroundColor(sticker_bg_color);
    }

    public void setBgAlpha(int alpha) {
        // Converts 0-255 to a view alpha; for example, 128 gives about 0.502f.
        img_sticker.setAlpha((float) alpha / 255.0f);
        bgAlpha = alpha;
    }

    /**
     * Copies every stored value first and then replays the setters, so each setter reads fully
     * restored fields. getLayoutParams must be non-null, which init guarantees by setting params.
     * The width and height at the end change the existing params object in place.
     */
    public void setTextInfo(TextStickerDetail textInfo) {
        stickerWidth=textInfo.getWIDTH();
        stickerHeight=textInfo.getHEIGHT();
        textString=textInfo.getTEXT();

        fontTypeName=textInfo.getFONT_NAME();
        textColor=textInfo.getTEXT_COLOR();
        textAlphaValue=textInfo.getTEXT_ALPHA();

        shadowColor=textInfo.getSHADOW_COLOR();
        shadowValue=textInfo.getSHADOW_PROG();

        sticker_bg_color=textInfo.getBG_COLOR();
        bgDrawablePath=textInfo.getBG_DRAWABLE();
        bgAlpha=textInfo.getBG_ALPHA();

        rotation_value=textInfo.getROTATION();
        // setX and setY set the position through translation, not through layout margins.
        setX(textInfo.getPOS_X());
        setY(textInfo.getPOS_Y());

        // setText also replays the zoom-out animation on restore.
        setText(textString);
        setTextFont(fontTypeName);
        setTextColor(textColor);
        setTextAlpha(textAlphaValue);

        setTextShadowColor(shadowColor);
        setTextShadowProgress(shadowValue);

        // setBgColor resets bgDrawablePath to "0", so a nonzero background color makes the check
        // below take the shared AppHelper.sticker_drawable branch instead of the stored path.
        if(sticker_bg_color!=0) {
            setBgColor(sticker_bg_color);
        }else{
            img_sticker.setBackgroundColor(0);
        }

        // With no path, the shared AppHelper.sticker_drawable is shown if it is set; otherwise the
        // image is left as it was.
        if(bgDrawablePath.equals("0")){
            if(AppHelper.sticker_drawable!=null) {
                img_sticker.setImageDrawable(AppHelper.sticker_drawable);
            }
        }else {
            setBgDrawable(bgDrawablePath);
        }
        // Alpha and rotation are applied last, after the background has been set.
        setBgAlpha(bgAlpha);
        setRotation(rotation_value);
        ViewGroup.LayoutParams stickerLayoutParams = getLayoutParams();
        stickerLayoutParams.width = stickerWidth;
        stickerLayoutParams.height = stickerHeight;
    }

    /**
     * Scales position and size by separate factors, with the size taken from stickerWidth and
     * stickerHeight rather than the current size. For example, stickerWidth 600 and x 200 with
     * scalex 0.5 give width 300 and x 100. Repeated calls compound the position but not the size.
     */
    public void optimize(float scalex,float scaley){

        setX(getX() * scalex);
        setY(getY() * scaley);

        ViewGroup.LayoutParams stickerLayoutParams = getLayoutParams();
        stickerLayoutParams.width = (int)(stickerWidth * scalex);
        stickerLayoutParams.height = (int)(stickerHeight * scaley);
    }
    public int dpToPx(Context context, int dp) {
        // Uses the system display density and truncates the result; 35dp at density 2.625 is
        // 91.875, which becomes 91.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Draws the decoded resource through a CLAMP shader into a new ARGB_8888 bitmap of the given
     * size. CLAMP extends the source's edge pixels past its bounds instead of repeating the image.
     */
    private Bitmap getTiledBitmap(Context context, int resId, int width, int height)
    {
        Rect rect = new Rect(0, 0, width, height);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, new BitmapFactory.Options());
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setShader(bitmapShader);

        Bitmap tiledBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiledBmp);
        canvas.drawRect(rect, paint);

        return tiledBmp;
    }

    // rotates the parent view around its center while the handle is dragged
    class RotateTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                // v is the rotate handle and its parent is this sticker. The angle from the finger
                // to the center is measured in degrees. For example, rotation 30 with a start
                // angle of 90 gives an offset of -60, so a finger at 120 sets the rotation to 60.
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(rect);
                    center_x = rect.exactCenterX();
                    center_y = rect.exactCenterY();

                    startRotation = ((View) v.getParent()).getRotation();
                    startFingerAngle = Math.atan2(center_y - event.getRawY(), center_x - event.getRawX()) * 180 / Math.PI;
                    angleOffset = startRotation - startFingerAngle;
                    // Listeners receive "gone" while a rotate drag is running and "view" when it
                    // ends.
                    if (imgTouchListener != null)
                        imgTouchListener.onEdit(AutoFitCusTextView.this, "gone");
                    break;
                case MotionEvent.ACTION_UP:
                    if (imgTouchListener != null)
                        imgTouchListener.onEdit(AutoFitCusTextView.this, "view");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses the center captured on ACTION_DOWN, so the pivot stays fixed for the
                    // whole drag.
                    fingerAngle = Math.atan2(center_y - event.getRawY(), center_x - event.getRawX()) * 180 / Math.PI;
                    ((View) v.getParent()).setRotation((float) (fingerAngle + angleOffset));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    break;
            }
            // Returning true for every action keeps the rest of the gesture's events coming to
            // this handle.
            return true;
        }
    }

    // edit the sticker text
    class EditClickListener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Empty text and text containing "sticker_" are only logged; any other text sends the
            // edit to EditTemplateActivity.
            String text=txt_auto_custom_resize.getText().toString();
            if(text.equals("")){
                Log.e("String","empty");
            }else if(text.contains("sticker_")){
                Log.e("String","space");
            }else {
                EditTemplateActivity.UpdateStickerText(customTextActivity);
            }
        }
    }

    private void initGestureDetector() {
        // Only onDoubleTap does work: it notifies imgTouchListener. The other overrides return
        // true or defer to the superclass.
        my_gesture_detector = new GestureDetector(customTextActivity,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (imgTouchListener != null)
                            imgTouchListener.onDoubleTap();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return true;
                    }

                });

    }

    class DeleteClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {

            // The confirmation dialog reuses the dialog_rate layout with its header, message and
            // button texts replaced.
            final Dialog conform_dialog = new Dialog(customTextActivity, R.style.TransparentBackground);
            conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            conform_dialog.setContentView(R.layout.dialog_rate);
            TextView btnYes = (TextView) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
            TextView btnNo = (TextView) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
            TextView txtHeader = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
            TextView txtMessage = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);
            txtHeader.setText(customTextActivity.getResources().getString(R.string.folder_nm));
            txtMessage.setText("Do you want to delete?");
            btnYes.setText("DELETE");
            btnNo.setText("CANCEL");
            btnYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The activity is told which item to delete by its current text, before
                        // the view is removed.
                        EditTemplateActivity.deleteItem(txt_auto_custom_resize.getText().toString());
                        // The parent is captured now because the removal happens later, in the
                        // animation callback.
                        final ViewGroup parent = (ViewGroup) getParent();

                        // The listener must be attached before the animation starts below, so the
                        // view is removed only after the zoom-in finishes.
                        anim_zoom_in.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                parent.removeView(AutoFitCusTextView.this);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        txt_auto_custom_resize.startAnimation(anim_zoom_in);
                        img_sticker.startAnimation(anim_zoom_in);
                        // Handles and border are hidden at once, while the animation is still
                        // playing.
                        setBorderVisibility(false);
                        if (imgTouchListener != null)
                            imgTouchListener.onDelete();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    conform_dialog.dismiss();
                }
            });
            btnNo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    conform_dialog.dismiss();
                }
            });

            conform_dialog.show();
        }
    }

    // resizes the view symmetrically while the handle is dragged
    class ZoomTouchListener implements OnTouchListener {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Raw screen coordinates are used so the measurements do not shift as this view
            // resizes or rotates under the finger.
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            LayoutParams params_parent = (LayoutParams) getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    invalidate();

                    startX = x;
                    startY = y;

                    startWidth = getWidth();
                    startHeight = getHeight();

                    int[] location = new int[2];
                    getLocationOnScreen(location);

                    startLeftMargin = params_parent.leftMargin;
                    startTopMargin = params_parent.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction of the drag from its start point, mapped from the -180..180 range
                    // of atan2 to 0..360.
                    float degrees = (float) Math.toDegrees(Math.atan2((y - startY), x - startX));

                    degrees = degrees < 0 ? degrees + 360 : degrees;

                    int xAway = x - startX;
                    int yAway = y - startY;
                    // Subtracting the view's rotation turns the drag direction into the view's own
                    // frame, so the drag distance can be projected onto its width and height axes.
                    double angle = Math.toRadians(degrees - getRotation());

                    // For example, at rotation 0 a drag of (30, 40) is 50 px at 53.13 degrees,
                    // which gives wAwayAdj 30 and hAwayAdj 40. The width grows by 60 and the
                    // height by 80, and the margins move by -30 and -40, so the box grows evenly
                    // around its center.
                    int wAwayAdj = (int) (Math.sqrt((xAway * xAway) + (yAway * yAway)) * Math.cos(angle));
                    int hAwayAdj = (int) (Math.sqrt((xAway * xAway) + (yAway * yAway)) * Math.sin(angle));

                    int newHeight = startHeight + (hAwayAdj * 2);
                    int newWidth = startWidth + (wAwayAdj * 2);

                    // A dimension is only changed while it stays above handleSize (35dp, the handle
                    // size), so the box cannot collapse below one handle.
                    if (newWidth > handleSize) {
                        params_parent.width = newWidth;
                        params_parent.leftMargin = startLeftMargin - wAwayAdj;
                    }

                    if (newHeight > handleSize) {
                        params_parent.height = newHeight;
                        params_parent.topMargin = startTopMargin - hAwayAdj;
                    }

                    // Any exception from applying the params is swallowed, so the drag continues
                    // with the previous size.
                    try {
                        AutoFitCusTextView.this.setLayoutParams(params_parent);
                        // bgDrawablePath equal to "0" means no background drawable path is set.
                        if(!bgDrawablePath.equals("0")){
                            stickerWidth=getLayoutParams().width;
                            stickerHeight=getLayoutParams().height;
                            setBgDrawable(bgDrawablePath);
                        }
                    } catch (Exception e) {
                    }
                    break;
                // The final size is committed on release, so setTextInfo and optimize work from
                // the resized box.
                case MotionEvent.ACTION_UP:
                    stickerWidth=getLayoutParams().width;
                    stickerHeight=getLayoutParams().height;
                    break;
            }
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is multiplied, then clamped; for example, 2.5 times 1.5 is 3.75, which is
            // clamped to 3.0.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 3.0f));
            setScaleX(scaleFactor);
            setScaleY(scaleFactor);
            return true;
        }
    }

    @Override
    public void onTouchCallback(View v) {
        // Forwards ImgTouchHelper's touch-down to the external listener, if one is set.
        if (imgTouchListener != null)
            imgTouchListener.onTouchDown(v);
    }

    @Override
    public void onTouchUpCallback(View v) {
        if (imgTouchListener != null)
            imgTouchListener.onTouchUp(v);
    }

    /**
     * Callbacks this sticker raises. onEdit receives "gone" or "view" from the rotate handle, and
     * onDelete fires after a confirmed delete.
     */
    public interface TouchEventListener {
        public void onTouchDown(View v);

        public void onTouchUp(View v);

        public void onTouchMove(View v);

        public void onDoubleTap();

        public void onDelete();

        public void onEdit(View v, String visibility);
    }

}
