/*
 * Shows one product category as a paged list, three products to a row, with pull-to-refresh and
 * loading of further pages when the user scrolls to the bottom. onCreate reads the "from" and
 * "where" extras, sets the title, wires up the list and its footer, then calls getData(1) for the
 * first page. getData posts the category and the current page. On success it groups the returned
 * products into row maps and appends them to the shared data list. The first load creates the
 * adapter and its click callback, and later loads only notify it. The isLoadingData and ableToPull
 * flags and the Page counter keep scroll-triggered loads from overlapping, and the page advances
 * only after a non-empty successful reply.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.ProductItemAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListSecondActivity extends NmafFragmentActivity {

    private ProductItemAdapter adapter;
    /**
     * Each entry is one list row holding up to three products under the keys "1" to "9". The list
     * is created once and only appended to, so every adapter built here sees the same instance.
     */
    private List<HashMap<String, String>> data;// 数据
    private String ProductListUrl = PingAnUtils.Url_PingAn + "mobile/featureproduct/list";
    private PullToRefreshListViewGai pullListView; // 刷新控件
    private View lvFavorite_footer; // 加载更多布局
    private ProgressBar lvFavorite_foot_progress; // 加载更多，进度条滚动
    private TextView lvFavorite_foot_more; // 没有更多数据
    /**
     * Set at the start of getData and cleared when the reply, an error or a failure is handled, so
     * the scroll listener does not start a second page request while one is pending.
     */
    private boolean isLoadingData = false;// 正在加载数据
    /**
     * Turned false when a next-page load starts and set back to true in each handled outcome of
     * that request.
     */
    private boolean ableToPull = true;// true ,可以加载更多
    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty successful
     * load of type 1 or 2, so an empty or failed load asks for the same page again.
     */
    private int Page = 1;
    /**
     * From the "where" extra: 1 makes back press behave normally, and any other value reopens
     * ProductListActivity.
     */
    private int Where;

    // 产品分类，决定标题和请求参数 type
    private int From;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_product_list_second);
        data = new ArrayList<HashMap<String, String>>();
        // Both extras default to 0 when absent, which gives no title change and the
        // ProductListActivity back behaviour.
        From = getIntent().getIntExtra("from", 0);
        Where = getIntent().getIntExtra("where", 0);
        Log.e("传过来的数据", "from:" + From + "  where:" + Where);
        // Order matters: initView reads From, and initAdapter must create pullListView and the
        // footer views before getData touches them.
        initView();
        initAdapter();
        getData(1);
    }

    /**
     * @描述: 回调设置
     */
    private void setBack() {
        // Installed only after the first successful load creates the adapter, because the adapter
        // field is null until then.
        adapter.setBack(new ProductItemAdapter.ProductBack() {

            // 跳转到具体的产品详情页
            @Override
            public void click(int position, String name, String id) {
                Log.e("回调的位置", "position:" + position + " name: " + name + " id:" + id);
                Intent intent = new Intent();
                // The row map at position is looked up using the callback's id and name arguments
                // as the keys.
                intent.putExtra("id", data.get(position).get(id));
                intent.putExtra("name", data.get(position).get(name));
                intent.setClass(ProductListSecondActivity.this, ProductActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * @描述: 初始化UI
     */
    private void initView() {
        TextView title = (TextView) findViewById(R.id.pingan_head_tittle);
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Maps each category code to its title resource, for example From 3 shows the finance form
        // title.
        switch (From) {
            case 1: {
                title.setText(getString(R.string.pingan_product_business_pay));
            }
            break;
            case 2: {
                title.setText(getString(R.string.pingan_product_business_cash_management));
            }
            break;
            case 3: {
                title.setText(getString(R.string.pingan_product_business_finance_form));
            }
            break;
            case 4: {
                title.setText(getString(R.string.pingan_product_business_capital_gain));
            }
            break;
            case 5: {
                title.setText(getString(R.string.pingan_product_business_import_and_export_trade));
            }
            break;
            case 6: {
                title.setText(getString(R.string.pingan_product_business_capital_market));
            }
            break;
            case 7: {
                title.setText(getString(R.string.pingan_product_business_special));
            }
            break;
            default:
                break;
        }
    }

    private void initAdapter() {
        pullListView = (PullToRefreshListViewGai) findViewById(R.id.product_second_list);
        // Inflated without a parent and kept hidden until a next-page load starts. It is added as
        // a footer before any adapter is set.
        lvFavorite_footer = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer
                .findViewById(R.id.listview_foot_progress);
        lvFavorite_foot_more = (TextView) lvFavorite_footer.findViewById(R.id.listview_foot_more);
        lvFavorite_footer.setVisibility(View.GONE);
        pullListView.addFooterView(lvFavorite_footer);
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This listener takes the place of the list's own scroll handling, so every event is
        // forwarded to pullListView to keep pull-to-refresh working.
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                pullListView.onScrollStateChanged(view, scrollState);
                // No paging happens until the first page has produced at least one row.
                if (data.size() == 0) {
                    return;
                }
                // 滚动到底部（footer 可见）时加载下一页
                boolean loadMore = false;
                try {
                    // The bottom counts as reached when the footer's adapter position equals the
                    // last visible position. Any exception here leaves loadMore false.
                    loadMore = view.getPositionForView(lvFavorite_footer) == view
                            .getLastVisiblePosition();
                } catch (Exception e) {

                }
                if (!loadMore || !ableToPull) {
                    return;
                }
                // The footer text switches to loading even while a request is running. Only the
                // getData call itself is guarded.
                lvFavorite_foot_more.setText(R.string.load_ing);
                if (!isLoadingData) {
                    getData(2);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                pullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 3 does not fetch. getData only ends the refresh animation for it.
                getData(3);
            }
        });
    }

    /**
     * @param type
     * @描述: 设置空View
     */
    private void setEmptyView(int type) {
        // Type 0 shows the fetching text, 1 the empty text and 2 the failed text. Any other value
        // keeps the current text. The view is registered with the list, which shows it whenever
        // the adapter has no rows.
        View view = findViewById(R.id.pingan_activity_product_second_list_lv_empty);
        TextView txt_empty = (TextView) findViewById(R.id.pingan_activity_product_second_list_txt_empty);
        if (type == 0) {
            txt_empty
                    .setText(getString(R.string.pingan_product_fetching_product));
        } else if (type == 1) {
            txt_empty
                    .setText(getString(R.string.pingan_product_fetching_product_empty));
        } else if (type == 2) {
            txt_empty .setText(getString(R.string.pingan_product_fetching_product_failed));
        }
        pullListView.setEmptyView(view);
    }

    /**
     * @描述: 获取数据
     */
    private void getData(final int type) {
        // Type 1 is the first page, 2 the next page and 3 a pull-to-refresh.
        isLoadingData = true;
        if (type == 2) {
            lvFavorite_footer.setVisibility(View.VISIBLE);
            ableToPull = false;

        } else if (type == 3) {
            // Returns before any request, so data and Page stay unchanged.
            pullListView.onRefreshComplete();
            isLoadingData = false;
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(From));
        // Page is sent as it is, and only a successful non-empty reply advances it.
        params.put("page", Page);
        Log.e("请求的数据", "参数：" + params + "   url:" + ProductListUrl);
        SnapHttpClient.postDirect(ProductListUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("支行列表", response.toString());
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String code = json.getString("code");
                    Log.e("code： ", code);
                    // The code field decides success. A non-success code goes to the error branch
                    // below, even though the HTTP call itself succeeded.
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONArray arr = json.getJSONArray("data");
                        if (arr.length() == 0) {
                            // On a first load, an empty array means the category has no products,
                            // so an adapter over the empty list is set and the empty text shown.
                            // On a next-page load it means the end of the data: the footer stays
                            // visible with its progress hidden and the "already loaded" text.
                            if (type == 1 || type == 4) {
                                adapter = new ProductItemAdapter(ProductListSecondActivity.this, data);
                                pullListView.setAdapter(adapter);
                                setEmptyView(1);
                            } else {
                                lvFavorite_footer.setVisibility(View.VISIBLE);
                                lvFavorite_foot_progress.setVisibility(View.GONE);
                                lvFavorite_foot_more.setText(getResources().getString(
                                        R.string.already_load_data));
                                ableToPull = true;
                                pullListView.onRefreshComplete();
                            }
                            isLoadingData = false;
                            return;
                        }
                        // 每行显示三个产品
                        int len = arr.length() / 3;
                        if ((arr.length() % 3) > 0) {
                            len++;
                        }
                        Log.e("数据返回成功 ", "len: " + len);
                        for (int i = 0; i < len; i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int j = i * 3; j < (i + 1) * 3; j++) {
                                if (j >= arr.length())
                                    break;
                                JSONObject ob = (JSONObject) arr.get(j);
                                // The position within the row picks the key group: index 4 has 4 %
                                // 3 = 1, so it fills keys "4" to "6" of the second row.
                                if (j % 3 == 0) {
                                    map.put("1", ob.getString("name"));
                                    map.put("2", ob.getString("productId"));
                                    map.put("3", ob.getString("imgPath"));
                                } else if (j % 3 == 1) {
                                    map.put("4", ob.getString("name"));
                                    map.put("5", ob.getString("productId"));
                                    map.put("6", ob.getString("imgPath"));
                                } else if (j % 3 == 2) {
                                    map.put("7", ob.getString("name"));
                                    map.put("8", ob.getString("productId"));
                                    map.put("9", ob.getString("imgPath"));
                                }
                            }
                            data.add(map);
                            Log.e("data长度", data.size() + "");
                        }
                        // A first load builds a new adapter over data and attaches the click
                        // callback. A next-page load only notifies the existing adapter and hides
                        // the footer again.
                        if (type == 1) {
                            adapter = new ProductItemAdapter(ProductListSecondActivity.this, data);
                            pullListView.setAdapter(adapter);
                            Log.e("获取数据之后", "设置回调:" + data.size());
                            setBack();
                            Page++;
                        } else if (type == 2) {
                            Page++;
                            adapter.notifyDataSetChanged();
                            lvFavorite_footer.setVisibility(View.GONE);
                        }
                        ableToPull = true;
                        pullListView.onRefreshComplete();
                        isLoadingData = false;
                    } else {
                        // A non-success code shows a toast and the failed empty text, and
                        // re-enables paging without advancing Page.
                        Toast.makeText(getApplicationContext(), getString(R.string.pingan_product_fetching_data_error), Toast.LENGTH_SHORT).show();
                        ableToPull = true;
                        lvFavorite_footer.setVisibility(View.GONE);
                        setEmptyView(2);
                        isLoadingData = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("json解析错误", "json解析错误");
                    ableToPull = true;
                    lvFavorite_footer.setVisibility(View.GONE);
                    setEmptyView(2);
                    isLoadingData = false;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ableToPull = true;
                lvFavorite_footer.setVisibility(View.GONE);// 隐藏加载更多布局
                setEmptyView(2);
                isLoadingData = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A value of 1 means this screen was opened on top of the caller. Otherwise the product
        // list is started with where=2 and this activity finishes.
        if (Where == 1) {
            super.onBackPressed();
        } else {
            // 跳回产品列表
            Intent intent = new Intent();
            intent.putExtra("where", 2);
            intent.setClass(ProductListSecondActivity.this, ProductListActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
