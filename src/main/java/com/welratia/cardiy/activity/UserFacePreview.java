/*
 * Shows the avatar of the UserInfo from the intent, with its real name as the title. The back
 * button and the image share one listener that finishes the activity. An icon given as a path is
 * joined to HOST, while a full http or https URL loads as it is. A missing user or icon falls back
 * to the default image.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

/**
 * The user's avatar (the UserInfo under KEY_USERINFO) at full size; a tap on it closes the screen.
 */
public class UserFacePreview extends SwipeBackActivity {

	public static final String KEY_USERINFO = "key-userinfo";

	/** Server of the icons whose address is a path. */
	private static final String HOST = "http://www.carservice.example:8080";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private ImageView imgFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_face);

		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		imgFace = (ImageView) findViewById(R.id.iv_face);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		mBtnBack.setOnClickListener(close);
		imgFace.setOnClickListener(close);

		UserInfo userInfo = getIntent().getParcelableExtra(KEY_USERINFO);
		if (userInfo != null && userInfo.getRealname() != null) {
			textHeadTitle.setText(userInfo.getRealname());
		}
		String icon = userInfo != null ? userInfo.getIcon() : null;
		if (icon != null && !icon.isEmpty()) {
			// Example: a path such as "/upload/a.png" becomes HOST followed by that path.
			if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
				icon = HOST + icon;
			}
			// The placeholder fills the view until Picasso has loaded the image.
			Picasso.with(this).load(icon).placeholder(R.drawable.default_image).into(imgFace);
		} else {
			imgFace.setImageResource(R.drawable.default_image);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps a pending load from writing into the view after the activity is gone.
		Picasso.with(this).cancelRequest(imgFace);
	}
}
