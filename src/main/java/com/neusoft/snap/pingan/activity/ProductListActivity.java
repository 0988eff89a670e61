/*
 * Shows a fixed three-row menu of product categories built from string resources and opens
 * ProductListSecondActivity for the chosen entry. onCreate builds the rows, wires the adapter's
 * click callback, and reads the "where" extra, which decides where back leads.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.pingan.adapter.ProductOneAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListActivity extends NmafFragmentActivity {
	private ListView pullListView;
	private List<HashMap<String, String>> data;
	private ProductOneAdapter adapter;
	/**
	 * Taken from the "where" extra; 2 makes back open MainTabActivity, and any other value,
	 * including the default 1, gives normal back behaviour.
	 */
	private int From = 1;
	private String ProductListUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_product_list);
		data = new ArrayList<HashMap<String, String>>();
		initView();
		initAdapter();
		// Read after the list is built; only onBackPressed uses it.
		From = getIntent().getIntExtra("where", 1);
	}

	private void initView() {
		TextView head_txt = (TextView) findViewById(R.id.pingan_head_tittle);
		head_txt.setText(getString(R.string.pingan_product_navigation));

		findViewById(R.id.pingan_head_left_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ProductListActivity.this.onBackPressed();
					}
				});
	}

	private void initAdapter() {
		pullListView = (ListView) findViewById(R.id.product_list);
		// Each map is one row; the keys "1", "3" and "5" hold labels, the even keys hold empty
		// strings, and the third row has only one label.
		HashMap<String,String> map1 = new HashMap<String, String>();
		HashMap<String,String> map2 = new HashMap<String, String>();
		HashMap<String,String> map3 = new HashMap<String, String>();
		map1.put("1", getString(R.string.pingan_product_business_pay));
		map1.put("2", "");
		map1.put("3", getString(R.string.pingan_product_business_cash_management));
		map1.put("4", "");
		map1.put("5", getString(R.string.pingan_product_business_finance_form));
		map1.put("6", "");
		map2.put("1", getString(R.string.pingan_product_business_capital_gain));
		map2.put("2", "");
		map2.put("3", getString(R.string.pingan_product_business_import_and_export_trade));
		map2.put("4", "");
		map2.put("5", getString(R.string.pingan_product_business_capital_market));
		map2.put("6", "");
		map3.put("1", getString(R.string.pingan_product_business_special));
		map3.put("2", "");
		data.add(map1);
		data.add(map2);
		data.add(map3);
		adapter = new ProductOneAdapter(this, data);
		pullListView.setAdapter(adapter);
		adapter.setBack(new ProductOneAdapter.ProductOneBack() {

			@Override
			public void click(int position, String one, String two) {
				Log.e("回调的位置", "position:" + position + " name: " + one
						+ " id:" + two);
				Intent intent = new Intent();
				// one is used as a key into the row map to get the name, and two must parse as an
				// integer. With integer division, row 1 with two = "4" gives 1*3 + 2 = 5, and row
				// 2 with "2" gives 6 + 1 = 7.
				intent.putExtra("from",
						position * 3 + Integer.parseInt(two) / 2);
				intent.putExtra("where", 1);
				intent.putExtra("name", data.get(position).get(one));
				intent.setClass(ProductListActivity.this,
						ProductListSecondActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened with where = 2, back starts MainTabActivity and finishes this
		// screen instead of returning to the previous one.
		if (From == 2) {
			Intent intent1 = new Intent(ProductListActivity.this,
					MainTabActivity.class);
			startActivity(intent1);
			finish();
		} else {
			super.onBackPressed();
		}

	}
}
