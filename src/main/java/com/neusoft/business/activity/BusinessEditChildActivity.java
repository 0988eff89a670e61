/*
 * Lists one level of a newsroom menu tree, passed in the "children" extra, under the title from
 * the "title" extra, with a back header row above it. A node with children opens another instance
 * of this activity for its subtree. A leaf is routed by its permission and path: "release" with
 * NEWSPAPER opens the publishing center, WEBSITE or NEWSAPP shows a notice, and "workspace" or
 * "library" opens the editing center. Each instance registers in PubshActivitListStack and removes
 * itself on destroy, and both back actions close the whole chain at once.
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.PublishingCenterAdapter;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.activity.EditingCenterActivity;
import com.neusoft.sxzm.draft.activity.PublishingCenterActivity;
import com.neusoft.videoview.utils.PubshActivitListStack;

import java.util.ArrayList;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 编辑中心
 */

public class BusinessEditChildActivity extends KJFragmentActivity {


    private RelativeLayout backBtn;
    private TextView backText;
    private ListView mListView;
    private TextView mTitle;

    String title;
    ArrayList<NewsroomMenuEntity> newsroomMenuEntities;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_business_edit_child);
        // Registering here lets finshAllActivity close every nested level together.
        PubshActivitListStack.addActivity(BusinessEditChildActivity.this);
    }
    @Override
    protected void initWidget() {
        super.initWidget();

        backBtn = (RelativeLayout) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        backText = (TextView) findViewById(R.id.title);

        mListView = (ListView) findViewById(R.id.list);

        mTitle = (TextView) findViewById(R.id.topbar_title);
    }

    @Override
    protected void initData() {
        super.initData();

        /*添加title*/
        title = getIntent().getStringExtra("title");
        newsroomMenuEntities = (ArrayList) getIntent().getSerializableExtra("children");
        mTitle.setText(title);



        final PublishingCenterAdapter adapter = new PublishingCenterAdapter(BusinessEditChildActivity.this,newsroomMenuEntities);

        LayoutInflater inflater = LayoutInflater.from(BusinessEditChildActivity.this);
        View headerView = inflater.inflate(R.layout.layout_back_header,null);
        // The header is added before setAdapter, which ListView needs on older platform versions;
        // header rows are reported with id -1.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // 点击返回头部
               if(-1==id){
                   // Tapping the header closes only this level, while the back bar and system back
                   // close the whole stack.
                   finish();
                   return;
               }
                // The item is read from the parent's adapter, which includes the header row, so
                // positions need no manual offset.
                NewsroomMenuEntity item = (NewsroomMenuEntity) parent.getAdapter().getItem(position);
                ArrayList<NewsroomMenuEntity> children = item.getChildren();
                if(children!=null&&children.size()>0){
                    Intent intent = new Intent(BusinessEditChildActivity.this,BusinessEditChildActivity.class);
                    intent.putExtra("title",item.getTitle());
                    intent.putExtra("children",children);
                    startActivity(intent);
                }else {
                    if ("release".equals(item.getPermission())) {
                       // The path tests run in order; a "release" leaf whose path matches none of
                       // them does nothing.
                       if(item.getPath().contains("NEWSPAPER")){
                           Intent intent = new Intent(BusinessEditChildActivity.this, PublishingCenterActivity.class);
                           intent.putExtra(PublishingCenterActivity.class.getSimpleName(), item);
                           intent.putExtra("title",item.getTitle());
                           startActivity(intent);
                       }else if(item.getPath().contains("WEBSITE")){
                           CommonUtil.showAppMsg(BusinessEditChildActivity.this, "功能实现中", AppMsg.STYLE_ALERT);
                       }else if(item.getPath().contains("NEWSAPP")){
                           CommonUtil.showAppMsg(BusinessEditChildActivity.this, "功能实现中", AppMsg.STYLE_ALERT);
                       }

                    }else if ("workspace".equals(item.getPermission()) || "library".equals(item.getPermission())) {
                        Intent intent = new Intent(BusinessEditChildActivity.this, EditingCenterActivity.class);
                        intent.putExtra(EditingCenterActivity.class.getSimpleName(), item);
                        startActivity(intent);
                    }
                }


            }
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
    @Override
    public void onBackPressed() {
        // super is not called, so system back closes every registered level, not just this one.
        PubshActivitListStack.finshAllActivity();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.back){
            PubshActivitListStack.finshAllActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after destroy so the stack holds no finished instances.
        PubshActivitListStack.removeActivity(BusinessEditChildActivity.this);
    }
}
