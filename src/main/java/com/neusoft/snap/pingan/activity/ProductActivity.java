/*
 * Shows one feature product's details fetched by id. The title comes from the intent, and the
 * response fills an introduction, a contact person with avatar and chat link, a phone number that
 * opens the dialer, and a "more" link to a web page. initView reads the intent extras and starts
 * requestData. The success handler fills the views and, through setImg, setChat, setPhone and
 * setNet, attaches images and click listeners only for values that are present.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends NmafFragmentActivity {
	private TextView head_txt;
	private TextView Introduce;
	private TextView Person;
	private ImageView PersonImg;
	private TextView Phone;
	private LinearLayout More;
	private LinearLayout PersonLin;

	/**
	 * Endpoint that is posted to with the product "id".
	 */
	private String ProductUrl = PingAnUtils.Url_PingAn
			+ "mobile/featureproduct/getProductDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_product);
		initView();
		// These options are built after initView has already started the request; setImg later
		// replaces them with its own before displaying the avatar.
		options = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initView() {
		head_txt = (TextView) findViewById(R.id.pingan_head_tittle);
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		Introduce = (TextView) findViewById(R.id.pingan_act_product_introduce);
		Person = (TextView) findViewById(R.id.pingan_act_product_person);
		PersonImg = (ImageView) findViewById(R.id.pingan_act_product_person_img);
		PersonLin = (LinearLayout) findViewById(R.id.pingan_act_product_person_lin);
		Phone = (TextView) findViewById(R.id.pingan_act_product_phone);
		More = (LinearLayout) findViewById(R.id.pingan_act_product_more);

		// The "name" extra sets the title, and the "id" extra is sent to the server as it is.
		String name = getIntent().getStringExtra("name");
		head_txt.setText(name);
		requestData(getIntent().getStringExtra("id"));

	}

	private void requestData(String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		Log.e("url", ProductUrl + "  id:" + id);
		SnapHttpClient.postDirect(ProductUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						Log.e("产品详情介绍返回", response.toString());
						try {

							JSONObject reponseJson = new JSONObject(response
									.toString());
							String code = reponseJson.getString("code");

							// A non-success code shows a short toast (duration 0 is
							// Toast.LENGTH_SHORT) and leaves the views unchanged.
							if (!PingAnUtils.isNetSuccess(code)) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.pingan_product_fetch_data_error),
										0).show();
							} else {
								JSONObject json = reponseJson
										.getJSONObject("data");
								// The keys contactName, telephone, introduce and url are all read;
								// a missing key throws JSONException, which is only logged, and
								// views set before it keep their new values.
								String PersonName = json
										.getString("contactName");

								String Phone1 = json.getString("telephone");
								Introduce.setText(json.getString("introduce"));
								// With an empty contact name the contact row gets a placeholder
								// text and no click listener, and contactId is never read.
								if (PersonName.length() > 0) {
									String targetUserId = json
											.getString("contactId");
									Person.setText(PersonName);
									// The same avatar URL, derived from the contact's user id, is
									// both displayed here and passed on to the chat screen.
									String targetUserAvatarUrl = UrlConstant
											.getUserAvatarUrlMiddle(targetUserId);
									setImg(targetUserAvatarUrl);
									setChat(targetUserId, PersonName,
											targetUserAvatarUrl);
								} else {
									Person.setText(getString(R.string.pingan_product_empty));
								}
								// Only a non-empty number makes the phone text clickable.
								if (Phone1.length() > 0) {
									Phone.setText(Phone1);
									setPhone();
								} else {
									Phone.setText(getString(R.string.pingan_product_empty));
								}
								setNet(json.getString("url"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("json解析错误", "json解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.pingan_product_net_error),
								0).show();
					}
				});

	}

	/**
	 * Tapping the contact row opens ChatActivity with the user's id, name and avatar URL under
	 * "userId", "name" and "avatarUrl".
	 */
	private void setChat(final String user_id, final String user_name,
			final String targetUserAvatarUrl) {
		PersonLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("特色产品页面点击聊天", "头像地址:" + targetUserAvatarUrl + "  名称:"
						+ user_name + "  userid:" + user_id);
				Intent intent = new Intent();
				intent.putExtra("userId", user_id);
				intent.putExtra("name", user_name);
				intent.putExtra("avatarUrl", targetUserAvatarUrl);
				intent.setClass(ProductActivity.this, ChatActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Tapping the "more" row opens WebViewActivity with the product url, type 1, and the current
	 * title as its name.
	 */
	private void setNet(final String url) {
		More.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("type", 1);
				intent.putExtra("name", head_txt.getText().toString().trim());
				intent.setClass(ProductActivity.this, WebViewActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setPhone() {
		Phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from the TextView at click time; ACTION_DIAL only opens the
				// dialer with it filled in and places no call.
				Uri uri = Uri.parse("tel:"
						+ Phone.getText().toString().trim());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
	}

	// 设置图片加载
	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Replaces the shared options with a transparent placeholder while loading or for an empty URI
	 * and the default person icon on failure, then decodes with power-of-two sampling and RGB_565
	 * into PersonImg.
	 */
	public void setImg(String headUrl) {
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(headUrl, PersonImg, options,
				new SimpleImageLoadingListener() {
				});
	}
}
