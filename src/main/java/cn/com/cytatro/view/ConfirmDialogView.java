/*
 * Builds a translucent message box with two buttons in the host activity's content and shows it
 * from the constructor. Each button sits in a half-width cell, and its listener calls the caller's
 * DialogInterface before dismissing the box. The context must be an Activity, because both the
 * display lookup and addContentView cast it. After dismiss clears the root, show does nothing.
 */
package cn.com.cytatro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cytatro.interfaces.DialogInterface;

public class ConfirmDialogView {
	private static String TAG = "CytaTroDialogView";
	private Context context;
	private LinearLayout rootLayout;
	private int dialogWidth;

	public ConfirmDialogView(Context context, String message,
			DialogInterface listener) {
		this.context = context;

		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The width is two thirds of the display height in landscape and of its width
			// otherwise. Division runs before the multiply: 1080 / 3 * 2 = 720, but 1000 gives 333
			// * 2 = 666.
			dialogWidth = (outMetrics.heightPixels) / 3 * 2;
		} else {
			dialogWidth = (outMetrics.widthPixels) / 3 * 2;
		}

		rootLayout = new LinearLayout(context);
		rootLayout.setPadding(10, 5, 10, 5);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textview = new TextView(context);
		textview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textview.setText(message);
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(20);
		rootLayout.addView(textview);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(0, 5, 0, 5);

		// One rounded, stroked, translucent drawable is built here and set on both buttons.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(3);
		drawable.setStroke(1, Color.parseColor("#aea594"));
		drawable.setColor(Color.parseColor("#80858175"));

		Button button = new Button(context);
		button.setText("确定");
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(new ConfirmOkListener(this, listener));
		button.setPadding(10, 5, 10, 5);

		LinearLayout layoutButton = new LinearLayout(context);
		layoutButton.setOrientation(LinearLayout.HORIZONTAL);
		// Each cell is dialogWidth / 2 wide (360 px for a 720 px box) and centres its button.
		layoutButton.setLayoutParams(new ViewGroup.LayoutParams(
				dialogWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutButton.setGravity(Gravity.CENTER);
		layoutButton.addView(button);
		layout.addView(layoutButton);

		button = new Button(context);
		button.setText("取消");
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(new ConfirmCancelListener(this, listener));
		button.setPadding(10, 5, 10, 5);

		layoutButton = new LinearLayout(context);
		layoutButton.setOrientation(LinearLayout.HORIZONTAL);
		layoutButton.setLayoutParams(new ViewGroup.LayoutParams(
				dialogWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutButton.setGravity(Gravity.CENTER);
		layoutButton.addView(button);
		layout.addView(layoutButton);

		rootLayout.addView(layout);

		// The root gets its own drawable with the same look rather than the buttons' shared one.
		drawable = new GradientDrawable();
		drawable.setCornerRadius(3);
		drawable.setStroke(1, Color.parseColor("#aea594"));
		drawable.setColor(Color.parseColor("#80858175"));
		rootLayout.setBackgroundDrawable(drawable);

		// The root is already attached after this call, so calling show again would hand
		// addContentView a view that has a parent, and Android throws for that.
		show();
	}

	public void show() {
		// A dismissed box has nothing left to show.
		if (rootLayout == null)
			return;
		// The box is centred in the content frame, dialogWidth wide and as tall as its contents.
		FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
				dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParameters.gravity = Gravity.CENTER;
		((Activity) context).addContentView(rootLayout, layoutParameters);
	}

	public void dismiss() {
		// Children are removed, the root taken out of the activity's content and the reference
		// dropped. A second call does nothing.
		if (rootLayout != null) {
			rootLayout.setBackgroundDrawable(null);
			rootLayout.removeAllViews();
			// The parent check lets dismiss run even when the root was never attached.
			if (rootLayout.getParent() != null)
				((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
			rootLayout = null;
		}
	}
}
