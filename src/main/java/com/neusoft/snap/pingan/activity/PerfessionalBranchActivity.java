/*
 * Shows the details of one branch, whose id comes from the "brankId" intent extra and whose title
 * comes from "brhName". RequestData posts the id to getSingleBranch and, when the response code
 * counts as success, fills the introduction, phone and address fields. It then loads the branch
 * image and wires up the more, dial and map actions. The map and dial actions are only attached
 * after a successful response, so before that, or after a failed one, those areas do nothing.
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
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfessionalBranchActivity extends NmafFragmentActivity{

	private TextView Introduce;	// 简介
	private TextView Address; 	// 地址
	private TextView Phone;		// 电话
	private LinearLayout More; 		// 更多
	private TextView head_txt;// 标题文字
	private ImageView branch_img;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	Double jingdu;
	Double weidu;

	private String Url = PingAnUtils.Url_PingAn + "mobile/branch/pro_bank_info/getSingleBranch";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_branch);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.pingan_head_right_lin).setVisibility(View.INVISIBLE);
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PerfessionalBranchActivity.this.onBackPressed();
			}
		});
		Introduce = (TextView) findViewById(R.id.pingan_activity_branch_introduce);
		Address = (TextView) findViewById(R.id.pingan_activity_branch_address);
		Phone = (TextView) findViewById(R.id.pingan_activity_branch_phone);
		branch_img = (ImageView) findViewById(R.id.pingan_activity_branch_img);
		More = (LinearLayout) findViewById(R.id.pingan_activity_branch_more);

		// The same id string is both logged and sent as the "id" request parameter.
		String id = getIntent().getStringExtra("brankId");
		Log.e("brankId", id);
		String brhName = getIntent().getStringExtra("brhName");
		head_txt = (TextView) findViewById(R.id.pingan_head_tittle);
		head_txt.setText(brhName);
		RequestData(id);
	}

	private void RequestData(String Id){
		RequestParams params = new RequestParams();
		params.put("id", Id);
		SnapHttpClient.postDirect(Url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.json.JSONObject response) {
				super.onSuccess(statusCode, response);
				Log.e("单个支行返回",response.toString());
				try {
					JSONObject object = new JSONObject(response.toString());
					// A response whose code is not a success leaves the screen as laid out, with
					// no message; only a transport failure shows the network error toast.
					if (PingAnUtils.isNetSuccess(object.getString("code"))){
						// getString and getDouble throw when a key is missing, which jumps to the
						// catch. For example, with no "adress" key the introduction and phone are
						// already shown but the address, image and handlers are never set.
						JSONObject ob = object.getJSONObject("data");
						Introduce.setText(ob.getString("introduce"));	// 简介
						Phone.setText(ob.getString("phone"));	//电话
						Address.setText(ob.getString("adress"));	// 地址
						String img = ob.getString("brhImgPath"); 	// 图片
						String url = ob.getString("brhUrl");  // 更多
						jingdu = ob.getDouble("longitude");
						weidu = ob.getDouble("latitude");

						setPhoto(img);
						setMore(url);
						setPhone();
						// The coordinates go to the map screen as captured here, while the address
						// is read from the text view at click time.
						setShowMap(jingdu,weidu);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setShowMap(final Double jingdu,final Double weidu){
		findViewById(R.id.pingan_activity_branch_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("jingdu",jingdu);
				intent.putExtra("weidu",weidu);
				intent.putExtra("address",Address.getText().toString().trim());
				intent.setClass(PerfessionalBranchActivity.this,MapActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setPhone(){
		Phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 系统拨号
				Uri uri = Uri.parse("tel:"+ Phone.getText().toString().trim());
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
	}

	private void setPhoto(String img){
		branch_img.setVisibility(View.VISIBLE);
		imageLoader=ImageLoader.getInstance();

		// An empty URI or a failed load both show the pingan_branch_intr drawable. The image is
		// cached on disk, downsampled by an integer power of two and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pingan_branch_intr)
				.showImageOnFail(R.drawable.pingan_branch_intr).resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(img,branch_img,options,new SimpleImageLoadingListener(){});
	}
	
	private void setMore(String url){
		More.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
