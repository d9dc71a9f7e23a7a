/*
 * Shows thirteen category tabs in a horizontal strip above a ViewPager and keeps the two in step.
 * Tapping a tab resets every tab through un_select_tab, highlights the tapped one and moves the
 * pager to that tab's fixed index, from 0 to 12. Swiping the pager fires onPageSelected, which
 * does the same reset and highlight for the new index and scrolls the strip to that tab. The page
 * order of TabsPagerAdapter must match these indexes. The instance is published in a static field
 * so QuotesAdapter can close it, and a banner ad is requested on every resume.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.R;

/**
 * Covers the deprecated Resources.getColor(int) calls used for every tab colour change.
 */
@SuppressWarnings("deprecation")
public class QuotesActivity extends AppCompatActivity {

	ImageView back_img;
	/**
	 * Each tab is paired by name with a TextView below; un_select_tab and onPageSelected both
	 * assume all thirteen pairs were found in the layout, or they throw on the first missing one.
	 */
	RelativeLayout picture_tab, quotes_tab, hindi_tab, Friendship_tab,
			Love_tab, Dream_tab, Cool_tab, Success_tab, Travel_tab,
			morning_tab, God_tab, Happiness_tab, Hurt_tab;
	TextView picture_txt, quotes_txt, hindi_txt, Friendship_txt, Love_txt,
			Dream_txt, Cool_txt, Success_txt, Travel_txt, morning_txt, God_txt,
			Happiness_txt, Hurt_txt;

	/**
	 * Loaded once in onCreate and reused for every tap on the back image.
	 */
	Animation push_animation;

	/**
	 * Set in onCreate and never cleared, so QuotesAdapter can finish this screen after a quote is
	 * picked; it holds the most recently created instance.
	 */
	public static QuotesActivity quotes_activity;

	/**
	 * Scrolled in onPageSelected so the selected tab comes into view when the page changes by
	 * swiping.
	 */
	HorizontalScrollView horizontalScrollView;

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotes);

		// Must be assigned before any adapter row can be tapped, since QuotesAdapter reads it in
		// its click handler.
		quotes_activity = this;

		push_animation = AnimationUtils.loadAnimation(QuotesActivity.this,
				R.anim.view_push);

		back_img = (ImageView) findViewById(R.id.back_img);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		picture_tab = (RelativeLayout) findViewById(R.id.picture_tab);
		quotes_tab = (RelativeLayout) findViewById(R.id.quotes_tab);
		hindi_tab = (RelativeLayout) findViewById(R.id.hindi_tab);
		Friendship_tab = (RelativeLayout) findViewById(R.id.Friendship_tab);
		Love_tab = (RelativeLayout) findViewById(R.id.Love_tab);
		Dream_tab = (RelativeLayout) findViewById(R.id.Dream_tab);
		Cool_tab = (RelativeLayout) findViewById(R.id.Cool_tab);
		Success_tab = (RelativeLayout) findViewById(R.id.Success_tab);
		Travel_tab = (RelativeLayout) findViewById(R.id.Travel_tab);
		morning_tab = (RelativeLayout) findViewById(R.id.morning_tab);
		God_tab = (RelativeLayout) findViewById(R.id.God_tab);
		Happiness_tab = (RelativeLayout) findViewById(R.id.Happiness_tab);
		Hurt_tab = (RelativeLayout) findViewById(R.id.Hurt_tab);

		picture_txt = (TextView) findViewById(R.id.picture_txt);
		quotes_txt = (TextView) findViewById(R.id.quotes_txt);
		hindi_txt = (TextView) findViewById(R.id.hindi_txt);
		Friendship_txt = (TextView) findViewById(R.id.Friendship_txt);
		Love_txt = (TextView) findViewById(R.id.Love_txt);
		Dream_txt = (TextView) findViewById(R.id.Dream_txt);
		Cool_txt = (TextView) findViewById(R.id.Cool_txt);
		Success_txt = (TextView) findViewById(R.id.Success_txt);
		Travel_txt = (TextView) findViewById(R.id.Travel_txt);
		morning_txt = (TextView) findViewById(R.id.morning_txt);
		God_txt = (TextView) findViewById(R.id.God_txt);
		Happiness_txt = (TextView) findViewById(R.id.Happiness_txt);
		Hurt_txt = (TextView) findViewById(R.id.Hurt_txt);

		// The pager takes its pages from the support fragment manager; tab index n only lines up
		// with page n if the adapter keeps the same order as the listeners below.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.poetrypager);
		viewPager.setAdapter(mAdapter);

		picture_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears every tab first, so only the tab chosen here stays highlighted.
				un_select_tab();
				picture_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				picture_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				// The tab is highlighted here as well as in onPageSelected, because ViewPager does
				// not raise a selection event when the requested page is already current.
				viewPager.setCurrentItem(0);
			}
		});

		quotes_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				quotes_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				quotes_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(1);
			}
		});

		hindi_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				hindi_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				hindi_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(2);
			}
		});

		Friendship_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Friendship_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				Friendship_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(3);
			}
		});

		Love_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Love_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				Love_tab.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(4);
			}
		});

		Dream_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Dream_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				Dream_tab.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(5);
			}
		});

		Cool_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Cool_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				Cool_tab.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(6);
			}
		});

		Success_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Success_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				Success_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(7);
			}
		});

		Travel_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Travel_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				Travel_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(8);
			}
		});

		morning_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				morning_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				morning_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(9);
			}
		});
		God_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				God_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				God_tab.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(10);
			}
		});

		Happiness_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Happiness_txt
						.setTextColor(getResources()
								.getColor(R.color.category_selected_text_color));
				Happiness_tab
						.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(11);
			}
		});

		Hurt_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				un_select_tab();
				Hurt_txt.setTextColor(getResources().getColor(
						R.color.category_selected_text_color));
				Hurt_tab.setBackgroundResource(R.drawable.category_selected_bg);
				viewPager.setCurrentItem(12);
			}
		});

		// Keeps the strip in step when the page changes by swiping as well as by tapping.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resetting all tabs before the branch means that a position outside 0 to 12
				// leaves every tab in the normal look.
				un_select_tab();
				// Each branch highlights the tab for one index; the index-to-tab mapping must
				// match the setCurrentItem calls in the click listeners.
				if (position == 0) {
					picture_txt
							.setTextColor(getResources()
									.getColor(
											R.color.category_selected_text_color));
					picture_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					// Uses the tab's left offset inside its parent as the scroll position, e.g. a
					// tab whose left is 480 px scrolls the strip 480 px so that tab sits at the
					// strip's left edge; HorizontalScrollView clamps the value to its scrollable
					// range.
					horizontalScrollView
							.scrollTo(picture_tab.getLeft(), 0);
				} else if (position == 1) {
					quotes_txt
							.setTextColor(getResources()
									.getColor(
											R.color.category_selected_text_color));
					quotes_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(quotes_tab.getLeft(), 0);
				} else if (position == 2) {
					hindi_txt
							.setTextColor(getResources()
									.getColor(
											R.color.category_selected_text_color));
					hindi_tab.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(hindi_tab.getLeft(), 0);
				} else if (position == 3) {
					Friendship_txt
							.setTextColor(getResources()
									.getColor(
											R.color.category_selected_text_color));
					Friendship_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(Friendship_tab.getLeft(), 0);
				} else if (position == 4) {
					Love_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Love_tab.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView.scrollTo(Love_tab.getLeft(), 0);
				} else if (position == 5) {
					Dream_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Dream_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(Dream_tab.getLeft(), 0);
				} else if (position == 6) {
					Cool_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Cool_tab.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView.scrollTo(Cool_tab.getLeft(), 0);
				} else if (position == 7) {
					Success_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Success_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(Success_tab.getLeft(), 0);
				} else if (position == 8) {
					Travel_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Travel_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(Travel_tab.getLeft(), 0);
				} else if (position == 9) {
					morning_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					morning_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(morning_tab.getLeft(), 0);
				} else if (position == 10) {
					God_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					God_tab.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView.scrollTo(God_tab.getLeft(), 0);
				} else if (position == 11) {
					Happiness_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Happiness_tab
							.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView
							.scrollTo(Happiness_tab.getLeft(), 0);
				} else if (position == 12) {
					Hurt_txt.setTextColor(getResources().getColor(
							R.color.category_selected_text_color));
					Hurt_tab.setBackgroundResource(R.drawable.category_selected_bg);
					horizontalScrollView.scrollTo(Hurt_tab.getLeft(), 0);
				}
			}

			// Drag progress and scroll state are not used; only the settled page matters here.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Requested after the listener is attached, so any selection event this call raises
		// reaches the tab strip.
		viewPager.setCurrentItem(0);

		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The animation starts on the tapped view, and back handling runs at once without
				// waiting for it to end.
				arg0.startAnimation(push_animation);
				onBackPressed();
			}
		});

	}

	/**
	 * Puts every tab in the normal text colour and background; callers then highlight one tab, so
	 * the whole strip is rewritten on each change.
	 */
	public void un_select_tab() {
		picture_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		picture_tab.setBackgroundResource(R.drawable.category_normal_bg);

		quotes_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		quotes_tab.setBackgroundResource(R.drawable.category_normal_bg);

		hindi_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		hindi_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Friendship_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Friendship_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Love_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Love_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Dream_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Dream_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Cool_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Cool_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Success_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Success_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Travel_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Travel_tab.setBackgroundResource(R.drawable.category_normal_bg);

		morning_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		morning_tab.setBackgroundResource(R.drawable.category_normal_bg);

		God_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		God_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Happiness_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Happiness_tab.setBackgroundResource(R.drawable.category_normal_bg);

		Hurt_txt.setTextColor(getResources().getColor(
				R.color.category_normal_text_color));
		Hurt_tab.setBackgroundResource(R.drawable.category_normal_bg);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the banner is requested again each time the screen returns to
		// the foreground.
		AdMobConsent();
	}

	private void AdMobConsent() {
		LoadBannerAd();
	}

	private void LoadBannerAd() {
		// The banner is placed into the ad_layout container of this screen's layout.
		AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the shared flag is set and finish is called.
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		// Raises the static is_show_open_ad flag in EUGeneralHelper before closing; other code
		// reads it.
		EUGeneralHelper.is_show_open_ad = true;
		this.finish();
	}

}
