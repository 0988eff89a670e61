/*
 * Shows the publishing centre for one release-menu leaf: a manuscript page and, for newspaper
 * menus, a proofs page, in a tabbed ViewPager. initData reads the stored newsroom menu JSON, and
 * the first leaf found depth-first becomes menuEntity, which initView uses to build the pages.
 * Tapping the title opens BusinessTreeActivity with request 21. Its result names a new leaf by
 * uuid; that leaf is looked up in the same tree and pushed into the fragments before the pager is
 * rebuilt and refreshed. The filter button forwards to whichever page is showing.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.report.subjectplan.dto.FrontendMenusWrapperDto;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.Fragment.BigStyleFragment;
import com.neusoft.sxzm.draft.Fragment.ManuscriptFragment;
import com.neusoft.sxzm.draft.adapter.PublishingCenterPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.MessageUIEvent;

public class PublishingCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Menu tree parsed from the stored JSON; it is searched at start-up and after each tree
     * selection, and it is sent to the tree screen.
     */
    private ArrayList<NewsroomMenuEntity> releaseMenuList;

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Holds only the uuid returned by the tree screen, which getSelectMenuEntity uses as its
     * search key.
     */
    private NewsroomMenuEntity selectEntity = new NewsroomMenuEntity();

    private List<String> titleList;

    /**
     * Current leaf. It stays null if no menu JSON is stored or the JSON parses to null, and then
     * initView builds no pages.
     */
    private NewsroomMenuEntity menuEntity;

    private TabLayout mTabLayout;
    private RelativeLayout backBtn;
    private TextView mTitle;
    private ViewPager viewpager;

    private PublishingCenterPagerAdapter pagerAdapter;

    private ManuscriptFragment manuscriptFragment;
    private BigStyleFragment bigStyleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pull(this) is repeated in onRestart and paired with remove() in onDestroy.
        MessageUIEvent.getInstance().pull(this);
        setContentView(R.layout.activity_publishing_center);
        // initData must run first because it sets menuEntity, which initView reads to decide which
        // pages to build.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String menuJsonStr = DataStoreUtil.getNewsroomMenu(this);
        // With no stored JSON nothing is set, and the activity stays open with no pages.
        if (menuJsonStr != null) {
            FrontendMenusWrapperDto menuWrapperDto = new Gson().fromJson(menuJsonStr, FrontendMenusWrapperDto.class);
            if (menuWrapperDto != null) {
                releaseMenuList = menuWrapperDto.getReleaseMenus();
                if (releaseMenuList != null && releaseMenuList.size() > 0) {
                    // 由getFirstMenu设置menuEntity
                    getFirstMenu(releaseMenuList);
                } else {
                    Toast.makeText(this, "暂无可用渠道！", Toast.LENGTH_SHORT).show();
                    // An empty release menu closes the screen. initView still runs after this
                    // returns, but menuEntity is null, so it builds nothing.
                    finish();
                }
            }
        }
    }

    /**
     * 取得第一个菜单
     */
    private NewsroomMenuEntity getFirstMenu(ArrayList<NewsroomMenuEntity> menus) {
        // The search is depth-first in list order: a node with children is searched before its
        // later siblings, and the first node without children is stored in menuEntity and
        // returned. For the tree [A{B{C}}, D] the result is C, not D.
        if (menus != null && menus.size() > 0) {
            for (NewsroomMenuEntity entity : menus) {
                // 获取子节点
                if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                    NewsroomMenuEntity temEntity = getFirstMenu(entity.getChildren());
                    if (temEntity != null) {
                        return temEntity;
                    }
                } else {// 取得无子节点的菜单
                    menuEntity = entity;
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 右侧栏目切换
        findViewById(R.id.group_more).setOnClickListener(this);
        backBtn = (RelativeLayout) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        // 标题
        mTitle = (TextView) findViewById(R.id.topbar_title);
        mTitle.setOnClickListener(this);
        // 刷选按钮
        findViewById(R.id.ly_filter).setOnClickListener(this);
        // 标签
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // 获取tablayout
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // 将tablayout与viewpager连接在一起
        mTabLayout.setupWithViewPager(viewpager);

        if (menuEntity != null) {
            // 标题
            mTitle.setText(menuEntity.getTitle());
            // 稿件
            manuscriptFragment = ManuscriptFragment.newInstance(menuEntity);
            // 大样
            bigStyleFragment = BigStyleFragment.newInstance(menuEntity);

            // A leaf whose path contains NEWSPAPER gets two tabs; any other leaf gets only the
            // manuscript page, with the tab strip hidden. Both fragments are created either way,
            // so the proofs fragment already exists if a newspaper menu is chosen later.
            if (menuEntity.getPath().contains("NEWSPAPER")) {
                mTabLayout.setVisibility(View.VISIBLE);
                titleList = new ArrayList<>();
                titleList.add("稿件");
                titleList.add("大样");
                fragmentList.add(manuscriptFragment);
                fragmentList.add(bigStyleFragment);
            } else {
                mTabLayout.setVisibility(View.GONE);
                titleList = new ArrayList<>();
                titleList.add("稿件");
                fragmentList.add(manuscriptFragment);
            }
            pagerAdapter = new PublishingCenterPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
            viewpager.setAdapter(pagerAdapter);
            viewpager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {// 点击返回按钮
            finish();
        } else if (id == R.id.ly_filter && manuscriptFragment != null) {// 点击筛选
            if (viewpager.getCurrentItem() == 0) {// 稿件
                manuscriptFragment.gotoFilter();
            } else {// 大样
                bigStyleFragment.gotoFilter();
            }
        } else if (id == R.id.topbar_title || id == R.id.group_more) {// 点击标题
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("titleName", "");
            bundle.putSerializable("treeData", releaseMenuList);
            // The current leaf is passed so the tree screen can mark it; its answer comes back in
            // onActivityResult under request 21.
            bundle.putSerializable("checkedLeafData", menuEntity);
            bundle.putInt("treeType", BusinessTreeActivity.PUBLISHING_CENTER);
            intent.setClass(PublishingCenterActivity.this, BusinessTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return that carries data is processed.
        if (requestCode == 21) {
            if (data != null) {
                // 获取到选择栏目的名称
                if (data.hasExtra("selectItmeTitle")) {
                    String name = data.getStringExtra("selectItmeTitle");
                    mTitle.setText(name);
                }
                // 获取到选择栏目的uuid
                if (data.hasExtra("selectItmeKey")) {
                    selectEntity.setUuid(data.getStringExtra("selectItmeKey"));
                }
                // If no leaf matches the returned uuid, menuEntity keeps the previous leaf, and
                // the permission below is written onto that leaf.
                getSelectMenuEntity(releaseMenuList);
                // 获取到选择栏目的permission
                if (data.hasExtra("permission")) {
                    String permission = data.getStringExtra("permission");
                    menuEntity.setPermission(permission);
                }
                if (menuEntity.getPath().contains("NEWSPAPER")) {
                    mTabLayout.setVisibility(View.VISIBLE);
                    // 更新数据
                    manuscriptFragment.setSelectMenuEntity(menuEntity);
                    titleList.clear();
                    titleList.add("稿件");
                    titleList.add("大样");
                    // The lists given to the adapter are edited in place, and notifyDataSetChanged
                    // is called afterwards so the pager picks up the new page count.
                    fragmentList.clear();
                    fragmentList.add(manuscriptFragment);
                    fragmentList.add(bigStyleFragment);
                    // the proofs page gets its view once the pager holds it (not before, when coming from a non-newspaper menu)
                    pagerAdapter.notifyDataSetChanged();
                    bigStyleFragment.setSelectMenuEntity(menuEntity);
                    // Filters are cleared before the refresh so both pages reload the new menu
                    // without the old criteria.
                    manuscriptFragment.clearFilter();
                    bigStyleFragment.clearFilter();
                    manuscriptFragment.onRefresh();
                    bigStyleFragment.onRefresh();
                } else {
                    mTabLayout.setVisibility(View.GONE);
                    // 更新数据
                    titleList.clear();
                    titleList.add("稿件");
                    fragmentList.clear();
                    manuscriptFragment.setSelectMenuEntity(menuEntity);
                    fragmentList.add(manuscriptFragment);
                    manuscriptFragment.clearFilter();
                    manuscriptFragment.onRefresh();
                    pagerAdapter.notifyDataSetChanged();
                    // Returns to the manuscript page, the only page left.
                    viewpager.setCurrentItem(0);
                }

            }
        }
    }

    /***
     * 获取栏目entity
     * @param menuList
     */
    private void getSelectMenuEntity(ArrayList<NewsroomMenuEntity> menuList) {
        // Recurses into nodes with children and compares uuids only on leaves. The break stops
        // only the current level while outer levels keep scanning, so if two leaves shared the
        // uuid, the one found later in traversal order would end up as menuEntity.
        for (NewsroomMenuEntity menuEntity : menuList) {
            // 获取子节点
            if (menuEntity.getChildren() != null && menuEntity.getChildren().size() > 0) {
                getSelectMenuEntity(menuEntity.getChildren());
            } else {// 取得无子节点的菜单
                if (menuEntity.getUuid().equals(selectEntity.getUuid())) {
                    // The this prefix is needed because the loop variable shadows the field.
                    this.menuEntity = menuEntity;
                    break;
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MessageUIEvent.getInstance().pull(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageUIEvent.getInstance().remove();
    }
}
