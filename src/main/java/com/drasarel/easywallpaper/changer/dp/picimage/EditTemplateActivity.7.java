package com.drasarel.easywallpaper.changer.dp.picimage;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chimbori.colorpicker.ColorPickerView;
import com.chimbori.colorpicker.OnColorChangedListener;
import com.chimbori.colorpicker.OnColorSelectedListener;
import com.chimbori.colorpicker.builder.ColorPickerClickListener;
import com.chimbori.colorpicker.builder.ColorPickerDialogBuilder;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyCircleView;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import java.util.ArrayList;

/**
 * Template editor screen. Panels slide up and down over the template image, and text and sticker
 * views report touches back through TouchEventListener.
 */
public class EditTemplateActivity extends AppCompatActivity implements
		AutoFitCusTextView.TouchEventListener,
		StartDragListener {

	public static EditTemplateActivity edit_template_activity;
	/**
	 * Static, so the list is shared by every instance and outlives the activity.
	 */
	public static ArrayList<LockListClass> array_lock = new ArrayList<>();

	ImageView img_template_bg;

	String bg_img_url = "";

	TextView txt_text_tool_controls, txt_sticker_controls, txt_draw_tool_controls, txt_magic_draw_tool_controls,
			txt_magic_draw_tool_effects, txt_magic_draw_tool_width, magicDrawWidth,
			txt_magic_draw_tool_opacity, magicDrawOpacity;

	RelativeLayout Bg_color_lay;

	public static LinearLayout lin_main_tools;

	private static RelativeLayout rel_text_font_style_layout, rel_text_shadow_layout, rel_text_shadow_color_layout;

	public static RelativeLayout rel_stickers, rel_sticker_list, rel_text_tool_layout, rel_text_color_layout,
			rel_text_tool_controls, rel_sticker_controls, rel_sticker_category_list, rel_draw_tool_layout, rel_draw_tool_controls,
			rel_draw_color_layout, rel_magic_draw_tool_layout, rel_magic_draw_tool_controls, rel_magic_draw_effects,
			rel_magic_draw_width_seek_layout, rel_magic_draw_opacity_seek_layout;

	private static RelativeLayout rel_draw_width_seek_layout, rel_draw_opacity_seek_layout;

	SeekBar seek_txt_shadow_x, seek_txt_shadow_y, seek_txt_shadow_radius;

	public static Animation slide_down_anim, slide_up_anim;
	private static Animation right_swipe_animation;
	/**
	 * -1 as an ARGB int is 0xFFFFFFFF, opaque white, so every picker that starts from these fields
	 * opens on white until a colour is applied.
	 */
	private int currentTextColor = -1, currentShadowColor = -1, currentDrawColor = -1, whiteColor = -1;

	MyDrawView edit_draw_view;

	MyCircleView draw_circle_view_width, draw_circle_view_opacity;

	private boolean isDrawableSetFromList = false; // Flag to track if drawable was set from list

	String sticker_text;
	/**
	 * Static, so the value carries over between instances of the screen.
	 */
	static int sticker_value;

	private void BGColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select BG Color")
				.initialColor(getResources().getColor(R.color.white))
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						// Check if we need to clear drawable/image
						if (isDrawableSetFromList) {
							// Drawable was set from list, clear image/drawable
							img_template_bg.setImageDrawable(null);
							// Reset so later colour picks only repaint the background and don't
							// clear an image the user has not replaced from the list.
							isDrawableSetFromList = false;
						}
						// Apply the selected color to the ImageView background
						img_template_bg.setBackgroundColor(lastSelectedColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	private void TextColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Text Color")
				.initialColor(currentTextColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						// The applied colour is stored so the next text colour dialog opens on it.
						currentTextColor = lastSelectedColor;
						changeTextColor(lastSelectedColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	private void TextShadowColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Shadow Color")
				.initialColor(currentShadowColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						currentShadowColor = lastSelectedColor;
						changeShadowColor(lastSelectedColor);
						//update current shadow
						float x = seek_txt_shadow_x.getProgress();
						float y = seek_txt_shadow_y.getProgress();
						float radius = seek_txt_shadow_radius.getProgress();
						updateShadowLayer(radius, x, y,currentShadowColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	private void DrawColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Draw Color")
				.initialColor(whiteColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.e("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.e("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						// The brush and both preview circles take the same colour so the previews
						// match the stroke.
						currentDrawColor = lastSelectedColor;
						edit_draw_view.setBrushColor(currentDrawColor);
						draw_circle_view_opacity.setColor(currentDrawColor);
						draw_circle_view_width.setColor(currentDrawColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	/**
	 * Slides down every panel that is currently visible, then puts each tool's tab row back to its
	 * first tab. Only visible panels are animated, so hidden ones don't replay the slide.
	 */
	private void SetVisibility() {

		if (rel_text_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_tool_layout);
		}
		if (Bg_color_lay.getVisibility() == View.VISIBLE) {
			slideDown(Bg_color_lay);
		}
		if (rel_text_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_tool_controls);
		}
		if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_color_layout);
		}
		if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_font_style_layout);
		}
		if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_shadow_layout);
		}
		if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_shadow_color_layout);
		}

		//Sticker
		if (rel_stickers.getVisibility() == View.VISIBLE) {
			slideDown(rel_stickers);
		}
		if (rel_sticker_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_controls);
		}
		if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_category_list);
		}
		if (rel_sticker_list.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_list);
		}

		//Draw
		if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_layout);
		}
		if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_controls);
		}
		if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_color_layout);
		}
		if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_width_seek_layout);
		}
		if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_opacity_seek_layout);
		}

		//Magic Draw
		if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_layout);
		}
		if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_controls);
		}
		if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_effects);
		}
		if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_width_seek_layout);
		}
		if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_opacity_seek_layout);
		}

		TextToolTabsUnSelected();
		TextToolTabsSelected(txt_text_tool_controls);

		StickerTabsUnSelected();
		StickerTabsSelected(txt_sticker_controls);

		DrawTabsUnSelected();
		DrawTabsSelected(txt_draw_tool_controls);

		MagicDrawTabsUnSelected();
		MagicDrawTabsSelected(txt_magic_draw_tool_controls);
	}

	/**
	 * The width and opacity value labels are reset along with their tabs so no tab stays
	 * highlighted.
	 */
	private void MagicDrawTabsUnSelected() {
		txt_magic_draw_tool_controls.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_controls.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_effects.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_effects.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_width.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_width.setTextColor(getResources().getColor(R.color.white));
		magicDrawWidth.setBackgroundResource(R.drawable.inner_function_btn_normal);
		magicDrawWidth.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_opacity.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_opacity.setTextColor(getResources().getColor(R.color.white));
		magicDrawOpacity.setBackgroundResource(R.drawable.inner_function_btn_normal);
		magicDrawOpacity.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Closes the panels of the tools other than the one touched. Draw and magic draw panels are
	 * always closed.
	 */
	private void SetStickersVisibility(String tag) {

		if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_layout);
		}
		if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_controls);
		}
		if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_color_layout);
		}
		if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_width_seek_layout);
		}
		if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_opacity_seek_layout);
		}

		//Magic Draw
		if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_layout);
		}
		if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_controls);
		}
		if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_effects);
		}
		if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_width_seek_layout);
		}
		if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_opacity_seek_layout);
		}

		// The tag is compared ignoring case and must not be null. Any tag other than these two
		// closes only the draw and magic draw panels.
		if (tag.equalsIgnoreCase("touch_sticker")) {
			if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_category_list);
			}
			if (rel_sticker_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_list);
			}
			if (rel_text_tool_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_tool_layout);
			}
			if (rel_text_tool_controls.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_tool_controls);
			}
			if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_color_layout);
			}
			if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_font_style_layout);
			}
			if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_layout);
			}
			if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_color_layout);
			}

			TextToolTabsUnSelected();
			TextToolTabsSelected(txt_text_tool_controls);
		} else if (tag.equalsIgnoreCase("touch_text")) {
			//Sticker
			if (rel_stickers.getVisibility() == View.VISIBLE) {
				slideDown(rel_stickers);
			}
			if (rel_sticker_controls.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_controls);
			}
			if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_category_list);
			}
			if (rel_sticker_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_list);
			}

			if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_color_layout);
			}
			if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_font_style_layout);
			}
			if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_layout);
			}
			if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_color_layout);
			}
			StickerTabsUnSelected();
			StickerTabsSelected(txt_sticker_controls);
		}

		DrawTabsUnSelected();
		DrawTabsSelected(txt_draw_tool_controls);

		MagicDrawTabsUnSelected();
		MagicDrawTabsSelected(txt_magic_draw_tool_controls);

	}

	public void slideRight(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(right_swipe_animation);
	}

	/**
	 * The view is made VISIBLE before animating so the slide-in has something to draw. Both
	 * helpers need slide_up_anim and slide_down_anim set first, or startAnimation gets null.
	 */
	public static void slideUp(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide_up_anim);
	}

	/**
	 * The animation is started before the view is set GONE, so a visibility check made right after
	 * this call already sees GONE.
	 */
	public static void slideDown(View view) {
		view.startAnimation(slide_down_anim);
		view.setVisibility(View.GONE);
	}

	/**
	 * Panels are hidden at once, without animation. The sticker panel, the sticker controls and
	 * the tool control rows are left as they are.
	 */
	public static void RemoveAllInnerViews() {

		rel_text_tool_layout.setVisibility(View.GONE);
		//Sticker
		rel_sticker_category_list.setVisibility(View.GONE);
		rel_sticker_list.setVisibility(View.GONE);

		//Draw
		rel_draw_tool_layout.setVisibility(View.GONE);
		rel_magic_draw_tool_layout.setVisibility(View.GONE);
		rel_magic_draw_effects.setVisibility(View.GONE);

		rel_text_color_layout.setVisibility(View.GONE);
		rel_text_font_style_layout.setVisibility(View.GONE);
		rel_text_shadow_layout.setVisibility(View.GONE);
		rel_text_shadow_color_layout.setVisibility(View.GONE);

		rel_draw_width_seek_layout.setVisibility(View.GONE);
		rel_draw_opacity_seek_layout.setVisibility(View.GONE);

		rel_magic_draw_width_seek_layout.setVisibility(View.GONE);
		rel_magic_draw_opacity_seek_layout.setVisibility(View.GONE);

		// The main tool row slides in only when it is hidden, so repeated calls don't replay the
		// animation.
		if (lin_main_tools.getVisibility() == View.GONE) {
			lin_main_tools.setVisibility(View.VISIBLE);
			lin_main_tools.startAnimation(right_swipe_animation);
		}
	}

	private void UnlockSticker(int position) {
		// This only guards against an empty list. A position outside array_lock still throws
		// IndexOutOfBoundsException.
		if (array_lock.size() > 0) {

			// The position and selected text are stored in AppHelper before the layer list is
			// rebuilt from array_lock.
			AppHelper.pos = position;
			RemoveImageViewControl();
			AppHelper.select_txt = array_lock.get(position).stickertext;
			UpdateLayerList(EditTemplateActivity.this, array_lock);
		}
	}

	public void ApplyTextColorFilter(int color) {
		Drawable mIcon = ContextCompat.getDrawable(this, R.drawable.ic_color_24dp);
		if (mIcon != null) {
			// SRC_ATOP keeps the icon's alpha, so only the drawn shape takes the colour.
			mIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
	}

	public void ApplyShadowColorFilter(int color) {
		Drawable mIcon = ContextCompat.getDrawable(this, R.drawable.ic_color_24dp);
		if (mIcon != null) {
			mIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
	}

	private void changeTextColor(int color) {
		updateColor(color);
		ApplyTextColorFilter(color);

	}

	private void changeShadowColor(int color) {
		updateShadowColor(color);
	}

	private void SetTemplateBg() {
		// Glide loads asynchronously, so this catch covers only errors raised while the request is
		// set up, such as Glide.with on a destroyed activity. Load failures are not caught here,
		// and the background keeps whatever it showed before.
		try {
			// Template 101 uses the bundled asset. Any other value loads AppHelper.editimage.
			if (AppHelper.img_int == 101)  // Basic template
			{
				bg_img_url = "file:///android_asset/basic_bg.png";
				Glide.with(EditTemplateActivity.this)
						.load(bg_img_url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img_template_bg);
			} else {
				Glide.with(EditTemplateActivity.this)
						.load(AppHelper.editimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img_template_bg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void AddTextScreen() {
		// With sticker_value 1, a null sticker_text throws here. The toast only warns:
		// AddTextDialog still runs on every call.
		if (sticker_value == 1 && sticker_text.equals("")) {
			// The static instance is used as the toast context, so it must be set before this
			// runs.
			Toast.makeText(edit_template_activity, "" + "Sorry no text!", Toast.LENGTH_SHORT).show();
		}
		AddTextDialog();
	}


}
