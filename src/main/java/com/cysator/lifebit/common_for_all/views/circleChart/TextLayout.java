/*
 * Shows chart labels as a compound layout: it inflates a content layout holding an icon, a big
 * first text line and a small third text line, then binds those views to fields. Texts can be set
 * at once or swapped with a fade-out and fade-in; after the fade-out the sizes are recomputed,
 * shrinking both fonts and the icon step by step until both texts fit within 72% of the layout
 * width. animateValue counts a number on the big line from one value to another while the layout
 * is active. The active flag and the current text sizes persist between calls, so shrunken sizes
 * remain until setUpOriginalTextSizes restores the defaults.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.views.CustomTypefaceSpan;

public class TextLayout extends LinearLayout {
	@Bind(R.id.img_foot)
	ImageView imgIconInside;
	@Bind(R.id.first_line_tv)
	TextView tvBig;
	@Bind(R.id.third_line_tv)
	TextView tvSmall;

	/**
	 * Each shrinking step takes 2 from the active big size and 1 from the small and inactive
	 * sizes: 56 becomes 54 and 18 becomes 17.
	 */
	private static final int REDUCE_TEXT_VALUE = 1;
	private static final int DEFAULT_ANIMATION_DURATION = 1200;
	/**
	 * The counting animation rewrites the big text only on every fifth frame.
	 */
	private static final int SKIPPED_RENDERING_COUNT = 5;
	private static final int ACTIVE_DEFAULT_VALUE = 56;
	private static final int ACTIVE_DEFAULT_SMALL_VALUE = 18;
	private static final int INACTIVE_DEFAULT_VALUE = 18;

	private int mColorPrimary;
	private int mColorSecondary;

	private int activeSmallTextSize = ACTIVE_DEFAULT_SMALL_VALUE;
	private int activeTextSize = ACTIVE_DEFAULT_VALUE;
	private int inactiveTextSize = INACTIVE_DEFAULT_VALUE;
	private boolean isActive = false;
	private Handler mainHandler;
	private Typeface regular, bold;


	public TextLayout(Context context) {
		this(context, null);
	}

	public TextLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mainHandler = new Handler(context.getMainLooper());
		inflateLayout();
		regular = Typeface.create("sans-serif", Typeface.NORMAL);
		bold = Typeface.DEFAULT_BOLD;
	}

	private void inflateLayout() {
		inflate(getContext(), R.layout.text_layout_content, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The three view fields are null until this binding has run.
		ButterKnife.bind(this);
	}

	public void setColors(int mColorPrimary, int mColorSecondary) {
		this.mColorPrimary = mColorPrimary;
		this.mColorSecondary = mColorSecondary;
	}

	private void setFirstTextWithAnimation(String firstText, String thirdText, String userValue) {
		SpannableString spannedText = createStyledFirstText(firstText);
		// After the fade-out, the fit check measures firstText on the big line and userValue on
		// the small line.
		setTextWithAnimation(spannedText, tvBig, firstText, thirdText, userValue);
	}

	private void setThirdTextWithAnimation(String thirdTextFirstPart, String thirdTextSecondPart, String firsText, String thirdText) {
		// The parts are joined with one space, and spans are added only when both parts are
		// non-empty: "Goal" and "8000" give "Goal 8000", regular over 0..4 and bold over 5..9.
		SpannableString spannableString = new SpannableString(thirdTextFirstPart + " " + thirdTextSecondPart);
		if(thirdTextFirstPart.length() != 0 && thirdTextSecondPart.length() != 0) {
			spannableString.setSpan(new CustomTypefaceSpan("", regular), 0,
					thirdTextFirstPart.length(), 0);
			spannableString.setSpan(new CustomTypefaceSpan("", bold), thirdTextFirstPart.length() + 1,
					spannableString.length(), 0);
		}

		setTextWithAnimation(spannableString, tvSmall, firsText, thirdText, thirdTextFirstPart + thirdTextSecondPart);
	}

	private void setTextWithAnimation(final SpannableString spannedText, final TextView textView,
									  final String firstText, final String thirdText, final String textInViewGroup) {
		Animation animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_anim);
		animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The new text is applied only after the fade-out finishes, so the old text stays
				// visible while it fades.
				setupTextViewAfterAnimation(spannedText, textView, firstText, textInViewGroup);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		textView.startAnimation(animationFadeOut);
	}

	private void setupTextViewAfterAnimation(SpannableString spannedText, TextView textView, String firstText,
											 String thirdText) {
		textView.setVisibility(View.GONE);
		// The fit limit comes from the width in the layout params, not from the measured width.
		setCorrectTextsAnImgSizes(firstText, thirdText, getLayoutParams().width, isActive);
		textView.setText(spannedText);
		Animation animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_anim);
		textView.startAnimation(animationFadeIn);
		textView.setVisibility(View.VISIBLE);
	}

	public void setFirstText(String firstPart) {
		final SpannableString spannedText = createStyledFirstText(firstPart);
		tvBig.setText(spannedText);
	}

	public void setFirstTextInUIThread(String firstPart) {
		final SpannableString spannedText = createStyledFirstText(firstPart);
		// The span is built on the calling thread and the text is applied later on the main
		// looper.
		mainHandler.post(() -> tvBig.setText(spannedText));
	}

	private SpannableString createStyledFirstText(String firstPart) {
		return new SpannableString(firstPart);
	}

	public void setThirdText(String thirdTextFirstPart, String thirdTextSecondPart) {
		SpannableString spannableString = new SpannableString(thirdTextFirstPart + " " + thirdTextSecondPart);
		// Unlike the animated variant, the second part gets a color from resources and a bold
		// style span instead of the bold typeface.
		if(thirdTextFirstPart.length() != 0 && thirdTextSecondPart.length() != 0) {
			spannableString.setSpan(new CustomTypefaceSpan("", regular), 0,
					thirdTextFirstPart.length(), 0);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_circle_chart_steps)),
					thirdTextFirstPart.length() + 1, spannableString.length(), 0);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), thirdTextFirstPart.length() + 1,
					spannableString.length(), 0);
		}
		tvSmall.setText(spannableString);
	}

	public void setCorrectTextsAnImgSizes(String firstText, String thirdText, int layoutWidth,
										  boolean rememberWasActive) {
		// Each pass applies the current sizes and tests the fit; on failure it shrinks the fonts
		// and the icon one step and repeats. If 56 does not fit but 54 does, it stops at 54 with
		// the icon at 92% of its width.
		isActive = rememberWasActive;
		setActiveTextSize(rememberWasActive);
		if(!checkIfTextsFitIn(firstText, thirdText, layoutWidth)) {
			reduceTextSize();
			reduceInsideIconSize();
			setCorrectTextsAnImgSizes(firstText, thirdText, layoutWidth, rememberWasActive);
		}
	}

	private boolean checkIfTextsFitIn(String firstText, String thirdText, int layoutWidth) {
		// 72% of the layout width; a 300 pixel layout allows 216 pixels per line.
		int maxWidth = (int) (layoutWidth * 0.72f);
		return CircleChartUtils.checkIfSpecificTextFitIn(firstText, tvBig, maxWidth, true) &&
				CircleChartUtils.checkIfSpecificTextFitIn(thirdText, tvSmall, maxWidth, true);
	}

	public void setUpOriginalTextSizes() {
		activeTextSize = ACTIVE_DEFAULT_VALUE;
		activeSmallTextSize = ACTIVE_DEFAULT_SMALL_VALUE;
		inactiveTextSize = INACTIVE_DEFAULT_VALUE;
	}

	private void reduceTextSize() {
		activeTextSize -= REDUCE_TEXT_VALUE * 2;
		activeSmallTextSize -= REDUCE_TEXT_VALUE;
		inactiveTextSize -= REDUCE_TEXT_VALUE;
		setActiveTextSize(isActive);
	}

	private void reduceInsideIconSize() {
		int imgSquareWidth = imgIconInside.getLayoutParams().width;
		// Multiplying an int by a float truncates the result: 100 becomes 92, then 84.
		imgSquareWidth *= 0.92f;
		// The same value goes to width and height, which keeps the icon square.
		imgIconInside.getLayoutParams().width = imgSquareWidth;
		imgIconInside.getLayoutParams().height = imgSquareWidth;
	}

	public void setActive(boolean isUserActive) {
		isActive = isUserActive;
		// Sets the typeface and colors only; sizes are applied by setCorrectTextsAnImgSizes and
		// reduceTextSize.
		tvBig.setTypeface(isUserActive ? bold : regular );
		setActiveColors(isUserActive);
	}

	private void setActiveTextSize(boolean isUserActive) {
		tvBig.setTextSize(isUserActive ? activeTextSize : inactiveTextSize);
		tvSmall.setTextSize(isUserActive ? activeSmallTextSize : inactiveTextSize);
	}

	private void setActiveColors(boolean isUserActive) {
		tvBig.setTextColor(isUserActive ? mColorPrimary : mColorSecondary);
		// The big line uses the primary color only when active; the small line always uses the
		// secondary color.
		tvSmall.setTextColor(mColorSecondary);
	}

	public void animateValue(float valueFrom, float valueTo, int delay) {
		animateValue(valueFrom, valueTo, DEFAULT_ANIMATION_DURATION, delay);
	}

	public void animateValue(float valueFrom, float valueTo, int duration, int delay) {
		TextAnimation anim = new TextAnimation(valueFrom, valueTo);
		anim.setDuration(duration);
		anim.setStartOffset(delay);
		startAnimation(anim);
		// The starting number is shown at once, but only when the big line already has text.
		if(tvBig.getText().length() > 0) {
			setFirstText(createUserValueText(valueFrom));
		}

	}

	private String createUserValueText(float userValue) {
		// The cast truncates toward zero, so 12.9 shows as "12".
		return String.valueOf((int) userValue);
	}

	public void setTexts(String firstRowText, String secondRowText, String thirdRowFirstText,
						 String thirdRowSecondText) {
		setFirstText(firstRowText);
		setThirdText(thirdRowFirstText, thirdRowSecondText);
	}

	public void setTextsWithAnimation(final String firstRowText, final String secondRowText,
									  final String thirdRowFirstText, final String thirdRowSecondText) {
		// setCorretxTextSizes are setted inside animation onAnimationEnd method
		setFirstTextWithAnimation(firstRowText, secondRowText, thirdRowFirstText + thirdRowSecondText);
		// Both lines fade out and back in on their own animations.
		setThirdTextWithAnimation(thirdRowFirstText, thirdRowSecondText, firstRowText, secondRowText);
	}

	private class TextAnimation extends Animation {

		private float animateFrom;
		private float animateTo;
		private int counter = 0;

		public TextAnimation(float animateFrom, float animateTo) {
			this.animateTo = animateTo;
			this.animateFrom = animateFrom;
		}


		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Nothing is drawn while inactive; counter counts frames so that only every fifth one
			// rewrites the text.
			if(isActive) {
				counter++;
				float animateValue = animateFrom - ((animateFrom - animateTo) * interpolatedTime);
				// A value exactly equal to animateTo, as at interpolatedTime 1 for whole numbers,
				// is always written, so the final number is shown.
				if(counter % SKIPPED_RENDERING_COUNT == 0 || animateValue == animateTo ) {
					String animationValue = createUserValueText(animateValue);
					setFirstTextInUIThread(animationValue);
				}
			}
		}
	}



}
