/*
 * Builds a list of mail participants from the launching Intent and shows it in a ListView; tapping
 * a row opens ChatActivity for that person. getData fills chatData before initView hands the same
 * list to MailChatAdapter, so the call order in onCreate matters. Each row is a map with the keys
 * name, id and url, which the click handler reads back by position.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.pingan.mail.adapter.MailChatAdapter;
import com.neusoft.snap.pingan.mail.views.CommonHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件聊天列表
 */
public class MailChatListActivity extends NmafFragmentActivity {
    private MailChatAdapter chatAdapter;  //适配器
    private ListView chatLv;  //聊天列表
    private List<HashMap<String, String>> chatData;  //聊天数据
    private CommonHead head;  //头部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_chat_list);
        getData();
        initView();
    }

    /**
     * 得到数据
     */
    private void getData(){
        chatData = new ArrayList<HashMap<String, String>>();
        Intent intent = getIntent();
        int type = intent.getIntExtra("type",0);
        // The sender is added only when the type extra is 1 or 4 and fromName is non-empty; fromId
        // itself is not checked.
        if(type==1||type==4){
            if(!TextUtils.isEmpty(intent.getStringExtra("fromName"))){
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("name",intent.getStringExtra("fromName"));
                map.put("id",intent.getStringExtra("fromId"));
                map.put("url", UrlConstant.getUserAvatarUrlMiddle(intent.getStringExtra("fromId")));
                chatData.add(map);
            }
        }
        // A null toName or ccName skips that group. When the name is present, the matching id
        // extra is expected too, because getMailPersonData splits it.
        if(intent.getStringExtra("toName")!=null){
            getMailPersonData(intent.getStringExtra("toName"),intent.getStringExtra("toId"));
        }
        if(intent.getStringExtra("ccName")!=null){
            getMailPersonData(intent.getStringExtra("ccName"),intent.getStringExtra("ccId"));
        }
    }

    /**
     * 得到邮件聊天数据，跳过自己
     */
    private void getMailPersonData(String name,String id){
        String myId = UserProfileManager.getInstance().getCurrentUserId();  //我的id
        // Names and ids are comma-separated lists paired by index. For example, names "A,B,C" with
        // ids "1,2,3" and a current user id of "2" gives the rows A/1 and C/3. The loop runs over
        // ids, so names needs at least as many parts. Entries from the from, to and cc groups are
        // not de-duplicated against each other.
        String[] names = name.split(",");
        String[] ids = id.split(",");
        for(int i=0;i<ids.length;i++){
            if(!ids[i].equals(myId)){
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("name",names[i]);
                map.put("id",ids[i]);
                map.put("url", UrlConstant.getUserAvatarUrlMiddle(ids[i]));
                chatData.add(map);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        //头部
        head = (CommonHead)findViewById(R.id.activity_mail_chat_list_head);
        head.setLeftClick(new CommonHead.CommonHeadLeftClick() {
            @Override
            public void LeftClick() {
                onBackPressed();
            }
        });

        //聊天列表
        chatLv = (ListView)findViewById(R.id.activity_mail_chat_list_lv);
        // The adapter gets the same list instance that getData filled, so a row position indexes
        // chatData directly.
        chatAdapter = new MailChatAdapter(this,chatData);
        chatLv.setAdapter(chatAdapter);
        chatLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
                Intent intent = new Intent();
                // The id, name and avatar url of the tapped row become the userId, name and
                // avatarUrl extras for ChatActivity.
                intent.putExtra("userId",chatData.get(position).get("id"));
                intent.putExtra("name",chatData.get(position).get("name"));
                intent.putExtra("avatarUrl",chatData.get(position).get("url"));
                intent.setClass(MailChatListActivity.this, ChatActivity.class);
                startActivity(intent);
            }
        });
    }
}
